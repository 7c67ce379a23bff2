// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.ui.swing.common;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.ui.common.UICallbackRequest;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ManagedPanelContext;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.spi.ExtensionObjectSwingUIPeer;
import com.obvezo.framework.ui.swing.spi.PropertyControl;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.function.Function;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A node's dialog: pending property values, taken from the node, that its controls change and
 * that apply() writes back to the node.
 */
public class SwingFeatureUI implements ExtensionObjectSwingUI, PropertyControlContext, ManagedPanelContext {
	private final ExtensionObject extensionObject;
	private final ExtensionObjectSwingUIPeer peer;
	private final SwingResourceProvider swingResourceProvider;
	private final ControlManager controlManager = new ControlManager();
	private final JPanel rootComponent = new JPanel(new BorderLayout());
	private Function<UICallbackRequest, Object> uiCallback;

	public SwingFeatureUI(ExtensionObject extensionObject, ExtensionObjectSwingUIPeer peer, SwingResourceProvider swingResourceProvider) {
		this.extensionObject = extensionObject;
		this.peer = peer;
		this.swingResourceProvider = swingResourceProvider;
		for (String name : extensionObject.getProperties().getPropertyNames()) {
			getPendingProperties().setProperty(name, extensionObject.getProperty(name));
		}
	}

	private Properties getPendingProperties() {
		return controlManager.getPropertySetProvider().getProperties();
	}

	public ControlManager getControlManager() {
		return controlManager;
	}

	/** Registers a UI element; a property control is given initControl. */
	public void addUIElement(String id, UIElement uiElement) {
		controlManager.addUIElement(id, uiElement);
		if (uiElement instanceof PropertyControl) {
			((PropertyControl) uiElement).initControl(id, getPendingProperties(), this);
		}
	}

	/** The host's answer to the node's callbacks. */
	public void setUICallback(Function<UICallbackRequest, Object> uiCallback) {
		this.uiCallback = uiCallback;
	}

	/** Copies the pending values, then the controls' values, to the node, so that the node keeps what a control shows, and sends apply. */
	public void apply() {
		for (String name : getPendingProperties().getPropertyNames()) {
			extensionObject.setProperty(name, getPendingProperties().getProperty(name));
		}
		for (Iterator<String> ids = controlManager.getUIElementIDs(); ids.hasNext();) {
			String id = ids.next();
			if (getPropertyControl(id) != null) {
				extensionObject.setProperty(id, getPropertyControl(id).getControlValue());
			}
		}
		peer.onSwingUIEvent(new SwingUIEvent(SwingUIEvent.EventType.apply, null, this));
	}

	@Override
	public ExtensionObject getExtensionObject() {
		return extensionObject;
	}

	@Override
	public ExtensionObjectSwingUI getExtensionObjectUI() {
		return this;
	}

	@Override
	public JComponent getRootComponent() {
		return rootComponent;
	}

	@Override
	public Object getControlValue(String propertyName) {
		PropertyControl control = getPropertyControl(propertyName);
		return control != null ? control.getControlValue() : getPendingProperties().getProperty(propertyName);
	}

	@Override
	public void setControlValue(String propertyName, Object value) {
		PropertyControl control = getPropertyControl(propertyName);
		if (control != null) {
			control.setControlValue(value);
		} else {
			getPendingProperties().setProperty(propertyName, value);
		}
		notifyControlValueChanged(propertyName);
	}

	@Override
	public PropertyControl getPropertyControl(String propertyName) {
		UIElement uiElement = controlManager.getUIElement(propertyName);
		return uiElement instanceof PropertyControl ? (PropertyControl) uiElement : null;
	}

	@Override
	public UICallbackRequest newUICallbackRequest(String actionName, Properties properties) {
		return new UICallbackRequest(actionName);
	}

	/** The host's answer, or null when it gives none. */
	@Override
	public Object invokeUICallback(UICallbackRequest request) {
		return uiCallback == null ? null : uiCallback.apply(request);
	}

	@Override
	public SwingResourceProvider getSwingResourceProvider() {
		return swingResourceProvider;
	}

	@Override
	public void notifyControlValueChanged(String propertyName) {
		peer.onSwingUIEvent(new SwingUIEvent(SwingUIEvent.EventType.controlValueChanged, propertyName, this));
	}
}
