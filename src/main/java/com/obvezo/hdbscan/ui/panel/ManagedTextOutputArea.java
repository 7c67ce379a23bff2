/*
 * Read-only text viewer that shows a String in an editor pane and plugs into the managed UI
 * framework. The pane sits in a scroll pane inside a ManagedBasePanel. Layout and printing use
 * that panel, while focus and component lookups return the pane itself. The id and resources are
 * only set once initUIElement has run.
 */
package com.obvezo.hdbscan.ui.panel;

import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.component.PrintableProvider;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class ManagedTextOutputArea extends JEditorPane implements ManagedUIElement, PrintableProvider {

    private ManagedBasePanel containerPanel;
    private SwingResourceProvider resources;

    public ManagedTextOutputArea() {
        super();
        JScrollPane scrollPane = new JScrollPane(this);
        containerPanel = new ManagedBasePanel(new BorderLayout(1, 1));
        containerPanel.setMinimumSize(new Dimension(550, 500));
        // Preferred size equals the minimum of 550x500, and no explicit size is set, so the panel
        // keeps a zero size until a layout manager sizes it.
        containerPanel.setPreferredSize(new Dimension(550, 500));
        containerPanel.add(scrollPane, BorderLayout.CENTER);
        setEditable(false);
    }

    @Override
    public void initUIElement(String id, SwingResourceProvider resources) {
        setName(id);
        this.resources = resources;
    }

    @Override
    public JComponent getLayoutComponent() {

        return containerPanel;
    }

    @Override
    public List<JComponent> getFocusComponents() {
        // A new ArrayList on each call, so a caller can change the list without affecting later
        // calls.
        return new ArrayList<JComponent>(
                Collections.singletonList(this));

    }

    /**
     * Update the display with the given output content.
     */
    public void setData(Object data) {
        // setText renders according to the pane's current content type, which is plain text by
        // default for a new JEditorPane; null and non-String input go to the exception branch.
        if(data instanceof String) {
            setText((String)data);
        }
        else {
            throw new UnsupportedOperationException("Unknown data format: ManagedTree.setData()");
        }
    }

    public String getID() {
        return getName();
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    public SwingResourceProvider getResources() {
        return resources;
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

    @Override
    public List<Printable> getPrintables( int printableType, PageFormat pageFormat ) {
        List<Printable> printableComponents = new ArrayList<Printable>();
        // Printing uses the container panel, so the printableType and pageFormat arguments have no
        // effect on the result.
        printableComponents.add( this.containerPanel );
        return printableComponents;
    }
}
