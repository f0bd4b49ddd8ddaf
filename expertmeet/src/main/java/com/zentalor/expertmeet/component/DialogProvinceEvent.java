/*
 * Carries the chosen "province city" text and the city's region id.
 */
package com.zentalor.expertmeet.component;

import org.obvazo.event.Event;

public class DialogProvinceEvent extends Event{
	public static final String SELECT_COMPLETE = "select_complete";
	public String address;
	public int regionId;
	
	public DialogProvinceEvent(String type) {
		super(type);
	}
}
