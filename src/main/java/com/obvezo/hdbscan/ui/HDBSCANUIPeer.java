package com.obvezo.hdbscan.ui;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.spi.ExtensionObjectSwingUIPeer;
import com.obvezo.ui.swing.common.SwingFeatureUI;

import java.util.Objects;

/**
 * UI peer for the HDBSCAN build node. It keeps the metric combo's items consistent with the chosen
 * algorithm.
 */
public class HDBSCANUIPeer implements ExtensionObjectSwingUIPeer {


	private static final String PROPERTY_METRIC = "hdbscan.metric";
	private static final String PROPERTY_ALGO = "hdbscan.algo";

	private ExtensionObject feature;
	private ExtensionObjectSwingUI swingUI = null;
	private ActionHandler actionHandler = null;
	/**
	 * This is the metric last used to fill the combo. It stays empty until the first algorithm
	 * change and is compared against the feature's metric on input field changes.
	 */
	private String lastMetric="";


	public HDBSCANUIPeer() {
	}

	/**
	 * Release the UI peer and dispose resources.
	 */


	public void disposeSwingUI() {
	}

	/**
	 * Perform some passed action on behalf of an associated ui peer
	 * by passing it to the action handler.
	 *
	 * @param actionName
	 *            the passed action
	 * @param actionId
	 *            other data associated with this action
	 * @param properties
	 *            other values associated with this action
	 */

	public void handleAction(String actionName, String actionId, Properties properties) {
		if (actionHandler != null) {
			actionHandler.handleAction(actionName, actionId);
		}
	}

	/**
	 * Initialize this ui peer so it is ready to interact with the user.
	 *
	 * @param swingUI
	 *            the passed feature ui
	 * @param properties
	 *            a group of other properties that might be supplied by the
	 *            server
	 * @param extensionObjectContext
	 *            the current context
	 */

	@Override

	public void initSwingUI(ExtensionObjectSwingUI swingUI,Properties properties,ExtensionObjectSwingUIContext extensionObjectContext) {
		feature = (Feature) swingUI.getExtensionObject();
		this.swingUI = swingUI;
		actionHandler = new ActionHandler(swingUI);

		String metric=(String)feature.getProperty(PROPERTY_METRIC);

		// A stored metric is written to both the control and the feature. Otherwise the combo is
		// filled for "auto" on its first entry.
		if(metric != null && !metric.equals("")){
			swingUI.setControlValue(PROPERTY_METRIC, metric);
			swingUI.getExtensionObject().setProperty(PROPERTY_METRIC, metric);
		}
		else
		{
			// Assumes the metric control is a MetricComboBoxControl.
			MetricComboBoxControl mcbc=(MetricComboBoxControl)swingUI.getPropertyControl(PROPERTY_METRIC);
			mcbc.setComboItems("auto",null);
		}
	}

	/**
	 * Update the ui to reflect a change in its data according to this
	 * interaction for the context at hand.
	 *
	 * @param uiEvent
	 *            the change ui event
	 */

	@Override
	public void onSwingUIEvent(SwingUIEvent uiEvent) {

		switch (uiEvent.getEventType()) {

		case controlValueChanged:
			// A metric that is not set reads as "".
			String preMetric = Objects.toString(((SwingFeatureUI)uiEvent.getSwingUI()).getControlManager().getPropertySetProvider().getProperties().getProperty(PROPERTY_METRIC), "");
			String propertyMetric = Objects.toString(feature.getProperty(PROPERTY_METRIC), "");
			MetricComboBoxControl mcbc = (MetricComboBoxControl)swingUI.getPropertyControl(PROPERTY_METRIC);
			String algo = uiEvent.getSwingUI().getControlValue(PROPERTY_ALGO).toString();

			if(uiEvent.getEventData().equals(PROPERTY_ALGO)){
				String metric = uiEvent.getSwingUI().getControlValue(PROPERTY_METRIC).toString();


				// An empty algorithm resets the combo and forces the feature metric to
				// "Euclidean".
				if(algo.equals("")) {
					mcbc.setComboItems(algo, null);
					feature.setProperty(PROPERTY_METRIC, "Euclidean");
					}
				else{

					// The first algorithm change seeds the combo from the feature's stored metric;
					// later changes use the property-set value.
					if(lastMetric.equals("")){

						mcbc.setComboItems(algo,propertyMetric);
						lastMetric=propertyMetric;

					}else{

						mcbc.setComboItems(algo,preMetric);
						lastMetric=preMetric;
					}


					// The feature receives the metric read before the combo was refilled.
					feature.setProperty(PROPERTY_METRIC,metric);

				}
			}

			if(uiEvent.getEventData().equals("hdbscan.InputFields")){

				// The combo is rebuilt only when the feature's metric differs from the last one
				// applied.
				if(!lastMetric.equals(propertyMetric))
				{
					mcbc.setComboItems(algo,propertyMetric);
					lastMetric=propertyMetric;
				    }

			}
			break;

		default:
			break;
		}
	}


}
