// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.swing.ManagedPanelContext;

public interface ManagedPanel {
	void initManagedPanel(String panelId, Properties properties, ManagedPanelContext context);

	ManagedUIElement createManagedUIElement(String id);

	void disposeManagedPanel();

	default void updateConsoleOutputControl(String name) {
	}
}
