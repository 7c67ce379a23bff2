// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.ui.common.control;

public interface ControlListener {
	void controlValueChanged(ControlEvent event);

	void controlSelectionChanged(ControlEvent event);
}
