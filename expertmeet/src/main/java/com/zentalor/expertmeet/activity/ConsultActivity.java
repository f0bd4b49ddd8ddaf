/*
 * Lets the user settle the meeting for one order. onCreate takes the order id from the "oid"
 * extra, initUI binds the widgets and listeners, and getRemoteData asks the API for the expert's
 * offered times and places. fillData then shows up to ten of each as radio buttons. The two group
 * listeners record the chosen time and address in fields. The submit button sends them with the
 * order id and, on success, returns RESULT_OK to the caller.
 */
package com.zentalor.expertmeet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.component.OrderProgressView;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.ConsultData;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.GetViewUtils;

public class ConsultActivity extends BaseActivity {
    /**
     * Order id from the launching intent; both the fetch request and the confirm request send it.
     */
    protected String oid;
    /**
     * Fixed pools of ten layout buttons, in order; fillData reveals only as many as the server
     * sends, capped at ten.
     */
    protected RadioButton[] rbTimes;
    protected RadioButton[] rbAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        oid = getIntent().getStringExtra("oid");
        // initUI must run before getRemoteData, since fillData writes into v, rbTimes and
        // rbAddress, which initUI creates.
        initUI();
        getRemoteData();
    }

    protected void initUI() {
        Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        header.setViewMode(Header.CONSULT_MODE);
        header.AddEventListener("header_btn_back_click", new ICallBack() {
            @Override
            public void CallBackFunction(Object e) {
                finish();
            }
        });
        // Builds the widget holder from the window and R.id; the filter applies the app font to
        // every TextView it finds, including the radio buttons, which are TextViews too.
        v = GetViewUtils.CreateViewByHolder(getWindow(), Views.class,
                R.id.class, new GetViewUtils.FilterView() {
            @Override
            public void dealView(View v) {
                if (v instanceof TextView)
                    Util.SetFont((TextView) v);
            }
        });
        rbTimes = new RadioButton[]{
                v.rbTime1,v.rbTime2,v.rbTime3,v.rbTime4,v.rbTime5,
                v.rbTime6,v.rbTime7,v.rbTime8,v.rbTime9,v.rbTime10
        };
        rbAddress = new RadioButton[]{
                v.rbAddress1,v.rbAddress2,v.rbAddress3,v.rbAddress4,v.rbAddress5,
                v.rbAddress6,v.rbAddress7,v.rbAddress8,v.rbAddress9,v.rbAddress10
        };
        v.opv.setProgress(3);
        v.rgTime.setOnCheckedChangeListener(onRgTimeCheckedChangeListener);
        v.rgAddress.setOnCheckedChangeListener(onRgAddressCheckedChangeListener);
        v.btnSubmit.setOnClickListener(onBtnSubmitClick);
    }

    protected void getRemoteData() {
        APIManager apiManager = getAPIManager("get_order_consult_complete",
                new ICallBack<APIManagerEvent<APIResult<ConsultData>>>() {
                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult<ConsultData>> e) {
                        // The payload of the parsed APIResult goes straight to fillData.
                        fillData(e.data.getData());
                    }
                });
        // The request carries the signed-in user's mid and this order's id.
        apiManager.GetOrderConsult(UserHelper.getUserInfo().getMid(),oid);
    }

    protected void fillData(ConsultData data) {
        v.tvExpertName.setText(data.getByName());
        v.tvExpertPhone.setText(data.getCellPhone());
        // Caps the count at the ten buttons: for example, 12 offered times fill rbTime1 to
        // rbTime10 and the last two are not shown, while 3 times reveal only the first three
        // buttons.
        int timeLen = Math.min(data.getCTime().size(),rbTimes.length);

        for(int i=0;i<timeLen;i++) {
            long time = data.getCTime().get(i);
            rbTimes[i].setVisibility(View.VISIBLE);
            rbTimes[i].setText(Util.GetTimeStr(time));
            // The raw time value is kept in the tag, boxed as a Long, so the time listener can
            // read it back without parsing the displayed text.
            rbTimes[i].setTag(time);
        }
        int addressLen = Math.min(data.getCPlace().size(), rbAddress.length);
        for(int i=0;i<addressLen;i++) {
            rbAddress[i].setVisibility(View.VISIBLE);
            // Addresses need no tag because the address listener reads the chosen button's text.
            rbAddress[i].setText(data.getCPlace().get(i));
        }
    }

    /**
     * selectTime stays 0 and selectAddress null until the user checks a button; the submit handler
     * treats those values as nothing chosen.
     */
    protected long selectTime;
    protected String selectAddress;
    protected RadioGroup.OnCheckedChangeListener onRgTimeCheckedChangeListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    // Casts the tag set in fillData back to Long; unboxing gives the time value
                    // that submit later sends.
                    selectTime = ((Long) rb.getTag());
                }
            };
    protected RadioGroup.OnCheckedChangeListener onRgAddressCheckedChangeListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    selectAddress = rb.getText().toString();
                }
            };

    protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Time is checked before place, so with neither chosen only the time prompt is shown.
            if (selectTime == 0) {
                showToast("请选择见面时间");
                return;
            }
            if (selectAddress == null) {
                showToast("请选择见面地点");
                return;
            }
            APIManager apiManager = getAPIManager("confirm_order_consult_complete",
                    new ICallBack() {
                        @Override
                        public void CallBackFunction(Object e) {
                            showToast("确认协商成功");
                            // RESULT_OK tells the screen that launched this one that the consult
                            // was confirmed.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
            apiManager.ConfirmOrderConsult(UserHelper.getUserInfo().getMid(),
                    oid,selectTime,selectAddress);
        }
    };

    /**
     * Holder for the layout's widgets, filled by GetViewUtils.CreateViewByHolder in initUI; v is
     * null until then.
     */
    public class Views {
        protected TextView tvTitleExpert;
        protected TextView tvExpertName;
        protected TextView tvExpertPhone;
        protected TextView tvTitleSelectTime;
        protected RadioGroup rgTime;
        protected RadioButton rbTime1;
        protected RadioButton rbTime2;
        protected RadioButton rbTime3;
        protected RadioButton rbTime4;
        protected RadioButton rbTime5;
        protected RadioButton rbTime6;
        protected RadioButton rbTime7;
        protected RadioButton rbTime8;
        protected RadioButton rbTime9;
        protected RadioButton rbTime10;
        protected TextView tvTitleSelectAddress;
        protected RadioGroup rgAddress;
        protected RadioButton rbAddress1;
        protected RadioButton rbAddress2;
        protected RadioButton rbAddress3;
        protected RadioButton rbAddress4;
        protected RadioButton rbAddress5;
        protected RadioButton rbAddress6;
        protected RadioButton rbAddress7;
        protected RadioButton rbAddress8;
        protected RadioButton rbAddress9;
        protected RadioButton rbAddress10;
        protected Button btnSubmit;
        protected OrderProgressView opv;
    }
    protected Views v;
}
