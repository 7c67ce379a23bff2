// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.SwingUIEvent;

public interface ExtensionObjectSwingUIPeer {
	void initSwingUI(ExtensionObjectSwingUI swingUI, Properties properties, ExtensionObjectSwingUIContext extensionObjectContext);

	void disposeSwingUI();

	void handleAction(String actionName, String actionId, Properties properties);

	void onSwingUIEvent(SwingUIEvent uiEvent);
}
