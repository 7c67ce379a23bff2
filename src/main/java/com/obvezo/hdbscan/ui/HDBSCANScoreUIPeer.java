package com.obvezo.hdbscan.ui;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.spi.ExtensionObjectSwingUIPeer;

/**
 * UI peer for the HDBSCAN scoring node.
 * 
 */
public class HDBSCANScoreUIPeer implements ExtensionObjectSwingUIPeer {

	/**
	 * ExtensionObject class that corresponds to this ui peer.
	 */
	private ExtensionObject feature;
	/**
	 * Input data model of the feature.
	 */
	private DataModel dataModel = null;

	/**
	 * Instance of the UI.
	 */
	private ExtensionObjectSwingUI swingUI = null;

	/**
	 * Handler that performs actions on behalf of this peer.
	 */
	private ActionHandler actionHandler = null;


	/**
	 * Release the UI peer and dispose resources.
	 */
	public void disposeSwingUI() {
	}

	/**
	 * Perform some passed action on behalf of an associated ui peer by passing it to the action handler.
	 * 
	 * @param actionName
	 *            - The passed action
	 * @param actionId
	 *            - Other data associated with this action
	 * @param properties
	 *            - Other values associated with this action
	 */
	public void handleAction(String actionName, String actionId, Properties properties) {
		// Actions that arrive before initSwingUI creates the handler are dropped silently.
		if (actionHandler != null) {
			actionHandler.handleAction(actionName, actionId);
		}
	}

	/**
	 * Initialize this ui peer so it is ready to interact with the user.
	 * 
	 * @param swingUI
	 *            - The passed feature ui
	 * @param properties
	 *            - A group of other properties that might be supplied by the server
	 * @param extensionObjectContext
	 *            - The current context
	 */
	public void initSwingUI(ExtensionObjectSwingUI swingUI, Properties properties, ExtensionObjectSwingUIContext extensionObjectContext) {
		// Both casts assume the extension object is a Feature; otherwise ClassCastException.
		feature = (Feature) swingUI.getExtensionObject();
		// The data model is read once at init and not refreshed afterwards.
		dataModel = ((Feature) swingUI.getExtensionObject()).getInputDataModelProvider().getDataModel();
		this.swingUI = swingUI;
		actionHandler = new ActionHandler(swingUI);
	}

	/**
	 * Update the ui to reflect a change in its data for the context at hand by passing the event to the action handler.
	 * 
	 * @param uiEvent
	 *            - The change ui event
	 */
	public void onSwingUIEvent(SwingUIEvent uiEvent) {
		// The handler passes apply to the display panels and sets the menu states on menuSelected.
		actionHandler.onSwingUIEvent(uiEvent);
	}

}
