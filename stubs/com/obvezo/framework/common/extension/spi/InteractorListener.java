// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.extension.spi;

import com.obvezo.framework.common.extension.interaction.InteractorEvent;

public interface InteractorListener {
	void onInteractorEvent(InteractorEvent event);
}
