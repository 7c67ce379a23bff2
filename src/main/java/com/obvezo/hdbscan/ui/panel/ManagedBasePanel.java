package com.obvezo.hdbscan.ui.panel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JPanel;

/**
 * The panel that wraps an output area's scroll pane; it prints itself on one page, scaled down
 * to the page's printable area when it is larger.
 */
public class ManagedBasePanel extends JPanel implements Printable {

    private static final long serialVersionUID = 1L;

    public ManagedBasePanel(LayoutManager layout) {
        super(layout);
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        // Everything goes on page 0; any later page index ends the job.
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) graphics;
        // Translating before scaling keeps the margin offset unscaled.
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        // Math.max(1, ...) avoids dividing by zero before layout. The scale is capped at 1, so a
        // 1200-wide panel on a 600-wide printable area prints at 0.5, while a smaller panel prints
        // at full size.
        double scale = Math.min(1.0, Math.min(pageFormat.getImageableWidth() / Math.max(1, getWidth()),
                pageFormat.getImageableHeight() / Math.max(1, getHeight())));
        g2.scale(scale, scale);
        printAll(g2);
        return PAGE_EXISTS;
    }
}
