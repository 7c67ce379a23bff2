package com.obvezo.hdbscan.ui;

import com.obvezo.core.FrameworkApplicationSupportImpl;
import com.obvezo.core.application.callback.FileSystemChooserRequest;
import com.obvezo.core.application.callback.FileSystemChooserResponse;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.common.UICallbackRequest;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.common.UISession;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.FrameworkSwingSupport;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.component.DisplayPanel;
import com.obvezo.ui.swing.common.SwingFeatureUI;
import com.obvezo.ui.swing.common.ToolMenu;
import com.obvezo.ui.swing.common.actions.ExtensionAction;
import com.obvezo.ui.swing.control.ModelViewerPanel;

import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.MenuEvent;

/**
 * Perform some action on behalf of a ui peer. Save and help actions get special handling; any other action is
 * forwarded to the main feature callback.<br>
 * <br>
 */

public class ActionHandler {
	/**
	 * Instance of the UI.
	 */
	private ExtensionObjectSwingUI extensionObjectSwingUI;

        
	/**
	 * Default constructor.
	 * @param extensionObjectSwingUI
	 */
	public ActionHandler(ExtensionObjectSwingUI extensionObjectSwingUI) {
		this.extensionObjectSwingUI = extensionObjectSwingUI;
	}

	/**
	 * Message shown when a callback returns no result.
	 */
	private String actionErrorMessage = "Action error.";
	

	/**
	 * Perform some passed action on behalf of an associated ui peer. Save node and help actions are handled
	 * specially; any other action is deferred to the main feature callback.
	 * 
	 * @param actionName
	 *            - The passed action
	 * @param actionId
	 *            - Other data associated with this action
	 */
	public void handleAction(String actionName, String actionId) {
		// Both "saveNode" and "storeNode" take the save path. The original name is passed on, so
		// the callback still sees which one was used.
		if ((actionName.equals("saveNode")) || (actionName.equals("storeNode"))) {
			handleSaveNode(actionName);
		} else if (actionName.equals("helpButton")) {
			handleHelpButton();
		} else {
			// Any other action goes to the feature callback. Only a null result counts as failure
			// and is reported with the action name; any non-null result is accepted without
			// inspection.
			UICallbackRequest uiCallbackRequest = extensionObjectSwingUI.newUICallbackRequest(actionName, null);
			Object result = extensionObjectSwingUI.invokeUICallback(uiCallbackRequest);
			if (result == null) {
				JOptionPane.showMessageDialog(extensionObjectSwingUI.getRootComponent(), actionErrorMessage + " " + uiCallbackRequest.getActionName());
			}
		}
	}

	/**
	 * Handle the save action by building a default file name from the annotation label with the ".nod" extension.
	 * Then set this value as a property on the callback request so that the callback code can work with it. Then
	 * submit this request to the feature for normal processing.
	 * 
	 * @param actionName
	 *            - The passed action
	 */
	private void handleSaveNode(String actionName) {
		UICallbackRequest uiCallbackRequest = extensionObjectSwingUI.newUICallbackRequest(actionName, null);

		// This stays empty when the annotation label is null or empty, so "default_name" is always
		// set and never null. For example, the label "model1" gives "model1.nod".
		String defaultExtension = "";
		String value = (String)extensionObjectSwingUI.getControlValue("pasw.annotation_label");
		if (value != null && value.length() > 0) {
			defaultExtension = value+".nod";
		}
		uiCallbackRequest.setProperty("default_name", defaultExtension);

		Object result = extensionObjectSwingUI.invokeUICallback(uiCallbackRequest);
		if (result == null) {
			JOptionPane.showMessageDialog(extensionObjectSwingUI.getRootComponent(), actionErrorMessage + " " + uiCallbackRequest.getActionName());
		} 

	}

	/**
	 * Launch a client side file system chooser for saving a file to the client's filesystem.
	 * 
	 * @param extensionDescription
	 *            - Description of the file filter.
	 * @param extensionSuffixes
	 *            - Suffixes accepted by the file filter.
	 *           
	 * @return String - Name of the selected file, or null if none was chosen.
	 */
	public String launchSaveFileChooser(String extensionDescription, String[] extensionSuffixes) {
		// The application property decides between the framework chooser request and a plain
		// JFileChooser.
		if (useApplicationFileChoosers()) {

			FileSystemChooserRequest request = new FileSystemChooserRequest(extensionObjectSwingUI.getRootComponent(), getSaveDialogTitle(), extensionObjectSwingUI.getExtensionObject());
			request.addFileFilter(extensionDescription, extensionSuffixes);
			final FileSystemChooserResponse response = new FileSystemChooserResponse();
			configureSaveChooserCallback(request);
			// A false return from the session callback means nothing was chosen, so this returns
			// null.
			if (getUISession().handleCallback(request, response)) {
				return response.getSelectedPath();
			} 
			return null;
		} else {

			// JFileChooser implemented version
			JFileChooser saveFileChooser = new JFileChooser();
			configureSaveFileChooser(saveFileChooser);
			int response = saveFileChooser.showDialog(extensionObjectSwingUI.getRootComponent(), getApproveButtonText());
			if (response == JFileChooser.APPROVE_OPTION) {
				// Return selected path
				return saveFileChooser.getSelectedFile().getAbsolutePath();
			} 
			return null;
		}
	}

	/**
	 * Configure JFilechooser for saving a file onto the client's drive.
	 * 
	 * @param saveFileChooser
	 *            - FileChooser configuration object
	 */
	private void configureSaveFileChooser(JFileChooser saveFileChooser) {
		saveFileChooser.setDialogTitle(getSaveDialogTitle());
		// Resets to the default accept-all filter only.
		saveFileChooser.resetChoosableFileFilters();
		saveFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
	}

	/**
	 * Configure Filechooser callback for saving a file onto the client's drive.
	 * 
	 * @param callback
	 *            - FileChooserRequest configuration object
	 */
	private void configureSaveChooserCallback(FileSystemChooserRequest callback) {
		// Configure save dialog
		callback.setServerChooser(false);
		callback.setOpenChooser(false);
		callback.setApproveButtonText(getApproveButtonText());
		// Index 0 is the single filter added in launchSaveFileChooser.
		callback.setDefaultFilterIndex(0);
		// This is the raw annotation label, with no ".nod" suffix, and it may be null.
		callback.setFileName(getDefaultFileName());
	}

	/**
	 * Returns localized title for save file dialog box.
	 *
	 * @return String - Save dialog title
	 */
	private String getSaveDialogTitle() {
		return extensionObjectSwingUI.getExtensionObject().getLocalizedMessage("saveFileDialogTitle.LABEL", new Object[] {});
	}

	/**
	 * Returns customized approve button text for the save dialog.
	 *
	 * @return String - Approve button text
	 */
	private String getApproveButtonText() {
		return extensionObjectSwingUI.getExtensionObject().getLocalizedMessage("saveFileDialogApproveText.LABEL", new Object[] {});
	}

	/**
	 * Checks application properties to find out whether the application file choosers should be used, as set by the
	 * "useApplicationFileSystemChoosers" property.
	 *
	 * @return boolean - True if application file choosers should be used.
	 */
	private boolean useApplicationFileChoosers() {
		// The cast assumes the application's framework support is FrameworkApplicationSupportImpl;
		// any other type throws ClassCastException.
		Properties appProperties = ((FrameworkApplicationSupportImpl) getUISession().getApplication().getFrameworkApplicationSupport()).getApplicationProperties();
		Object useApplicationFileChoosers = appProperties.getProperty("useApplicationFileSystemChoosers");
		// Only a real Boolean.TRUE enables application choosers. A missing property or the string
		// "true" yields false.
		return ((useApplicationFileChoosers instanceof Boolean) && useApplicationFileChoosers.equals(Boolean.TRUE));
	}
	
	/**
	 * Alter behaviour of ui elements when an event is dispatched by the system to the ui peer. This can include the
	 * ability to change the ui elements in response to this event.
	 * 
	 * @param uiEvent
	 *            - The standard ui event object to be processed.
	 */
	public void onSwingUIEvent(SwingUIEvent uiEvent) {

		// On apply, the event is forwarded to every DisplayPanel held by the control manager. A UI
		// that is not a SwingFeatureUI is skipped.
		if (uiEvent.getEventType() == SwingUIEvent.EventType.apply) {

			if (extensionObjectSwingUI instanceof SwingFeatureUI) {
				Iterator<String> iterator = ((SwingFeatureUI) extensionObjectSwingUI).getControlManager().getUIElementIDs();
				while (iterator.hasNext()) {
					UIElement uiElement = ((SwingFeatureUI) extensionObjectSwingUI).getControlManager().getUIElement(iterator.next());
					if (uiElement instanceof DisplayPanel) {
						((DisplayPanel) uiElement).onSwingUIEvent(uiEvent);
					}
				}
			}

		} else if (uiEvent.getEventType() == SwingUIEvent.EventType.menuSelected) {

			Object data = uiEvent.getEventData();
			if (data instanceof MenuEvent) {
				MenuEvent menuEvent = (MenuEvent) data;

				Object source = menuEvent.getSource();
				if (source instanceof ToolMenu) {
					ToolMenu toolMenu = (ToolMenu) source;
					// Enabled states are recomputed each time the menu opens, so "selectNode"
					// follows the current viewer selection. The listed export items are always
					// disabled.
					for (int i = 0; i < toolMenu.getItemCount(); i++) {
						JMenuItem menuItem = toolMenu.getItem(i);
						// JMenu.getItem returns null for entries such as separators.
						if (menuItem != null) {
							Action action = menuItem.getAction();
							if (action instanceof ExtensionAction) {
								ExtensionAction extensionAction = (ExtensionAction) action;
								if (extensionAction.getActionDescriptor().getID().equals("selectNode")) {
									menuItem.setEnabled(isSelectNode());
								} else if (extensionAction.getActionDescriptor().getID().equals("exportText")) {
									menuItem.setEnabled(false);
								} else if (extensionAction.getActionDescriptor().getID().equals("exportConsole")) {
									menuItem.setEnabled(false);
								} else if (extensionAction.getActionDescriptor().getID().equals("exportPMML")) {
									menuItem.setEnabled(false);
								} else if (extensionAction.getActionDescriptor().getID().equals("exportHTML")) {
									menuItem.setEnabled(false);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Is the select node option enabled.
	 *
	 * @return is node selected.
	 */
	private boolean isSelectNode() {
		boolean isSelectNode = false;
		ModelViewerPanel modelViewerPanel = getModelViewerPanel();
		if (modelViewerPanel != null) {
			// Expression slot 1 is tried first, then slot 2; a non-null value in either enables
			// "selectNode".
			String selectedNode = modelViewerPanel.getExpression(1);
			if (selectedNode == null) {
				selectedNode = modelViewerPanel.getExpression(2);
			}
			isSelectNode = selectedNode != null;
		}
		return isSelectNode;
	}

	/**
	 * Returns model viewer panel or null if not found.
	 *
	 * @return ModelViewerPanel
	 */
	private ModelViewerPanel getModelViewerPanel() {
		ModelViewerPanel modelViewerPanel = null;
		if (extensionObjectSwingUI instanceof SwingFeatureUI) {
			Iterator<String> iterator = ((SwingFeatureUI) extensionObjectSwingUI).getControlManager().getUIElementIDs();
			while (iterator.hasNext()) {
				UIElement uiElement = ((SwingFeatureUI) extensionObjectSwingUI).getControlManager().getUIElement(iterator.next());
				if (uiElement instanceof ModelViewerPanel) {
					modelViewerPanel = (ModelViewerPanel) uiElement;
					// The first ModelViewerPanel in the control manager's iteration order wins.
					break;
				}
			}
		}
		return modelViewerPanel;
	}

	/**
	 * Returns a default file name.
	 *
	 * @return String - the default file name
	 */
	private String getDefaultFileName() {
		return (String) extensionObjectSwingUI.getControlValue("pasw.annotation_label");
	}

	/**
	 * Handle a user's help request by passing it to the framework swing support.
	 */
	private void handleHelpButton() {
		((FrameworkSwingSupport) getUISession().getFrameworkUISupport()).helpRequested(extensionObjectSwingUI);
	}

	/**
	 * Returns the UI session.
	 *
	 * @return UISession
	 */
	private UISession getUISession() {
		return extensionObjectSwingUI.getSwingResourceProvider().getUISession();
	}
}
