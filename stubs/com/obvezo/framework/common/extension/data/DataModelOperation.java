// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.extension.data;

import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.Field;

import java.util.ArrayList;
import java.util.List;

/** Adds one field to a data model. */
public class DataModelOperation {
	private final Field field;

	DataModelOperation(Field field) {
		this.field = field;
	}

	/** The data model with the field added after the given model's fields. */
	public DataModel applyTo(DataModel dataModel) {
		List<Field> fields = new ArrayList<Field>();
		for (int i = 0; i < dataModel.getFieldCount(); i++) {
			fields.add(dataModel.getField(dataModel.getFieldName(i)));
		}
		fields.add(field);
		return new DataModel(fields);
	}
}
