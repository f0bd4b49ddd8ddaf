/*
 * Initializes the chat SDK and EaseUI once, in the process named after the package, and keeps a
 * local SQLite cache of each sender's nickname and avatar. The message listener checks the
 * attributes on each incoming message. A new sender with complete, matching attributes is
 * inserted; otherwise loadUserMsg fetches the profile from the server, caches it and posts an
 * HXUser event so open chat lists redraw. A known sender is updated from the attributes. init must
 * run first, because every other path uses the context it stores.
 */
package com.lorraro.providence.db;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.av.AvMessageType;
import com.hyphenate.easeui.db.SQLiteDB;
import com.hyphenate.easeui.user.HXUser;
import com.hyphenate.util.EMLog;
import com.lorraro.providence.biz.UserManager;
import com.lorraro.providence.http.HttpCfg;
import com.lorraro.providence.http.HttpManager;
import com.lorraro.providence.http.RequestCallback;
import com.lorraro.providence.http.ResponseResult;
import com.lorraro.providence.model.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HxHelper {

    public  static  String TAG="HxHelper";
    private static HxHelper instance;
    private Context mContext;


    /**
     * Lazily creates the single helper. The context stays null until init is called on it.
     */
    public static synchronized HxHelper getInstance() {

        if (instance == null) {
            instance = new HxHelper();
        }
        return instance;

    }

    public void init(Context context){


        mContext=context;

        SQLiteDB.getInstance(mContext);

        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证

        // 是否接受邀请消息
        options.setAcceptInvitationAlways(false);

        // The SDK transfers message attachments and downloads thumbnails automatically.
        options.setAutoTransferMessageAttachments(true);
        options.setAutoDownloadThumbnail(true);


        // The pid identifies this process. getAppName returns null if the pid is not in the
        // running list, and init then returns early.
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);

        // 如果APP启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就立即返回

        if (processAppName == null || !processAppName.equalsIgnoreCase(mContext.getPackageName())) {
            return;
        }
        // Reached only in the main process. The SDK and EaseUI are initialized here, and the
        // listener is registered afterwards because it goes through EMClient.
        EMClient.getInstance().init(mContext, options);
        EMClient.getInstance().setDebugMode(false);


        EaseUI.getInstance().init(mContext,null);


        registerMessageListener();


    }


    /**
     * Scans the running processes for a matching pid and returns that process's name, or null when
     * none matches.
     */
    private String getAppName(int pid) {
        String processName = null;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        mContext.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pid) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }


    protected EMMessageListener messageListener = null;

    public void registerMessageListener() {


        messageListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List messages) {


                // Any exception ends the whole batch: the remaining messages are skipped and the
                // error is only logged.
                try {

                    Log.i("xxxxxxxx222222", "====不该出现的又出现了");


                    final List<EMMessage> msgs = messages;

                    for (EMMessage message : msgs) {

                        EMLog.d(TAG, "onMessageReceived id : " + message.getMsgId());

                        // The sender id is lowercased so that cache lookups and the uid comparison
                        // ignore case. For example, sender "AbC9" with uid attribute "abc9"
                        // matches.
                        String UIDS = message.getFrom();

                        UIDS = UIDS.toLowerCase();

                        boolean isHasUser = SQLiteDB.getInstance(mContext).isHasUser(UIDS);

                        if (!isHasUser){

                            String nickname = message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_NICKNAME, "");
                            String avatar = message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_AVATAR_URL, "");
                            String uid = message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_USER_UID, "");

                            // A new sender is cached from the message only when nickname, avatar
                            // and uid are all non-empty and the uid equals the sender. Otherwise
                            // the profile is fetched from the server.
                            if (!(TextUtils.isEmpty(nickname) || TextUtils.isEmpty(avatar) || TextUtils.isEmpty(uid))
                                    && uid.toLowerCase().equals(UIDS)) {

                                HXUser hxUser = new HXUser();
                                hxUser.setName(nickname);
                                hxUser.setAvatar(avatar);
                                hxUser.setUid(UIDS);

                                SQLiteDB.getInstance(mContext).insert(hxUser);


                            }else{

                                loadUserMsg(UIDS);
                            }

                        }else{

                            // For a known sender, cached data is overwritten only under the same
                            // complete-and-matching rule. Otherwise nothing is fetched and the
                            // cache is left as it is.
                            String nickname = message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_NICKNAME, "");
                            String avatar = message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_AVATAR_URL, "");
                            String uid = message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_USER_UID, "");

                            // 已有用户时用消息中的资料更新
                            if (!(TextUtils.isEmpty(nickname) || TextUtils.isEmpty(avatar) || TextUtils.isEmpty(uid))
                                    && uid.toLowerCase().equals(UIDS)) {

                                HXUser hxUser = new HXUser();
                                hxUser.setAvatar(avatar);
                                hxUser.setName(nickname);
                                hxUser.setUid(UIDS);

                                SQLiteDB.getInstance(mContext).updateUser(hxUser);

                            }
                        }
                    }

                } catch (Exception e) {

                    Log.i("xxxxxxxx111", e.toString());

                }

            }

         /**
         * 接收到cmd消息的回调
         */


        @Override
        public void onCmdMessageReceived(List messages) {
        }

              /**
              * 接收到消息送达的回调
              */
        @Override
        public void onMessageDelivered(List messages) {
        }

        /**
         * 接收到消息已读的回调
         */
        @Override
        public void onMessageRead(List messages) {
        }

        /**
         * 接收到消息被撤回的通知
         */
        @Override
        public void onMessageRecalled(List messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
          EMLog.d(TAG, "change:");
          EMLog.d(TAG, "change:" + change);
        }

        };



        // Attached to the SDK's chat manager so that every received batch passes through the cache
        // logic above.
        EMClient.getInstance()
                .chatManager()
                .addMessageListener(messageListener);

    }

    /**
     * Requests profile data for one lowercased id, sending the current user's UID and token. A
     * logged-in user is required, and any exception while building the request is swallowed.
     */
    private  void loadUserMsg(String uids) {
        try {

            Log.i("dddddddddd", "====数据库没有调接口===="+uids);

            Map<String, Object> data = new HashMap<String, Object>();
            data.put("uids", uids);
            data.put("UID", UserManager.getInstance().getUserInfo(mContext).getUid());
            data.put("TOKEN", HttpCfg.getToken(mContext));
            HttpManager.getInstance(mContext).post("Divine", "Users", "userHeadInfo", data, new RequestCallback<List<UserInfo>>() {
                @Override
                public void onSuccess(List<UserInfo> mUserInfo) {


                    // Only a single-entry result is cached. Its uid is lowercased to match the
                    // keys the listener uses.
                    if (mUserInfo != null && mUserInfo.size() == 1) {

                        Log.i("Xxxxxxx个人信息==", mUserInfo.size() + "=====" + mUserInfo.get(0).getNickname());

                        HXUser hxuser = new HXUser();
                        hxuser.setName(mUserInfo.get(0).getNickname());
                        hxuser.setAvatar(mUserInfo.get(0).getPhotoUrl());
                        hxuser.setUid(mUserInfo.get(0).getUid().toLowerCase());

                        SQLiteDB.getInstance(mContext).insert(hxuser);

                        // An empty HXUser acts only as a signal: AvChatFragment refreshes its list
                        // on it, so the rows pick up the new name and avatar.
                        EventBus.getDefault().post(new HXUser());

                    } else {
                        Log.i("Xxxxxxx个人信息=null=", mUserInfo == null || mUserInfo.isEmpty() ? "empty" : mUserInfo.size() + "=====" + mUserInfo.get(0).getNickname());

                    }
                }

                @Override
                public void onFail(int errorCode, ResponseResult res) {
                    Log.i("Xxxxxxx个人信息=异常=", res.getErrorMsg());
                }
            });
        } catch (Exception e) {

        }
    }

}
