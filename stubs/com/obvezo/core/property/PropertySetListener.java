// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.core.property;

public interface PropertySetListener {
	void propertySetChanged(PropertySetEvent event);
}
