// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.data;

public class Field {
	protected String name;
	protected StorageType storage;
	protected MeasurementType measure;
	protected RoleType role;
	protected ModelOutputDescriptor modelOutputDescriptor;

	protected Field() {
	}

	public Field(String name, StorageType storage, MeasurementType measure, RoleType role) {
		this.name = name;
		this.storage = storage;
		this.measure = measure;
		this.role = role;
	}

	public String getFieldName() {
		return name;
	}

	public StorageType getFieldStorage() {
		return storage;
	}

	public MeasurementType getMeasurementType() {
		return measure;
	}

	public RoleType getFieldRole() {
		return role;
	}

	public ModelOutputDescriptor getModelOutputDescriptor() {
		return modelOutputDescriptor;
	}
}
