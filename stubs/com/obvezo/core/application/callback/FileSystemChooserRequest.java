// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.core.application.callback;

import com.obvezo.framework.common.extension.ExtensionObject;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Asks the host for a file. The host's chooser is a JFileChooser in this stand-in. */
public class FileSystemChooserRequest {
	private final Component parent;
	private final JFileChooser chooser = new JFileChooser();
	private final List<FileFilter> filters = new ArrayList<FileFilter>();
	private String approveButtonText;

	public FileSystemChooserRequest(Component parent, String title, ExtensionObject extensionObject) {
		this.parent = parent;
		chooser.setDialogTitle(title);
	}

	public void addFileFilter(String description, String[] suffixes) {
		filters.add(new FileNameExtensionFilter(description, suffixes));
		chooser.addChoosableFileFilter(filters.get(filters.size() - 1));
	}

	/** There is no server here: every chooser is the client's. */
	public void setServerChooser(boolean serverChooser) {
	}

	public void setOpenChooser(boolean openChooser) {
		chooser.setDialogType(openChooser ? JFileChooser.OPEN_DIALOG : JFileChooser.SAVE_DIALOG);
	}

	public void setApproveButtonText(String approveButtonText) {
		this.approveButtonText = approveButtonText;
	}

	public void setDefaultFilterIndex(int index) {
		chooser.setFileFilter(filters.get(index));
	}

	public void setFileName(String fileName) {
		if (fileName != null) {
			chooser.setSelectedFile(new File(fileName));
		}
	}

	/** Shows the chooser: the chosen path, or null. */
	public String showChooser() {
		if (chooser.showDialog(parent, approveButtonText) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile().getAbsolutePath();
	}
}
