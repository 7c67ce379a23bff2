// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.modelviewer.output.item;

/** A chart given as its option text, shown as that text. */
public class ChartOutputItem extends OutputItem {
	private final String option;

	public ChartOutputItem(String option) {
		this.option = option;
	}

	@Override
	protected String contentHTML() {
		return "<pre>" + escape(option) + "</pre>";
	}
}
