/*
 * Handles JPush broadcasts. When the user opens a notification, it parses the push's JSON extra
 * into a JPushExtraMsg and starts the screen chosen by its page type. Broadcasts for a received
 * notification are logged and otherwise ignored. onReceive builds a single Intent that carries a
 * "fromNotifaction" marker and the new-task flag, then passes it to one of the deal methods. Each
 * deal method sets the target activity, sets the same flag again, adds the push's id string for
 * the screens that need it, and starts the activity from the receiver's context. The deal methods
 * are protected, so a subclass can replace the routing for any one page type.
 */
package com.zentalor.expertmeet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.zentalor.expertmeet.activity.ChatListActivity;
import com.zentalor.expertmeet.activity.ConsultActivity;
import com.zentalor.expertmeet.activity.DetailInfoActivity;
import com.zentalor.expertmeet.activity.ExpertConsultActivity;
import com.zentalor.expertmeet.activity.MainTabActivity;
import com.zentalor.expertmeet.activity.OrderDetailActivity;
import com.zentalor.expertmeet.activity.mine.MyOrderActivity;
import com.zentalor.expertmeet.model.JPushExtraMsg;
import com.google.gson.Gson;

import org.obvazo.utils.DebugUtils;

/**
 * 功能描述：极光推送
 *
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logs the extras of every broadcast before the action is checked.
        DebugUtils.d(intent.getExtras().toString());

        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //上報服務收到消息，暫不處理

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // EXTRA_EXTRA carries the custom JSON attached to the push. Gson maps it onto
            // JPushExtraMsg.
            String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            JPushExtraMsg jPushExtraMsg = new Gson().fromJson(extra,JPushExtraMsg.class);

            Intent intentRes = new Intent();
            // The marker is added before routing, so every target screen receives it and can tell
            // it was opened from a notification.
            intentRes.putExtra("fromNotifaction",true);
            // A BroadcastReceiver context is not an Activity, so starting an activity from it
            // needs FLAG_ACTIVITY_NEW_TASK.
            intentRes.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Routes by page type: 0 opens the main tabs, 1 an expert detail, 2 an order detail, 3
            // the order list, 4 the chat list, 5 a consult screen and 6 an expert consult screen.
            // Any other value starts nothing. For example, a page type of 2 starts
            // OrderDetailActivity with the push's id under "oid".
            switch (jPushExtraMsg.getPagetype()) {
                case 0:dealOpen(context, intentRes, jPushExtraMsg);
                    break;
                case 1:dealExpertDetail(context, intentRes, jPushExtraMsg);
                    break;
                case 2:dealOrderDetail(context, intentRes, jPushExtraMsg);
                    break;
                case 3:dealOrderList(context, intentRes, jPushExtraMsg);
                    break;
                case 4:dealOrderChat(context, intentRes, jPushExtraMsg);
                    break;
                case 5:dealConsult(context, intentRes, jPushExtraMsg);
                    break;
                case 6:dealExpertConsult(context, intentRes, jPushExtraMsg);
                    break;
                default:
                    break;
            }

        }
    }

    protected void dealOpen(Context context, Intent intentRes, JPushExtraMsg jPushExtraMsg) {
        intentRes.setClass(context, MainTabActivity.class);
        // setFlags replaces all flags with this single one, the same value onReceive already set.
        // The extras added earlier are kept.
        intentRes.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentRes);

    }

    protected void dealExpertDetail(Context context, Intent intentRes, JPushExtraMsg jPushExtraMsg) {
        intentRes.setClass(context, DetailInfoActivity.class);
        intentRes.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The expert detail screen takes the id under the key "gid". The order, chat and consult
        // screens use "oid".
        intentRes.putExtra("gid",jPushExtraMsg.getIdSTR());
        context.startActivity(intentRes);

    }
    protected void dealOrderDetail(Context context, Intent intentRes, JPushExtraMsg jPushExtraMsg) {
        intentRes.setClass(context, OrderDetailActivity.class);
        intentRes.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentRes.putExtra("oid",jPushExtraMsg.getIdSTR());
        context.startActivity(intentRes);
    }
    /**
     * The order list opens without an id. It receives only the notification marker.
     */
    protected void dealOrderList(Context context, Intent intentRes, JPushExtraMsg jPushExtraMsg) {
        intentRes.setClass(context, MyOrderActivity.class);
        intentRes.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentRes);
    }
    /**
     * Chat for an order: the order id goes to ChatListActivity under "oid".
     */
    protected void dealOrderChat(Context context, Intent intentRes, JPushExtraMsg jPushExtraMsg) {
        intentRes.setClass(context, ChatListActivity.class);
        intentRes.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentRes.putExtra("oid",jPushExtraMsg.getIdSTR());
        context.startActivity(intentRes);

    }
    protected void dealConsult(Context context, Intent intentRes, JPushExtraMsg jPushExtraMsg) {
        intentRes.setClass(context, ConsultActivity.class);
        intentRes.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentRes.putExtra("oid",jPushExtraMsg.getIdSTR());
        context.startActivity(intentRes);
    }
    /**
     * Same shape as dealConsult, but the target is ExpertConsultActivity.
     */
    protected void dealExpertConsult(Context context, Intent intentRes, JPushExtraMsg jPushExtraMsg) {
        intentRes.setClass(context, ExpertConsultActivity.class);
        intentRes.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentRes.putExtra("oid",jPushExtraMsg.getIdSTR());
        context.startActivity(intentRes);
    }

}
