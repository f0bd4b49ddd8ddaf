/*
 * Pairs each row layout with its radio button, so a tap anywhere on a row checks only that button
 * and stores its integer tag in moneyPurchaseType, which stays -1 until a choice is made.
 * Subclasses fill mapMoenyType before calling initRadioButtons.
 */
package com.zentalor.expertmeet.activity.user;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.util.Util;

import java.util.LinkedHashMap;

import org.obvazo.utils.DebugUtils;

public class RadioBtnOrderActivity extends BaseActivity {

	protected int moneyPurchaseType = -1;
	protected LinkedHashMap<LinearLayout, RadioButton> mapMoenyType = new LinkedHashMap<LinearLayout, RadioButton>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void initRadioButtons() {
		for (Object key : mapMoenyType.keySet()) {
			LinearLayout ll = (LinearLayout) key;
			ll.setOnClickListener(onMoneyTypeClick);
			RadioButton rb = mapMoenyType.get(key);
			Util.SetFont(rb);
			rb.setOnClickListener(onRbMoneyTypeClick);
			// A touch on the radio button reaches its parent row as one click when the finger lifts
			rb.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						((LinearLayout) v.getParent()).performClick();
					}
					// Consuming every event stops the button from toggling itself. Its direct
					// parent must be its own row key, or onMoneyTypeClick finds no button.
					return true;
				}
			});
		}
	}

	protected void clearMoneyType() {
		for (Object key : mapMoenyType.keySet()) {
			RadioButton rb = mapMoenyType.get(key);
			rb.setChecked(false);
		}
	}

	protected View.OnClickListener onRbMoneyTypeClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag must be set and parse as an integer; a tag of "2" gives 2.
			moneyPurchaseType = Integer.valueOf(v.getTag().toString());
			DebugUtils.d(moneyPurchaseType);
		}
	};

	protected View.OnClickListener onMoneyTypeClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Unchecks every button first, so performClick on the cleared button checks it and
			// then fires onRbMoneyTypeClick.
			clearMoneyType();
			RadioButton rb = mapMoenyType.get(v);
			rb.performClick();
		}
	};
}
