// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.extension.spi;

public class PaswDataModelException extends Exception {
	private static final long serialVersionUID = 1L;
}
