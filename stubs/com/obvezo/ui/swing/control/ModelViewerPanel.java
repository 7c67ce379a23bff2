// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.ui.swing.control;

import com.obvezo.framework.ui.common.UIElement;

import java.util.HashMap;
import java.util.Map;

/** The model viewer's selection, as expressions by slot. */
public class ModelViewerPanel implements UIElement {
	private final Map<Integer, String> expressions = new HashMap<Integer, String>();

	public String getExpression(int slot) {
		return expressions.get(slot);
	}

	public void setExpression(int slot, String expression) {
		expressions.put(slot, expression);
	}
}
