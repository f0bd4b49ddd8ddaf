package org.obvazo.event;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventDispatcherTest {

	@Test
	public void listenersOfATypeStackAndFireInOrderBeforeDispatchReturns() {
		final EventDispatcher dispatcher = new EventDispatcher();
		final List<String> calls = new ArrayList<String>();
		ICallBack first = new ICallBack<Event>() {
			@Override
			public void CallBackFunction(Event e) {
				calls.add("first " + e.GetType());
				assertSame(dispatcher, e.GetTarget());
			}
		};
		ICallBack second = new ICallBack() {
			@Override
			public void CallBackFunction(Object e) {
				calls.add("second");
			}
		};
		dispatcher.AddEventListener("done", first);
		dispatcher.AddEventListener("done", second);
		dispatcher.AddEventListener("other", second);
		dispatcher.DispatchEvent(new Event("done"));
		assertEquals("[first done, second]", calls.toString());

		dispatcher.RemoveEventListener("done", first);
		dispatcher.DispatchEvent(new Event("done"));
		assertEquals("[first done, second, second]", calls.toString());
		assertTrue(dispatcher.HasEventListener("other"));

		dispatcher.RemoveAllEventListener();
		dispatcher.DispatchEvent(new Event("done"));
		assertFalse(dispatcher.HasEventListener("done"));
		assertFalse(dispatcher.HasEventListener("other"));
		assertEquals(3, calls.size());
	}
}
