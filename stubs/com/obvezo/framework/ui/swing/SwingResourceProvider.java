// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.ui.swing;

import com.obvezo.framework.ui.common.UISession;

public class SwingResourceProvider {
	private final UISession uiSession;

	public SwingResourceProvider(UISession uiSession) {
		this.uiSession = uiSession;
	}

	public UISession getUISession() {
		return uiSession;
	}
}
