/*
 * Builds the text of a Python model-building script from an HDBSCANModelObject. The script defines
 * an input field list, a param dictionary and a messages dictionary, then a startModelBuilding
 * function that runs under __main__. That function reads the data model, loads the inputs, builds
 * the clusters and saves the model. It then writes the label type and cluster count to a temp file
 * and saves that file together with any images. Its except clauses use Python 2 syntax.
 */
package com.obvezo.hdbscan.common;

public class HDBSCANModelScriptObject {
	private HDBSCANModelObject hdbscanMO = null;
	/**
	 * The tab constants set Python block depth, so each line's prefix must match the try/except
	 * nesting it belongs to.
	 */
	private static String C_ENTER = "\n";
	private static String C_TAB_1 = "\t";
	private static String C_TAB_2 = "\t\t";
	private static String C_TAB_3 = "\t\t\t";
	private static String C_TAB_4 = "\t\t\t\t";
	
	public HDBSCANModelScriptObject(HDBSCANModelObject	hdbscanMO)
	{
		this.hdbscanMO= hdbscanMO;
	}
	
	// escape a value for a single-quoted Python string literal
	private static String escapePyStr(String value)
	{
		// Backslashes are doubled first, so the backslashes added for quotes and line breaks are
		// not doubled again; a null value becomes the text null.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
	
	 /**
	  * Builds the script in one pass, in the order its lines appear in the Python file.
	  */
	 public String generatePythonScript() 
	{
		String result = "";
		// import libraries
		result += 	"import modelerpy" + C_ENTER;
		result += 	"import modeler_clustering" + C_ENTER;
		result += 	C_ENTER; 
		
		// input  variables
		result += 	"inputList = " + hdbscanMO.getInputListStr() + C_ENTER;
		// dictionary of parameters
		result += 	"param={}"  + C_ENTER;
		result += 	"param['min_cluster_size'] = " + hdbscanMO.getMinClusterSize()  + C_ENTER;
		// A min samples of zero or less falls back to min cluster size; for example, 0 with a size
		// of 5 writes 5. A null min samples throws when unboxed.
		if(hdbscanMO.getMinSamples()<= 0 )
			result += 	"param['min_samples'] = " + hdbscanMO.getMinClusterSize()  + C_ENTER;	
		else
			result += 	"param['min_samples'] = " + hdbscanMO.getMinSamples()  + C_ENTER;		
		result += 	"param['metric'] = '" + escapePyStr(hdbscanMO.getMetric()) + "'" + C_ENTER;
		result += 	"param['p'] = " + hdbscanMO.getpValue()  + C_ENTER;
		result += 	"param['alpha'] = " + hdbscanMO.getAlpha()  + C_ENTER;	
		result += 	"param['algorithm'] = '" + escapePyStr(hdbscanMO.getAlgo()) + "'" + C_ENTER;
		result += 	"param['leaf_size'] = " + hdbscanMO.getLeafSize()  + C_ENTER;	
		result += 	"param['approx_min_span_tree'] = " + hdbscanMO.getApproxMinSpanTree()  + C_ENTER;	
		// A later line assigns this key again with the combined expression, and that later value
		// is the one the model receives.
		result += 	"param['gen_min_span_tree'] = " + hdbscanMO.getOutputMinSpan()  + C_ENTER;	
		result += 	"param['cluster_selection_method'] = '" + escapePyStr(hdbscanMO.getClusterSelectionMethod()) + "'" + C_ENTER;
		result += 	"param['allow_single_cluster'] = " + hdbscanMO.getAllowSingleCluster()  + C_ENTER;	
		// the tree is also generated when its output is asked for
		result += 	"param['gen_min_span_tree'] = " + hdbscanMO.getGenMinSpanTree() + " or " + hdbscanMO.getOutputMinSpan() + C_ENTER;
		
		// getErrMsg is placed between the braces unchanged, so it must already be Python
		// dictionary entries.
		result += 	"messages={"  + hdbscanMO.getErrMsg() + "}" + C_ENTER;
		
		result += 	C_ENTER;
		// model building function
		result += 	"def startModelBuilding():" + C_ENTER;
		result += 	C_TAB_1 + "try:"  + C_ENTER;
		result += 	C_TAB_2 + "dm = modelerpy.getDataModel()" + C_ENTER;
		result += 	C_TAB_2 + "clusterData = modeler_clustering.ClusterData(dm,inputList)" + C_ENTER;
		// If reading the data model fails, the script reports a localized message and stops before
		// any data is loaded.
		result += 	C_TAB_1 + "except Exception,e:" + "" + C_ENTER;
		result += 	C_TAB_2 + "modelerpy.err(modeler_clustering.get_localized_message(messages, 'errMsg_invalid_data_model'))" + C_ENTER;
		result += 	C_TAB_2 + "return"   + C_ENTER;
		result += 	C_ENTER;

		result += 	C_TAB_1 + "try:"   + C_ENTER;
		result += 	C_TAB_2 + "try:" + C_ENTER;
		result += 	C_TAB_3 + "(inputDataMap, mapToLabelsIndex) = clusterData.loadData(inputList,modelbuilding=True)" + C_ENTER;
		// The empty-data exception is caught before the general one so that it gets its own
		// message.
		result += 	C_TAB_2 + "except modeler_clustering.EmptyDataException,e:" + C_ENTER;
		result += 	C_TAB_3 + "modelerpy.err(modeler_clustering.get_localized_message(messages, 'errMsg_empty_input_data'))" + C_ENTER;
		result += 	C_TAB_3 + "return"   + C_ENTER;
		result += 	C_TAB_2 + "except Exception,e:" + C_ENTER;
		result += 	C_TAB_3 + "modelerpy.err(modeler_clustering.get_localized_message(messages, 'errMsg_invalid_input_data'))" + C_ENTER;
		result += 	C_TAB_3 + "return"   + C_ENTER;	
		result += 	C_ENTER; 

		// useHPO and outValidIndex are passed as the Python literals prepared by the model object.
		result += 	C_TAB_2 + "models = modeler_clustering.build_HDBScan_clusters(inputDataMap, param, useHPO=" + hdbscanMO.getUseHPOStr() + "," +  "outValidIndex=" + hdbscanMO.getOutputValiday() + "," + 
				"errMsg=messages"  + ")" + C_ENTER;
		result += 	C_TAB_2 + "hdbscanModel = modeler_clustering.HDBSCanClusterModels(models, clusterData.getInputFields(), clusterData.getSplitFieldNames())" + C_ENTER;
		// escape the prefix for a single-quoted Python string literal
		result += 	C_TAB_2 + "hdbscanModel.setClusterLabelInfo(labelType='" +hdbscanMO.getLabelType()+ "', prefix='" + String.valueOf(hdbscanMO.getStringLabelPrefix()).replace("\\", "\\\\").replace("'", "\\'") + "')"+C_ENTER;
		
		// The model is saved before the temp file and images are produced.
		result += 	C_TAB_2 + "modelerpy.saveModel(hdbscanModel, 'hdbscanModels')" + C_ENTER; 
		
		// Writes the label type and cluster count joined by a comma, for example "number,4".
		result += 	C_TAB_2 + "tfName=modeler_clustering.writeToTempFile(hdbscanModel.getLabelType() +','+" + "str(hdbscanModel.getClusterNum()), 'dataModelInfo')" +C_ENTER; 
	
		result += 	C_TAB_2 + "hdbscanOutput = modeler_clustering.HDBSCANOutput( hdbscanModel, messages )" +C_ENTER; 
		// The three flags are passed by position in the order condensed tree, single linkage, min
		// span tree.
		result += 	C_TAB_2 + "imgFiles = hdbscanOutput.generateOutput(" +hdbscanMO.getOutputCondesed()+","+hdbscanMO.getOutputSingleLinkage()  +","+hdbscanMO.getOutputMinSpan()+")" +C_ENTER; 
		
		// When generateOutput returns None, nothing is saved, not even tfName; otherwise the temp
		// file comes first, followed by any images.
		result += 	C_TAB_2 + "if imgFiles is not None:"  + C_ENTER;
		result += 	C_TAB_3 + "outputFiles = [tfName]" + C_ENTER;
		result += 	C_TAB_3 + "if len(imgFiles) > 0 :"	+ C_ENTER;
		result += 	C_TAB_4 + "outputFiles.extend(imgFiles)" + C_ENTER;
		result += 	C_TAB_3 + "modelerpy.saveOutputs(outputFiles)" + C_ENTER;
		
		// Any later failure is reported with its message text, which Python 2 exceptions expose as
		// e.message.
		result += 	C_TAB_1 + "except Exception as e:" + C_ENTER;
		result += 	C_TAB_2 + "modelerpy.err(e.message)" + C_ENTER;
		result += 	C_TAB_2 + "return" + C_ENTER;
		result += 	C_ENTER; 
		
		result += 	"if __name__ == '__main__':"  + C_ENTER;
		result += 	C_TAB_1 + "startModelBuilding()  " +C_ENTER;
		
		return result;
	}

}
