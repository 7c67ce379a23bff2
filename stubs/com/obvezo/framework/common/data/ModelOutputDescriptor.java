// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.data;

import com.obvezo.framework.common.ExtendedValue;

import java.util.Iterator;

public interface ModelOutputDescriptor {
	boolean containsExtendedValue(ExtendedValue extendedValue);

	Iterator<ExtendedValue> extendedValueTypes();

	Object getExtendedValue(ExtendedValue extendedValue);

	void setExtendedValue(ExtendedValue extendedValue, Object value);

	String getGroupID();

	ModelOutputRole getModelOutputRole();

	RuleFeatureType getRuleFeatureType();

	String getTag();

	String getTargetField();

	Object getValue();
}
