package org.obvazo.event;

/**
 * Base of every event. The target is the dispatcher that fired it, set by DispatchEvent.
 */
public class Event {
	protected String type;
	protected Object target;

	public Event(String type) {
		this.type = type;
	}

	public String GetType() {
		return type;
	}

	public Object GetTarget() {
		return target;
	}
}
