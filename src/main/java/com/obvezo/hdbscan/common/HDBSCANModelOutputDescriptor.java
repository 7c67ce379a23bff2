/*
 * Holds one model output description for the ModelOutputDescriptor interface. The constructor
 * stores the role, rule feature type, target field, value, group and tag, and each getter returns
 * the matching stored item. Extended values are never kept: the query methods report none and
 * setting one has no effect.
 */
package com.obvezo.hdbscan.common;

import com.obvezo.framework.common.ExtendedValue;
import com.obvezo.framework.common.data.ModelOutputDescriptor;
import com.obvezo.framework.common.data.ModelOutputRole;
import com.obvezo.framework.common.data.RuleFeatureType;

import java.util.Iterator;

public class HDBSCANModelOutputDescriptor implements ModelOutputDescriptor {
	/**
	 * The only constructor overwrites this default with its argument, which may be null.
	 */
	private ModelOutputRole fOutputRole = ModelOutputRole.unknown;

	private RuleFeatureType fRFType;

	private String fTarget;

	private Object fValue;

	private String fGroup;

	private String fTag;

	public HDBSCANModelOutputDescriptor(ModelOutputRole outputRole, RuleFeatureType ruleFeatureType, String target, Object value,
	        String group, String tag) {
		this.fOutputRole = outputRole;
		this.fRFType = ruleFeatureType;
		this.fTarget = target;
		this.fValue = value;
		this.fGroup = group;
		this.fTag = tag;
	}

	// extended values are not supported
	@Override
    public boolean containsExtendedValue(ExtendedValue extendedValue) {
	    return false;
    }
	@Override
	public Iterator<ExtendedValue> extendedValueTypes() {
		// Returns null rather than an empty iterator, so callers must check before iterating.
		return null;
	}
	@Override
    public Object getExtendedValue(ExtendedValue extendedValue) {
	    return null;
    }
	/**
	 * Discards the value; getExtendedValue still returns null afterwards.
	 */
	@Override
    public void setExtendedValue(ExtendedValue extendedValue, Object value) {
	    
    }

	
	@Override
	public String getGroupID() {
		
		return fGroup;
	}

	@Override
	public ModelOutputRole getModelOutputRole() {
		
		return fOutputRole;
	}

	@Override
	public RuleFeatureType getRuleFeatureType() {
		
		return fRFType;
	}

	@Override
	public String getTag() {
		return fTag;
	}

	@Override
	public String getTargetField() {
		return fTarget;
	}

	@Override
	public Object getValue() {
		return fValue;
	}

}
