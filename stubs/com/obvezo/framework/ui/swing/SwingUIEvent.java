// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.ui.swing;

public class SwingUIEvent {
	public enum EventType {
		apply, menuSelected, controlValueChanged
	}

	private final EventType eventType;
	private final Object eventData;
	private final ExtensionObjectSwingUI swingUI;

	public SwingUIEvent(EventType eventType, Object eventData, ExtensionObjectSwingUI swingUI) {
		this.eventType = eventType;
		this.eventData = eventData;
		this.swingUI = swingUI;
	}

	public EventType getEventType() {
		return eventType;
	}

	public Object getEventData() {
		return eventData;
	}

	public ExtensionObjectSwingUI getSwingUI() {
		return swingUI;
	}
}
