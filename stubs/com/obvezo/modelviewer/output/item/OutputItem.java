// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.modelviewer.output.item;

/** An item of a model output: its title, subtitle and tooltip over its own content. */
public abstract class OutputItem {
	private String title = "";
	private String subTitle = "";
	private String tooltip = "";

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	protected abstract String contentHTML();

	public String toHTML() {
		return "<div title=\"" + escape(tooltip) + "\"><h2>" + escape(title) + "</h2><p>" + escape(subTitle) + "</p>"
				+ contentHTML() + "</div>";
	}

	public static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
