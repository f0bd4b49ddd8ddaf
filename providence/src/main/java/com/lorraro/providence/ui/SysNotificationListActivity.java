/*
 * Shows the push notifications stored by NotificationDao. They are read on a background thread and
 * handed to the adapter on the UI thread. Tapping an item marks it read in storage and posts
 * UnreadMsgCountChangeEvent so that listeners can update unread counts. It then sets the in-memory
 * read flag, redraws that row, and parses the item's extra JSON into a map of strings.
 */
package com.lorraro.providence.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.jpush.reactnativejpush.dao.NotificationDao;
import cn.jpush.reactnativejpush.dao.PushInfo;
import cn.jpush.reactnativejpush.event.UnreadMsgCountChangeEvent;

import com.hyphenate.easeui.widget.EaseTitleBar;
import com.lorraro.providence.R;
import com.lorraro.providence.ui.adapter.SysNotificationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SysNotificationListActivity extends BaseActivity {
    private EaseTitleBar titleBar;
    /**
     * Replaced by the list loaded in the background; the click handler indexes it by adapter
     * position, which matches because the same list is handed to the adapter.
     */
    List<PushInfo> pushInfoList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_notification_list);

        initView();
    }

    private void initView(){
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("系统通知");
        titleBar.setLeftLayoutClickListener(v -> onBackPressed());

        RecyclerView rylv = (RecyclerView) findViewById(R.id.rylv);
        rylv.setLayoutManager(new LinearLayoutManager(this));

        SysNotificationAdapter notificationAdapter = new SysNotificationAdapter(null);
        rylv.setAdapter(notificationAdapter);

        notificationAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The id comes from the adapter's data, the same entry as pushInfoList at this
            // position.
            new NotificationDao(this).updateRead(notificationAdapter.getData().get(position).getId());

            EventBus.getDefault().post(new UnreadMsgCountChangeEvent());

            // Updates the shown row at once without reloading from storage.
            pushInfoList.get(position).setReaded(true);
            notificationAdapter.notifyItemChanged(position);

            Map<String,String> extras = new HashMap<>();
            try {
                // Each top-level JSON key maps to its value as a string; malformed JSON is logged
                // and leaves the map with what was read before the error.
                JSONObject object = new JSONObject(pushInfoList.get(position).getExtra());
                Iterator<String> it = object.keys();
                while (it.hasNext()){
                    String key = it.next();
                    extras.put(key,object.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        //耗时操作，新建线程
        new Thread(){
            @Override
            public void run() {
                // The storage read runs off the main thread, and runOnUiThread is needed because
                // the adapter may only be touched on the UI thread.
                NotificationDao dao = new NotificationDao(SysNotificationListActivity.this);
                pushInfoList = dao.getPushInfoList();
                SysNotificationListActivity.this.runOnUiThread(()->{
                    notificationAdapter.replaceData(pushInfoList);
                });
            }
        }.start();
    }
}
