/*
 * Copies each entry of the feature's "Outputs" container into a fresh temporary directory when the
 * panel is initialized, then builds its single managed element from those files. The file list
 * filled by initManagedPanel is the shared state that every later lookup searches by name prefix,
 * so initialization must come before createManagedUIElement. For the build chart id, the cluster
 * info file is read; if it reports clusters, it is passed to a table view together with HTML image
 * snippets for whichever tree charts exist, and otherwise the view is put into split mode.
 */
package com.obvezo.hdbscan.ui;

import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.common.extension.interaction.InteractorEvent;
import com.obvezo.framework.common.extension.spi.InteractorListener;
import com.obvezo.framework.ui.swing.ManagedPanelContext;
import com.obvezo.framework.ui.swing.spi.ManagedPanel;
import com.obvezo.framework.ui.swing.spi.ManagedUIElement;
import com.obvezo.hdbscan.common.HDBSCANClusterInfoObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * ManagedPanel showing the HDBSCAN build output (cluster information and tree charts)
 * taken from the feature's "Outputs" container.
 * <br>
 */
public class ManagedBuildOutputPanel implements ManagedPanel,InteractorListener {


	private static final String BUILD_CHART_OUTPUT = "buildChartOutputDisplay";
	private static final String CONDENSED_TREE_CHART = "hdbscan_CondensedTree";
	private static final String SINGLE_LINKAGE_TREE = "hdbscan_SingleLinkageTree";
	private static final String MIN_SPAN_TREE = "hdbscan_minSpanTree";




	/**
	 * Files copied from the Outputs container, in key order; stays empty when the container is
	 * absent or empty, or when extraction fails.
	 */
	private List<File> outputFiles = new ArrayList<File>();
	private HashMap<String, JComponent> componentMap = new HashMap<String, JComponent>();
	private ManagedPanelContext managedPanelContext = null;
	public final static String ISTONIC_MODELINFO_TEXT_PREFIX = "isotonic_as_modelinfo_text_";

	public ManagedBuildOutputPanel() {
	}

	@Override
	public void initManagedPanel(String panelId, Properties props,ManagedPanelContext context) {
		this.managedPanelContext = context;

		// An IOException is only printed, and the panel keeps an empty file list, so every lookup
		// returns null and the view falls back to split mode.
		try {
			outputFiles = extractAllOutputFiles();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Copy the files of the "Outputs" container to the temporary directory.<br>
	 * 
	 * @return output files
	 * @throws IOException
	 */
	private List<File> extractAllOutputFiles() throws IOException {
		List<File> files = new ArrayList<File>();
		Container outputContainer = this.managedPanelContext.getExtensionObjectUI().getExtensionObject().getContainer("Outputs");
		// An absent or empty container returns an empty list without creating a temporary
		// directory.
		if (outputContainer ==null || outputContainer.isEmpty())
			return files;
		
		// The outputs go to a new temp directory, this panel's own, under their bare names.
		final File tempDir = Files.createTempDirectory("html_output_zip").toFile();
		// Deletion on exit runs in reverse registration order, so the files registered later are
		// removed before this directory.
		tempDir.deleteOnExit();

		Iterator<Container.Key> keyIter = outputContainer.getKeyIterator();
		while(keyIter.hasNext()) {
			Container.Key key = keyIter.next();
			// Only the last path segment is kept, so two keys ending in the same name write to one
			// temporary file, the later one overwriting the earlier, while the list holds an entry
			// for each.
			String fileName = parseFileName(key.toString());

			InputStream chartInputStream = outputContainer.getContentFromInputStream(key);
			File tmpFile = new File(tempDir, fileName);
			files.add(tmpFile);
			tmpFile.deleteOnExit();
			FileOutputStream outputStream = new FileOutputStream(tmpFile);
			int bytesRead = 0;
			final byte[] buffer = new byte[10240];
			// Copies in chunks of 10240 bytes until read returns -1 at the end of the stream.
			while ((bytesRead = chartInputStream.read(buffer)) > -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
			outputStream.close();
			chartInputStream.close();
		}
		return files;
	}

	/**
	 * Strips path parts at both kinds of separator: " a/b\c.txt " trims to "a/b\c.txt", becomes
	 * "b\c.txt" after the slash, then "c.txt" after the backslash; null or blank input gives "".
	 */
	private static String parseFileName(String fileName) {
		if (fileName == null || fileName.trim().isEmpty())
			return "";
		fileName = fileName.trim();
		int index = fileName.lastIndexOf('/');
		if (index > -1)
			fileName = fileName.substring(index + 1);
		index = fileName.lastIndexOf('\\');
		if (index > -1)
			fileName = fileName.substring(index + 1);
		return fileName;
	}

	/**
	 * Returns the first file in list order whose name starts with the key, so
	 * "hdbscan_CondensedTree.png" matches CONDENSED_TREE_CHART; returns null when no name matches.
	 */
	private File getFileByKey(String key) {
		for (File file : outputFiles) {
			if (file.getName().startsWith(key))
				return file;
		}
		return null;
	}

	/**
	 * Build an HTML image snippet for each tree chart image found among the output files.<br>
	 *
	 */

	private Map<String, String> generateCharts() {

		// Only charts whose files were found get an entry, keyed by the chart constant and
		// embedding the image through its file URL.
		Map<String, String> result = new HashMap<String, String>();

		File condensedTree= getFileByKey(CONDENSED_TREE_CHART);
		if(condensedTree!=null){
			String condensedPath = condensedTree.getAbsolutePath();
			result.put(CONDENSED_TREE_CHART, "<div><img src=\"file://" + condensedPath +  "\"/></div>");
	        }
		
		File singleLinkageTree= getFileByKey(SINGLE_LINKAGE_TREE);
		if(singleLinkageTree!=null){
			String singleLinkagePath = singleLinkageTree.getAbsolutePath();
			result.put(SINGLE_LINKAGE_TREE, "<div><img src=\"file://" + singleLinkagePath  +  "\"/></div>");
	        }
		
		File minSpanTree= getFileByKey(MIN_SPAN_TREE);
		if(minSpanTree!=null){
			String minSpanTreePath = minSpanTree.getAbsolutePath();
			result.put(MIN_SPAN_TREE, "<div><img src=\"file://" + minSpanTreePath  +  "\"/></div>");
	        }

		return result;
	}

	@Override
	public ManagedUIElement createManagedUIElement(String id) {
		// Any id other than the build chart id yields null.
		ManagedUIElement component = null;

		if (BUILD_CHART_OUTPUT.equals(id)) {
			component = setupModelInfoOutputControl();
		}
	
	    return component;
	 }

	private HDBSCANClusterInfoObject getClusterInfo(){

		String clusterInfoStr="";
		File clusterInfoFile =  this.getFileByKey("hdbscan_info.txt");

		if (clusterInfoFile!=null){
			InputStreamReader reader;
			try {
				FileInputStream fis = new FileInputStream(clusterInfoFile);
				reader = new InputStreamReader(fis);
				BufferedReader br =new BufferedReader(reader);
				String line=null;
				while( (line=br.readLine())!=null){

					// Each line is re-terminated with CRLF, whatever the file's own line endings.
					clusterInfoStr+=line+"\r\n";
				}
				br.close();
				reader.close();
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return new HDBSCANClusterInfoObject(clusterInfoStr);

		}

		return null;
	}

	/**
	 * Create the table view showing the cluster information and charts,
	 * or a split view when no clusters were found.
	 *
	 */
	private ManagedUIElement setupModelInfoOutputControl() {


		Feature feature = (Feature)this.managedPanelContext.getExtensionObjectUI().getExtensionObject();

		ManagedTableView modelInfoOutput = new ManagedTableView(feature);


		modelInfoOutput.setName(BUILD_CHART_OUTPUT);
		// Registered before any data is set, so it stays in the map even if filling the view
		// fails.
		componentMap.put(modelInfoOutput.getName(), modelInfoOutput);
		HDBSCANClusterInfoObject clusterInfo= getClusterInfo();




        try {


        	// Charts are generated only when the info file exists and reports at least one
        	// cluster.
        	if(clusterInfo==null || clusterInfo.getClusterNum()==0)
        	{
        	modelInfoOutput.setSplitView();
        	}
        	else
        	{

             modelInfoOutput.setData(clusterInfo, generateCharts());
               }


		} catch (Exception e) {
			// Any exception while filling the view is reduced to a console line, and the view is
			// still returned.
			System.out.println("exception here...");
		}

		return modelInfoOutput;
	}

	@Override
	public void onInteractorEvent(InteractorEvent uiEvent) {
	}


	@Override
	public void disposeManagedPanel() {
		// Only the map is cleared; the temporary files remain until the JVM exits.
		componentMap.clear();
	}

	@Override
	public void updateConsoleOutputControl(String name) {
	}

}
