// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.extension.spi;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.extension.data.DataModelOperation;

import java.util.List;

public interface OutputDataModelProvider {
	List<DataModelOperation> getDataModelOperations(DataModel inputDataModel, Properties intent) throws PaswDataModelException;
}
