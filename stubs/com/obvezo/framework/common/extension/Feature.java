// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.extension;

import com.obvezo.framework.common.data.DataModelProvider;

public interface Feature extends ExtensionObject {
	DataModelProvider getInputDataModelProvider();

	Session getSession();
}
