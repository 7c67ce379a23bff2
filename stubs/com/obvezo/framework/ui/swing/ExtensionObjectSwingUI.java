// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.ui.swing;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.ui.common.UICallbackRequest;
import com.obvezo.framework.ui.swing.spi.PropertyControl;

import javax.swing.JComponent;

public interface ExtensionObjectSwingUI {
	ExtensionObject getExtensionObject();

	JComponent getRootComponent();

	Object getControlValue(String propertyName);

	void setControlValue(String propertyName, Object value);

	PropertyControl getPropertyControl(String propertyName);

	UICallbackRequest newUICallbackRequest(String actionName, Properties properties);

	Object invokeUICallback(UICallbackRequest request);

	SwingResourceProvider getSwingResourceProvider();
}
