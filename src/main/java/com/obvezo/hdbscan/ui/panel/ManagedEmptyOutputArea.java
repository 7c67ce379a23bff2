/*
 * A managed UI element that contributes nothing visible: an empty panel, hidden from construction,
 * that serves as its own layout, focus and content component and accepts every transfer without
 * acting on it.
 */
package com.obvezo.hdbscan.ui.panel;

import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ManagedEmptyOutputArea extends JPanel implements ManagedUIElement {

    public ManagedEmptyOutputArea() {
        super();
        // Hidden at construction so the panel takes no visible space; nothing in this class shows
        // it again.
        setVisible(false);
    }

    @Override
    public void initUIElement(String id, SwingResourceProvider resourceProvider) {

        setName(id);
    }

    @Override
    public JComponent getLayoutComponent() {

        return this;
    }

    @Override
    public List<JComponent> getFocusComponents() {

        // Wrapped in an ArrayList so callers get a modifiable list rather than the fixed-size
        // singleton.
        return new ArrayList<>(Collections.singletonList(this));
    }

    @Override
    public JComponent getComponent() {

        return this;
    }

    @Override
    public boolean isCopy() {

        return true;
    }

    @Override
    public boolean hasSelection() {

        return true;
    }

    @Override
    public boolean canTransfer(List<Object> data) {

        return true;
    }

    @Override
    public List<Object> getTransferData(String id, boolean b) {

        return null;
    }

    @Override
    public void transferData(List<Object> data) {

        // Nothing to do
    }
}
