/*
 * Collects the appointment details for the order whose id arrives in the "oid" intent extra: up to
 * three meeting times and up to three meeting places. Tapping a time row opens one shared
 * DialogBirthday picker. The picked value is shown as readable text on that row's TextView, and
 * its seconds value is stored in the same TextView's tag. On submit, the non-empty times and
 * places are each joined into a comma-separated string. If both strings are non-empty they go to
 * APIManager.SendOrderConsult, and the activity finishes with RESULT_OK once
 * "send_order_consult_complete" fires.
 */
package com.zentalor.expertmeet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.DialogBirthday;
import com.zentalor.expertmeet.component.DialogBirthdayEvent;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.component.OrderProgressView;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.GetViewUtils;

/**
 * 专家预约信息填写页面
 * 
 */
public class ExpertConsultActivity extends BaseActivity {

	// //////////////////////////////////////////////////////
	// Properties
	// //////////////////////////////////////////////////////
	protected Views v;
	/**
	 * Order id from the launching intent, passed unchanged to SendOrderConsult; it is null if the
	 * extra was not supplied.
	 */
	protected String oid;
	/**
	 * Created on the first time-row tap and reused for every row after that.
	 */
	protected DialogBirthday db;

	/**
	 * Built only in the submit handler from the time tags, e.g. "1700000000,1700086400", with no
	 * trailing comma.
	 */
	protected String ctime = "";
	/**
	 * Built in the submit handler from the non-empty address fields, in field order and joined by
	 * commas.
	 */
	protected String cplace = "";
	// //////////////////////////////////////////////////////
	// Override parent methods
	// //////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_expert_consult);

		oid = this.getIntent().getStringExtra("oid");

		initUI();
	}

	// /////////////////////////////////////////////////
	// Methods
	// /////////////////////////////////////////////////
	protected void initUI() {
		// Selecting CONSULT_MODE before adding the listener configures the header for this screen;
		// the back event only finishes the activity, with no result set.
		Header h = new Header((RelativeLayout) this.findViewById(R.id.headerContainer));
		h.setViewMode(Header.CONSULT_MODE);
		h.AddEventListener("header_btn_back_click", new ICallBack() {
			@Override
			public void CallBackFunction(Object entity) {
				ExpertConsultActivity.this.finish();
			}
		});

		// Fills the Views holder from this window using R.id.class; the filter applies the app
		// font to every TextView, which includes the EditText and Button fields.
		v = GetViewUtils.CreateViewByHolder(this.getWindow(), Views.class, R.id.class,
				new GetViewUtils.FilterView() {
					@Override
					public void dealView(View v) {
						if (v instanceof TextView) {
							TextView tv = (TextView) v;
							Util.SetFont(tv);
						}
					}
				});
		// Sets the order progress indicator to step 3 for this screen.
		v.opv.setProgress(3);
		// Each row's tag is the TextView it fills, so one shared listener can tell the rows apart.
		v.llTime1.setTag(v.tvMeetTime);
		v.llTime2.setTag(v.tvMeetTime1);
		v.llTime3.setTag(v.tvMeetTime2);

		v.llTime1.setOnClickListener(onLLTimeClick);
		v.llTime2.setOnClickListener(onLLTimeClick);
		v.llTime3.setOnClickListener(onLLTimeClick);
		v.btnSubmit.setOnClickListener(onBtnSubmitClick);
	}

	protected void sendData() {
		// The callback runs only when the send completes; RESULT_OK tells the caller the consult
		// details were stored.
		APIManager api = this.getAPIManager("send_order_consult_complete",
				new ICallBack() {
					@Override
					public void CallBackFunction(Object entity) {
						ExpertConsultActivity.this.setResult(BaseActivity.RESULT_OK);
						ExpertConsultActivity.this.finish();
					}
				});
		// Sends the current user's member id, the order id and the two comma-joined strings built
		// by the submit handler.
		api.SendOrderConsult(UserHelper.getUserInfo().getMid(), oid, ctime, cplace);
	}

	// /////////////////////////////////////////////////
	// Event listeners
	// /////////////////////////////////////////////////
	protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 每次提交重新组合，避免重复累加
			ExpertConsultActivity.this.ctime = "";
			ExpertConsultActivity.this.cplace = "";

			// 组合上时间数据
			String time1 = String.valueOf(
					ExpertConsultActivity.this.v.tvMeetTime.getTag()).replace(
					"null", "");
			// String.valueOf on an unset tag yields "null", and replace turns that into "", so
			// untouched rows drop out below; set rows hold the Long seconds stored by the picker.
			String time2 = String.valueOf(
					ExpertConsultActivity.this.v.tvMeetTime1.getTag()).replace(
					"null", "");
			String time3 = String.valueOf(
					ExpertConsultActivity.this.v.tvMeetTime2.getTag()).replace(
					"null", "");

			List<String> listTime = new ArrayList<String>();
			if (!TextUtils.isEmpty(time1)) {
				listTime.add(time1);
			}
			if (!TextUtils.isEmpty(time2)) {
				listTime.add(time2);
			}
			if (!TextUtils.isEmpty(time3)) {
				listTime.add(time3);
			}
			// Each kept time gets a trailing comma, e.g. rows 1 and 3 set give "A,C," with row 2
			// skipped.
			for (int i = 0; i < listTime.size(); i++) {
				ExpertConsultActivity.this.ctime += listTime.get(i) + ",";
			}
			// With no row picked, ctime is still "", so a toast asks for at least one time and
			// nothing is sent.
			if (TextUtils.isEmpty(ctime)) {
				ExpertConsultActivity.this
						.showToast("请至少选择一个时间");
				return;
			}
			// Drops the final comma, turning "A,C," into "A,C".
			ExpertConsultActivity.this.ctime = ctime.substring(0,
					ctime.length() - 1);

			// 组合上地址数据
			String place1 = ExpertConsultActivity.this.v.tvMeetAddress.getText()
					.toString();
			String place2 = ExpertConsultActivity.this.v.tvMeetAddress1.getText()
					.toString();
			String place3 = ExpertConsultActivity.this.v.tvMeetAddress2.getText()
					.toString();

			List<String> listPlace = new ArrayList<String>();
			if (!TextUtils.isEmpty(place1)) {
				listPlace.add(place1);
			}
			if (!TextUtils.isEmpty(place2)) {
				listPlace.add(place2);
			}
			if (!TextUtils.isEmpty(place3)) {
				listPlace.add(place3);
			}
			// Same joining as the times: filled fields in order, each followed by a comma.
			for (int i = 0; i < listPlace.size(); i++) {
				ExpertConsultActivity.this.cplace += listPlace.get(i) + ",";
			}
			// Blank addresses are skipped, so all three empty stops here with a toast even though
			// the times were valid.
			if (TextUtils.isEmpty(cplace)) {
				ExpertConsultActivity.this
						.showToast("请至少填写一个地点");
				return;
			}
			// Trims the trailing comma just as for ctime.
			ExpertConsultActivity.this.cplace = cplace.substring(0,
					cplace.length() - 1);
			// Reached only when both ctime and cplace are non-empty.
			sendData();
		}
	};

	protected View.OnClickListener onLLTimeClick = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The tag set in initUI holds the row's target TextView.
			final TextView tvMeetTime = (TextView) v.getTag();
			ExpertConsultActivity.this.db = ExpertConsultActivity.this.db == null ? new DialogBirthday(
					ExpertConsultActivity.this) : ExpertConsultActivity.this.db;
			// The single dialog is shared by all rows, so listeners from earlier taps are cleared
			// first; otherwise one selection would also overwrite rows tapped before.
			ExpertConsultActivity.this.db.RemoveAllEventListener();
			ExpertConsultActivity.this.db.AddEventListener("select_complete",
					new ICallBack<DialogBirthdayEvent>() {
						@Override
						public void CallBackFunction(DialogBirthdayEvent entity) {
							// Shows the date with 1 added to the month, e.g. month 4, day 9, hour
							// 14 displays as 5月9日14点.
							String time = entity.year + "年" + (entity.month + 1)
									+ "月" + entity.day + "日" + entity.hour + "点";
							tvMeetTime.setText(time);
							// Switches the row to the filled-text color so a picked time looks
							// different from the placeholder.
							tvMeetTime.setTextColor(ExpertConsultActivity.this
									.getResources().getColor(R.color.txt_fill));
							// The seconds value stored here as a Long is what the submit handler
							// reads back, not the displayed text.
							tvMeetTime.setTag(Long.valueOf(entity.seconds));
						}
					});
			ExpertConsultActivity.this.db.ShowDialog();

		}
	};

	// /////////////////////////////////////////////////
	// Views
	// /////////////////////////////////////////////////
	public class Views {
		// order progress
		protected OrderProgressView opv;
		// show expert info name mobile
		protected TextView tvTitleExpert;
		/**
		 * Expert info labels; only the font filter touches them in this activity.
		 */
		protected TextView tvExpertName;
		protected TextView tvExpertPhone;

		// time titles
		protected TextView tvTitleSelectTime;
		protected TextView tvTitleMeetTime;
		protected TextView tvTitleMeetTime1;
		protected TextView tvTitleMeetTime2;

		// time rows
		protected LinearLayout llTime1;
		protected LinearLayout llTime2;
		protected LinearLayout llTime3;

		// selected times
		protected TextView tvMeetTime;
		/**
		 * tvMeetTime through tvMeetTime2 display the picked times and carry the seconds tags read
		 * on submit.
		 */
		protected TextView tvMeetTime1;
		protected TextView tvMeetTime2;

		protected TextView tvTitleSelectAddress;
		protected TextView tvTitleMeetAddress;
		protected TextView tvTitleMeetAddress1;
		protected TextView tvTitleMeetAddress2;

		/**
		 * Free-text places; their text, not a tag, is what the submit handler reads.
		 */
		protected EditText tvMeetAddress;
		protected EditText tvMeetAddress1;
		protected EditText tvMeetAddress2;

		protected Button btnSubmit;

	}
}
