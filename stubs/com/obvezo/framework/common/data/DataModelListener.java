// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.data;

public interface DataModelListener {
	void dataModelChanged(DataModelEvent event);
}
