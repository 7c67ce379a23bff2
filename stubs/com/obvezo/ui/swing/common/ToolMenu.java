// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.ui.swing.common;

import javax.swing.JMenu;

public class ToolMenu extends JMenu {
	private static final long serialVersionUID = 1L;
}
