/*
 * Stores two received push notifications through JPushModule, opens the system-notification list
 * and checks the rows: the newer one is shown first and each has an unread mark. Tapping the first
 * row must hide its mark, post exactly one UnreadMsgCountChangeEvent to this test's subscriber and
 * save that record as read in NotificationDao. The other row stays unread.
 */
package com.lorraro.providence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.R;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.reactnativejpush.JPushModule;
import cn.jpush.reactnativejpush.dao.NotificationDao;
import cn.jpush.reactnativejpush.event.UnreadMsgCountChangeEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SysNotificationListActivityTest extends AppRun {
    /**
     * Unread-count events collected once the test registers with EventBus.
     */
    private final List<UnreadMsgCountChangeEvent> events = new ArrayList<>();

    @Subscribe
    public void onUnreadChanged(UnreadMsgCountChangeEvent event) {
        events.add(event);
    }

    @Test
    public void listsDeliveredNotificationsAndATapMarksOneRead() throws Exception {
        logIn("5B2D8E41");
        MainApplication app = MainApplication.getApplication();
        JPushModule.receiveNotification(app, "订单D20240518001已完成", "请为玄清老师评价", "{\"doid\":\"D20240518001\"}");
        // extras that are no JSON: the tap still marks the notification read
        int broken = JPushModule.receiveNotification(app, "直播课即将开始", "周易入门：八卦与人生", "L1001");
        SysNotificationListActivity activity = Robolectric.buildActivity(SysNotificationListActivity.class,
                new Intent(app, SysNotificationListActivity.class)).setup().get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rylv);
        idleUntil(() -> rows.getChildCount() == 2);
        // The notification received last is listed at the top.
        assertEquals("直播课即将开始", texts(rows.getChildAt(0)).get(0));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.imgReadStatus).getVisibility());

        // Registered just before the tap, so only the events the tap causes are counted.
        EventBus.getDefault().register(this);
        rows.getChildAt(0).performClick();
        idleUntil(() -> rows.getChildAt(0).findViewById(R.id.imgReadStatus).getVisibility() == View.INVISIBLE);
        assertEquals(1, events.size());
        assertTrue(new NotificationDao(app).getPushInfoList().get(0).isReaded());
        // The DAO's first record carries the id of the second notification, the one that was
        // tapped.
        assertEquals(broken, new NotificationDao(app).getPushInfoList().get(0).getId());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.imgReadStatus).getVisibility());
    }
}
