/*
 * Read-only HTML viewer that loads its content from a URL and plugs into the managed UI framework.
 * The constructor wraps the editor pane in a scroll pane inside a ManagedBasePanel. Layout and
 * printing receive that panel, while focus and component lookups return the pane itself. getID and
 * getResources only reflect the id and resources once initUIElement has run.
 */
package com.obvezo.hdbscan.ui.panel;

import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.component.PrintableProvider;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class ManagedHTMLOutputArea extends JEditorPane implements ManagedUIElement, PrintableProvider {

    private ManagedBasePanel containerPanel;
    private SwingResourceProvider resources;

    public ManagedHTMLOutputArea() {
        super();
        JScrollPane scrollPane = new JScrollPane(this);
        containerPanel = new ManagedBasePanel(new BorderLayout(1, 1));
        containerPanel.setMinimumSize(new Dimension(550, 500));
        containerPanel.setPreferredSize(new Dimension(1500, 900));
        // Setting the size as well as the preferred size gives the panel 1500x900 even before any
        // layout manager has sized it.
        containerPanel.setSize(new Dimension(1500, 900));
        containerPanel.add(scrollPane, BorderLayout.CENTER);
        // Read-only, so the pane only shows pages loaded through setData.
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
        return new ArrayList<JComponent>(
                Collections.singletonList(this));

    }

    /**
     * Update the display with the given output content.
     */
    public void setData(Object data) {
       

        // Only URL input is accepted and loaded through setPage; any other type, including null,
        // fails the instanceof check and throws.
        if (data instanceof URL) {
            try {
                setPage((URL) data);
            } catch (IOException e) {
                // A failed load surfaces as an unchecked exception that carries only this message.
                throw new UnsupportedOperationException("Invalid URL: ManagedHTMLOutputArea.setData()");
            }
        } else {
            throw new UnsupportedOperationException("Unknown data format: ManagedHTMLOutputArea.setData()");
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
        // The container panel is printed rather than the pane, so the output takes the panel's
        // size; printableType and pageFormat are not used.
        printableComponents.add( this.containerPanel );
        return printableComponents;
    }
}
