// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.ui.swing.component;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

public interface PrintableProvider {
	List<Printable> getPrintables(int printableType, PageFormat pageFormat);
}
