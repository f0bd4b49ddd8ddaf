/*
 * Collects an application to become an expert and submits it through APIManager.ApplyMaster. The
 * form holds a name, a title, a WX id, a resident region and a self-introduction. The region comes
 * from a DialogProvince; its select_complete event stores nowAddress and regionId through
 * dealProvinceNowAddress. check() and the submit click read those fields later, so a region must
 * be picked before submission can pass validation. When "apply_expert_complete" fires, the
 * activity sets RESULT_OK and finishes, and ApplyExpertInsActivity reacts to that result by
 * closing too.
 */
package com.zentalor.expertmeet.activity.mine;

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
import com.zentalor.expertmeet.component.DialogProvince;
import com.zentalor.expertmeet.component.DialogProvinceEvent;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.GetViewUtils;

/**
 * 申请成为高人
 */
public class ApplyExpertActivity extends BaseActivity {
    protected DialogProvince dp;
    /**
     * Set only by dealProvinceNowAddress and null until a region is picked; check() treats null or
     * empty as no region chosen.
     */
    protected String nowAddress;
    /**
     * Region id from the same selection; it stays 0 until then, but check() blocks submission
     * while nowAddress is empty.
     */
    protected int regionId;
    /**
     * Holder for this screen's widgets, filled in initUI by GetViewUtils.CreateViewByHolder.
     */
    public class Views {
        protected TextView tvTitleName;         // 姓名
        protected TextView tvTitleJob;          // 职称/头衔
        protected TextView tvTitleWX;           // 微信号
        protected TextView tvTitleAddress;      // 常驻地
        protected EditText editName;            // 姓名
        protected EditText editTitle;           // 职称/头衔
        protected EditText editWX;              // 微信号
        protected LinearLayout llChooseAddress; // 选择常住地按钮
        protected TextView tvAddress;           // 常住地
        protected EditText editIndustry;        // 个人简介
        protected Button btnNext;               // 下一步
        protected TextView tvTitle;
    }

    /**
     * Null until initUI runs; the click listeners and check() all reach the widgets through it.
     */
    protected Views v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById and CreateViewByHolder both search the window, so the layout must be set
        // before initUI.
        setContentView(R.layout.activity_apply_expert);
        initUI();
    }

    protected void initUI() {
        // The header wraps headerContainer, and its back-button event simply closes this screen
        // without a result.
        Header h = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        h.setViewMode(Header.EXPERT_MODE);
        h.AddEventListener("header_btn_back_click", new ICallBack() {

            @Override
            public void CallBackFunction(Object data) {
                finish();
            }
        });

        // The filter applies Util.SetFont to each view it receives that is a TextView, which also
        // covers the EditText and Button fields.
        v = GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class, new GetViewUtils.FilterView() {

            @Override
            public void dealView(View view) {
                if (view instanceof TextView) {
                    Util.SetFont((TextView) view);
                }
            }
        });

        v.llChooseAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh dialog is built and its listener attached on every tap, so the most
                // recent select_complete event overwrites any earlier region.
                dp = new DialogProvince(ApplyExpertActivity.this, "常驻地");
                dp.ShowDialog();
                dp.AddEventListener("select_complete", getOnDialogProvinceNowAddress);
            }
        });

        v.btnNext.setOnClickListener(onBtnNextClick);
    }

    /**
     * Created with the activity, before initUI attaches it to btnNext; nothing is sent unless
     * check() passes.
     */
    protected View.OnClickListener onBtnNextClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (check()) {

                // On completion the screen sets RESULT_OK before finishing, which is the signal
                // ApplyExpertInsActivity waits for under request code 10100.
                APIManager apiManager = getAPIManager("apply_expert_complete", new ICallBack() {

                    @Override
                    public void CallBackFunction(Object data) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });

                // Arguments are sent in the order mid, name, title, region, WX id, introduction;
                // regionId becomes a decimal string, e.g. 110 → "110". Texts go out as typed,
                // because check() rejects only empty fields.
                apiManager.ApplyMaster(UserHelper.getUserInfo().getMid(), v.editName.getText().toString(), v.editTitle.getText().toString(),
                                       regionId + "", v.editWX.getText().toString(), v.editIndustry.getText().toString());

            }
        }
    };

    /**
     * Fields are checked in screen order: name, title, WX id, region, introduction. It stops at
     * the first empty one and toasts only its message, returning true only when all five are
     * non-empty. Example: a name is filled but the title is empty, so it toasts the title message
     * and returns false without looking at the WX id.
     */
    protected boolean check() {
        boolean b = false;
        String name = v.editName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空");
        } else {
            String job = v.editTitle.getText().toString();
            if (TextUtils.isEmpty(job)) {
                showToast("职称/头衔不能为空");
            } else {
                String weixin = v.editWX.getText().toString();
                if (TextUtils.isEmpty(weixin)) {
                    showToast("微信号不能为空");
                } else {
                    if (TextUtils.isEmpty(nowAddress)) {
                        showToast("请选择常住地");
                    } else {
                        String industry = v.editIndustry.getText().toString();
                        if (TextUtils.isEmpty(industry)) {
                            showToast("个人简介不能为空");
                        } else {
                            b = true;
                        }
                    }
                }
            }
        }
        return b;
    }

    /**
     * Routes the dialog's select_complete event into dealProvinceNowAddress, targeting tvAddress.
     */
    protected ICallBack<DialogProvinceEvent> getOnDialogProvinceNowAddress = new ICallBack<DialogProvinceEvent>() {

        @Override
        public void CallBackFunction(DialogProvinceEvent data) {
            dealProvinceNowAddress(data, v.tvAddress);
        }
    };
    /**
     * Stores the picked address and id for check() and the submit call. It then shows the address
     * after the label 常驻地： and switches the text to the txt_fill colour.
     */
    protected void dealProvinceNowAddress(DialogProvinceEvent event, TextView tvNowAddress) {
        nowAddress = event.address;
        regionId = event.regionId;
        tvNowAddress.setText("常驻地：" + event.address);
        tvNowAddress.setTextColor(getResources().getColor(R.color.txt_fill));
    }


}
