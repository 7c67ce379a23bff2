package com.obvezo.hdbscan.ui;

import static org.junit.Assert.assertEquals;

import com.obvezo.framework.ui.common.UISession;
import com.obvezo.framework.ui.swing.FrameworkSwingSupport;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.hdbscan.TestHost;
import com.obvezo.ui.swing.common.SwingFeatureUI;

import java.util.Arrays;

import javax.swing.JComboBox;

import org.junit.Test;

public class MetricComboBoxControlTest {
	private SwingFeatureUI dialog;
	private JComboBox<?> metrics;

	/** The build dialog as the host opens it: the metric control, the UI peer, then the input fields from the node. */
	private void openDialog(String metric) {
		HDBSCANUIPeer peer = new HDBSCANUIPeer();
		dialog = new SwingFeatureUI(TestHost.node("hdbscan.metric", metric, "hdbscan.algo", "best",
				"hdbscan.InputFields", Arrays.asList("x", "y")), peer, new SwingResourceProvider(new UISession(new FrameworkSwingSupport())));
		MetricComboBoxControl control = new MetricComboBoxControl();
		dialog.addUIElement("hdbscan.metric", control);
		peer.initSwingUI(dialog, null, null);
		dialog.setControlValue("hdbscan.InputFields", dialog.getExtensionObject().getProperty("hdbscan.InputFields"));
		metrics = (JComboBox<?>) control.getUIComponent();
	}

	/**
	 * Apply copies the dialog's values onto the node, so this reads what the node would keep.
	 */
	private Object appliedMetric() {
		dialog.apply();
		return dialog.getExtensionObject().getProperty("hdbscan.metric");
	}

	/**
	 * This reads the dialog's pending values without applying them, so it shows what a control
	 * change alone did.
	 */
	private Object pendingMetric() {
		return dialog.getControlManager().getPropertySetProvider().getProperties().getProperty("hdbscan.metric");
	}

	/**
	 * The dialog opens on the stored metric and applies it unchanged; it is selected again in the k-d tree list;
	 * a selection reaches the pending properties.
	 */
	@Test
	public void algorithmChangeRefillsTheMetricsAndKeepsTheStoredOne() {
		openDialog("manhattan");
		// The stored value is lower case and the list entry is capitalised; the control matches
		// the two and applies the label.
		assertEquals("Manhattan", metrics.getSelectedItem());
		assertEquals("Manhattan", appliedMetric());
		dialog.setControlValue("hdbscan.algo", "prims_kdtree");
		// The k-d tree list has 7 metrics, the ball tree list 9 and the generic list 11.
		assertEquals(7, metrics.getItemCount());
		assertEquals("Manhattan", metrics.getSelectedItem());
		assertEquals("Manhattan", pendingMetric());

		metrics.setSelectedItem("L2");
		assertEquals("L2", pendingMetric());
	}

	/** The list follows the algorithm: ball tree, then any other. */
	@Test
	public void metricListFollowsTheAlgorithm() {
		openDialog("Euclidean");
		dialog.setControlValue("hdbscan.algo", "boruvka_balltree");
		assertEquals(9, metrics.getItemCount());
		// Bray-Curtis is only in the longer lists, which is why the next test can pick it and then
		// lose it.
		assertEquals("Bray-Curtis", metrics.getItemAt(5));
		dialog.setControlValue("hdbscan.algo", "generic");
		assertEquals(11, metrics.getItemCount());
		assertEquals("Squared Euclidean", metrics.getItemAt(10));
	}

	/** A chosen metric that the new list lacks gives the list's first entry, which apply gives the node. */
	@Test
	public void metricMissingFromTheListSelectsTheFirst() {
		openDialog("Euclidean");
		dialog.setControlValue("hdbscan.algo", "boruvka_balltree");
		metrics.setSelectedItem("Bray-Curtis");
		// Bray-Curtis is not among the 7 k-d tree metrics, so the selection falls to the first
		// entry, Euclidean.
		dialog.setControlValue("hdbscan.algo", "prims_kdtree");
		assertEquals("Euclidean", metrics.getSelectedItem());
		assertEquals("Euclidean", pendingMetric());
		assertEquals("Euclidean", appliedMetric());
	}

	/** A new node without a metric opens on the first entry, follows the algorithm and applies the metric shown. */
	@Test
	public void nodeWithoutAMetricTakesTheFirst() {
		// With no stored metric, the control starts on the first entry of the list shown.
		openDialog(null);
		dialog.setControlValue("hdbscan.algo", "prims_balltree");
		assertEquals(9, metrics.getItemCount());
		assertEquals("Euclidean", metrics.getSelectedItem());
		assertEquals("Euclidean", appliedMetric());
	}
}
