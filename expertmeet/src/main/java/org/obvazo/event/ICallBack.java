package org.obvazo.event;

/**
 * Listener of an event type. T is left unbounded: raw listeners receive whatever is dispatched.
 */
public interface ICallBack<T> {
	void CallBackFunction(T e);
}
