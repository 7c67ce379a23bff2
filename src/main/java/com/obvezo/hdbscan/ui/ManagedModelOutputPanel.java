package com.obvezo.hdbscan.ui;

import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.extension.interaction.InteractorEvent;
import com.obvezo.framework.common.extension.spi.InteractorListener;
import com.obvezo.framework.ui.swing.ManagedPanelContext;
import com.obvezo.framework.ui.swing.spi.ManagedPanel;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;
import com.obvezo.hdbscan.ui.panel.ManagedEmptyOutputArea;
import com.obvezo.hdbscan.ui.panel.ManagedHTMLOutputArea;
import com.obvezo.hdbscan.ui.panel.ManagedTextOutputArea;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

/**
 * A panel that builds the output display areas (console text, HTML, chart and
 * model viewer) from the containers of the extension object. Each display area
 * is identified by its component name.
 */
public class ManagedModelOutputPanel implements ManagedPanel, InteractorListener {

	/**
	 * Just to use more explictly meaningful name to map the methods to panel
	 * formal name to be displayed
	 */
	private static final String BUILD_CONSOLE_OUTPUT = "consoleOutputDisplay";
	/**
	 * A display panel for html content
	 */
	private static final String BUILD_HTML_OUTPUT = "buildHTMLOutputDisplay";
	/**
	 * HTML output displayed by chart outputs
	 */
	private static final String BUILD_CHART_OUTPUT = "buildChartOutputDisplay";
	/**
	 * Model viewer display panel
	 */
	private static final String BUILD_MV_OUTPUT = "buildModelViewerDisplay";
	/**
	 * Just to use more explictly meaningful name to map the container to panel
	 * formal name to be displayed
	 */
	private static final String BUILD_MODEL_CONTAINER_NAME = "Model";
	/*
	 * Container generated from extension object
	 */
	private static final String BUILD_OUTPUT_CONTAINER_NAME = "Outputs";

	/**
	 * HTML key prefix in output file list
	 */
	private static final String PREFIX_HTML = "HDBSCANHTML";

	/**
	 * Sub panel to display the text content of the model container
	 */
	private ManagedTextOutputArea modelOutput;

	/**
	 * Sub panel to display stream text content return from plugin
	 */
	private ManagedTextOutputArea consoleOutput;

	/**
	 * Display an empty area
	 */
	private ManagedEmptyOutputArea emptyOutput;

	/**
	 * Sub panel to display stream html content return from plugin
	 */
	private ManagedHTMLOutputArea htmlOutput;

	/**
	 * Sub panel to chart html content return from plugin
	 */
	private ManagedHTMLOutputArea chartOutput;


	/**
	 * Components created by this panel, keyed by component name
	 */
	private HashMap<String,JComponent> componentMap = new HashMap<String,JComponent>(); 


	/**
	 * allows access to the managed panel context, including the HDBSCAN model,
	 * models (output), etc.
	 */
	private ManagedPanelContext managedPanelContext = null;

	/**
	 * Files extracted from the output container, looked up by name prefix
	 */
	private List<File> outputFiles = new ArrayList<File>();

	@Override
	public void initManagedPanel(String panelId, Properties properties,
			ManagedPanelContext context) {
		managedPanelContext = context;
		try {
			// Runs before any createManagedUIElement call; getFileByKey depends on this list being
			// filled. If extraction fails, the list keeps its initial empty value and the chart
			// area stays without data.
			outputFiles = extractAllOutputFiles();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void disposeManagedPanel() {
		// Clears only the name-to-component map; the files extracted to the temp directory are
		// removed at JVM exit.
		componentMap.clear();
	} 
	
	
	public void  onInteractorEvent(InteractorEvent event){
		
	}

	@Override
	public ManagedUIElement createManagedUIElement(String id) {
		ManagedUIElement component = null;
		// An unknown id returns null.
		switch (id) {
		case BUILD_CONSOLE_OUTPUT:
			component = setupConsoleOutputControl(id);
			break;
		case BUILD_HTML_OUTPUT:
			component = setupHTMLOutputControl();
			break;
		case BUILD_CHART_OUTPUT:
			component = setupChartOutputControl();
			break;
		case BUILD_MV_OUTPUT:
			component = setupModelViewerControl();
			break;
		}
		return component;
	}

	/**
	 * Gets the 'Outputs' container from the plugin output and writes all its
	 * entries to temporary files.
	 * 
	 * @return the extracted files
	 * @throws IOException
	 */
	private List<File> extractAllOutputFiles() throws IOException {
		List<File> fileList = new ArrayList<File>();

		Container outputContainer = managedPanelContext.getExtensionObjectUI()
				.getExtensionObject().getContainer(BUILD_OUTPUT_CONTAINER_NAME);
		if (outputContainer == null || outputContainer.isEmpty())
			return fileList;

		// The outputs go to a new temp directory, this panel's own, as in ManagedBuildOutputPanel.
		File tempDir = Files.createTempDirectory("html_output_zip").toFile();
		tempDir.deleteOnExit();

		Iterator<Container.Key> keyIter = outputContainer.getKeyIterator();

		while (keyIter.hasNext()) { // iterates put html components
			Container.Key key = keyIter.next();
			// Only the last path segment of the key is kept, so keys with the same final name
			// overwrite one another's file. A blank key yields "", which makes the target path the
			// temp directory itself.
			String fileName = parseFileName(key.toString());

			InputStream chartInputStream = outputContainer
					.getContentFromInputStream(key);

			// writes out file
			File tmpFile = new File(tempDir, fileName);
			fileList.add(tmpFile);
			FileOutputStream outputStream = new FileOutputStream(tmpFile);
			byte[] buffer = new byte[10240];
			int count;
			// read returns -1 only at end of stream, so a zero-length read keeps the loop going
			// instead of ending it.
			while ((count = chartInputStream.read(buffer)) > -1) {
				outputStream.write(buffer, 0, count);
			}
			outputStream.close();
			chartInputStream.close();
		}

		// remove file in exit
		for (File file : fileList) {
			// Only the files are marked here; the directory was marked earlier. deleteOnExit
			// removes entries in reverse order of registration, so the files go before the
			// directory.
			file.deleteOnExit();
		}

		return fileList;
	}

	/**
	 * parse the file name in the container key
	 * 
	 * @param str
	 * @return the last path segment, or an empty string for a blank key
	 */
	private static String parseFileName(String str) {
		if (str == null || str.trim().isEmpty())
			return "";
		str = str.trim();
		// Forward and back slashes are both stripped, so "a/b\\c.html" yields "c.html" whatever
		// separator the producer used.
		int index = str.lastIndexOf('/');
		if (index > -1) {
			str = str.substring(index + 1);
		}

		index = str.lastIndexOf('\\');
		if (index > -1) {
			str = str.substring(index + 1);
		}
		return str;
	}

	/**
	 * Create the component the given id
	 * 
	 * @param id
	 * 
	 * @return the console output component
	 */
	private ManagedUIElement setupConsoleOutputControl(String id) {
		consoleOutput= new ManagedTextOutputArea();
		consoleOutput.setVisible(true);
		String containerData = null;

		// Always true when called from createManagedUIElement, which passes BUILD_CONSOLE_OUTPUT
		// as the id.
		if (BUILD_CONSOLE_OUTPUT.equals(id)) {
			consoleOutput.setName(BUILD_CONSOLE_OUTPUT);
			componentMap.put(consoleOutput.getName(), consoleOutput);
			containerData = getTextContainerData("ConsoleOutput");
		}

		// With no console data, the area is still returned and registered, but hidden.
		if (containerData != null) {
			consoleOutput.setData(containerData);
			consoleOutput.setCaretPosition(0);
		} else {
			consoleOutput.setVisible(false);
		}
		return consoleOutput;
	}

	/**
	 * Create the html output component
	 * 
	 * @return the html output component, or null on failure
	 */
	private ManagedUIElement setupHTMLOutputControl() {
		htmlOutput = new ManagedHTMLOutputArea();
		htmlOutput.setName(BUILD_HTML_OUTPUT);
		componentMap.put(htmlOutput.getName(), htmlOutput);

		Container htmlOutputContainer = managedPanelContext.getExtensionObjectUI()
				.getExtensionObject().getContainer(BUILD_MODEL_CONTAINER_NAME);
		if (htmlOutputContainer == null || htmlOutputContainer.isEmpty()) {
			return htmlOutput;
		}
		
		try {
			
			// Unlike the output extraction, this uses the temp file's own path as the extraction
			// directory. The file is deleted first so that mkdir can replace it with a directory
			// of the same name.
			File tmpZipFile = File.createTempFile("html_output_zip", "tmp");
			File tempDir = new File(tmpZipFile.getCanonicalPath());
			tmpZipFile.delete();
			tempDir.mkdir();
			tempDir.deleteOnExit();
			// Writes every entry of the container. getHTMLFile below then writes the same
			// entries again until the first ".html" key.
			extractHTMLCompoundContainer(htmlOutputContainer,tempDir.getCanonicalPath(),true);
			
			tmpZipFile.deleteOnExit();
			// Returns the first entry, in iterator order, whose key ends in ".html". The remaining
			// entries are not rewritten, and the result is null if there is no such key.
			File htmlFile = getHTMLFile(htmlOutputContainer,tempDir.getCanonicalPath(),true);
			if (htmlFile != null) {
				htmlOutput.setData(htmlFile.toURI().toURL());
				htmlOutput.setCaretPosition(0);
			} 
		} catch (Exception e) {
			htmlOutput = null;
		}
		return htmlOutput;
	}
	

	public static File getHTMLFile(final Container htmlContainer,final String parentDir,boolean deleteOnExit) throws IOException {
		
		File htmlFile = null;

		String parentDirString = parentDir;
		// The separator is appended so that key concatenation produces a child path; without it a
		// key "a.html" would become a sibling such as "/tmp/dira.html".
		if (!parentDirString.endsWith(File.separator)) {
			parentDirString = parentDirString + File.separator;
		}
		  
		Iterator<Container.Key> keyIter = htmlContainer.getKeyIterator();

		while(keyIter.hasNext()) {
			Container.Key key = keyIter.next();
			// The key is used as a relative path, so keys may contain subdirectories, which are
			// created here.
			String fileName=parentDirString + key.toString();
			ensureInsideDirectory(parentDirString, fileName);
			new File(fileName).getParentFile().mkdirs();
			InputStream htmlInputStream = htmlContainer.getContentFromInputStream(key);
			FileOutputStream stream = new FileOutputStream(fileName);
			byte[] buffer = new byte[32768];
			int count;
		    while ((count = htmlInputStream.read(buffer)) != -1) {
		    	stream.write(buffer, 0, count);
		    }
		    stream.close();
		    htmlInputStream.close();
		    
			if(key.toString().endsWith(".html")){
					htmlFile=new File(fileName);
					if (deleteOnExit) {
						htmlFile.deleteOnExit();
					}	
				break;
			}
		}

	    return htmlFile;
	  }
	
	  
	private static void extractHTMLCompoundContainer(final Container htmlContainer,final String destDir,boolean deleteOnExit) throws IOException {
		
		String destDirStr=destDir;
		if (!destDirStr.endsWith(File.separator)) {
			destDirStr = destDirStr + File.separator;
		}
		 
		Iterator<Container.Key> keyIter = htmlContainer.getKeyIterator();
		List<String> fileList = new ArrayList<String>();
		

		while(keyIter.hasNext()) {
			Container.Key key = keyIter.next();
			String fileName=destDirStr+key.toString();
			ensureInsideDirectory(destDirStr, fileName);
			File parent = new File(fileName).getParentFile();
			parent.mkdirs();
			InputStream htmlInputStream = htmlContainer.getContentFromInputStream(key);
			// the file's folder goes first, so that it is deleted after the file
			fileList.add(parent.getPath());
			fileList.add(fileName);
			FileOutputStream stream = new FileOutputStream(fileName);
			byte[] buffer = new byte[32768];
			int count;
			while ((count = htmlInputStream.read(buffer)) != -1) {
				stream.write(buffer, 0, count);
			}
			stream.close();
			htmlInputStream.close();
		}
		
		if (deleteOnExit) {
			for (Iterator<String> it = fileList.iterator(); it.hasNext(); ) {
				  String filePath=it.next();
				  File file=new File(filePath);
				  file.deleteOnExit();
			}
		}
	 
	  }

	/**
	 * Resolves both paths canonically, so "..", "." and symbolic links are settled before the
	 * prefix test. The separator is appended so that a sibling such as "/tmp/out2/x" does not pass
	 * as inside "/tmp/out".
	 */
	private static void ensureInsideDirectory(String dir, String fileName) throws IOException {
		String base = new File(dir).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		// Any container key that resolves outside the target directory aborts the whole extraction
		// with an IOException, before anything is written for that key.
		if (!new File(fileName).getCanonicalPath().startsWith(base)) {
			throw new IOException("Entry is outside of the target directory: " + fileName);
		}
	}
	

	/**
	 * Create the chart output component
	 * 
	 * @return the chart output component
	 */
	private ManagedUIElement setupChartOutputControl() {
		chartOutput = new ManagedHTMLOutputArea();
		chartOutput.setName(BUILD_CHART_OUTPUT);
		componentMap.put(chartOutput.getName(), chartOutput);

		// Matches by file-name prefix. The first file in container iteration order whose name
		// starts with "HDBSCANHTML" is chosen.
		File file = getFileByKey(PREFIX_HTML);
		if (file != null) {
			try {
				chartOutput.setData(file.toURI().toURL());
			} catch (MalformedURLException e) {
			}
			chartOutput.setCaretPosition(0);
		}
		return chartOutput;
	}

	/**
	 * @param key file name prefix
	 * @return the first output file whose name starts with the key, or null
	 */
	private File getFileByKey(String key) {
		for (File file : outputFiles) {
			if (file.getName().startsWith(key)) {
				return file;
			}
		}
		return null;
	}

	/**
	 * Create the model viewer component
	 * 
	 * @return the model text component, or null if there is no model
	 */
	private ManagedUIElement setupModelViewerControl() {
		emptyOutput = new ManagedEmptyOutputArea();
		emptyOutput.setName(BUILD_MV_OUTPUT);
		componentMap.put(emptyOutput.getName(), emptyOutput);
	
		Container modelContainer = managedPanelContext.getExtensionObjectUI()
				.getExtensionObject().getContainer(BUILD_MODEL_CONTAINER_NAME);
		// Without a model, this method returns null even though an empty area was already
		// registered under BUILD_MV_OUTPUT.
		if (modelContainer == null || modelContainer.isEmpty()) {
			emptyOutput = null;
			return emptyOutput;
		}
		
		try {
			modelOutput= new ManagedTextOutputArea();
			modelOutput.setVisible(true);
			// The stream returned here is closed unread. The text is read by getTextContainerData.
			modelContainer.getContentFromInputStream().close();
			String containerData = getTextContainerData(BUILD_MODEL_CONTAINER_NAME);
			if (containerData != null) {
				modelOutput.setData(containerData);
				modelOutput.setCaretPosition(0);
			} else {
				modelOutput.setVisible(false);
			}
			// The returned text area is not named and not put in componentMap; only the empty area
			// is.
			return modelOutput;
		} catch (Exception e) {
			emptyOutput = null;
		}
		return emptyOutput;
	}

	/**
	 * Return a content of a container
	 * 
	 * @return the container content as UTF-8 text, or null
	 */
	public String getTextContainerData(String containerID) {
		String containerData = null;
		Container textOutputContainer = managedPanelContext
				.getExtensionObjectUI().getExtensionObject()
				.getContainer(containerID);
		// Returns null both when the container is missing or empty and, via the catch below, when
		// reading fails.
		if (textOutputContainer == null || textOutputContainer.isEmpty()) {
			return containerData;
		}

		try {
			InputStream         inputStream = textOutputContainer.getContentFromInputStream();
			// Decodes the content as UTF-8. The 65-char buffer only sets the read chunk size and
			// does not limit the length of the text.
			Reader				reader      = new InputStreamReader(inputStream, "UTF-8");
			StringBuffer        out         = new StringBuffer();
			char[]              buffer      = new char[65];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				out.append(new String(buffer, 0, count));
			}
			reader.close();
			containerData = out.toString();
		  
		} catch (Exception e) {
		}
		
		return containerData;
	}

}
