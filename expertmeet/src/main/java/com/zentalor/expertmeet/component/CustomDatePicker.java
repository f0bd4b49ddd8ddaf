/*
 * Adjusts a DatePicker after construction so that its day, month and year text fields use 18 sp
 * text and ignore touches. Each constructor calls initUI, which reads the parent class's private
 * spinner and input fields by reflection. Any failure is logged, and the steps after it are
 * skipped.
 */
package com.zentalor.expertmeet.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

import org.obvazo.utils.DebugUtils;

@SuppressLint("NewApi")
public class CustomDatePicker extends DatePicker {
	public CustomDatePicker(Context context) {
		super(context);
		initUI();
	}

	public CustomDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public CustomDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI();
	}

	/**
	 * Returning true consumes every touch, so tapping a field cannot focus it or start typing.
	 */
	protected OnTouchListener onEditTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};

	@SuppressWarnings("rawtypes")
	protected void initUI() {
		try {
			// The fields are looked up on the direct superclass, so they are found only when this
			// object is exactly a CustomDatePicker. A missing field throws NoSuchFieldException
			// into the catch below.
			Class c = this.getClass().getSuperclass();
			Field fds = c.getDeclaredField("mDaySpinner");
			Field fms = c.getDeclaredField("mMonthSpinner");
			Field fys = c.getDeclaredField("mYearSpinner");
			fds.setAccessible(true);
			fms.setAccessible(true);
			fys.setAccessible(true);
			NumberPicker daySpinner = (NumberPicker) fds.get(this);
			NumberPicker monthSpinner = (NumberPicker) fms.get(this);
			NumberPicker yearSpinner = (NumberPicker) fys.get(this);
			Field fdsi = c.getDeclaredField("mDaySpinnerInput");
			Field fmsi = c.getDeclaredField("mMonthSpinnerInput");
			Field fysi = c.getDeclaredField("mYearSpinnerInput");
			fdsi.setAccessible(true);
			fmsi.setAccessible(true);
			fysi.setAccessible(true);
			// setTextSize(float) takes scaled pixels, so each field gets 18 sp.
			final float size = 18;
			EditText mDaySpinnerInput = (EditText) fdsi.get(this);
			EditText mMonthSpinnerInput = (EditText) fmsi.get(this);
			EditText mYearSpinnerInput = (EditText) fysi.get(this);
			mDaySpinnerInput.setOnTouchListener(onEditTouch);
			mDaySpinnerInput.setTextSize(size);

			mMonthSpinnerInput.setOnTouchListener(onEditTouch);
			mMonthSpinnerInput.setTextSize(size);

			mYearSpinnerInput.setOnTouchListener(onEditTouch);
			mYearSpinnerInput.setTextSize(size);
		} catch (Exception e) {
			DebugUtils.d(e);
		}
	}
}
