// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.extension;

import com.obvezo.framework.common.extension.data.DataModelSupport;

public class Session {
	public static class FrameworkSessionSupport {
		private final DataModelSupport dataModelSupport = new DataModelSupport();

		public DataModelSupport getDataModelSupport() {
			return dataModelSupport;
		}
	}

	private final FrameworkSessionSupport frameworkSessionSupport = new FrameworkSessionSupport();

	public FrameworkSessionSupport getFrameworkSessionSupport() {
		return frameworkSessionSupport;
	}
}
