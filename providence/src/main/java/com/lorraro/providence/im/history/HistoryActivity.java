/*
 * Shows the server-stored chat history of one order as a read-only chat list, loading it one page
 * at a time. initData reads the order id from the launching intent and requests page 1, and each
 * pull-to-refresh requests the next page until the page counter reaches the total the server
 * reported. Every server record becomes a locally built EMMessage (image, voice, text or order
 * card), and the growing list is handed to the message list view. Each message's sender is also
 * synced into the local user database; missing profiles are fetched from the server, and an
 * EventBus event then redraws the list. A local broadcast opens shop details in a web page.
 */
package com.lorraro.providence.im.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.av.AvMessageType;
import com.hyphenate.easeui.db.SQLiteDB;
import com.hyphenate.easeui.history.HistoryChatList;
import com.hyphenate.easeui.history.HistoryChatMessageList;
import com.hyphenate.easeui.history.HistoryChatVo;
import com.hyphenate.easeui.history.HistoryKey;
import com.hyphenate.easeui.ui.MyViewDialogFragment;
import com.hyphenate.easeui.user.HXUser;
import com.hyphenate.easeui.utils.EaseImageUtils;
import com.hyphenate.easeui.utils.RegularUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.util.PathUtil;
import com.lorraro.providence.R;
import com.lorraro.providence.biz.UserManager;
import com.lorraro.providence.http.HttpCfg;
import com.lorraro.providence.http.HttpManager;
import com.lorraro.providence.http.RequestCallback;
import com.lorraro.providence.http.ResponseResult;
import com.lorraro.providence.model.UserInfo;
import com.lorraro.providence.ui.BaseActivity;
import com.lorraro.providence.ui.WebViewActivity;
import com.lorraro.providence.util.DeviceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryActivity extends BaseActivity {
    protected EaseTitleBar titleBar;
    protected HistoryChatMessageList messageList;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created when the activity is constructed, so it binds to the main thread's looper and the
     * delayed refresh check runs on the UI thread.
     */
    protected Handler handler = new Handler();
    /**
     * Number of the last page requested, not the last page received: loadChatHistory increments it
     * before sending and onFail decrements it again. Zero means nothing has been requested yet.
     */
    private int page = 0;
    /**
     * Accumulates every message built so far across pages. It is cleared only when a page 1 reply
     * has records, and the whole list is passed to addHistory after each page.
     */
    List<EMMessage> mHistoryList = new ArrayList<EMMessage>();
    /**
     * Page count from the latest server reply. It stays 0 until the first reply arrives, and
     * refreshing stops once page reaches it.
     */
    public int mTotalPage = 0;
    /**
     * Order id read from the launching intent's doid extra and sent as the doid parameter of every
     * history request.
     */
    private String mDoid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // The receiver and EventBus registrations made here are undone in onDestroy, so
        // shop-detail broadcasts and HXUser events are handled only while this activity exists.
        mBroadcastReceiver = new myBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EaseConstant.ACTION_SHOW_SHOP_DETAILS);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,intentFilter);
        EventBus.getDefault().register(this);

        // initView must run first: initData uses titleBar and messageList, and the first load's
        // callback stops swipeRefreshLayout.
        initView();
        initData();
    }

    private void initView(){
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(v -> finish());

        messageList = (HistoryChatMessageList) findViewById(R.id.message_list);
        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The 600 ms delay keeps the spinner visible briefly before the check. Example:
                // with mTotalPage 3 and page 3 already requested, the pull disables the layout and
                // stops the spinner; with page 1 it requests page 2.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("xxxxxxxx","刷新");
                        if (mTotalPage <= page) {
                            swipeRefreshLayout.setEnabled(false);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            loadChatHistory();
                        }
                    }
                }, 600);
            }
        });

    }

    private void initData() {
        titleBar.setTitle("聊天记录");
        // toChatUsername has a field initializer, so it is already set when init runs, even though
        // it is declared near the end of the class.
        messageList.init(toChatUsername, EaseConstant.CHATTYPE_SINGLE,null);
        // Must be read before loadChatHistory, which sends it as the doid parameter.
        mDoid=getIntent().getStringExtra("doid");
        loadChatHistory();

        //set item click event
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public void onUserAvatarClick(String username) {

            }

            @Override
            public void onUserAvatarLongClick(String username) {

            }

            @Override
            public boolean onResendClick(EMMessage message) {
                return true;
            }

            @Override
            public boolean onBubbleClick(EMMessage message) {
                return false;
            }

            @Override
            public void onMessageInProgress(EMMessage message) {

            }



            // Offers a copy dialog for text messages. A message whose ext messageType is "0" shows
            // its raw text. Other messages that are not big expressions show their text as is when
            // either party is admin, and otherwise with sensitive words replaced by RegularUtils.
            // A non-text body fails the EMTextMessageBody cast, and the empty catch leaves the
            // long press without effect.
            @Override
            public void onBubbleLongClick(EMMessage message) {

                try {
                    Map<String, Object> ext = message.ext();
                    if (ext != null) {
                        if (ext.containsKey("messageType") && "0".equals(String.valueOf(ext.get("messageType")))) {
                            String total = ((EMTextMessageBody) message.getBody()).getMessage();
                            MyViewDialogFragment dialogFragment = new MyViewDialogFragment(HistoryActivity.this, MyViewDialogFragment.ACTION_COPY_MESSAGE, total);
                            dialogFragment.show(getSupportFragmentManager(), "mdf");
                            return;
                        }
                    }
                    if (!message.getBooleanAttribute("em_is_big_expression", false)) {
                        EMTextMessageBody messageBody = (EMTextMessageBody) message.getBody();
                        String total = "";
                        // Messages to or from admin skip the sensitive-word check.
                        if (message.getTo().equals("admin") || message.getFrom().equals("admin")) {
                            total = messageBody.getMessage();
                        } else {
                            total = RegularUtils.isIllegal(messageBody.getMessage()) ? RegularUtils.replaceSensitiveStr(messageBody.getMessage()) : messageBody.getMessage();
                        }
                        MyViewDialogFragment dialogFragment = new MyViewDialogFragment(HistoryActivity.this, MyViewDialogFragment.ACTION_COPY_MESSAGE, total);
                        dialogFragment.show(getSupportFragmentManager(), "mdf");
                    }
                } catch (Exception e) {
                }
            }

        });
    }

    /**
     * Requests the next page of the order's chat from the Divine/Orders/orderChat endpoint with
     * the parameters doid and p. page is incremented before the request, so the first call asks
     * for p=1. onFail undoes the increment so that a later pull retries the same page. Example:
     * page 2 fails, page returns to 1, and the next refresh asks for 2 again.
     */
    private void loadChatHistory() {

        try {
            Map<String, Object> parmas = new HashMap<>();
            parmas.put("doid", mDoid);
            page++;
            parmas.put("p", page);
            HttpManager.getInstance(HistoryActivity.this).get("Divine", "Orders", "orderChat", parmas, new RequestCallback<HistoryChatList>() {
                @Override
                public void onSuccess(HistoryChatList result) {
                    try {
                        if (result != null) {
                            // The total page count is taken from every non-null reply, even one
                            // whose list is empty.
                            mTotalPage = result.getPages();
                        }
                        if (result != null && result.getList() != null && result.getList().size() > 0) {
                                // A page 1 reply starts the list afresh; replies for later pages
                                // append to it.
                                if (page == 1) {
                                    mHistoryList.clear();
                                }
                            for(int i = 0; i < result.getList().size(); i++){
                                HistoryChatVo vo = result.getList().get(i);
                                // Each record has its own try, so a record with a missing field or
                                // an unexpected shape is logged and skipped while the rest of the
                                // page is still built.
                                try {
                                if(vo.getMsg_type().equals(HistoryKey.MESSAGE_KEY_IMAGE)) {
                                    //如果是图片
                                    String fileName = vo.getImagesURL().substring(vo.getImagesURL().lastIndexOf("/") + 1);
                                    String imgUrl = ("http://img.example" + vo.getImagesURL()).trim();
                                    EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
                                    File file = new File("");

                                    // the File constructor of the image body is not public, so it is built by reflection
                                    Class clazz = Class.forName("com.hyphenate.chat.EMImageMessageBody");
                                    EMImageMessageBody body = (EMImageMessageBody) clazz
                                            .getDeclaredConstructor(File.class).newInstance(file);
                                    clazz.getDeclaredMethod("setSize",int.class,int.class).setAccessible(true);

                                    body.setFileName(fileName);
                                    body.setRemoteUrl(imgUrl);
                                    body.setThumbnailUrl(imgUrl);

                                    //获取缩略图地址 见EaseImageUtils类
                                    EaseImageUtils.getThumbnailImagePath(imgUrl);
                                    // The download goes into the image directory, and the body's
                                    // local and thumbnail paths point to that same file, so the
                                    // list looks for the image at that path.
                                    String imgPath=PathUtil.getInstance().getImagePath() + "/" + fileName;
                                    HttpManager.getInstance(HistoryActivity.this).downLoadFile(fileName,imgUrl,imgPath);
                                    body.setLocalUrl(imgPath);
                                    body.setThumbnailLocalPath(imgPath);


                                    // These attributes carry the sender's nickname, avatar and
                                    // master or user role for the list rows and for checkUserInfo.
                                    // Image and voice records mark the new user type as master and
                                    // set the history flag, while text and order records derive
                                    // both user types from isMaster.
                                    message.setAttribute(AvMessageType.AV_MESSAGE_KEY_TYPE, AvMessageType.AV_MESSAGE_TYPE_PUBLIC);
                                    message.setAttribute(AvMessageType.AV_MESSAGE_KEY_NICKNAME, vo.getNickName());
                                    message.setAttribute(AvMessageType.AV_MESSAGE_KEY_AVATAR_URL, vo.getPhotoURL());
                                    message.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE, vo.getIsMaster() == 1 ? AvMessageType.AV_MESSAGE_USER_TYPE_MASTER : AvMessageType.AV_MESSAGE_USER_TYPE_USER);
                                    message.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE_NEW, AvMessageType.AV_MESSAGE_USER_TYPE_MASTER);
                                    message.setAttribute(AvMessageType.AV_MESSAGE_HISTORY_HAS_KEY, AvMessageType.AV_MESSAGE_HISTORY_HAS);
                                    // Direction comes from comparing the record's sender UID with
                                    // the logged-in user's UID, ignoring case. A match shows the
                                    // message as sent by this user; anything else shows it as
                                    // received.
                                    String uid=vo.getUID();
                                    String myUid= UserManager.getInstance().getUserInfo(HistoryActivity.this).getUid();
                                    if(uid.toLowerCase().equals(myUid.toLowerCase())){
                                        message.setDirection(EMMessage.Direct.SEND);
                                    }else{
                                        message.setDirection(EMMessage.Direct.RECEIVE);
                                    }
                                    message.setFrom(vo.getUID());
                                    message.setTo(vo.getTOUID());
                                    message.setChatType(EMMessage.ChatType.Chat);
                                    message.setStatus(EMMessage.Status.SUCCESS);
                                    message.setMsgTime(DeviceUtil.getStringToDate(vo.getCreateTime()));
                                    message.addBody(body);
                                    mHistoryList.add(message);



                                    //用户同步
                                    checkUserInfo(message);

                                }else if(HistoryKey.MESSAGE_KEY_AUDIO.equals(vo.getMsg_type())){
                                    // Voice records take the relative audio path from the same
                                    // images field. The file is downloaded into the voice
                                    // directory, and the body is built on that local path with the
                                    // remote URL also set.
                                    EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
                                    String relativePath=vo.getImagesURL();
                                    String remoteUrl = "http://img.example" + relativePath;
                                    String fileName=relativePath.substring(relativePath.lastIndexOf("/") + 1);

                                    String audioPath=PathUtil.getInstance().getVoicePath() + "/" + fileName;
                                    File audioFile=new File(audioPath);
                                    HttpManager.getInstance(HistoryActivity.this).downLoadFile(fileName,remoteUrl,audioPath);
                                    EMVoiceMessageBody body = new EMVoiceMessageBody(audioFile,1);


                                    //设置远程地址
                                    body.setRemoteUrl(remoteUrl);
                                    body.setFileName(fileName);

                                    message.setAttribute(AvMessageType.AV_MESSAGE_KEY_TYPE, AvMessageType.AV_MESSAGE_TYPE_PUBLIC);
                                    message.setAttribute(AvMessageType.AV_MESSAGE_KEY_NICKNAME, vo.getNickName());
                                    message.setAttribute(AvMessageType.AV_MESSAGE_KEY_AVATAR_URL, vo.getPhotoURL());
                                    message.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE, vo.getIsMaster() == 1 ? AvMessageType.AV_MESSAGE_USER_TYPE_MASTER : AvMessageType.AV_MESSAGE_USER_TYPE_USER);
                                    message.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE_NEW, AvMessageType.AV_MESSAGE_USER_TYPE_MASTER);
                                    message.setAttribute(AvMessageType.AV_MESSAGE_HISTORY_HAS_KEY, AvMessageType.AV_MESSAGE_HISTORY_HAS);
                                    String uid=vo.getUID();
                                    String myUid= UserManager.getInstance().getUserInfo(HistoryActivity.this).getUid();
                                    if(uid.toLowerCase().equals(myUid.toLowerCase())){
                                        message.setDirection(EMMessage.Direct.SEND);
                                    }else{
                                        message.setDirection(EMMessage.Direct.RECEIVE);
                                    }
                                    message.setFrom(vo.getUID());
                                    message.setTo(vo.getTOUID());
                                    //设置已读
                                    message.setListened(true);
                                    message.setChatType(EMMessage.ChatType.Chat);
                                    message.setStatus(EMMessage.Status.SUCCESS);
                                    message.setMsgTime(DeviceUtil.getStringToDate(vo.getCreateTime()));
                                    message.addBody(body);
                                    mHistoryList.add(message);

                                    checkUserInfo(message);

                                }else if(HistoryKey.MESSAGE_KEY_TEXT.equals(vo.getMsg_type())){
                                    EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                                    // Text content arrives as a generic object and is turned into
                                    // the message text with toString.
                                    String msgBody = vo.getContent().toString();
                                    EMTextMessageBody body = new EMTextMessageBody(msgBody);
                                    message.setAttribute(AvMessageType.AV_MESSAGE_KEY_TYPE, AvMessageType.AV_MESSAGE_TYPE_PUBLIC);
                                    message.setAttribute(AvMessageType.AV_MESSAGE_KEY_NICKNAME, vo.getNickName());
                                    message.setAttribute(AvMessageType.AV_MESSAGE_KEY_AVATAR_URL, vo.getPhotoURL());
                                    message.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE, vo.getIsMaster() == 1 ? AvMessageType.AV_MESSAGE_USER_TYPE_MASTER : AvMessageType.AV_MESSAGE_USER_TYPE_USER);
                                    message.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE_NEW, vo.getIsMaster() == 1 ? AvMessageType.AV_MESSAGE_USER_TYPE_MASTER : AvMessageType.AV_MESSAGE_USER_TYPE_USER);
                                    String uid=vo.getUID();
                                    String myUid= UserManager.getInstance().getUserInfo(HistoryActivity.this).getUid();
                                    if(uid.toLowerCase().equals(myUid.toLowerCase())){
                                        message.setDirection(EMMessage.Direct.SEND);
                                    }else{
                                        message.setDirection(EMMessage.Direct.RECEIVE);
                                    }
                                    message.setFrom(vo.getUID());
                                    message.setTo(vo.getTOUID());
                                    message.setChatType(EMMessage.ChatType.Chat);
                                    message.setStatus(EMMessage.Status.SUCCESS);

                                    message.setMsgTime(DeviceUtil.getStringToDate(vo.getCreateTime()));
                                    message.addBody(body);
                                    mHistoryList.add(message);
                                    checkUserInfo(message);
                                }else if(HistoryKey.MESSAGE_KEY_ORDER.equals(vo.getMsg_type())){
                                    EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                                    try {
                                        // Gson deserializes order content into a LinkedTreeMap.
                                        // goodsUrl becomes the message text, and goodsThumb,
                                        // goodsName and goodsPrice become attributes, while the
                                        // type attribute marks the message as an order card
                                        // instead of a public message. Content of another shape
                                        // fails the cast and is only logged by the inner catch.
                                        LinkedTreeMap<String,String> contend =(LinkedTreeMap) vo.getContent();
                                        EMTextMessageBody body=new EMTextMessageBody(contend.get("goodsUrl"));
                                        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_TYPE, HistoryKey.MESSAGE_KEY_ORDER_MSG_TYPE);
                                        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_NICKNAME, vo.getNickName());
                                        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_AVATAR_URL, vo.getPhotoURL());
                                        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE, vo.getIsMaster() == 1 ? AvMessageType.AV_MESSAGE_USER_TYPE_MASTER : AvMessageType.AV_MESSAGE_USER_TYPE_USER);
                                        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE_NEW, vo.getIsMaster() == 1 ? AvMessageType.AV_MESSAGE_USER_TYPE_MASTER : AvMessageType.AV_MESSAGE_USER_TYPE_USER);


                                        message.setAttribute("goodsThumb",contend.get("goodsThumb"));
                                        message.setAttribute("goodsName",contend.get("goodsName"));
                                        message.setAttribute("goodsPrice",contend.get("goodsPrice"));

                                        String uid=vo.getUID();
                                        String myUid= UserManager.getInstance().getUserInfo(HistoryActivity.this).getUid();
                                        if(uid.toLowerCase().equals(myUid.toLowerCase())){
                                            message.setDirection(EMMessage.Direct.SEND);
                                        }else{
                                            message.setDirection(EMMessage.Direct.RECEIVE);
                                        }
                                        message.setFrom(vo.getUID());
                                        message.setTo(vo.getTOUID());
                                        message.setChatType(EMMessage.ChatType.Chat);
                                        message.setStatus(EMMessage.Status.SUCCESS);

                                        message.setMsgTime(DeviceUtil.getStringToDate(vo.getCreateTime()));
                                        message.addBody(body);
                                        mHistoryList.add(message);
                                        checkUserInfo(message);

                                    }catch (Exception e){
                                        Log.i("Xxxxxxx111历史记录==","=="+e.toString());
                                    }
                                }
                                } catch (Exception e) {
                                    Log.i("Xxxxxxx111历史记录==","=="+e.toString());
                                }
                            }

                            // The full accumulated list is passed on every page, not just the new
                            // records.
                            messageList.addHistory(mHistoryList);
                            // Page 1 scrolls to the last item of the whole list. Later pages seek
                            // to the index equal to this page's record count minus one, so a page
                            // of 20 records seeks to index 19.
                            if(1==page){
                                messageList.seekTo(mHistoryList.size()-1);
                            }else{
                                messageList.seekTo(result.getList().size()-1);
                            }

                        }

                    } catch (Exception e) {

                    } finally {
                        // Runs after a success, an empty reply or an exception alike, so the
                        // spinner always stops.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }

                @Override
                public void onFail(int code, ResponseResult ret) {
                    page--;
                    swipeRefreshLayout.setRefreshing(false);

                }
            });
        } catch (Exception e) {

        }


    }

    /*************************问题与更新用户信息*******************************/
    public void checkUserInfo(EMMessage message) {

        // Syncs the sender of a built message into the local user table, keyed by the lowercased
        // sender id; uid falls back to that key when the user-uid attribute is absent. A known
        // user is updated only when nickname, avatar and uid are all non-empty, and otherwise is
        // left as stored. An unknown user is inserted under the same rule, and otherwise its
        // profile is fetched from the server by loadUserMsg.
        String selfUid = message.getFrom().toLowerCase();
        if (SQLiteDB.getInstance(HistoryActivity.this).isHasUser(selfUid)) {//存在，更新

            String nickName = message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_NICKNAME, "");
            String photoUrl = message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_AVATAR_URL, "");
            String uid = message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_USER_UID, selfUid);

            if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(photoUrl) && !TextUtils.isEmpty(uid)) {
                HXUser hxUser = new HXUser();
                hxUser.setAvatar(photoUrl);
                hxUser.setName(nickName);
                hxUser.setUid(uid.toLowerCase());
                SQLiteDB.getInstance(HistoryActivity.this).updateUser(hxUser);

            }

        } else {//本地不存在用户

            String nickName = message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_NICKNAME, "");
            String photoUrl = message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_AVATAR_URL, "");
            String uid = message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_USER_UID, selfUid);

            if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(photoUrl) && !TextUtils.isEmpty(uid)) {
                HXUser hxUser = new HXUser();
                hxUser.setName(nickName);
                hxUser.setAvatar(photoUrl);
                hxUser.setUid(uid.toLowerCase());
                SQLiteDB.getInstance(HistoryActivity.this).insert(hxUser);

            } else {

                loadUserMsg(selfUid);
            }
        }
    }



    /**
     * Fetches one user's profile from Divine/Users/userHeadInfo, sending the requested id as uids
     * along with the caller's UID and token. Only a reply with exactly one entry is stored: it is
     * inserted with a lowercased uid, and an event is posted so that onEventHxUser redraws the
     * list. Replies with zero or several entries, and failures, are only logged.
     */
    private void loadUserMsg(String uid) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("uids", uid);
            params.put("UID", UserManager.getInstance().getUserInfo(HistoryActivity.this).getUid());
            params.put("TOKEN", HttpCfg.getToken(HistoryActivity.this));
            HttpManager.getInstance(this).post("Divine", "Users", "userHeadInfo", params, new RequestCallback<List<UserInfo>>() {

                @Override
                public void onSuccess(List<UserInfo> result) {
                    if (result != null && result.size() == 1) {

                        Log.i("Xxxxxxx个人信息==",result.size()+"====="+result.get(0).getNickname());
                        HXUser hxUser = new HXUser();
                        hxUser.setName(result.get(0).getNickname());
                        hxUser.setAvatar(result.get(0).getPhotoUrl());
                        hxUser.setUid(result.get(0).getUid().toLowerCase());
                        SQLiteDB.getInstance(HistoryActivity.this).insert(hxUser);

                        // The event carries no data; it only signals subscribers such as
                        // onEventHxUser to refresh.
                        EventBus.getDefault().post(new HXUser());
                    }else{
                        Log.i("Xxxxxxx个人信息=null=",result == null ? "null" : String.valueOf(result.size()));
                    }
                }

                @Override
                public void onFail(int code, ResponseResult ret) {
                    Log.i("Xxxxxxx个人信息=异常=",ret.getErrorMsg());
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Receives the event posted by loadUserMsg on the main thread and redraws the list so that
     * newly stored names and avatars show. Any exception from refresh is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHxUser(HXUser event) {
        try {
            messageList.refresh();
        } catch (Exception e) {

        }
    }

    /*************************问题与更新用户信息结束*******************************/
    private String toChatUsername = "ZTMD00000000";
    /**
     * 广播接收者
     */
    private HistoryActivity.myBroadcastReceiver mBroadcastReceiver;
    /**
     * 展示详情的广播
     */
    class myBroadcastReceiver extends BroadcastReceiver {

        /**
         * Opens the url extra of a shop-details broadcast in WebViewActivity; if the extra is
         * missing, null is passed on as the url.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("url");
            Intent skipIntent = new Intent(HistoryActivity.this, WebViewActivity.class);
            skipIntent.putExtra("url", url);
            startActivity(skipIntent);
        }
    }

    /**
     * Unregisters both listeners added in onCreate, so the finished activity receives no more
     * events or broadcasts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

}
