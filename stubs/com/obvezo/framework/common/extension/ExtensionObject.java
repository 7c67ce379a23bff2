// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.extension;

import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.core.Properties;

public interface ExtensionObject {
	Object getProperty(String name);

	void setProperty(String name, Object value);

	Properties getProperties();

	String getLocalizedMessage(String key, Object[] args);

	Container getContainer(String name);
}
