// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.ui.common.UIElement;
import com.obvezo.framework.ui.swing.PropertyControlContext;

import javax.swing.JComponent;

public interface PropertyControl extends UIElement {
	void initControl(String propertyName, Properties properties, PropertyControlContext propertyControlContext);

	void disposeControl();

	void dataModelUpdated(DataModel dataModel);

	JComponent getUIComponent();

	Object getControlValue();

	void setControlValue(Object value);

	void setControlEnabled(boolean value);

	boolean isControlEnabled();
}
