// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.core;

import com.obvezo.framework.common.core.Properties;

public class FrameworkApplicationSupportImpl {
	private final Properties applicationProperties = new Properties();

	public Properties getApplicationProperties() {
		return applicationProperties;
	}
}
