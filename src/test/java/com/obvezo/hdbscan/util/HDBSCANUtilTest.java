package com.obvezo.hdbscan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvezo.framework.common.data.RoleType;
import com.obvezo.hdbscan.TestHost;

import org.junit.Test;

public class HDBSCANUtilTest {

	/** Backslashes are doubled before the quotes are escaped; the messages become Python dictionary entries. */
	@Test
	public void messagesAreEscapedForPython() {
		// The Java literal is a\b'c"d. If the quotes were escaped first, the backslashes they add
		// would be doubled again.
		assertEquals("a\\\\b\\'c\\\"d", HDBSCANUtil.escapePython("a\\b'c\"d"));
		assertEquals("", HDBSCANUtil.escapePython(null));
		String messages = HDBSCANUtil.getAllLocalMessage(TestHost.node());
		assertTrue(messages.startsWith("\"errMsg_invalid_data\" : 'The data is not valid for HDBSCAN clustering.',"));
		assertTrue(messages.endsWith("\"outlier\" : 'Outlier',"));
		// Every entry ends in a comma, which Python 2.7 accepts before the closing brace.
		TestHost.compilePython27("m = {" + messages + "}");
	}

	/** $HDB-Cluster alone gives $HDB1-Cluster; a middle part that is not a number adds no conflict. */
	@Test
	public void clusterNamesGoPastTheNumberedOnes() {
		assertEquals("$HDB1-Cluster", HDBSCANUtil.generateUniqueScoreFieldsName(TestHost.dataModel(
				TestHost.field("$HDB-Cluster", RoleType.input))));
		// Neither name is $HDB<number>-Cluster or the base name, so the base name is kept.
		assertEquals("$HDB-Cluster", HDBSCANUtil.generateUniqueScoreFieldsName(TestHost.dataModel(
				TestHost.field("$HDBx-Cluster", RoleType.input), TestHost.field("HDB-Cluster", RoleType.input))));
	}
}
