package org.obvazo.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the listeners of each event type in the order they were added; all of them fire, on the
 * caller's thread, before DispatchEvent returns.
 */
public class EventDispatcher implements IEventDispatcher {
	private final HashMap<String, List<ICallBack>> listeners = new HashMap<String, List<ICallBack>>();

	@Override
	public synchronized void AddEventListener(String eventType, ICallBack callBack) {
		List<ICallBack> list = listeners.get(eventType);
		if (list == null) {
			list = new ArrayList<ICallBack>();
			listeners.put(eventType, list);
		}
		list.add(callBack);
	}

	@Override
	public synchronized void RemoveEventListener(String eventType, ICallBack callBack) {
		List<ICallBack> list = listeners.get(eventType);
		if (list != null) {
			list.remove(callBack);
		}
	}

	@Override
	public synchronized boolean HasEventListener(String eventType) {
		List<ICallBack> list = listeners.get(eventType);
		return list != null && !list.isEmpty();
	}

	@Override
	public synchronized void RemoveAllEventListener() {
		listeners.clear();
	}

	@Override
	public void DispatchEvent(Event event) {
		List<ICallBack> list;
		synchronized (this) {
			list = listeners.get(event.GetType());
			// A copy, so a listener may add or remove listeners while the event goes round.
			list = list == null ? null : new ArrayList<ICallBack>(list);
		}
		if (list == null) {
			return;
		}
		event.target = this;
		for (ICallBack callBack : list) {
			callBack.CallBackFunction(event);
		}
	}
}
