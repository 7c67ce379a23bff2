/*
 * Holds the scoring error-message text and turns the soft-cluster flag into the Python literal
 * "True" or "False" for the scoring script.
 */
package com.obvezo.hdbscan.common;

public class HDBSCANScoreObject {
	
	private String errMsg = "";
	private String isSoftCluster = "";
	
	public HDBSCANScoreObject(String errMsg, boolean isSoftCluster)
	{
		this.errMsg = errMsg;
		verifyVariables(isSoftCluster);
	}
	private void verifyVariables(boolean isSoftCluster)
	{
		if(isSoftCluster)
			this.isSoftCluster = "True";
		else
			this.isSoftCluster = "False";
	}
	public String getErrMsg() {
		return errMsg;
	}
	public String getIsSoftCluster() {
		return isSoftCluster;
	}

}
