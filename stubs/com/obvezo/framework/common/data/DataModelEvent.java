// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.data;

public class DataModelEvent {
	private final DataModelProvider dataModelProvider;

	public DataModelEvent(DataModelProvider dataModelProvider) {
		this.dataModelProvider = dataModelProvider;
	}

	public DataModelProvider getDataModelProvider() {
		return dataModelProvider;
	}
}
