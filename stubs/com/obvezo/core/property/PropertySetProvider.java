// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.core.property;

import com.obvezo.framework.common.core.Properties;

public class PropertySetProvider {
	private final Properties properties = new Properties();

	public Properties getProperties() {
		return properties;
	}

	public void setProperty(String name, Object value) {
		properties.setProperty(name, value);
	}
}
