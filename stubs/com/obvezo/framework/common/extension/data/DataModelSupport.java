// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.extension.data;

public class DataModelSupport {
	/** The field carries its name already. */
	public DataModelOperation newAddField(String name, FieldBase field) {
		return new DataModelOperation(field);
	}
}
