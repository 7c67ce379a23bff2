// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.ui.swing.common.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** A menu action that carries its id; the host runs it. */
public class ExtensionAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public static class ActionDescriptor {
		private final String id;

		ActionDescriptor(String id) {
			this.id = id;
		}

		public String getID() {
			return id;
		}
	}

	private final ActionDescriptor actionDescriptor;

	public ExtensionAction(String id) {
		super(id);
		actionDescriptor = new ActionDescriptor(id);
	}

	public ActionDescriptor getActionDescriptor() {
		return actionDescriptor;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
	}
}
