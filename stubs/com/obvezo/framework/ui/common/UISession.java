// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.ui.common;

import com.obvezo.core.FrameworkApplicationSupportImpl;
import com.obvezo.core.application.callback.FileSystemChooserRequest;
import com.obvezo.core.application.callback.FileSystemChooserResponse;
import com.obvezo.framework.ui.swing.FrameworkSwingSupport;

public class UISession {
	public static class Application {
		private final FrameworkApplicationSupportImpl frameworkApplicationSupport = new FrameworkApplicationSupportImpl();

		public FrameworkApplicationSupportImpl getFrameworkApplicationSupport() {
			return frameworkApplicationSupport;
		}
	}

	private final Application application = new Application();
	private final FrameworkSwingSupport frameworkUISupport;

	public UISession(FrameworkSwingSupport frameworkUISupport) {
		this.frameworkUISupport = frameworkUISupport;
	}

	public Application getApplication() {
		return application;
	}

	public FrameworkSwingSupport getFrameworkUISupport() {
		return frameworkUISupport;
	}

	/** Shows the host's chooser; false when nothing was chosen. */
	public boolean handleCallback(FileSystemChooserRequest request, FileSystemChooserResponse response) {
		String path = request.showChooser();
		response.setSelectedPath(path);
		return path != null;
	}
}
