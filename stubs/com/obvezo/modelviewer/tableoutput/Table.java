// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.modelviewer.tableoutput;

import com.obvezo.modelviewer.output.item.OutputItem;

import java.util.ArrayList;
import java.util.List;

public class Table {
	public static class Row {
		private final StringBuilder cells = new StringBuilder();

		public Row addHeader(String text) {
			cells.append("<th>").append(OutputItem.escape(text)).append("</th>");
			return this;
		}

		public Row addData(String text) {
			cells.append("<td>").append(OutputItem.escape(text)).append("</td>");
			return this;
		}
	}

	private final List<Row> rows = new ArrayList<Row>();

	public Row newRow() {
		Row row = new Row();
		rows.add(row);
		return row;
	}

	public String toHTML() {
		StringBuilder html = new StringBuilder("<table border=\"1\">");
		for (Row row : rows) {
			html.append("<tr>").append(row.cells).append("</tr>");
		}
		return html.append("</table>").toString();
	}
}
