/*
 * Checks how the model nugget's UI peer and ActionHandler pass dialog actions, file choosers and
 * Swing events to the host. The session records help requests in seen, and its file chooser
 * answers with chosenPath. The dialog's UI callback also appends to seen, so each test reads in
 * seen the order in which things reached the host. Display panels in applyReachesEveryDisplayPanel
 * append their events to the same list.
 */
package com.obvezo.hdbscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvezo.core.application.callback.FileSystemChooserRequest;
import com.obvezo.core.application.callback.FileSystemChooserResponse;
import com.obvezo.framework.ui.common.UICallbackRequest;
import com.obvezo.framework.ui.common.UISession;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.FrameworkSwingSupport;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.component.DisplayPanel;
import com.obvezo.hdbscan.TestHost;
import com.obvezo.ui.swing.common.SwingFeatureUI;
import com.obvezo.ui.swing.common.ToolMenu;
import com.obvezo.ui.swing.common.actions.ExtensionAction;
import com.obvezo.ui.swing.control.ModelViewerPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;

import org.junit.Test;

public class ActionHandlerTest {
	/**
	 * This list is shared by the help hook, the UI callback and the display panels, and is
	 * appended in call order.
	 */
	private final List<Object> seen = new ArrayList<Object>();
	/**
	 * A null value makes the chooser report no selection by returning false.
	 */
	private String chosenPath;

	/** The host's session: it records the help asked for, and its chooser answers chosenPath. */
	private final UISession session = new UISession(new FrameworkSwingSupport() {
		@Override
		public void helpRequested(ExtensionObjectSwingUI swingUI) {
			seen.add(swingUI);
		}
	}) {
		@Override
		public boolean handleCallback(FileSystemChooserRequest request, FileSystemChooserResponse response) {
			response.setSelectedPath(chosenPath);
			return chosenPath != null;
		}
	};

	/** The model nugget's dialog, whose callbacks the host answers. */
	private SwingFeatureUI dialog(HDBSCANScoreUIPeer peer) {
		// The node has no properties, and initSwingUI below is given null properties.
		SwingFeatureUI ui = new SwingFeatureUI(TestHost.node(), peer, new SwingResourceProvider(session));
		ui.setUICallback(request -> {
			seen.add(request);
			return request;
		});
		peer.initSwingUI(ui, null, null);
		return ui;
	}

	/** Save sends default_name, help reaches the host's help, any other action the callback. */
	@Test
	public void dialogActionsReachTheHost() {
		HDBSCANScoreUIPeer peer = new HDBSCANScoreUIPeer();
		SwingFeatureUI ui = dialog(peer);
		// The annotation label sets the default file name sent with saveNode.
		ui.getControlManager().getPropertySetProvider().setProperty("pasw.annotation_label", "model1");
		peer.handleAction("saveNode", null, null);
		ui.getControlManager().getPropertySetProvider().setProperty("pasw.annotation_label", "");
		// With an empty label, storeNode sends an empty default_name and not ".nod".
		peer.handleAction("storeNode", null, null);
		peer.handleAction("helpButton", null, null);
		peer.handleAction("exportModel", null, null);

		// There are four entries: three callback requests and, in third place, the UI that help
		// was asked for.
		assertEquals(4, seen.size());
		assertEquals("saveNode", ((UICallbackRequest) seen.get(0)).getActionName());
		assertEquals("model1.nod", ((UICallbackRequest) seen.get(0)).getProperty("default_name"));
		assertEquals("storeNode", ((UICallbackRequest) seen.get(1)).getActionName());
		assertEquals("", ((UICallbackRequest) seen.get(1)).getProperty("default_name"));
		// Help reaches the session's helpRequested with the dialog itself, not a callback request.
		assertSame(ui, seen.get(2));
		assertEquals("exportModel", ((UICallbackRequest) seen.get(3)).getActionName());
	}

	/** When the application asks for its chooser, the host's chooser gives the path, or null. */
	@Test
	public void saveChooserIsTheHostsWhenTheApplicationAsks() {
		ActionHandler handler = new ActionHandler(dialog(new HDBSCANScoreUIPeer()));
		// The application property is set after the handler is built, so the handler must read it
		// when the chooser is launched.
		session.getApplication().getFrameworkApplicationSupport().getApplicationProperties()
				.setProperty("useApplicationFileSystemChoosers", Boolean.TRUE);
		chosenPath = "/models/model1.nod";
		assertEquals(chosenPath, handler.launchSaveFileChooser("Node files", new String[] {"nod"}));
		chosenPath = null;
		// When the host's chooser returns false, the handler gives null.
		assertNull(handler.launchSaveFileChooser("Node files", new String[] {"nod"}));
	}

	/** Apply, sent to the nugget's UI peer, reaches every display panel. */
	@Test
	public void applyReachesEveryDisplayPanel() {
		HDBSCANScoreUIPeer peer = new HDBSCANScoreUIPeer();
		SwingFeatureUI ui = dialog(peer);
		// The one recording panel is registered under two ids, so it is called once for each
		// registration.
		DisplayPanel panel = seen::add;
		ui.addUIElement("display1", panel);
		ui.addUIElement("viewer", new ModelViewerPanel());
		ui.addUIElement("display2", panel);
		SwingUIEvent apply = new SwingUIEvent(SwingUIEvent.EventType.apply, null, ui);
		peer.onSwingUIEvent(apply);
		// The viewer adds nothing to seen, so the two entries are the apply event delivered to the
		// panel twice.
		assertEquals(2, seen.size());
		assertSame(apply, seen.get(1));
	}

	/** On menuSelected, sent to the nugget's UI peer, the export items are disabled and selectNode follows the model viewer's selection. */
	@Test
	public void menuStatesFollowTheModelViewer() {
		HDBSCANScoreUIPeer peer = new HDBSCANScoreUIPeer();
		SwingFeatureUI ui = dialog(peer);
		ModelViewerPanel viewer = new ModelViewerPanel();
		ui.addUIElement("viewer", viewer);
		ToolMenu menu = new ToolMenu();
		// There are six items in order: index 0 is selectNode, 1 to 4 are the export items, and 5
		// is print.
		for (String id : new String[] {"selectNode", "exportText", "exportConsole", "exportPMML", "exportHTML", "print"}) {
			menu.add(new JMenuItem(new ExtensionAction(id)));
		}
		menu.addSeparator();
		SwingUIEvent menuSelected = new SwingUIEvent(SwingUIEvent.EventType.menuSelected, new MenuEvent(menu), ui);

		viewer.setExpression(2, "$HDB-Cluster = 1");
		peer.onSwingUIEvent(menuSelected);
		assertTrue(menu.getItem(0).isEnabled());
		for (int i = 1; i < 5; i++) {
			assertFalse(menu.getItem(i).isEnabled());
		}
		// print stays enabled while the four export items are disabled.
		assertTrue(menu.getItem(5).isEnabled());

		viewer.setExpression(2, null);
		peer.onSwingUIEvent(menuSelected);
		// With the viewer's expression cleared, selectNode becomes disabled.
		assertFalse(menu.getItem(0).isEnabled());
	}
}
