// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.core.extension.feature;

import com.obvezo.core.property.PropertySetEvent;
import com.obvezo.core.property.PropertySetListener;
import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.common.extension.Session;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;

/** A node: its properties, its messages, its containers and its input data model. */
public class FeatureImpl implements Feature {
	private final String nodeId;
	private final ResourceBundle messages;
	private final Properties properties = new Properties();
	private final Map<String, Container> containers = new HashMap<String, Container>();
	private final DataModelProvider inputDataModelProvider = new DataModelProvider();
	private final Session session = new Session();
	private final List<PropertySetListener> listeners = new ArrayList<PropertySetListener>();

	public FeatureImpl(String nodeId, String messageBundle) {
		this.nodeId = nodeId;
		this.messages = ResourceBundle.getBundle(messageBundle);
	}

	@Override
	public Object getProperty(String name) {
		return properties.getProperty(name);
	}

	/** Tells the listeners when the value changes. */
	@Override
	public void setProperty(String name, Object value) {
		Object old = properties.getProperty(name);
		properties.setProperty(name, value);
		if (!Objects.equals(old, value)) {
			for (PropertySetListener listener : listeners) {
				listener.propertySetChanged(new PropertySetEvent(this));
			}
		}
	}

	@Override
	public Properties getProperties() {
		return properties;
	}

	@Override
	public String getLocalizedMessage(String key, Object[] args) {
		String text = messages.getString(key);
		return args.length == 0 ? text : MessageFormat.format(text, args);
	}

	@Override
	public Container getContainer(String name) {
		return containers.get(name);
	}

	public void setContainer(String name, Container container) {
		containers.put(name, container);
	}

	@Override
	public DataModelProvider getInputDataModelProvider() {
		return inputDataModelProvider;
	}

	@Override
	public Session getSession() {
		return session;
	}

	public void addPropertySetListener(PropertySetListener listener) {
		listeners.add(listener);
	}

	@Override
	public String toString() {
		return nodeId;
	}
}
