/*
 * Turns a TimePicker into an hour-only, 24-hour picker. initUI, called by each constructor,
 * reaches the picker's delegate by reflection. It hides the minute spinner, locks the hour text
 * field against touches, sets that field to 18 sp and switches to 24-hour display.
 */
package com.zentalor.expertmeet.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;

import org.obvazo.utils.DebugUtils;

@SuppressLint("NewApi")
public class CustomTimePicker extends TimePicker {
	public CustomTimePicker(Context context) {
		super(context);
		initUI();
	}

	public CustomTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public CustomTimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI();
	}

	@SuppressWarnings("rawtypes")
	protected void initUI() {
		try {
			// As in CustomDatePicker, the private fields are found only when this object is
			// exactly a CustomTimePicker. Since API 21 they live in TimePicker's delegate.
			Class c = this.getClass().getSuperclass();
			Field fd = c.getDeclaredField("mDelegate");
			fd.setAccessible(true);
			Object delegate = fd.get(this);
			c = delegate.getClass();
			Field fms = c.getDeclaredField("mMinuteSpinner");
			fms.setAccessible(true);
			NumberPicker minuteSpinner = (NumberPicker) fms.get(delegate);
			// GONE removes the minute spinner from the layout, so only hours can be chosen.
			minuteSpinner.setVisibility(View.GONE);

			Field fhsi = c.getDeclaredField("mHourSpinnerInput");
			fhsi.setAccessible(true);

			final float size = 18;
			EditText mHourSpinnerInput = (EditText) fhsi.get(delegate);

			// Consuming every touch keeps the hour field from being focused by tapping.
			mHourSpinnerInput.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			mHourSpinnerInput.setTextSize(size);
			// Runs last inside the try, so if any reflective step fails, the picker keeps its
			// default 12/24-hour mode.
			this.setIs24HourView(true);
		} catch (Exception e) {
			DebugUtils.d(e);
		}
	}
}
