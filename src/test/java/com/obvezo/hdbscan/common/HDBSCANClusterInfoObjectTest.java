package com.obvezo.hdbscan.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class HDBSCANClusterInfoObjectTest {

	@Test
	public void plainFormGivesTheClusterSummary() {
		HDBSCANClusterInfoObject info = new HDBSCANClusterInfoObject(
				"False\r\n150\r\n3\r\n24\r\n76\r\n3.17\r\n[24, 50, 76]\r\n['outlier', 'cluster-1', 'cluster-2']\r\nNone\r\nString\r\nFalse\r\n");
		assertFalse(info.isSplit());
		assertEquals(3, info.getClusterNum());
		assertArrayEquals(new Integer[] {24, 50, 76}, info.getClusterStat());
		assertEquals(Arrays.asList("'outlier'", "'cluster-1'", "'cluster-2'"), info.getClusterLabels());
		assertEquals(-2.0, info.getValidityIndex(), 0);
		assertEquals("String", info.getLabelType());
		assertFalse(info.isMinSpan());
	}

	@Test
	public void splitFormGivesInputsAndLabels() {
		HDBSCANClusterInfoObject info = new HDBSCANClusterInfoObject("True\r\n150\r\nString\r\ncluster-\r\n");
		assertTrue(info.isSplit());
		assertEquals(150, info.getInputsNum());
		assertEquals(0, info.getClusterNum());
		assertEquals("String", info.getLabelType());
		assertEquals("cluster-", info.getLabelPrefix());
	}
}
