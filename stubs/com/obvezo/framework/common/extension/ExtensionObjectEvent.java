// Stand-in of the host application's API, for building and running the node without the host.
package com.obvezo.framework.common.extension;

public class ExtensionObjectEvent {
	public enum EventType {
		serverPreExecution, serverPostExecution
	}

	private final EventType eventType;
	private final Object eventData;

	public ExtensionObjectEvent(EventType eventType, Object eventData) {
		this.eventType = eventType;
		this.eventData = eventData;
	}

	public EventType getEventType() {
		return eventType;
	}

	public Object getEventData() {
		return eventData;
	}
}
