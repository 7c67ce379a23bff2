// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.ui.swing.component;

import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.swing.SwingUIEvent;

public interface DisplayPanel extends UIElement {
	void onSwingUIEvent(SwingUIEvent event);
}
