// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.data;

import java.util.ArrayList;
import java.util.List;

/** Holds a data model and tells its listeners when it is set. */
public class DataModelProvider {
	private DataModel dataModel;
	private final List<DataModelListener> listeners = new ArrayList<DataModelListener>();

	public DataModel getDataModel() {
		return dataModel;
	}

	public void setDataModel(DataModel dataModel) {
		this.dataModel = dataModel;
		for (DataModelListener listener : listeners) {
			listener.dataModelChanged(new DataModelEvent(this));
		}
	}

	public void addDataModelListener(DataModelListener listener) {
		listeners.add(listener);
	}
}
