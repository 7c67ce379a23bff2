// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.core.property;

import java.util.EventObject;

public class PropertySetEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public PropertySetEvent(Object source) {
		super(source);
	}
}
