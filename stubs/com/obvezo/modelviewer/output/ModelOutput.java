// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.modelviewer.output;

import com.obvezo.modelviewer.output.item.OutputItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/** A titled list of output items, shown in order as one HTML page. */
public class ModelOutput {
	private final String title;
	private final String description;
	private final List<OutputItem> items = new ArrayList<OutputItem>();

	public ModelOutput(String title, String description) {
		this.title = title;
		this.description = description;
	}

	public void addOutputItem(OutputItem item) {
		items.add(item);
	}

	public JComponent getView() {
		StringBuilder html = new StringBuilder("<html><body><h1>" + OutputItem.escape(title) + "</h1><p>"
				+ OutputItem.escape(description) + "</p>");
		for (OutputItem item : items) {
			html.append(item.toHTML());
		}
		JEditorPane view = new JEditorPane("text/html", html + "</body></html>");
		view.setEditable(false);
		return new JScrollPane(view);
	}
}
