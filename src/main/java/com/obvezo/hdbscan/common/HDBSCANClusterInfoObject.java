/*
 * Parses a CRLF-separated text summary of a clustering result into fields that getters then return
 * unchanged. The constructor does all the work. The first line picks one of two layouts: a full
 * summary with cluster sizes, labels, validity index and min-span flag, or a split-model summary
 * with only input count, label type and prefix. Missing or undefined validity indexes are stored
 * as the negative markers -2.0 and -3.0.
 */
package com.obvezo.hdbscan.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HDBSCANClusterInfoObject {
	private int inputsNum;
	private int clusterNum;
	private int smallCluster;
	private int largeCluster;
	private double ratioCluster;
	private Integer[] clusterStat;
	private List<String> clusterLabels;
	private String clusterLabelsStr;
	private Double validityIndex;
	private boolean isMinSpan;
	private boolean isSplit;
	private String labelType="";
	private String labelPrefix="";
	
	
	public HDBSCANClusterInfoObject(String infoStr) {
		
		// Lines separated by CRLF: isSplit; num of inputs; num of clusters; smallest cluster; largest cluster; ratio cluster; cluster sizes; cluster labels; validity index; label type; minSpan
		// For split models: isSplit; num of inputs; label type; label prefix
		String[] args = infoStr.split("\r\n");
		// Any first line other than exactly "False" counts as split, so "True" or any other text
		// takes the short layout. A full summary needs at least 11 lines and a split summary at
		// least 4, or indexing args throws ArrayIndexOutOfBoundsException.
		if(args[0].equals("False"))
			this.isSplit = false;
		else
			this.isSplit = true;
		if (!isSplit) {
			this.inputsNum = Integer.parseInt(args[1]);
			this.clusterNum = Integer.parseInt(args[2]);
			this.smallCluster =  Integer.parseInt(args[3]);
			this.largeCluster = Integer.parseInt(args[4]);
			this.ratioCluster = Double.parseDouble(args[5]);
			// parse clusterStat array
			// "[]" (no clusters) gives an empty list
			List<String> clusterStrList = args[6].length() > 2 ? Arrays.asList(args[6].substring(1, args[6].length()-1).split(", ")) : new ArrayList<String>();
			// Example: "[12, 5, 3]" has its brackets stripped and is split on ", ", giving {12, 5,
			// 3}; any item that is not an integer throws NumberFormatException.
			clusterStat = new Integer[clusterStrList.size()];
			for (int i = 0; i < clusterStrList.size(); i++) {
				clusterStat[i] = Integer.parseInt(clusterStrList.get(i));
			}
			// The labels have no "[]" guard, so an empty label list yields a one-element list
			// holding an empty string.
			this.clusterLabels = Arrays.asList(args[7].substring(1, args[7].length()-1).split(", "));
			this.clusterLabelsStr = args[7].substring(1, args[7].length()-1);
			// Callers must read -2.0 (None) and -3.0 (nan) as markers, not scores; any other text
			// must parse as a double.
			if(args[8].equals("None"))
				this.validityIndex = -2.0;
			else if(args[8].equals("nan"))
				this.validityIndex = -3.0;
			else
				this.validityIndex =  Double.parseDouble(args[8]);
			this.labelType = args[9];
			if(args[10].equals("False"))
				this.isMinSpan = false;
			else
				this.isMinSpan = true;

		}
		else
		{
			this.inputsNum = Integer.parseInt(args[1]);
			this.labelType = args[2];
			this.labelPrefix = args[3];
			// Split models leave cluster sizes, labels and label text null, the size statistics at
			// zero, and isMinSpan false.
			this.clusterNum = 0;
			this.validityIndex = -2.0;	// default value if no validity index output
		}
	}
	
	public String getLabelType() {
		return labelType;
	}
	public String getLabelPrefix() {
		return labelPrefix;
	}
	public boolean isMinSpan() {
		return isMinSpan;
	}

	public String getClusterLabelsStr() {
		return clusterLabelsStr;
	}
	public int getInputsNum() {
		return inputsNum;
	}
	public int getClusterNum() {
		return clusterNum;
	}
	public int getSmallCluster() {
		return smallCluster;
	}
	public int getLargeCluster() {
		return largeCluster;
	}
	public double getRatioCluster() {
		return ratioCluster;
	}
	public Integer[] getClusterStat() {
		return clusterStat;
	}
	public List<String> getClusterLabels() {
		return clusterLabels;
	}
	public Double getValidityIndex() {
		return validityIndex;
	}
	public boolean isSplit() {
		return isSplit;
	}
	
	
}
