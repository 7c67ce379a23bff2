// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.ui.common;

import com.obvezo.framework.common.core.Properties;

public class UICallbackRequest {
	private final String actionName;
	private final Properties properties = new Properties();

	public UICallbackRequest(String actionName) {
		this.actionName = actionName;
	}

	public String getActionName() {
		return actionName;
	}

	public void setProperty(String name, Object value) {
		properties.setProperty(name, value);
	}

	public Object getProperty(String name) {
		return properties.getProperty(name);
	}
}
