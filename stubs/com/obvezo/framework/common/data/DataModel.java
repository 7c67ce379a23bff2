// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.data;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of fields. */
public class DataModel {
	private final List<Field> fields;

	public DataModel(List<Field> fields) {
		this.fields = new ArrayList<Field>(fields);
	}

	public int getFieldCount() {
		return fields.size();
	}

	public String getFieldName(int index) {
		return fields.get(index).getFieldName();
	}

	/** The field of that name, or null. */
	public Field getField(String name) {
		for (Field field : fields) {
			if (field.getFieldName().equals(name)) {
				return field;
			}
		}
		return null;
	}
}
