/*
 * Builds the text of a Python scoring script from an HDBSCANScoreObject. Under __main__ the script
 * creates a scorer from the data model, passing the soft-cluster flag and the messages dictionary.
 * If only the output data model is requested, it publishes the scorer's output model. Otherwise it
 * calls startScoring, which scores records one by one. A user cancel ends scoring without an
 * error, and any other scoring failure is reported with its message.
 */
package com.obvezo.hdbscan.common;

public class HDBSCANScoreScriptObject {
	private HDBSCANScoreObject hdbscanSO = null;
	private static String C_ENTER = "\n";
	private static String C_TAB_1 = "\t";
	private static String C_TAB_2 = "\t\t";
	private static String C_TAB_3 = "\t\t\t";
	private static String C_TAB_4 = "\t\t\t\t";
	
	
	public HDBSCANScoreScriptObject(HDBSCANScoreObject hdbscanSO)
	{
		this.hdbscanSO= hdbscanSO;
	}
	public String generatePythonScript() 
	{
		String result = "";
						
		result += 	"import modelerpy" + C_ENTER;
		result += 	"import logging" + C_ENTER;
		result += 	"import modeler_clustering" + C_ENTER;
		result += 	C_ENTER;
		
		// The error text goes between the braces unchanged, so it must already be Python
		// dictionary entries.
		result += 	"messages = {" + hdbscanSO.getErrMsg() + "}" + C_ENTER;
		
		result += 	C_ENTER;
	
		
		result += "def startScoring(scorer):" + C_ENTER;
		result += C_TAB_1 + "try:" + C_ENTER;
				
		result += C_TAB_2 + "modeler_clustering.hdbscanScoreOnebyOne(scorer,outSoftCluster=" + hdbscanSO.getIsSoftCluster() + ")" + C_ENTER;
	
		// Cancellation is caught before the general handler so that it returns without reporting
		// an error.
		result += C_TAB_1 + "except modelerpy.UserCancelledError as e:" + C_ENTER;
		result += C_TAB_2 + "return" + C_ENTER;
		result += C_TAB_1 + "except Exception as e:" + C_ENTER;
		result += C_TAB_2 + "modelerpy.err(e.message)" + C_ENTER;
		result += C_TAB_2 + "return" + C_ENTER;
		
		result += 	C_ENTER;
	
		result += 	"if __name__ == '__main__':"  + C_ENTER;
		
		result += 	C_TAB_1 + "try:" + C_ENTER;
		result += 	C_TAB_2 + "dm = modelerpy.getDataModel()" + C_ENTER;
		result += 	C_TAB_2 + "scorer = modeler_clustering.HDBScanScore(dm, outSoftCluster="+hdbscanSO.getIsSoftCluster() + ", messages=messages)" + C_ENTER;
	
		result += 	C_TAB_2 + "if modelerpy.isComputeDataModelOnly():" + C_ENTER;
        result += 	C_TAB_3 + "modelerpy.setOutputDataModel(scorer.getOutputDataModel())" + C_ENTER;
        result += 	C_TAB_2 + "else:"+ C_ENTER;
        result += 	C_TAB_3 + "startScoring(scorer)"  + C_ENTER;
        
        // A failure while creating the scorer or choosing the mode is reported as invalid input
        // data; errors inside startScoring are handled there.
        result += 	C_TAB_1 + "except Exception,e:" + C_ENTER;
		result += 	C_TAB_2+ "modelerpy.err(modeler_clustering.get_localized_message(messages, 'errMsg_invalid_input_data'))" + C_ENTER;
		return result;
	}
}
