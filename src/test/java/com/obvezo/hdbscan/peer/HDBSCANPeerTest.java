/*
 * Checks what HDBSCANPeer writes to pythonbuild.build_syntax when it gets a pre-execution event
 * from itself. Each script must compile as Python 2.7, escape quotes and backslashes in input
 * field names and the label prefix, map the node's settings to param entries, and be left
 * unwritten when a property is missing. buildNode gives every setting, and buildScript runs the
 * same init-then-event sequence as the host.
 */
package com.obvezo.hdbscan.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.framework.common.extension.ExtensionObjectEvent;
import com.obvezo.hdbscan.TestHost;

import java.util.Arrays;

import org.junit.Test;

public class HDBSCANPeerTest {

	/**
	 * The second input field holds both a quote and a backslash, and the prefix holds a quote, so
	 * escaping is tested in two places; minSamples is 0 or 3.
	 */
	private static FeatureImpl buildNode(int minSamples, boolean useStringLabel) {
		return TestHost.node("hdbscan.InputFields", Arrays.asList("sepal", "it's a \\ field"), "hdbscan.useHPO", false,
				"hdbscan.minClusterSize", 5, "hdbscan.minSamples", minSamples, "hdbscan.leafSize", 40,
				"hdbscan.pValue", 1.5, "hdbscan.alpha", 1.0, "hdbscan.metric", "City Block", "hdbscan.algo", "prims_kdtree",
				"hdbscan.approxMinSpanTree", "True", "hdbscan.genMinSpanTree", "False", "hdbscan.allowSingleCluster", "False",
				"hdbscan.clusterSelectionMethod", "leaf", "hdbscan.useStringLabel", useStringLabel,
				"hdbscan.stringLabelPrefix", "it's-", "hdbscan.outputValiday", true, "hdbscan.outputCondesed", false,
				"hdbscan.outputSingleLinkage", true, "hdbscan.outputMinSpan", false);
	}

	private static String buildScript(FeatureImpl build) {
		HDBSCANPeer peer = new HDBSCANPeer();
		peer.initExtensionObject(build, build.getProperties(), null);
		peer.onExtensionObjectEvent(new ExtensionObjectEvent(ExtensionObjectEvent.EventType.serverPreExecution, peer));
		return (String) build.getProperty("pythonbuild.build_syntax");
	}

	/** The build script holds the settings, the input fields and the messages, as Python 2.7. */
	@Test
	public void buildScriptHoldsTheSettingsAsPython27() throws Exception {
		FeatureImpl build = buildNode(0, false);
		HDBSCANPeer peer = new HDBSCANPeer();
		peer.initExtensionObject(build, build.getProperties(), null);
		// The event's source is a different peer, and the assertion below shows that no script is
		// written for it.
		peer.onExtensionObjectEvent(new ExtensionObjectEvent(ExtensionObjectEvent.EventType.serverPreExecution, new HDBSCANPeer()));
		assertNull(build.getProperty("pythonbuild.build_syntax"));

		peer.onExtensionObjectEvent(new ExtensionObjectEvent(ExtensionObjectEvent.EventType.serverPreExecution, peer));
		String script = (String) build.getProperty("pythonbuild.build_syntax");
		TestHost.compilePython27(script);
		// The quote becomes \' and the backslash becomes \\ inside the single-quoted Python
		// string.
		assertTrue(script.contains("inputList = ['sepal','it\\'s a \\\\ field']\n"));
		// With minSamples 0 the script sets min_samples to 5, the minClusterSize value.
		assertTrue(script.contains("param['min_samples'] = 5\n"));
		// The metric's display name "City Block" is written as 'cityblock'.
		assertTrue(script.contains("param['metric'] = 'cityblock'\n"));
		assertTrue(script.contains("param['algorithm'] = 'prims_kdtree'\n"));
		assertTrue(script.contains("param['cluster_selection_method'] = 'leaf'\n"));
		assertTrue(script.contains("\"outlier\" : 'Outlier'"));
		assertTrue(script.contains("useHPO=False,outValidIndex=True,"));
		assertTrue(script.contains("generateOutput(False,True,False)"));
		// With useStringLabel false the label type is 'number' and the prefix is written as
		// 'None'.
		assertTrue(script.contains("setClusterLabelInfo(labelType='number', prefix='None')"));
		// The build peer adds nothing to the data model.
		assertTrue(peer.getDataModelOperations(null, null).isEmpty());
	}

	/** A set min_samples is kept; string labels carry their escaped prefix; the minimum spanning tree output asks for the tree. */
	@Test
	public void minSamplesAndStringLabelsFollowTheSettings() {
		FeatureImpl build = buildNode(3, true);
		String script = buildScript(build);
		TestHost.compilePython27(script);
		assertTrue(script.contains("param['min_samples'] = 3\n"));
		assertTrue(script.contains("setClusterLabelInfo(labelType='String', prefix='it\\'s-')"));
		// The settings are run in Jython; with outputMinSpan false, gen_min_span_tree is False.
		assertEquals(false, TestHost.buildSetting(script, "param['gen_min_span_tree']"));

		build.setProperty("hdbscan.outputMinSpan", true);
		// Only outputMinSpan changed, and gen_min_span_tree turns True with it.
		assertEquals(true, TestHost.buildSetting(buildScript(build), "param['gen_min_span_tree']"));
	}

	/** A missing property reaches the host as an error, and no script is written. */
	@Test
	public void missingPropertyWritesNoScript() {
		FeatureImpl build = buildNode(0, false);
		// Clearing the metric makes the event throw IllegalStateException, and the assertion below
		// shows the script property stays unset.
		build.setProperty("hdbscan.metric", null);
		try {
			buildScript(build);
			fail("no error for a missing property");
		} catch (IllegalStateException e) {
			assertNull(build.getProperty("pythonbuild.build_syntax"));
		}
	}
}
