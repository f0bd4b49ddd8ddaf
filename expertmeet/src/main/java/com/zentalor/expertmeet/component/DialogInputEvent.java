/*
 * Carries the text entered in DialogInput, possibly empty, under DIALOG_INPUT_FINISH.
 */
package com.zentalor.expertmeet.component;

import org.obvazo.event.Event;

public class DialogInputEvent extends Event{
	public static final String DIALOG_INPUT_FINISH = "dialog_input_finish";
	public String content;
	
	public DialogInputEvent(String type) {
		super(type);
	}
}
