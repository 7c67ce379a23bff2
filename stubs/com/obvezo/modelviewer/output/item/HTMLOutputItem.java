// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.modelviewer.output.item;

public class HTMLOutputItem extends OutputItem {
	private String div = "";

	public void setDiv(String div) {
		this.div = div;
	}

	@Override
	protected String contentHTML() {
		return div;
	}
}
