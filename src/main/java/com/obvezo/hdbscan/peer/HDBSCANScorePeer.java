/*
 * Generates the HDBSCAN scoring script and declares the fields that scoring adds to the data
 * model. On serverPreExecution for this peer, and on every property change, buildScoringScript
 * stores a Python script in pythonapply.score_syntax; data-model changes record in hdbscan.isSplit
 * whether the input has a split. getDataModelOperations copies the feature's Outputs container to
 * temp files and reads the cluster info file to learn the cluster count and label storage. It then
 * adds one cluster-id field and, for soft clustering without a split, one probability field per
 * cluster. clusterNum, storage and outputFiles persist across calls, so values from an earlier
 * read remain when no info file is found.
 */
package com.obvezo.hdbscan.peer;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.property.PropertySetEvent;
import com.obvezo.framework.common.container.Container;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.DataModelEvent;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.ModelOutputRole;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.ExtensionObjectContext;
import com.obvezo.framework.common.extension.ExtensionObjectEvent;
import com.obvezo.framework.common.extension.Feature;
import com.obvezo.framework.common.extension.data.DataModelOperation;
import com.obvezo.framework.common.extension.data.DataModelSupport;
import com.obvezo.framework.common.extension.data.FieldBase;
import com.obvezo.framework.common.extension.spi.ExtensionObjectPeer;
import com.obvezo.framework.common.extension.spi.PaswDataModelException;
import com.obvezo.hdbscan.common.HDBSCANClusterInfoObject;
import com.obvezo.hdbscan.common.HDBSCANModelOutputDescriptor;
import com.obvezo.hdbscan.common.HDBSCANScoreObject;
import com.obvezo.hdbscan.common.HDBSCANScoreScriptObject;
import com.obvezo.hdbscan.util.HDBSCANUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HDBSCANScorePeer extends HDBSCANBasePeer {
	/**
	 * This is a prefix, not a full name: getFileByKey matches the first output file whose name
	 * starts with it.
	 */
	private static final String CLUSTER_INFO_FILE = "hdbscan_info";
	private ExtensionObject feature;
	/**
	 * Stays -1 until a cluster info file is read; getClusterNum then stores its cluster count.
	 */
	private int clusterNum = -1;
	/**
	 * Holds the cluster label storage. It stays integer unless an info file reports String labels,
	 * and nothing sets it back to integer afterwards.
	 */
	private StorageType storage = StorageType.integer;
	
	/**
	 * Each getClusterNum call replaces this with the files extracted from the Outputs container.
	 */
	private List<File> outputFiles = new ArrayList<File>();
	
	@Override
	public void initExtensionObject(ExtensionObject extensionObject, Properties properties,
			ExtensionObjectContext context) {
		feature = extensionObject;
		((FeatureImpl) extensionObject).getInputDataModelProvider().addDataModelListener(this);
		((FeatureImpl) extensionObject).addPropertySetListener(this);
	}
	
	@Override
	public void onExtensionObjectEvent(ExtensionObjectEvent extensionEvent) {
		ExtensionObjectPeer peer = null;
		switch(extensionEvent.getEventType()) {
		case serverPreExecution:
			peer = (ExtensionObjectPeer) extensionEvent.getEventData();
			if (peer != null && peer == this) {
					buildScoringScript();
			}
			break;
		case serverPostExecution:
			break;
		default:
			break;
		}
	}
	
	private void buildScoringScript() {  
		HDBSCANScoreObject hdbscanSO = new HDBSCANScoreObject(HDBSCANUtil.getAllLocalMessage(feature), (Boolean) feature.getProperty("hdbscan.softCluster"));
		HDBSCANScoreScriptObject hdbscanSSO = new HDBSCANScoreScriptObject(hdbscanSO);
		String pythonScript =  hdbscanSSO.generatePythonScript();
		// Also rewritten on every property change, so the stored script follows the latest
		// hdbscan.softCluster value.
		feature.setProperty("pythonapply.score_syntax", pythonScript);
	}
	
	@Override
	public List<DataModelOperation> getDataModelOperations(DataModel inputDataModel, Properties intent)
			throws PaswDataModelException {
		List<DataModelOperation> operations = new ArrayList<DataModelOperation>();
		try {
			// Refreshes clusterNum and storage before any field is built. An IOException from
			// extracting output files is only printed, and the fields are then built from the
			// values already held.
			getClusterNum();
		}catch(IOException e) {
			System.out.println("Exception here~~~");
			e.printStackTrace();
		}
	
		// Unboxing throws NullPointerException if either property is unset.
		boolean isSoftCluster = (Boolean) feature.getProperty("hdbscan.softCluster");
		boolean isSplit = (Boolean) feature.getProperty("hdbscan.isSplit");
		DataModelSupport dataModelSupport = ((Feature)feature).getSession().getFrameworkSessionSupport().getDataModelSupport();
		
		//Adding cluster label into the DataModel
		String clusterLabelFieldName = HDBSCANUtil.generateUniqueScoreFieldsName(inputDataModel);
		FieldBase clusterLabel = new FieldBase();
		clusterLabel.setFieldName(clusterLabelFieldName);
		clusterLabel.setStorageType(storage);
		clusterLabel.setMeasurementType(MeasurementType.nominal);
		HDBSCANModelOutputDescriptor hdbscanMOD = new HDBSCANModelOutputDescriptor(ModelOutputRole.clusterId, 
				null, null, null, clusterLabelFieldName, null);
		clusterLabel.setModelOutputDescriptor(hdbscanMOD);
		operations.add(dataModelSupport.newAddField(clusterLabel.getFieldName(), clusterLabel));
		
		//Adding the probabilities list into the DataModel
		if(isSoftCluster && !isSplit) {
			List<String> labels = HDBSCANUtil.generateUniqueSoftClusterLabels(inputDataModel, clusterNum);
			for(String labelName: labels) {
				FieldBase softClusterLabel = new FieldBase();
				softClusterLabel.setFieldName(labelName);
				softClusterLabel.setStorageType(StorageType.real);
				softClusterLabel.setMeasurementType(MeasurementType.continuous);
				HDBSCANModelOutputDescriptor hdbscanSoftMOD = new HDBSCANModelOutputDescriptor(ModelOutputRole.probability, 
						null, null, null, labelName, null);
				softClusterLabel.setModelOutputDescriptor(hdbscanSoftMOD);
				operations.add(dataModelSupport.newAddField(labelName, softClusterLabel));
			}
		}
		return operations;
	}

	@Override
	public void propertySetChanged(PropertySetEvent event) {
		// Any property change regenerates the scoring script.
		buildScoringScript();
	}
	
	@Override
	public void dataModelChanged(DataModelEvent event) {
		// Recomputed from the provider's current model on each change, so getDataModelOperations
		// reads an up-to-date hdbscan.isSplit.
		boolean isSplit = HDBSCANUtil.isSplitInDataModel(event.getDataModelProvider().getDataModel());
		feature.setProperty("hdbscan.isSplit", isSplit);
	}
	
	/**
	 * Stores the cluster count and the label storage of the cluster info file. Exits early when no
	 * output file name starts with CLUSTER_INFO_FILE.
	 */
	private void getClusterNum() throws IOException {
		String clusterInfoStr = "";
		outputFiles = extractAllOutputFiles();
		File clusterInfoFile = getFileByKey(CLUSTER_INFO_FILE);
		if (clusterInfoFile != null) {
			try {
				FileInputStream fis = new FileInputStream(clusterInfoFile);
				InputStreamReader reader = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(reader);
				String line = null;
				while ((line = br.readLine()) != null) {
					// Lines are joined with CRLF; for example, the two lines "a" and "b" give
					// "a\r\nb\r\n".
					clusterInfoStr += line + "\r\n";
				}
				br.close();
				reader.close();
				fis.close();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}else {
			return;
		}
		HDBSCANClusterInfoObject clusterInfo = new HDBSCANClusterInfoObject(clusterInfoStr);
		clusterNum = clusterInfo.getClusterNum();

		// Only the exact label type "String" switches storage; any other value leaves the current
		// storage unchanged.
		if (clusterInfo.getLabelType().equals("String")) {
			storage = StorageType.string;
		}
	}

	/**
	 * Copies every entry of the Outputs container into a temp file named after the last path
	 * segment of its key, and returns the files in key-iterator order. An absent or empty
	 * container yields an empty list.
	 */
	private List<File> extractAllOutputFiles() throws IOException {
		List<File> files = new ArrayList<File>();
		Container outputContainer = feature.getContainer("Outputs");
		if (outputContainer == null || outputContainer.isEmpty()) {
			return files;
		}

		// The outputs go to a new temp directory, this call's own.
		File tempDir = Files.createTempDirectory("html_output_zip").toFile();
		// deleteOnExit defers deletion to JVM shutdown, which runs the deletions in reverse order
		// of registration. Because each file is registered after the directory, the files go first
		// and the directory is empty when its own delete runs.
		tempDir.deleteOnExit();
		Iterator<Container.Key> keyIter = outputContainer.getKeyIterator();
		while (keyIter.hasNext()) {
			Container.Key key = keyIter.next();
			String fileName = parseFileName(key.toString());
			InputStream chartInputStream = outputContainer.getContentFromInputStream(key);

			// Two keys with the same final segment map to the same file, so the later content
			// overwrites the earlier and both list entries point at that one file.
			File tmpFile = new File(tempDir, fileName);
			files.add(tmpFile);
			tmpFile.deleteOnExit();

			FileOutputStream outputStream = new FileOutputStream(tmpFile);
			// Copies in 10 KB chunks until read returns -1.
			byte buffer[] = new byte[10 * 1024];
			int bytesRead;
			while ((bytesRead = chartInputStream.read(buffer)) > -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
			outputStream.close();
			chartInputStream.close();
		}
		return files;
	}
	
	/**
	 * Scans the list in order and returns the first match, or null when no name starts with key.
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
	 * Strips everything up to the last '/' and then the last '\', so "out/sub\hdbscan_info.txt"
	 * becomes "hdbscan_info.txt". A null or blank name gives an empty string.
	 */
	private static String parseFileName(String fileName) {
		if (fileName == null || fileName.trim().isEmpty()) {
			return "";
		}
		fileName = fileName.trim();
		int index = fileName.lastIndexOf('/');
		if (index > -1) {
			fileName = fileName.substring(index + 1);
		}
		index = fileName.lastIndexOf('\\');
		if (index > -1) {
			fileName = fileName.substring(index + 1);
		}
		return fileName;
	}
	
}
