// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A name to value map. */
public class Properties {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public Object getProperty(String name) {
		return values.get(name);
	}

	public void setProperty(String name, Object value) {
		values.put(name, value);
	}

	public Set<String> getPropertyNames() {
		return values.keySet();
	}
}
