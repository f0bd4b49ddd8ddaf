/*
 * Carries a picked date and hour; month is 0-based and seconds counts epoch seconds.
 */
package com.zentalor.expertmeet.component;

import org.obvazo.event.Event;

public class DialogBirthdayEvent extends Event{
	public static final String SELECT_COMPLETE = "select_complete";
	public int year, month, day, hour;
	public long seconds;
	
	public DialogBirthdayEvent(String type) {
		super(type);
	}
}
