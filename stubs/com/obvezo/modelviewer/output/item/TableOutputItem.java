// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.modelviewer.output.item;

import com.obvezo.modelviewer.tableoutput.Table;

public class TableOutputItem extends OutputItem {
	private final Table table;

	public TableOutputItem(Table table) {
		this.table = table;
	}

	@Override
	protected String contentHTML() {
		return table.toHTML();
	}
}
