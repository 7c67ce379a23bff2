package com.obvezo.hdbscan.util;

import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.RoleType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.common.extension.ExtensionObject;

import java.util.ArrayList;
import java.util.List;

/**
 *  Retrieve localized messages and do other transforms
 */
public class HDBSCANUtil {

    //default column name prefix
    private static String DEFAULT_PREFIX = "$HDB";
    
    //default column name suffix
    private static String DEFAULT_SUFFIX = "-Cluster";
    
    /**
     * Pick and return all localized messages
     */
    public static String getAllLocalMessage(ExtensionObject resource) {

        StringBuffer msgs = new StringBuffer();

        // Builds entries like "key" : 'value', with a comma after every entry, including the last.
        for (String s : LOCAL_MESSAGES_KEYS) {
           addPara(msgs, getDefinition(s, escapePython(resource.getLocalizedMessage(s, new Object[0]))));
        }
        return msgs.toString();
    }

   /*
    * Escape backslashes and quotes so the string can be embedded in a Python string literal
    */
  public static String escapePython(String py){
        
        if(py == null) return "";
        
      // Backslashes are doubled first, so the backslashes added for quotes are not doubled again.
      return py.replace("\\", "\\\\")
                        .replace("\"", "\\\"")
                        .replace("'", "\\'");
 }
    
    
    
/*
 * Utility functions
 */

    public static void addPara(StringBuffer sb, String s){
        sb.append(s);
        sb.append(",");
    }
    
    
    
    public static String getDefinition(String name, String value){
        // The value is wrapped in single quotes, so it must already be escaped, as escapePython
        // does.
        return wrapperName(name) + " : '" + value + "'" ;
    }
    
    public static String getDefinition(String name, Integer value){
        return wrapperName(name) + " : " + value ;
    }
    
    public static String getDefinition(String name, Double value){
        return wrapperName(name) + " : " + value ;
    }
    
    public static String getDefinition(String name, Boolean value){
        // A null Boolean throws here when it is unboxed.
        return wrapperName(name) + " : " + ( value?"True":"False") ;
    }


    public static String wrapperName(String name){
        return "\"" + name + "\"";
    }


/**
 * Generate an unique field name.
 * 
 * This checks that the name does not already exist in the data.
 * 
 * @return unique field cluster label name.
 */
public static String generateUniqueScoreFieldsName(DataModel inputDataModel) {
    // With no conflict the name is "$HDB-Cluster". Example: fields "$HDB-Cluster" and
    // "$HDB2-Cluster" give maxNum 3, so the result is "$HDB3-Cluster".
    String result = DEFAULT_LABEL;
    int maxNum = 0;
    for(int i=0; i<inputDataModel.getFieldCount(); i++) {
        String fieldName = inputDataModel.getFieldName(i);
        // This exact match must come before the prefix/suffix test. "$HDB-Cluster" also fits that
        // pattern, but parsing it gives an empty number.
        if(fieldName.equals(DEFAULT_LABEL)) {
            maxNum++;
        }else if(fieldName.startsWith(DEFAULT_PREFIX) && fieldName.endsWith(DEFAULT_SUFFIX) ){
            int tempMaxNum = HDBSCANUtil.parseConflictClusterLabelName(fieldName);
            // Keeps the largest number plus one, so the result is above every numbered name
            // already present.
            maxNum = maxNum < tempMaxNum ? tempMaxNum : maxNum;
        }
    }
    if(maxNum!=0) {
        result= DEFAULT_PREFIX + maxNum +DEFAULT_SUFFIX ;
    }
    
    return result;
}
/**
 * Get generate label type.
 * 
 * @return the label type
 */
public static StorageType getLabelType(DataModel inputDataModel, String fieldName) {
    Field field = inputDataModel.getField(fieldName);
    // A field that does not exist defaults to integer storage.
    if(field == null)
        return StorageType.integer;
    return field.getFieldStorage();
}


/**
 * Derive soft cluster membership labels from a label name which is unique from other fields in this dataset.
 *  
 * @param inputDataModel The user's dataset
 * @param clusterNum The number of clusters; clusterNum - 1 labels are produced
 * @return A list of unique labels
 */
public static List<String> generateUniqueSoftClusterLabels(DataModel inputDataModel, int clusterNum) {
    
    List<String> result=new ArrayList<String>();
    String uniqueLabel = generateUniqueScoreFieldsName(inputDataModel);
    
    // Gives clusterNum - 1 labels, for example base-0 and base-1 when clusterNum is 3. When
    // clusterNum is 1 or less the list is empty.
    for(int i=0; i<clusterNum-1; i++){
        result.add(uniqueLabel+"-"+i);
    }
    return result;
    
}

/**
 * Parse the number between prefix and suffix of an existing label name and return it plus one, or 0 if it is not a number
 */
private static int parseConflictClusterLabelName(String name) {
    int result = 0;
    // Removes the prefix and suffix. The caller has already checked that the name starts and ends
    // with them, so the lengths are valid.
    String checkStr = name.substring(DEFAULT_PREFIX.length(), name.length());
    checkStr = checkStr.substring(0, checkStr.length() - DEFAULT_SUFFIX.length());
    try {
        result = Integer.parseInt(checkStr);
        result ++;
    }catch(Exception e) {
        // A middle part that is not a number, such as "$HDBx-Cluster", counts as 0 and adds no
        // conflict.
        result = 0;
    }
    return result;
}

/**
 * Determine if any fields are split. 
 *   
 */
public static boolean isSplitInDataModel(DataModel dm){
    
    boolean isSplit = false;
    
    for (int i = 0; i < dm.getFieldCount(); i++) {
        Field field = dm.getField(dm.getFieldName(i));

        if (field.getFieldRole().equals(RoleType.split)) {

            isSplit = true;
            break;
        }
    }
    return isSplit;
}
     
    
    
   //Keys of the localized messages passed on to the Python script
    private static String[] LOCAL_MESSAGES_KEYS = {"errMsg_invalid_data",
                                                    "errMsg_invalid_data_model",
                                                    "errMsg_invalid_input_data",
                                                    "errMsg_field_not_exist",
                                                    "requiredField.predictor",
                                                    "errMsg_Min_Span_Tree",
                                                    "errMsg_empty_input_data",
                                                    "warnMsg_split_dataBlock_model_faild",
                                                    "outlier"
                                                    };
    

    
    /**
     * Declared after DEFAULT_PREFIX and DEFAULT_SUFFIX, so static initialization in source order
     * has both ready. Moving it above them would build the name from nulls.
     */
    private static String DEFAULT_LABEL = DEFAULT_PREFIX + DEFAULT_SUFFIX;
}
