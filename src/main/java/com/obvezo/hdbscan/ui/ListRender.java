/*
 * Renders each list entry as an opaque label with the value's text on white, ignoring selection
 * and focus state.
 */
package com.obvezo.hdbscan.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ListRender extends JLabel implements ListCellRenderer<Object> {
	
	private static final long serialVersionUID = 1L;
	
	public ListRender() {
		// The label must be opaque, or the white background set per cell is never painted.
		setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends Object> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        setText(value.toString());
        setBackground( Color.WHITE);
        return this;
	}
}
