/*
 * Provides a do-nothing base peer for the HDBSCAN extension. It implements the host's peer,
 * property-listener, data-model-listener and output-provider interfaces with empty handlers, so
 * subclasses override only the callbacks they need. Its one piece of state, extensionObject, is
 * set by initExtensionObject and cleared by disposeExtensionObject.
 */
package com.obvezo.hdbscan.peer;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.property.PropertySetEvent;
import com.obvezo.core.property.PropertySetListener;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.DataModelEvent;
import com.obvezo.framework.common.data.DataModelListener;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.ExtensionObjectContext;
import com.obvezo.framework.common.extension.ExtensionObjectEvent;
import com.obvezo.framework.common.extension.data.DataModelOperation;
import com.obvezo.framework.common.extension.spi.ExtensionObjectPeer;
import com.obvezo.framework.common.extension.spi.OutputDataModelProvider;
import com.obvezo.framework.common.extension.spi.PaswDataModelException;

import java.util.List;

public class HDBSCANBasePeer implements ExtensionObjectPeer, PropertySetListener, DataModelListener, OutputDataModelProvider {
	
	/**
	 * Shared with subclasses. It is null before initExtensionObject runs and again after
	 * disposeExtensionObject.
	 */
	protected ExtensionObject extensionObject = null;

	@Override
	public void disposeExtensionObject() {
        extensionObject = null;

	}

	@Override
	public void initExtensionObject(ExtensionObject extensionObject, Properties properties,
			ExtensionObjectContext context) {
        // The cast throws ClassCastException unless the host passes a FeatureImpl, so this init
        // accepts no other ExtensionObject type.
        this.extensionObject = (FeatureImpl) extensionObject;

	}

	@Override
	public List<DataModelOperation> getDataModelOperations(DataModel inputDataModel, Properties intent)
			throws PaswDataModelException {
		// Returns null rather than an empty list; both HDBSCAN subclasses override this with their
		// own list.
		return null;
	}

	@Override
	public void dataModelChanged(DataModelEvent event) {
	}

	@Override
	public void propertySetChanged(PropertySetEvent event) {		
	}
	
    @Override
    public void onExtensionObjectEvent(ExtensionObjectEvent extensionEvent) {
    
    }

}
