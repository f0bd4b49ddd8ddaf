/*
 * Holds the signed-in user's profile and a cache of other users' profiles, and ties them to the
 * HTTP credentials, the push alias and the chat-server login. setUserInfo saves the profile JSON
 * to preferences and parses it. It then passes the uid and token to HttpCfg before starting the
 * chat login. updateUserInfo refreshes only the stored JSON and the credentials. getUserInfo
 * lazily restores the profile from preferences. loadUserNickNameAndPhoto fetches profiles for a
 * list of uids plus the current user, fills contactMap and the EaseUI user store, then notifies
 * the caller.
 */
package com.lorraro.providence.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.user.HXUser;
import com.hyphenate.easeui.user.HxUserUtils;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.http.HttpCfg;
import com.lorraro.providence.http.HttpManager;
import com.lorraro.providence.http.RequestCallback;
import com.lorraro.providence.http.ResponseResult;
import com.lorraro.providence.model.UserInfo;
import com.lorraro.providence.util.PreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;

public class UserManager {

    private static UserManager instance;
        private UserInfo userInfo;
    /**
     * Keys match regardless of case, so a lowercase chat username finds a profile stored under its
     * original uid.
     */
    public Map<String, UserInfo> contactMap = new CaseInsensitiveMap();

    public static UserManager getInstance() {

        if (instance == null) {
            instance = new UserManager();
        }

        return instance;

    }

    public UserInfo getUserInfo(Context ctx) {

        // Preferences are read only while the field is null; later calls return the cached object,
        // and null comes back when nothing was ever stored.
        if (userInfo == null) {

            String user_info = PreferencesUtils.getString(ctx,"user_info");

            if (!TextUtils.isEmpty(user_info)) {

                userInfo =new Gson().fromJson(user_info, UserInfo.class);
            }
        }
        return userInfo;

    }

    public void setUserInfo(Context ctx, String user_info) {

        PreferencesUtils.putString(ctx,"user_info", user_info);

        // The parsed profile must carry a uid and token info, since the lines below dereference
        // both.
        userInfo =new Gson().fromJson(user_info, UserInfo.class);



        // Caches the current user too, so chat lookups can resolve its own nickname and photo.
        contactMap.put(userInfo.getUid(), userInfo);



        HttpCfg.setToken(ctx,userInfo.getTokenInfo().getToken());
        HttpCfg.setUid(ctx,userInfo.getUid());

        ((MainApplication) ctx.getApplicationContext()).jPushPackage.jPushModule.setJPushAlias(userInfo.getUid());



        // When an earlier chat session exists, conversations are loaded right away instead of
        // waiting for the login callback.
        if (EMClient.getInstance().isLoggedInBefore()) {
            //获取所有会话
            EMClient.getInstance()
                    .chatManager()
                    .loadAllConversations();
        }
        // Chat usernames are the lowercased uid, matching the lowercase ids written by
        // loadUserNickNameAndPhoto.
        EMClient.getInstance().login(userInfo.getUid().toLowerCase(), "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance()
                        .chatManager()
                        .loadAllConversations();
                Log.d("HXMain", "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // A failed login is only logged.
                Log.d("HXMain", "登录聊天服务器失败！");
            }
        });




    }


    /**
     * Leaves contactMap, the push alias and the chat session untouched.
     */
    public void updateUserInfo( Context ctx, String user_info){



        PreferencesUtils.putString(ctx,"user_info", user_info);

        userInfo =new Gson().fromJson(user_info, UserInfo.class);



        HttpCfg.setToken(ctx,userInfo.getTokenInfo().getToken());
        HttpCfg.setUid(ctx,userInfo.getUid());



    }


    public void loadUserNickNameAndPhoto(final Context ctx,String USID, EMProfileProviderCallback callback) {

        String uids=USID;

        // USID "a,b" with own uid "c" becomes "a,b,c", so the current user is always requested.
        uids=uids+","+ HttpCfg.getUid(ctx);


        Map<String, Object> data = new HashMap<String, Object>();
        data.put("uids", uids);
        data.put("UID", HttpCfg.getUid(ctx));
        data.put("TOKEN", HttpCfg.getToken(ctx));
        HttpManager.getInstance(ctx).post("Divine", "Users", "userHeadInfo", data, new RequestCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> userInfoLists) {

                for (UserInfo s:userInfoLists){

                    // A later entry for the same uid, in any letter case, replaces the earlier
                    // one.
                    contactMap.put(s.getUid(), s);

                    HXUser hxuser = new HXUser();
                    hxuser.setName(s.getNickname());
                    hxuser.setUid(s.getUid().toLowerCase());
                    hxuser.setAvatar(s.getPhotoUrl());

                    HxUserUtils.getInstance().updateHxUser(ctx, hxuser);

                }

                // The callback is optional and fires only after every profile is cached.
                if(null!=callback){

                    callback.setProfileComplete();

                }



            }

            // On failure nothing is cached and the callback is never invoked.
            @Override
            public void onFail(int errorCode, ResponseResult res) {
                                    }
        });

    }

    public interface EMProfileProviderCallback{

       	public void setProfileComplete();
    }


    private void setUserNicknameAndPhoto(){



        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String s) {
                return null;
            }
        });


        // Unknown usernames still get an EaseUser carrying only the username.
        EaseUI.getInstance().setUserProfileProvider(username -> {


                Log.d(UserManager.class.getSimpleName(), username);

                EaseUser easeUser = new EaseUser(username);

                UserInfo userInfo = contactMap.get(username);

                if (userInfo != null) {
                    easeUser.setNickname(userInfo.getNickname());
                    // The stored photo value is a path appended to a fixed host prefix.
                    easeUser.setAvatar("http://img.example" + userInfo.getPhotoUrl());
                }

                return easeUser;

        });
    }





}
