/*
 * Shows the select-ball screen: onCreate sets the layout and then initUI wires the header's back
 * button to close the activity and gathers the screen's views into a Views holder. Every TextView
 * handed to the holder's filter gets the app font, and the clear link is drawn underlined.
 */
package com.zentalor.expertmeet.activity.ballgame;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.GetViewUtils;

public class SelectBallActivity extends BaseActivity {

	protected Views v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_ball);

		initUI();
	}

	protected void initUI() {
		Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
		header.setViewMode(Header.SELECT_NUMBER_MODE);
		header.AddEventListener("header_btn_back_click", new ICallBack() {
			@Override
			public void CallBackFunction(Object data) {
				finish();
			}
		});

		// Must run after setContentView, because the holder is built from the window's views; the
		// filter callback is run on each view it is given.
		v = GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class,
				new GetViewUtils.FilterView() {

					@Override
					public void dealView(View view) {
						if (view instanceof TextView) {
							Util.SetFont((TextView) view);
						}

					}
				});

		v.tvClear.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	/**
	 * Holder filled by GetViewUtils.CreateViewByHolder; of its fields only tvClear is used in this
	 * class.
	 */
	public class Views {
		protected TextView tvCurrent, tvCurrentCount, tvTitleCurrent, tvTitleMyScore, tvEndTime,
				tvTitleEndTime, tvScore, tvScoreTail, tvClear;

		protected Button btnSubmit;

	}

}
