/*
 * Collects the settings for an HDBSCAN build and, in the constructor, turns them into text that a
 * generated Python script can use directly. The four output flags become the literals "True" or
 * "False". The input fields become a quoted Python list, the metric is lowercased with its spaces
 * removed, and the label type is fixed from the string-label choice. Other settings are stored
 * exactly as given. Nothing changes after construction, and the getters return both raw and
 * converted values.
 */
package com.obvezo.hdbscan.common;

import java.util.List;

public class HDBSCANModelObject {
	private List<String> inputList = null;
	private String inputListStr = "";
	private String errMsg = "";
	private Boolean useHPO = false;
	private Integer minClusterSize = null;
	private Integer minSamples = null;
	private String metric = null;
	private Double pValue = null;
	private String algo = null;
	private Integer leafSize = null;
	private Double alpha = null;
	/**
	 * These tree and single-cluster options are written into the script unquoted, so they must
	 * already be Python expressions such as True or False.
	 */
	private String approxMinSpanTree = null;
	private String genMinSpanTree = null;
	private String clusterSelectionMethod = null;
	private String allowSingleCluster = null;
	private Boolean useStringLabel = null;
	private String stringLabelPrefix = null;
	private String useHPOStr = null;
	private String labelType = null;
	/**
	 * The constructor always overwrites these defaults with Python literal text, not Java
	 * booleans.
	 */
	private String outputValiday  = "False";
	private String outputCondesed  = "False";
	private String outputSingleLinkage  = "False";
	private String outputMinSpan  = "False";
	
	public HDBSCANModelObject(List<String> inputList, String errMsg, Boolean useHPO, Integer minClusterSize,
			Integer minSamples, String metric, Double pValue, String algo,
			Integer leafSize, Double alpha,
			String approxMinSpanTree, String genMinSpanTree,
			String clusterSelectionMethod,
			String allowSingleCluster, Boolean useStringLabel,
			String stringLabelPrefix,Boolean outputValiday, Boolean outputCondesed,
			Boolean outputSingleLinkage, Boolean outputMinSpan) {
		super();
		this.inputList = inputList;
		this.errMsg = errMsg;
		this.useHPO = useHPO;
		this.minClusterSize = minClusterSize;
		this.minSamples = minSamples;
		this.metric = metric;
		this.pValue = pValue;
		this.algo = algo;
		this.leafSize = leafSize;
		this.alpha = alpha;
		this.approxMinSpanTree = approxMinSpanTree;
		this.genMinSpanTree = genMinSpanTree;
		this.clusterSelectionMethod = clusterSelectionMethod;
		this.allowSingleCluster = allowSingleCluster;
		this.useStringLabel = useStringLabel;
		this.stringLabelPrefix = stringLabelPrefix;
		this.outputValiday = parseBooleanForPython(outputValiday);
		this.outputCondesed = parseBooleanForPython(outputCondesed);
		this.outputSingleLinkage = parseBooleanForPython(outputSingleLinkage);
		this.outputMinSpan = parseBooleanForPython(outputMinSpan);		
		// Must run after the assignments above, because it reads inputList, useHPO, metric and
		// useStringLabel; a null in any of them throws NullPointerException.
		verifyVariables();
	}

	
	/**
	 * Appends to inputListStr, so it depends on that field starting as an empty string and on
	 * being called only once. Example: the inputs a and it's give ['a','it\'s'].
	 */
	private void verifyVariables()
	{
		inputListStr += "[";
		for(String string:inputList)
		{
			// escape for a single-quoted Python string literal
			inputListStr += "'" + String.valueOf(string).replace("\\", "\\\\").replace("'", "\\'") + "'," ;
		}
		// Removes the comma left after the last item; an empty list skips this so the result is
		// "[]".
		if (!inputList.isEmpty())
			inputListStr = inputListStr.substring(0, inputListStr.length() - 1);
		inputListStr += "]"; 
		
		if(useHPO)
			useHPOStr = "True";
		else
			useHPOStr = "False";
		// remove white space and convert to lowercase
		metric = metric.toLowerCase().replaceAll(" ","");
		// String label or Numeric values
		if(useStringLabel)
			labelType = "String"; 
		else
		{
			// With numeric labels the prefix becomes the text None, which the build script places
			// inside quotes.
			labelType = "number";
			stringLabelPrefix = "None";
		}

	}
	/**
	 * Unboxes v, so a null flag throws NullPointerException.
	 */
	private String parseBooleanForPython( Boolean v)
	{
		if(v)
			return "True";
		else
			return "False";
	}
	
	public String getOutputValiday() {
		return outputValiday;
	}
	public String getOutputCondesed() {
		return outputCondesed;
	}
	public String getOutputSingleLinkage() {
		return outputSingleLinkage;
	}
	public String getOutputMinSpan() {
		return outputMinSpan;
	}
	public String getLabelType() {
		return labelType;
	}
	public String getUseHPOStr() {
		return useHPOStr;
	}
	public List<String> getInputList() {
		return inputList;
	}

	public String getErrMsg() {
		return errMsg;
	}
	public String getInputListStr() {
		return inputListStr;
	}
	public Boolean getUseHPO() {
		return useHPO;
	}

	public Integer getMinClusterSize() {
		return minClusterSize;
	}


	public Integer getMinSamples() {
		return minSamples;
	}


	public String getMetric() {
		return metric;
	}

	public Double getpValue() {
		return pValue;
	}

	public String getAlgo() {
		return algo;
	}

	public Integer getLeafSize() {
		return leafSize;
	}

	public Double getAlpha() {
		return alpha;
	}

	public String getApproxMinSpanTree() {
		return approxMinSpanTree;
	}

	public String getGenMinSpanTree() {
		return genMinSpanTree;
	}

	public String getClusterSelectionMethod() {
		return clusterSelectionMethod;
	}

	public String getAllowSingleCluster() {
		return allowSingleCluster;
	}



	public Boolean getUseStringLabel() {
		return useStringLabel;
	}


	public String getStringLabelPrefix() {
		return stringLabelPrefix;
	}

}
