// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.ui.swing.common;

import com.obvezo.core.property.PropertySetProvider;
import com.obvezo.framework.ui.common.UIElement;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** The dialog's pending property values and its UI elements by id. */
public class ControlManager {
	private final PropertySetProvider propertySetProvider = new PropertySetProvider();
	private final Map<String, UIElement> uiElements = new LinkedHashMap<String, UIElement>();

	public PropertySetProvider getPropertySetProvider() {
		return propertySetProvider;
	}

	public Iterator<String> getUIElementIDs() {
		return uiElements.keySet().iterator();
	}

	public UIElement getUIElement(String id) {
		return uiElements.get(id);
	}

	void addUIElement(String id, UIElement uiElement) {
		uiElements.put(id, uiElement);
	}
}
