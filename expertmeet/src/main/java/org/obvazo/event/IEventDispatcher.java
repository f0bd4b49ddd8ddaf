package org.obvazo.event;

public interface IEventDispatcher {
	void AddEventListener(String eventType, ICallBack callBack);

	void RemoveEventListener(String eventType, ICallBack callBack);

	boolean HasEventListener(String eventType);

	void RemoveAllEventListener();

	void DispatchEvent(Event event);
}
