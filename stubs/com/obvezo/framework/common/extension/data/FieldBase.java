// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.extension.data;

import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.ModelOutputDescriptor;
import com.obvezo.framework.common.data.StorageType;

/** A field that a node builds. */
public class FieldBase extends Field {
	public void setFieldName(String name) {
		this.name = name;
	}

	public void setStorageType(StorageType storage) {
		this.storage = storage;
	}

	public void setMeasurementType(MeasurementType measure) {
		this.measure = measure;
	}

	public void setModelOutputDescriptor(ModelOutputDescriptor modelOutputDescriptor) {
		this.modelOutputDescriptor = modelOutputDescriptor;
	}
}
