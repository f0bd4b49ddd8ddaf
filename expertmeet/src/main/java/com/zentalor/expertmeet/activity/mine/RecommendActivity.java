/*
 * Lets the user recommend the app, either by submitting a phone number through
 * APIManager.SendRecommend or by sharing a link via QQ or the WX SDK. Recommending by phone
 * requires login. When logged out, a dialog starts LoginActivity under request code 10000, and a
 * RESULT_OK return then sends the number without a second tap. Each share listener builds its own
 * client and bitmap per click and shares no state with the others.
 */
package com.zentalor.expertmeet.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.activity.user.LoginActivity;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.setting.Cfg;
import com.zentalor.expertmeet.util.Util;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.DebugUtils;
import org.obvazo.utils.GetViewUtils;
import org.json.JSONObject;

/**
 * 推荐好友
 */
public class RecommendActivity extends BaseActivity {
    /**
     * Widgets filled in initUI; the four share views and btnRecommend are the only ones that get
     * click listeners here.
     */
    public class Views {
        protected TextView tvLine1;
        protected TextView tvLine2;
        protected TextView tvLine3;
        protected TextView tvLine4;
        protected TextView tvLine5;
        protected TextView tvLine6;
        protected TextView tvLine7;
        protected TextView tvLine8;
        protected TextView tvLine9;
        protected TextView tvLine10;

        protected TextView editCellPhone;   // 输入手机号
        protected Button btnRecommend;      // 推荐好友

        protected TextView tvQQ;            // QQ分享
        protected TextView tvWX;            // 微信分享
        protected TextView tvWXFriend;      // 微信朋友圈分享
        protected TextView tvWeibo;         // 微博分享
    }

    protected Views v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        initUI();
    }

    protected void initUI() {
        Header h = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        // Same header setup as the other screens, but in RECOMMEDN_PRIZE mode; back just finishes.
        h.setViewMode(Header.RECOMMEDN_PRIZE);
        h.AddEventListener("header_btn_back_click", new ICallBack() {

            @Override
            public void CallBackFunction(Object data) {
                finish();
            }
        });

        // Each TextView the filter receives, including editCellPhone and btnRecommend, gets
        // Util.SetFont.
        v = GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class, new GetViewUtils.FilterView() {

            @Override
            public void dealView(View view) {
                if (view instanceof TextView) {
                    Util.SetFont((TextView) view);
                }
            }
        });

        v.tvQQ.setOnClickListener(onQQShareClick);
        v.tvWX.setOnClickListener(onWXShareClick);
        v.tvWXFriend.setOnClickListener(onWXFriendShareClick);
        v.btnRecommend.setOnClickListener(onBtnRecommendClick);
    }

    /**
     * When logged in, the number is sent at once. Otherwise the listener given to showMsg starts
     * LoginActivity for result 10000, and the send waits for onActivityResult.
     */
    protected View.OnClickListener onBtnRecommendClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (UserHelper.isLogin()) {
                sendCellPhone();
            } else {
                showMsg("提示", "登录后再推荐才有奖励哦", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(RecommendActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 10000);
                    }
                });
            }
        }
    };
    /**
     * Reads editCellPhone at call time, so after a login round trip it sends whatever the field
     * holds then. It runs only after isLogin() was true or LoginActivity returned RESULT_OK, which
     * is when getUserInfo() supplies the mid.
     */
    protected void sendCellPhone() {
        APIManager apiManager = getAPIManager("send_recommend_complete", new ICallBack() {

            @Override
            public void CallBackFunction(Object data) {
                // The success toast appears only when "send_recommend_complete" fires.
                showToast("提交成功");
            }
        });
        apiManager.SendRecommend(UserHelper.getUserInfo().getMid(), v.editCellPhone.getText().toString());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 matches the login request above; RESULT_OK resumes the pending recommendation, and
        // any other result sends nothing.
        switch (requestCode) {
            case 10000:
                if (resultCode == RESULT_OK) {
                    sendCellPhone();
                }
                break;
        }
    }

    /**
     * Shares the title, Cfg.SHARE_SUMMARY, the link and getLogoPath() through Util.ShareQQ. The
     * listener logs the returned JSON on success, toasts the error message on failure and ignores
     * a cancel.
     */
    protected View.OnClickListener onQQShareClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Util.ShareQQ(RecommendActivity.this, "高人", Cfg.SHARE_SUMMARY, "http://www.share-host.example/index.php?m=Zentalor&c=Index&a=choose", getLogoPath(), new IUiListener() {

                @Override
                public void onComplete(JSONObject jsonObject) {
                    String rst = jsonObject.toString();
                    DebugUtils.d(rst);
                }

                @Override
                public void onError(UiError uiError) {
                    showToast(uiError.errorMessage);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    };

    protected View.OnClickListener onWXShareClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The client is created and registered under the same app id on every click, before
            // the install and version checks use it.
            IWXAPI api = WXAPIFactory.createWXAPI(RecommendActivity.this, "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");
            if(!api.isWXAppInstalled()) {
                showToast("未安装微信应用");
            }
            if (!api.isWXAppSupportAPI()) {
                showToast("当前微信版本不支持该功能");
            }

            // The launcher icon is decoded again on each click and passed as the share image.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            // Differs from onWXFriendShareClick only in its title and its final argument, which is
            // 0 here and 1 there.
            Util.ShareWX(api, RecommendActivity.this, "与高人为伍，跟智者前行", Cfg.SHARE_SUMMARY, "http://www.share-host.example/index.php?m=Zentalor&c=Index&a=choose", bmp, 0);
        }
    };

    protected View.OnClickListener onWXFriendShareClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            IWXAPI api = WXAPIFactory.createWXAPI(RecommendActivity.this, "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");
            if(!api.isWXAppInstalled()) {
                showToast("未安装微信应用");
            }
            if (!api.isWXAppSupportAPI()) {
                showToast("当前微信版本不支持该功能");
            }

            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            // Here Cfg.SHARE_SUMMARY serves as both title and description, and the final argument
            // is 1.
            Util.ShareWX(api, RecommendActivity.this, Cfg.SHARE_SUMMARY, Cfg.SHARE_SUMMARY, "http://www.share-host.example/index.php?m=Zentalor&c=Index&a=choose", bmp, 1);
        }
    };


}
