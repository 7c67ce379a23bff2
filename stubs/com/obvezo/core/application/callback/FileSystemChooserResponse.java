// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.core.application.callback;

public class FileSystemChooserResponse {
	private String selectedPath;

	public String getSelectedPath() {
		return selectedPath;
	}

	public void setSelectedPath(String selectedPath) {
		this.selectedPath = selectedPath;
	}
}
