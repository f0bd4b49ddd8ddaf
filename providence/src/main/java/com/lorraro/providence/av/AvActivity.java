/*
 * Shows a live course screen. It reads a course id from the launching intent and fetches the
 * course info. It then imports the course's past image and voice chat records into the local chat
 * store before building a two-page pager with a description page and a group chat page. The
 * fetched course info is kept in one field that the message fragment, the pages, the avatar
 * handler and the mute calls all read, so none of them are set up before that fetch succeeds.
 * Tapping a member's avatar, when the current user is one of the course's two listed ids, loads
 * that member's status and lets the user toggle a mute on the server and in the chat group, then
 * announces it with a command message. A sliding underline follows the selected tab, and a logout
 * event closes the screen.
 */
package com.lorraro.providence.av;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.av.AvCustomChatRowProvider;
import com.hyphenate.easeui.av.AvMessageType;
import com.hyphenate.easeui.ui.MyViewDialogFragment;
import com.hyphenate.easeui.utils.EaseImageUtils;
import com.hyphenate.util.PathUtil;
import com.umeng.socialize.UMShareAPI;
import com.lorraro.providence.R;
import com.lorraro.providence.biz.UserManager;
import com.lorraro.providence.biz.event.LogoutEvent;
import com.lorraro.providence.http.HttpManager;
import com.lorraro.providence.http.RequestCallback;
import com.lorraro.providence.http.ResponseResult;
import com.lorraro.providence.model.AvGroupMuteInfo;
import com.lorraro.providence.model.AvInfo;
import com.lorraro.providence.ui.BaseActivity;
import com.lorraro.providence.util.DeviceUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AvActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private View mLine;
    private LinearLayout mTabLayout;
    private TextView mDesc, mChat;
    private ViewPager mViewPager;
    private SlidePagerAdapter mPagerAdapter;
    /**
     * Left offset in pixels where the underline last came to rest. It is the starting point of the
     * next slide and is updated only when a slide animation ends.
     */
    private int currentX = 0;
    /**
     * Half the screen width, set in initData. Each tab and the underline span this width, so a
     * page index times this value gives the underline's target offset.
     */
    private int tabWidth = 0;
    /**
     * Pages handed to the pager adapter in order: index 0 is the description page and index 1 is
     * the chat page. loadFragment appends both.
     */
    private ArrayList<Fragment> list = new ArrayList<>();

    /**
     * Course info from the courseInfo request. It stays null until that request succeeds, and
     * loadFragment, the avatar handler and the mute methods all read it.
     */
    private AvInfo mAvInfo;

    /**
     * Course id from the launching intent's "cid" extra, sent with the course info request.
     */
    private String mCid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_av_layout);
        mCid = getIntent().getStringExtra("cid");
        // Views must be bound before loadData, because its callbacks end in loadFragment, which
        // uses the tab layout, underline and pager.
        initData();
        loadData();
        // Registers for LogoutEvent, which is delivered to onEvent until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            if (mAvInfo != null) {
                // Removes the local copy of the course group's conversation, including the
                // imported history, passing true so its stored messages go too. Errors here are
                // caught and ignored so that closing the screen carries on.
                EMClient.getInstance().chatManager().deleteConversation(mAvInfo.getChatGroupID(), true);
            }
        } catch (Exception e) {

        }
    }

    private void initData() {
        mTabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        mDesc = (TextView) findViewById(R.id.tv_desc);
        mChat = (TextView) findViewById(R.id.tv_chat);
        mDesc.setOnClickListener(this);
        mChat.setOnClickListener(this);
        mLine = findViewById(R.id.view_line);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Example: a 1080-pixel-wide screen gives 540 per tab, so the underline is 540 pixels wide
        // and 2dp high.
        tabWidth = DeviceUtil.getScreenWidth() / 2;
        mLine.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, DeviceUtil.dpToPxInt(this, 2)));
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate the chat page.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<String, Object>();
        String token = UserManager.getInstance().getUserInfo(this).getTokenInfo().getToken();
        String uid = UserManager.getInstance().getUserInfo(this).getUid();
        // When the token or the user id is empty, no request is sent. A long toast asks the user
        // to log in again, and the screen stays open without pages.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
            params.put("UID", uid);
            params.put("TOKEN", token);
            params.put("cid", mCid);
            // Sends the user id, token and course id. On success it adds the message fragment to
            // its container and then loads the history. A null result, a thrown error or a failed
            // request each show a retry toast and close the screen.
            HttpManager.getInstance(this).get("Divine", "Live", "courseInfo", params, new RequestCallback<AvInfo>() {
                @Override
                public void onSuccess(AvInfo avInfo) {
                    try {
                        if (avInfo != null) {
                            mAvInfo = avInfo;
                            getSupportFragmentManager().beginTransaction().add(R.id.rtmproom_fragment_container, AvMessageFragment.newInstance(mAvInfo)).commit();
                            loadChatHistory();
                        } else {
                            showToast("请重新尝试");
                            finish();
                        }
                    } catch (Exception e) {
                        showToast("请重新尝试");
                        finish();
                    }
                }

                @Override
                public void onFail(int errorCode, ResponseResult result) {
                    showToast("请重新尝试");
                    finish();
                }
            });
        } else {
            Toast.makeText(this, "请退出重新登录", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the course's stored chat log and turns image records (type 2) and voice records
     * (type 3) into received group messages that are imported locally. Every other type, such as
     * text, is skipped. On success, empty list, error or failed request alike, it ends by calling
     * loadFragment, so the pages get built in each case.
     */
    private void loadChatHistory() {
        try {

            Map<String, Object> params = new HashMap<String, Object>();
            // This request carries only the course id, which it takes from the fetched course
            // info.
            params.put("cid", mAvInfo.getCID());
            HttpManager.getInstance(this).get("Divine", "Live", "courseChatLog", params, new RequestCallback<AvChatHistoryList>() {
                @Override
                public void onSuccess(AvChatHistoryList chatHistoryList) {
                    try {
                        Log.i("Xxxxxxx历史记录==", chatHistoryList.getCount() + "");
                        if (chatHistoryList != null && chatHistoryList.getList() != null && chatHistoryList.getList().size() > 0) {
                            List<EMMessage> mEmMessageList = new ArrayList<EMMessage>();
                            for (int i = 0; i < chatHistoryList.getList().size(); i++) {
                                AvChatHistoryInfo chatHistoryInfo = chatHistoryList.getList().get(i);

                                // Content holds a server path. For example, "/chat/2/abc.jpg"
                                // gives the file name "abc.jpg" after the last slash, and the full
                                // URL is the fixed host prefix followed by that path.
                                if (chatHistoryInfo.getType() == 2) {
                                    String content = chatHistoryInfo.getContent();
                                    String display = content.substring(content.lastIndexOf("/") + 1);
                                    String pitcureUrl = ("http://img.media.example" + chatHistoryInfo.getContent()).trim();
                                    EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
                                    // The image body is built by reflection through its declared
                                    // File constructor, here given an empty path. The real local
                                    // path is set later with setLocalUrl.
                                    File file = new File("");
                                    Class<?> myObjectClass1 = null;
                                    myObjectClass1 = Class.forName("com.hyphenate.chat.EMImageMessageBody");
                                    // 通过构造方法获取构造器实例
                                    Constructor<?> constructor1 = myObjectClass1.getDeclaredConstructor(File.class);
                                    EMImageMessageBody mEMImageMessageBody = (EMImageMessageBody) constructor1.newInstance(file);

                                    Class<?> myObjectClass2 = null;
                                    myObjectClass2 = Class.forName("com.hyphenate.chat.EMImageMessageBody");
                                    // setSize is looked up and made accessible by reflection, so
                                    // every history image gets a fixed size of 320 by 320.
                                    Method method1 = myObjectClass2.getDeclaredMethod("setSize", new Class[]{int.class, int.class});
                                    method1.setAccessible(true);
                                    method1.invoke(mEMImageMessageBody, 320, 320);

                                    mEMImageMessageBody.setFileName(display);
                                    mEMImageMessageBody.setRemoteUrl(pitcureUrl);
                                    mEMImageMessageBody.setThumbnailUrl(pitcureUrl);
                                    // The thumbnail's local path is derived from the remote URL by
                                    // EaseImageUtils, and the same URL serves as both remote and
                                    // thumbnail address.
                                    mEMImageMessageBody.setThumbnailLocalPath(EaseImageUtils.getThumbnailImagePath(pitcureUrl));
                                    String mImageLocalPath = PathUtil.getInstance().getImagePath() + "/" + display;
                                    // Starts a download of the image into the chat SDK's image
                                    // folder under its file name. The body's local URL is then set
                                    // to that same path.
                                    HttpManager.getInstance(AvActivity.this).downLoadFile(display, pitcureUrl, mImageLocalPath);
                                    mEMImageMessageBody.setLocalUrl(mImageLocalPath);
                                    emMessage.setAttribute(AvMessageType.AV_MESSAGE_KEY_TYPE, AvMessageType.AV_MESSAGE_TYPE_PUBLIC);
                                    emMessage.setAttribute(AvMessageType.AV_MESSAGE_KEY_NICKNAME, chatHistoryInfo.getNickName());
                                    emMessage.setAttribute(AvMessageType.AV_MESSAGE_KEY_AVATAR_URL, chatHistoryInfo.getPhotoURL());
                                    emMessage.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE, AvMessageType.AV_MESSAGE_USER_TYPE_MASTER);
                                    emMessage.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE_NEW, AvMessageType.AV_MESSAGE_USER_TYPE_MASTER);
                                    // Each history message is marked public, carries the record's
                                    // nickname and avatar, uses the master user type under both
                                    // type keys, and is tagged with the history key.
                                    emMessage.setAttribute(AvMessageType.AV_MESSAGE_HISTORY_HAS_KEY, AvMessageType.AV_MESSAGE_HISTORY_HAS);
                                    emMessage.setTo(mAvInfo.getChatGroupID());
                                    emMessage.setFrom(chatHistoryInfo.getUID());
                                    emMessage.setDirection(EMMessage.Direct.RECEIVE);
                                    emMessage.setChatType(EMMessage.ChatType.GroupChat);
                                    emMessage.setStatus(EMMessage.Status.SUCCESS);
                                    // The record's CreateTime text is converted by
                                    // DeviceUtil.getStringToDate and becomes the message time.
                                    emMessage.setMsgTime(DeviceUtil.getStringToDate(chatHistoryInfo.getCreateTime()));
                                    emMessage.addBody(mEMImageMessageBody);
                                    mEmMessageList.add(emMessage);
                                } else if (chatHistoryInfo.getType() == 3) {


                                    // Voice records follow the same path-to-URL and file-name
                                    // steps as images. The file goes into the voice folder, and
                                    // AudioTime is passed as the voice body's length.
                                    EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
                                    String voiceUrl = chatHistoryInfo.getContent();
                                    String nowUrl = "http://img.media.example" + voiceUrl;
                                    String voiceName = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1);
                                    String mVoiceLocalPath = PathUtil.getInstance().getVoicePath() + "/" + voiceName;

                                    File file = new File(mVoiceLocalPath);

                                    HttpManager.getInstance(AvActivity.this).downLoadFile(voiceName, nowUrl, mVoiceLocalPath);

                                    // The voice body points at the local file path the download
                                    // writes to, while its remote URL keeps the server address.
                                    EMVoiceMessageBody mlocalMessageBody = new EMVoiceMessageBody(file, chatHistoryInfo.getAudioTime());
                                    mlocalMessageBody.setRemoteUrl(nowUrl);
                                    mlocalMessageBody.setFileName(voiceName);
                                    emMessage.setAttribute(AvMessageType.AV_MESSAGE_KEY_TYPE, AvMessageType.AV_MESSAGE_TYPE_PUBLIC);
                                    emMessage.setAttribute(AvMessageType.AV_MESSAGE_KEY_NICKNAME, chatHistoryInfo.getNickName());
                                    emMessage.setAttribute(AvMessageType.AV_MESSAGE_KEY_AVATAR_URL, chatHistoryInfo.getPhotoURL());
                                    emMessage.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE, AvMessageType.AV_MESSAGE_USER_TYPE_MASTER);
                                    emMessage.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE_NEW, AvMessageType.AV_MESSAGE_USER_TYPE_MASTER);
                                    emMessage.setAttribute(AvMessageType.AV_MESSAGE_HISTORY_HAS_KEY, AvMessageType.AV_MESSAGE_HISTORY_HAS);
                                    emMessage.setTo(mAvInfo.getChatGroupID());
                                    emMessage.setFrom(chatHistoryInfo.getUID());
                                    emMessage.setDirection(EMMessage.Direct.RECEIVE);
                                    emMessage.setChatType(EMMessage.ChatType.GroupChat);
                                    emMessage.setStatus(EMMessage.Status.SUCCESS);
                                    emMessage.setMsgTime(DeviceUtil.getStringToDate(chatHistoryInfo.getCreateTime()));

                                    emMessage.addBody(mlocalMessageBody);
                                    mEmMessageList.add(emMessage);
                                }
                            }
                            // All converted messages are imported in one call after the loop. If
                            // any record throws, control jumps to the catch and none of the batch
                            // is imported.
                            EMClient.getInstance().chatManager().importMessages(mEmMessageList);
                        }
                    } catch (Exception e) {
                        Log.i("Xxxxxxx历史记录==", chatHistoryList.getPages() + "" + "==" + e.toString());
                    } finally {
                        // The finally block makes sure the pages are built whether the conversion
                        // succeeded or threw.
                        loadFragment();
                    }
                }

                @Override
                public void onFail(int errorCode, ResponseResult result) {
                    loadFragment();
                }
            });

        } catch (Exception r) {
            loadFragment();
        }

    }

    /**
     * Shows the tab bar and underline, then builds the two pages. The chat page gets the group
     * chat type, the course's group id and the course info as arguments, plus the avatar helper.
     */
    private void loadFragment() {
        mTabLayout.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
        list.add(AvDescFragment.newInstance(mAvInfo));
        // add the fragment
        AvChatFragment chatFragment = new AvChatFragment();
        // pass parameters to chat fragment
        Bundle args = new Bundle();
        args.putInt("chatType", EaseConstant.CHATTYPE_GROUP);
        args.putString("userId", mAvInfo.getChatGroupID());
        args.putParcelable("avInfo", mAvInfo);
        chatFragment.setArguments(args);
        chatFragment.setChatFragmentHelper(helper);
        list.add(chatFragment);

        mPagerAdapter = new SlidePagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        // Because the listener is already set, moving from page 0 to 1 fires onPageSelected, which
        // slides the underline under the chat tab.
        mViewPager.setCurrentItem(1);
    }

    /**
     * Chat callbacks for the chat page. Only onAvatarClick acts: the others do nothing, return
     * false, or return null for the row provider.
     */
    AvChatFragment.EaseChatFragmentHelper helper = new AvChatFragment.EaseChatFragmentHelper() {
        @Override
        public void onSetMessageAttributes(EMMessage message) {

        }

        @Override
        public void onEnterToChatDetails() {

        }

        @Override
        public void onAvatarClick(String username) {
            try {
                // Ids are compared case-insensitively. Tapping your own avatar does nothing.
                if (username.toLowerCase().equals(UserManager.getInstance().getUserInfo(AvActivity.this).getUid().toLowerCase())) {
                    return;
                }

                // Tapping the avatar of either of the course's two listed ids (MUID or ZUID) also
                // does nothing.
                if (username.toLowerCase().equals(mAvInfo.getMUID().toLowerCase()) || username.toLowerCase().equals(mAvInfo.getZUID().toLowerCase())) {
                    return;
                }

                // The member's status is loaded only when the current user is one of those two
                // ids. Any error along the way, such as a missing id, is caught and ignored.
                if (UserManager.getInstance().getUserInfo(AvActivity.this).getUid().toLowerCase().equals(mAvInfo.getZUID().toLowerCase())
                        || UserManager.getInstance().getUserInfo(AvActivity.this).getUid().toLowerCase().equals(mAvInfo.getMUID().toLowerCase())) {
                    loadUserInfo(username);
                }
            } catch (Exception r) {

            }

        }

        @Override
        public void onAvatarLongClick(String username) {

        }

        @Override
        public boolean onMessageBubbleClick(EMMessage message) {
            return false;
        }

        @Override
        public void onMessageBubbleLongClick(EMMessage message) {

        }

        @Override
        public boolean onExtendMenuItemClick(int itemId, View view) {
            return false;
        }

        @Override
        public AvCustomChatRowProvider onSetCustomChatRowProvider() {
            return null;
        }
    };

    /**
     * Shows a loading indicator and asks the server for the member's status in this course,
     * sending the member id upper-cased. On success it hides the indicator and opens a dialog
     * seeded with that status; the dialog's action calls goMuteMember with the same info. On
     * failure it only hides the indicator.
     */
    private void loadUserInfo(String uid) {
        try {
            showLoading();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("cid", mAvInfo.getCID());
            params.put("buid", uid.toUpperCase());
            HttpManager.getInstance(this).get("Divine", "Live", "courseUserStatus", params, new RequestCallback<AvGroupMuteInfo>() {
                @Override
                public void onSuccess(AvGroupMuteInfo groupMuteInfo) {
                    Log.i("xxxxxxxxxx", "个人信息获取成功" + groupMuteInfo.toString());
                    dismissLoading();
                    try {
                        MyViewDialogFragment fragment = new MyViewDialogFragment(AvActivity.this, MyViewDialogFragment.ACTION_AV_METU_GROUP_MEMBER);
                        fragment.setOnAvGroupMemberMuteType(groupMuteInfo.getStatus());
                        fragment.setOnAvGroupMemberMuteListener(v -> goMuteMember(groupMuteInfo));
                        fragment.show(getSupportFragmentManager(), "mdf");
                    } catch (Exception r) {
                        dismissLoading();
                    }
                }

                @Override
                public void onFail(int errorCode, ResponseResult result) {
                    Log.i("xxxxxxxxxx", "个人信息获取失败" + result.toString());
                    dismissLoading();
                }
            });
        } catch (Exception r) {
            dismissLoading();
        }

    }

    /**
     * Toggles the member's status on the server, then mirrors the change. All choices use the
     * status held before the change, not the one returned. Example: status 2 sends act "1", then
     * unmutes in the group and sends the no-mute message type. Status 1 sends act "2", then mutes
     * and sends the mute type. Any other status also sends act "2" and mutes, but its message type
     * is no-mute.
     */
    private void goMuteMember(AvGroupMuteInfo mAvGroupMuteInfo) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("cid", mAvGroupMuteInfo.getCID());
            params.put("buid", mAvGroupMuteInfo.getUID());
            params.put("act", mAvGroupMuteInfo.getStatus() == 2 ? "1" : "2");
            params.put("type", "1");
            HttpManager.getInstance(this).post("Divine", "Live", "courseUserStatus", params, new RequestCallback<AvGroupMuteInfo>() {
                @Override
                public void onSuccess(AvGroupMuteInfo groupMuteInfo) {
                    Log.i("xxxxxxxxxx", "禁言成功" + groupMuteInfo.toString());
                    if (mAvGroupMuteInfo.getStatus() == 2) {
                        unMuteGroupMembers(mAvGroupMuteInfo.getUID());
                    } else {
                        muteGroupMembers(mAvGroupMuteInfo.getUID());
                    }
                    try {
                        // After the group change, a CMD message with body "1" goes to the course
                        // group. It carries the sender's name, avatar and type, plus the target
                        // member's id under the user-uid key.
                        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                        message.setTo(mAvInfo.getChatGroupID());
                        message.setChatType(EMMessage.ChatType.GroupChat);
                        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_TYPE, mAvGroupMuteInfo.getStatus() == 1 ? AvMessageType.AV_MESSAGE_TYPE_METU : AvMessageType.AV_MESSAGE_TYPE_METU_NO);
                        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_NICKNAME, UserManager.getInstance().getUserInfo(AvActivity.this).getNickname());
                        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_AVATAR_URL, UserManager.getInstance().getUserInfo(AvActivity.this).getPhotoUrl());
                        // The old type key depends on checkSendMsgUserType, while the new type key
                        // is always master.
                        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE, checkSendMsgUserType());
                        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE_NEW, AvMessageType.AV_MESSAGE_USER_TYPE_MASTER);
                        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_UID, mAvGroupMuteInfo.getUID());
                        EMCmdMessageBody cmdBody = new EMCmdMessageBody("1");
                        message.setTo(mAvInfo.getChatGroupID());
                        message.addBody(cmdBody);
                        EMClient.getInstance().chatManager().sendMessage(message);
                    } catch (Exception r) {
                        Log.i("Xxxxxxx禁言发消息异常", r.toString());
                    }
                }

                @Override
                public void onFail(int errorCode, ResponseResult result) {
                    Log.i("xxxxxxxxxx", "禁言失败" + result.toString());
                }
            });

        } catch (Exception r) {

        }
    }

    /**
     * Returns master only when the course's MUID exactly equals the current user id; unlike the
     * avatar check, this comparison is case-sensitive. In every other case it returns user,
     * including before the course info has loaded.
     */
    public String checkSendMsgUserType() {
        String userType = AvMessageType.AV_MESSAGE_USER_TYPE_USER;
        if (mAvInfo != null) {
            if (mAvInfo.getMUID().equals(UserManager.getInstance().getUserInfo(AvActivity.this).getUid())) {
                userType = AvMessageType.AV_MESSAGE_USER_TYPE_MASTER;
            } else {
                userType = AvMessageType.AV_MESSAGE_USER_TYPE_USER;
            }
        }
        return userType;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int index) {
        startTranslate(index);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Slides the underline from its last resting offset to index times tabWidth over 300 ms,
     * slowing down as it goes. Fill-after keeps it drawn at the end point. Example: with tabWidth
     * 540, going from tab 0 to tab 1 animates 0 to 540, and then currentX becomes 540.
     */
    private void startTranslate(final int index) {
        int startX = currentX;
        int endX = tabWidth * index;
        TranslateAnimation animation = new TranslateAnimation(startX, endX, 0, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        mLine.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLine.getLayoutParams();
                // The left margin stays 0 because the underline's position comes only from the
                // kept animation transform, not from its layout.
                params.leftMargin = 0;
                mLine.setLayoutParams(params);
                currentX = index * tabWidth;
                // When the slide ends, the tab colors are recomputed from the pager's current
                // item: the selected tab takes av_tab_text and the other turns black.
                mDesc.setTextColor(getResources().getColor(mViewPager.getCurrentItem() == 0 ? R.color.av_tab_text : R.color.black));
                mChat.setTextColor(getResources().getColor(1 == mViewPager.getCurrentItem() ? R.color.av_tab_text : R.color.black));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // A tab tap scrolls the pager to its page. The resulting onPageSelected then moves the
        // underline, so taps and swipes share one path.
        switch (view.getId()) {
            case R.id.tv_desc:
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.tv_chat:
                mViewPager.setCurrentItem(1, true);
                break;
        }
    }

    /**
     * Serves pages from the shared list by position. Returning POSITION_NONE makes the pager treat
     * every page as changed whenever its data set is notified.
     */
    public class SlidePagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> list;

        public SlidePagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 群组禁言成员
     *
     * @param mUid 要禁言的成员id标识
     */
    public void muteGroupMembers(String mUid) {
        // Wraps the single id in a list and mutes it in the course's chat group, passing the fixed
        // number shown as the duration argument. Any exception, for example from the group call,
        // is caught and ignored.
        List<String> memberuids = new ArrayList<>();
        try {
            memberuids.add(mUid);
            EMClient.getInstance().groupManager().muteGroupMembers(mAvInfo.getChatGroupID(), memberuids, 1039228928);
        } catch (Exception e) {
        }
    }

    /**
     * 群组从禁言列表中把某成员解出
     *
     * @param mUid 要解除禁言的成员id标识
     */
    public void unMuteGroupMembers(String mUid) {
        // Wraps the single id in a list, as muteGroupMembers does, and catches and ignores any
        // exception from the group call.
        List<String> memberuids = new ArrayList<>();
        try {
            memberuids.add(mUid);
            //群组把某成员移除出禁言列表
            EMClient.getInstance().groupManager().unMuteGroupMembers(mAvInfo.getChatGroupID(), memberuids);
        } catch (Exception e) {
        }
    }

    //退出登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        // Closes the screen when a logout event is posted. MAIN thread mode runs this on the UI
        // thread, and it can fire only between registration in onCreate and removal in onDestroy.
        finish();
    }
}
