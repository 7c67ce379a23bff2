// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.ui.swing;

public class FrameworkSwingSupport {
	/** Says which node's help was asked for. */
	public void helpRequested(ExtensionObjectSwingUI swingUI) {
		System.out.println("Help requested for " + swingUI.getExtensionObject());
	}
}
