/*
 * Shows the header page of one live course and handles its close, share and signup actions.
 * newInstance stores an AvInfo in the fragment arguments. onCreateView reads it back, binds the
 * views and calls initData, which picks the visibility of the button layout and signup button and
 * the status text from the viewer's uid, the attend flag and the course status. Clicks go through
 * onClick to finishing the activity, a share dialog whose results come back to this fragment's
 * UMShareListener methods, or a signup request that on success marks the local AvInfo as attended
 * and reapplies the same visibility rules. setCountDownTime drives the hour, minute and second
 * fields, so it needs onCreateView to have bound them first.
 */
package com.lorraro.providence.av;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.ui.MyViewDialogFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorraro.providence.R;
import com.lorraro.providence.biz.UserManager;
import com.lorraro.providence.http.HttpManager;
import com.lorraro.providence.http.RequestCallback;
import com.lorraro.providence.http.ResponseResult;
import com.lorraro.providence.model.AttendInfo;
import com.lorraro.providence.model.AvInfo;
import com.lorraro.providence.util.DeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Course header page: shows title, background and live status, handles close, share and signup
 * clicks, and receives share results as the UMShareListener.
 */
public class AvMessageFragment extends Fragment implements View.OnClickListener, UMShareListener {

    /**
     * The view fields are assigned in onCreateView and stay null until it has run.
     */
    private ImageView mShare;
    private ImageView mClose;
    private TextView mAvStatusHint;
    private TextView mIvTitle;
    private RelativeLayout mButtonLayout;
    private LinearLayout mCountDownLayout;
    private ImageView mIvBackground;
    private Button mSignup;
    private View mView;

    /**
     * The course shown here. It comes from the arguments and is changed in place by the signup
     * success callback, which sets its attend flag to 1.
     */
    private AvInfo mAvInfo;

    //时间s、分钟、时钟的倒计时
    private TextView mCountDownHour = null;
    private TextView mCountDownMinute = null;
    private TextView mCountDownsecond = null;
    /**
     * Holds the timer most recently created by setCountDownTime. It is public, so code outside the
     * fragment can reach it, for example to cancel it.
     */
    public CountDownTimer mHomeCountDownTimer = null;

    /**
     * The key "avInfo" must match the one onCreateView reads. Because the AvInfo travels in the
     * arguments Bundle, the fragment framework keeps it when it recreates the fragment.
     */
    public static AvMessageFragment newInstance(AvInfo avInfo) {
        AvMessageFragment fragment = new AvMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("avInfo", avInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot uses the container only for layout parameters and leaves
        // attaching the view to the fragment manager.
        mView = inflater.inflate(R.layout.fragment_av_message, container, false);

        // Read before initData; the click handlers also use mAvInfo later.
        mAvInfo = getArguments().getParcelable("avInfo");

        mAvStatusHint = (TextView) mView.findViewById(R.id.av_status_hint);
        mIvTitle = (TextView) mView.findViewById(R.id.iv_title);
        mButtonLayout = (RelativeLayout) mView.findViewById(R.id.button_layout);
        mCountDownLayout = (LinearLayout) mView.findViewById(R.id.countdown_layout);
        mIvBackground = (ImageView) mView.findViewById(R.id.iv_background);
        mSignup = (Button) mView.findViewById(R.id.signup);
        mCountDownHour = (TextView) mView.findViewById(R.id.hour);
        mCountDownMinute = (TextView) mView.findViewById(R.id.minute);
        mCountDownsecond = (TextView) mView.findViewById(R.id.second);
        mSignup.setOnClickListener(this);

        mClose = (ImageView) mView.findViewById(R.id.close);
        mShare = (ImageView) mView.findViewById(R.id.share);
        mClose.setOnClickListener(this);
        mShare.setOnClickListener(this);

        // Runs after every view is bound, because initData sets the visibility and text of these
        // views.
        initData();

        return mView;
    }

    /**
     * Expects mAvInfo and all views to be set. An exception anywhere in the block is caught and
     * ends the method, so later steps such as loading the background or setting the title are
     * skipped.
     */
    private void initData() {
        try {
            if (mAvInfo != null) {
                // The course owner sees neither the button layout nor signup. A course without a
                // MUID is shown as another's.
                if (UserManager.getInstance().getUserInfo(getActivity()).getUid().equals(mAvInfo.getMUID())){
                    //自己看自己
                    mButtonLayout.setVisibility(View.GONE);
                    mSignup.setVisibility(View.GONE);
                }else {
                    mButtonLayout.setVisibility(View.VISIBLE);
                    // isAttend 1 means already signed up, so the button is hidden.
                    if (mAvInfo.getIsAttend() == 1) {
                        mSignup.setVisibility(View.GONE);
                    } else {
                        mSignup.setVisibility(View.VISIBLE);
                    }

                    // Status 0 is not started and 1 is live; any other value counts as ended and
                    // hides signup even for users who have not signed up.
                    if (mAvInfo.getStatus() == 0) {//直播未开始
                        String startData = mAvInfo.getStartData();
                        // Drops the text after the last ':', so a time like hh:mm:ss shows as
                        // hh:mm. A start string without ':' is shown whole.
                        String start = startData.lastIndexOf(":") < 0 ? startData : startData.substring(0, startData.lastIndexOf(":"));
                        mAvStatusHint.setText("直播时间：" + start);
                    } else if (mAvInfo.getStatus() == 1) {//直播中
                        mAvStatusHint.setText("直播中...");
                    } else {
                        mAvStatusHint.setText("已结束");
                        mSignup.setVisibility(View.GONE);
                    }
                }

                // The image address is a fixed prefix joined to the photo path. goShare builds the
                // share thumbnails the same way.
                Glide.with(getActivity()).load("http://img.photocdn.example" + mAvInfo.getPhotoUrl()).into(mIvBackground);

                // The title is set for every viewer, owner or not, because it sits outside the
                // owner check.
                mIvTitle.setText(mAvInfo.getTitle());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Any view id other than these three falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.close:
                // Close ends the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.share:
                goShare();
                break;
            case R.id.signup:
                audienceSign();
                break;
        }
    }

    private void goShare() {
        try {
            // The dialog is built for the AV share action. The listener below is registered before
            // show, so item clicks reach it.
            final MyViewDialogFragment myFragment = new MyViewDialogFragment(getActivity(), MyViewDialogFragment.ACTION_AV_SHARE);
            // 监听分享点击
            myFragment.setOnShareItemListener(new MyViewDialogFragment.OnItemShareListener() {
                @Override
                public void onItemClick(int id) {
                    // Dialog ids map to targets: 1 WeChat, 2 WeChat Moments, 3 QQ, 4 Sina Weibo, 5
                    // copies the share URL. Any other id does nothing.
                    switch (id) {
                        case 1:
                            // Cases 1 to 4 build the same UMWeb content, with the share URL,
                            // title, thumbnail and description, and differ only in the SHARE_MEDIA
                            // target.
                            UMImage image1 = new UMImage(getActivity(), "http://img.photocdn.example" + mAvInfo.getPhotoUrl());
                            // Every share passes this fragment as callback, so results arrive in
                            // onResult, onError and onCancel below.
                            UMWeb web1 = new UMWeb(mAvInfo.getShareURL());
                            web1.setTitle(mAvInfo.getShareTitle());//标题
                            web1.setThumb(image1);  //缩略图
                            web1.setDescription(mAvInfo.getShareDesc());//描述
                            //分享
                            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withMedia(web1)
                                    .setCallback(AvMessageFragment.this).share();
                            break;
                        case 2:
                            UMImage image2 = new UMImage(getActivity(), "http://img.photocdn.example" + mAvInfo.getPhotoUrl());
                            UMWeb web2 = new UMWeb(mAvInfo.getShareURL());
                            web2.setTitle(mAvInfo.getShareTitle());//标题
                            web2.setThumb(image2);  //缩略图
                            web2.setDescription(mAvInfo.getShareDesc());//描述
                            //分享
                            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .withMedia(web2)
                                    .setCallback(AvMessageFragment.this).share();
                            break;
                        case 3:
                            UMImage image3 = new UMImage(getActivity(), "http://img.photocdn.example" + mAvInfo.getPhotoUrl());
                            UMWeb web3 = new UMWeb(mAvInfo.getShareURL());
                            web3.setTitle(mAvInfo.getShareTitle());//标题
                            web3.setThumb(image3);  //缩略图
                            web3.setDescription(mAvInfo.getShareDesc());//描述
                            //分享
                            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                                    .withMedia(web3)
                                    .setCallback(AvMessageFragment.this).share();

                            break;
                        case 4:
                            UMImage image4 = new UMImage(getActivity(), "http://img.photocdn.example" + mAvInfo.getPhotoUrl());
                            UMWeb web4 = new UMWeb(mAvInfo.getShareURL());
                            web4.setTitle(mAvInfo.getShareTitle());//标题
                            web4.setThumb(image4);  //缩略图
                            web4.setDescription(mAvInfo.getShareDesc());//描述
                            //分享
                            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA)
                                    .withMedia(web4)
                                    .setCallback(AvMessageFragment.this).share();
                            break;
                        case 5:
                            // This is the older android.text.ClipboardManager, which stores plain
                            // text through setText.
                            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                            cmb.setText(mAvInfo.getShareURL());
                            Toast.makeText(getActivity(), "已复制", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            });
            // The dialog is added with the tag "mdf" through the activity's support fragment
            // manager.
            myFragment.show(getActivity().getSupportFragmentManager(), "mdf");
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // The start of a share is only logged; no toast is shown.
        Log.i("xxxxxxxx", "onStart");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Only the four platforms offered in goShare get a toast; results for any other platform
        // are ignored. onCancel toasts for every platform.
        switch (share_media) {
            case WEIXIN:
                Toast.makeText(getActivity(), "微信分享成功", Toast.LENGTH_LONG).show();
                break;
            case WEIXIN_CIRCLE:
                Toast.makeText(getActivity(), "微信朋友圈分享成功", Toast.LENGTH_LONG).show();
                break;
            case QQ:
                Toast.makeText(getActivity(), "QQ分享成功", Toast.LENGTH_LONG).show();
                break;
            case SINA:
                Toast.makeText(getActivity(), "新浪微博分享成功", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Failure toasts cover the same four platforms as onResult. The throwable is neither shown
        // nor logged, so the user only sees the platform name.
        switch (share_media) {
            case WEIXIN:
                Toast.makeText(getActivity(), "微信分享失败", Toast.LENGTH_LONG).show();
                break;
            case WEIXIN_CIRCLE:
                Toast.makeText(getActivity(), "微信朋友圈分享失败", Toast.LENGTH_LONG).show();
                break;
            case QQ:
                Toast.makeText(getActivity(), "QQ分享失败", Toast.LENGTH_LONG).show();
                break;
            case SINA:
                Toast.makeText(getActivity(), "新浪微博分享失败", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_LONG).show();
    }

    private void audienceSign() {
        try {
            // Without a CID the request cannot name the course, so sign-up stops here with a
            // toast.
            if (mAvInfo == null || mAvInfo.getCID() == null) {
                Toast.makeText(getActivity(), "报名失败,请推出重试！", Toast.LENGTH_LONG).show();
                return;
            }
            // The request body is a plain map of field names to values, handed to HttpManager.post
            // along with the three route strings.
            Map<String, Object> params = new HashMap<>();
            params.put("cid", mAvInfo.getCID());
            // Only cid carries a value; the remaining fields are sent as empty strings.
            params.put("sex", "");
            params.put("birthday", "");
            params.put("photos", "");
            params.put("question", "");
            params.put("shuzi", "");
            // The callback is typed to AttendInfo, so the reply reaches onSuccess as that model.
            // onSuccess does not read any of its fields.
            HttpManager.getInstance(getActivity()).post("Divine", "Live", "courseAttend", params, new RequestCallback<AttendInfo>() {
                @Override
                public void onSuccess(AttendInfo attendInfo) {
                    Toast.makeText(getActivity(), "报名成功", Toast.LENGTH_LONG).show();
                    Log.i("xxxxxxxxx", "报名成功====");
                    // Marks the local copy as attended so the visibility logic below hides the
                    // signup button.
                    mAvInfo.setIsAttend(1);

                    // Also tells the AvChatFragment returned by getInstance that the user has
                    // signed up, so both pages reflect the new attend state.
                    AvChatFragment.getInstance().setIsAttend();
                    // Repeats initData's visibility and status logic so the page reflects the new
                    // attendance without rebuilding the view.
                    if (UserManager.getInstance().getUserInfo(getActivity()).getUid().equals(mAvInfo.getMUID())){
                        //自己看自己
                        mButtonLayout.setVisibility(View.GONE);
                        mSignup.setVisibility(View.GONE);
                    }else {
                        mButtonLayout.setVisibility(View.VISIBLE);
                        if (mAvInfo.getIsAttend() == 1) {
                            mSignup.setVisibility(View.GONE);
                        } else {
                            mSignup.setVisibility(View.VISIBLE);
                        }

                        if (mAvInfo.getStatus() == 0) {//直播未开始
                            String startData = mAvInfo.getStartData();
                            // Worked example: for "10:05:00", lastIndexOf(":") is 5, so
                            // substring(0, 5) gives "10:05".
                            String start = startData.lastIndexOf(":") < 0 ? startData : startData.substring(0, startData.lastIndexOf(":"));
                            mAvStatusHint.setText("开始时间：" + start);
                        } else if (mAvInfo.getStatus() == 1) {//直播中
                            mAvStatusHint.setText("直播中...");
                        } else {
                            // An ended course hides signup here too. So a signup that succeeds
                            // after the course ended still leaves the button hidden and shows the
                            // ended text.
                            mAvStatusHint.setText("已结束");
                            mSignup.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFail(int status, ResponseResult err) {
                    // The server's error message is shown to the user as it arrives. The status
                    // code is not used.
                    Toast.makeText(getActivity(), err.getErrorMsg(), Toast.LENGTH_LONG).show();
                    Log.i("xxxxxxxxx", "报名失败====" + err.toString());
                }
            });
        } catch (Exception e) {
            // Catches only what is thrown before post returns, such as a failure while building
            // the params or starting the request. Errors reported by the server arrive through
            // onFail instead.
            Log.i("xxxxxxxxx", "报名失败====" + e.toString());
            Toast.makeText(getActivity(), "报名失败！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts a timer lasting time milliseconds that ticks once per second and writes hour, minute
     * and second into the three countdown fields.
     */
    public void setCountDownTime(long time) {
        try {
            // Ticks about every 1000 ms until time milliseconds have passed, then calls onFinish.
            // For example, time 5000 gives ticks near 5000, 4000, 3000 and so on. A time of zero
            // or less counts as already finished.
            mHomeCountDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // DeviceUtil turns the remaining milliseconds into a list of strings, which is
                    // read below by position: index 0 for the hour, 1 for the minute and 2 for the
                    // second field.
                    List<String> countDownInterval = DeviceUtil.setCountDownTimer(getActivity(), millisUntilFinished);
                    // Any result other than exactly three parts stops the timer, leaving the last
                    // values on screen.
                    if (countDownInterval != null && countDownInterval.size() == 3) {
                        mCountDownHour.setText(countDownInterval.get(0));
                        mCountDownMinute.setText(countDownInterval.get(1));
                        mCountDownsecond.setText(countDownInterval.get(2));
                    } else {
                        // Cancels through the field, not through this timer's own reference, so it
                        // stops whichever timer the field holds at that moment.
                        mHomeCountDownTimer.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    // Runs once time has elapsed. The countdown fields keep whatever the last tick
                    // wrote.
                    cancel();
                }
            };
            // Only start runs the countdown; the timer does nothing until this call.
            mHomeCountDownTimer.start();
        } catch (Exception e) {
        }
    }
}
