// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.ui.swing;

public interface ExtensionObjectSwingUIContext {
}
