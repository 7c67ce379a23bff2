// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.framework.ui.swing.SwingResourceProvider;

import java.util.List;

import javax.swing.JComponent;

public interface ManagedUIElement {
	void initUIElement(String id, SwingResourceProvider resourceProvider);

	JComponent getLayoutComponent();

	List<JComponent> getFocusComponents();

	JComponent getComponent();

	boolean isCopy();

	boolean hasSelection();

	boolean canTransfer(List<Object> data);

	List<Object> getTransferData(String id, boolean commit);

	void transferData(List<Object> data);
}
