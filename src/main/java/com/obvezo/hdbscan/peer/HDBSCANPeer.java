/*
 * Builds the HDBSCAN model-building Python script for the host. initExtensionObject keeps the
 * feature and registers this peer as a listener on the feature's input data model and property
 * set, although both listener callbacks here do nothing. When the host fires serverPreExecution
 * naming this peer, buildModelingScript reads the hdbscan.* properties and the localized messages
 * into an HDBSCANModelObject, has HDBSCANModelScriptObject turn that into Python, and stores the
 * result in the pythonbuild.build_syntax property.
 */
package com.obvezo.hdbscan.peer;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.property.PropertySetEvent;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.DataModelEvent;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.ExtensionObjectContext;
import com.obvezo.framework.common.extension.ExtensionObjectEvent;
import com.obvezo.framework.common.extension.data.DataModelOperation;
import com.obvezo.framework.common.extension.spi.ExtensionObjectPeer;
import com.obvezo.framework.common.extension.spi.PaswDataModelException;
import com.obvezo.hdbscan.common.HDBSCANModelObject;
import com.obvezo.hdbscan.common.HDBSCANModelScriptObject;
import com.obvezo.hdbscan.util.HDBSCANUtil;

import java.util.ArrayList;
import java.util.List;

public class HDBSCANPeer extends HDBSCANBasePeer {
	/**
	 * Set in initExtensionObject in place of the inherited extensionObject field, which this class
	 * leaves null.
	 */
	private ExtensionObject feature;
	@Override
	public void initExtensionObject(ExtensionObject extensionObject, Properties properties,
			ExtensionObjectContext context) {
		// Both registrations cast to FeatureImpl and throw ClassCastException for any other
		// ExtensionObject.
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
			// This is a reference comparison. The pre-execution event carries the peer about to
			// run, and the script is rebuilt only when that peer is this instance, so events for
			// other peers are ignored.
			if (peer != null && peer == this) {
				buildModelingScript();
			}
			break;
		case serverPostExecution:
			break;
		default:
			break;
		}
	}
	
	/**
	 * Turns the current property values into Python once per pre-execution, so the script always
	 * reflects the properties as they stand at run time.
	 */
	private void buildModelingScript() {
		try {
			Properties properties = feature.getProperties();
			// Each cast assumes the property is set with that type; a missing property or a wrong
			// type throws here, and the catch below passes it on to the host.
			HDBSCANModelObject hdbscanMO = new HDBSCANModelObject(
					(List<String>) properties.getProperty("hdbscan.InputFields"),
					HDBSCANUtil.getAllLocalMessage(feature),
					(Boolean) properties.getProperty("hdbscan.useHPO"), (Integer) properties.getProperty("hdbscan.minClusterSize"),
					(Integer) properties.getProperty("hdbscan.minSamples"), properties.getProperty("hdbscan.metric").toString(),
					(Double) properties.getProperty("hdbscan.pValue"), properties.getProperty("hdbscan.algo").toString(), 
					(Integer) properties.getProperty("hdbscan.leafSize"), (Double) properties.getProperty("hdbscan.alpha"), 
					properties.getProperty("hdbscan.approxMinSpanTree").toString(), properties.getProperty("hdbscan.genMinSpanTree").toString(), 
					properties.getProperty("hdbscan.clusterSelectionMethod").toString(), properties.getProperty("hdbscan.allowSingleCluster").toString(), 
					(Boolean) properties.getProperty("hdbscan.useStringLabel"),
					properties.getProperty("hdbscan.stringLabelPrefix").toString(), (Boolean) properties.getProperty("hdbscan.outputValiday"),
					(Boolean) properties.getProperty("hdbscan.outputCondesed"), (Boolean) properties.getProperty("hdbscan.outputSingleLinkage"),
					(Boolean) properties.getProperty("hdbscan.outputMinSpan"));
			HDBSCANModelScriptObject hdbscanMSO = new HDBSCANModelScriptObject(hdbscanMO);	
			String script = hdbscanMSO.generatePythonScript();
			// Skipped whenever anything above throws, and the host gets the error instead.
			feature.setProperty("pythonbuild.build_syntax", script);

		}catch(Exception e){
			// Any failure, checked or not, is wrapped so that it propagates out of
			// onExtensionObjectEvent, which declares no checked exceptions.
			throw new IllegalStateException(e);
		}
		
	}

	@Override
	public List<DataModelOperation> getDataModelOperations(DataModel inputDataModel, Properties intent)
			throws PaswDataModelException {
		// The build step declares no new fields. Returning an empty list gives the host nothing to
		// add.
		List<DataModelOperation> operations = new ArrayList<DataModelOperation>();
		
		return operations;
	}
	
	@Override
	public void dataModelChanged(DataModelEvent event) {
	}

	@Override
	public void propertySetChanged(PropertySetEvent event) {
	}

}
