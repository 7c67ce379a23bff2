package com.obvezo.hdbscan.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.framework.common.container.Container;
import com.obvezo.hdbscan.TestHost;
import com.obvezo.ui.swing.common.SwingFeatureUI;

import java.awt.Component;

import org.junit.Test;

public class ManagedBuildOutputPanelTest {

	/** The text that the model nugget's build output shows for the given Outputs container. */
	static String modelView(Container outputs) throws Exception {
		FeatureImpl nugget = TestHost.node();
		nugget.setContainer("Outputs", outputs);
		ManagedBuildOutputPanel panel = new ManagedBuildOutputPanel();
		// A null resource provider is enough to build this view.
		panel.initManagedPanel("buildOutput", null, new SwingFeatureUI(nugget, new HDBSCANScoreUIPeer(), null));
		// The element is cast to Component, so this expects the panel to return one for this id.
		return TestHost.shownText((Component) panel.createManagedUIElement("buildChartOutputDisplay"));
	}

	/** The summary table, the cluster sizes, the validity index and the trees found among the outputs. */
	@Test
	public void modelViewShowsTheClusterInfoAndTheTrees() throws Exception {
		// Tree images carry a "_0" suffix; each one present adds its tree to the view.
		String view = modelView(TestHost.container("hdbscan_info.txt", TestHost.INFO, "hdbscan_CondensedTree_0.png", "png",
				"hdbscan_SingleLinkageTree_0.png", "png", "hdbscan_minSpanTree_0.png", "png"));
		// The summary table's labels and values alternate line by line.
		assertTrue(view.contains("Inputs\n150\nClusters\n3\nSmallest cluster size\n24\nLargest cluster size\n76\nRatio of largest to smallest cluster\n3.17"));
		// Cluster sizes pair with labels in order: 24 with -1, 50 with 0, 76 with 1.
		assertTrue(view.contains("{value:24,name:-1},{value:50,name:0},{value:76,name:1}"));
		// The view shows the validity index plus one: 0.42 in the file gives 1.42.
		assertTrue(view.contains("data: [1.42]"));
		assertTrue(view.contains("Condensed Tree"));
		assertTrue(view.contains("Single Linkage Tree"));
		assertTrue(view.contains("Minimum Spanning Tree"));
		assertFalse(view.contains("was asked for"));
	}

	/** nan gives its notice, None no validity item; a minimum spanning tree asked for but missing gives its notice. */
	@Test
	public void validityIndexAndMissingTreeNotices() throws Exception {
		// The container has no images and the info file's last line is True, so the minimum
		// spanning tree notice appears and the condensed tree does not.
		String nan = modelView(TestHost.container("hdbscan_info.txt", TestHost.INFO.replace("0.42", "nan")));
		assertTrue(nan.contains("The validity index could not be computed (NaN)."));
		assertTrue(nan.contains("The minimum spanning tree was asked for but was not generated."));
		assertFalse(nan.contains("Condensed Tree"));

		// Only the last line is "True\r\n", so the replace turns off just the request for the
		// minimum spanning tree.
		String none = modelView(TestHost.container("hdbscan_info.txt", TestHost.INFO.replace("0.42", "None").replace("True\r\n", "False\r\n")));
		assertFalse(none.contains("Validity Index"));
		assertFalse(none.contains("Minimum Spanning Tree"));
	}

	/** Without an info file, with no clusters, or for a split model, the split view. */
	@Test
	public void splitViewWithoutClusters() throws Exception {
		String split = "This is a split model";
		assertTrue(modelView(TestHost.container("hdbscan_CondensedTree_0.png", "png")).contains(split));
		// Zero clusters also give the split view.
		assertTrue(modelView(TestHost.container("hdbscan_info.txt", "False\r\n150\r\n0\r\n0\r\n0\r\n0.0\r\n[]\r\n[-1]\r\nNone\r\nnumber\r\nFalse\r\n")).contains(split));
		// A first line of True marks a split model.
		String view = modelView(TestHost.container("hdbscan_info.txt", "True\r\n150\r\nString\r\ncluster-\r\n"));
		assertTrue(view.contains(split));
		assertFalse(view.contains("Model Summary"));
	}
}
