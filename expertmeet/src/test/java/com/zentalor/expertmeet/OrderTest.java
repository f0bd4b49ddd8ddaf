/*
 * Walks order 10001 through its life: placing it from an expert's page, paying by balance or
 * Alipay, a refused balance, recharging, the expert proposing meeting times and places, the user
 * confirming one, rating, and chatting. Most tests seed the server's orders array through order(),
 * log in and open My orders with myOrders(), tap a row and take the screen it started. Because
 * order() returns the very object it puts in the server data, a test can read that object
 * afterwards to see what the app's requests changed. Results between screens are fed back with
 * result, so each chain of closing screens is checked step by step.
 */
package com.zentalor.expertmeet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentalor.expertmeet.activity.ChatListActivity;
import com.zentalor.expertmeet.activity.ConsultActivity;
import com.zentalor.expertmeet.activity.DetailInfoActivity;
import com.zentalor.expertmeet.activity.ExpertConsultActivity;
import com.zentalor.expertmeet.activity.OrderActivity;
import com.zentalor.expertmeet.activity.OrderDetailActivity;
import com.zentalor.expertmeet.activity.PayOrderActivity;
import com.zentalor.expertmeet.activity.mine.MyOrderActivity;
import com.zentalor.expertmeet.activity.user.ProfileActiviy;
import com.zentalor.expertmeet.activity.user.RechargeActivity;
import com.zentalor.expertmeet.wxapi.WXPayEntryActivity;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order jobs: order, payment, recharge, my orders, the expert's proposal, confirmation, comment, chat. */
public class OrderTest extends AppRun {
    /**
     * Two proposed times in epoch seconds, 64800 s or 18 hours apart, and two places; tests append
     * this to order() so the order carries a proposal.
     */
    private static final String PROPOSED = ",CTime:[1937055600,1937120400],CPlace:['国贸咖啡厅','望京SOHO']";
    /**
     * Set by myOrders to the My orders screen it opened; payScreen and the tests use it as the
     * parent that receives results.
     */
    private MyOrderActivity list;

    /** Order 10001 of user 1 for expert 1's first product, as the earlier steps left it. */
    private JsonObject order(int status, String more) {
        // Gson's parser accepts this loose syntax of unquoted keys and single quotes. The more
        // fragment comes after the defaults, so a key it repeats, such as Amount or oid, ends up
        // with its own value.
        JsonObject o = JsonParser.parseString("{oid:'10001',gid:'1',mid:'1',pid:'1',PName:'团队管理一对一',Consult:'团队十人',"
                + "Amount:'200.00',Status:" + status + ",ConfirmTime:0,ConfirmPlace:'',CreateTime:1500000000" + more + "}").getAsJsonObject();
        server.data().getAsJsonArray("orders").add(o);
        return o;
    }

    private static void tapRow(Activity a, int row) {
        list(a).performItemClick(list(a).getChildAt(row), row, 0);
    }

    /** From the app's start, logged in earlier: Mine, My orders, once the order shows. */
    private MyOrderActivity myOrders(String cellphone) throws Exception {
        logIn(cellphone, "123456");
        openMine();
        main.findViewById(R.id.llMyOrder).performClick();
        list = next(main, MyOrderActivity.class);
        // Waiting for the product name means the order rows exist before a test taps one.
        idleUntil(() -> texts(list).contains("团队管理一对一"));
        return list;
    }

    /** The payment screen for order 10001, as My orders opens it for an unpaid order. */
    private PayOrderActivity payScreen(String amount) throws Exception {
        // Status 0 makes the order unpaid, which is why My orders opens the payment screen for it;
        // the amount replaces the default 200.00.
        order(0, ",Amount:'" + amount + "'");
        tapRow(myOrders("13800000001"), 1);
        PayOrderActivity pay = next(list, PayOrderActivity.class);
        // 500.00元 is user 1's balance as the payment screen shows it, so waiting for it means the
        // balance has loaded.
        idleUntil(() -> texts(pay).contains("500.00元"));
        return pay;
    }

    private static AlertDialog alert() throws Exception {
        // ProgressDialog is itself an AlertDialog, so it is ruled out explicitly; only a showing
        // plain alert counts.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void orderFromAnExpertsPageGoesToPaymentAtTheProductsPrice() throws Exception {
        logIn("13800000001", "123456");
        launch();
        idleUntil(() -> texts(main).contains("李文华"));
        tapRow(main, 1);
        DetailInfoActivity detail = next(main, DetailInfoActivity.class);
        idleUntil(() -> texts(detail).contains("团队管理一对一"));
        detail.findViewById(R.id.btnSubmit).performClick();
        OrderActivity order = next(detail, OrderActivity.class);
        LinearLayout products = (LinearLayout) order.findViewById(R.id.llProductContainer);
        idleUntil(() -> products.getChildCount() == 2);
        order.findViewById(R.id.btnSubmit).performClick();
        // Submitting with no product chosen must be refused before anything is sent.
        toast("请选择产品与服务");
        // The second product is picked; its price is the 600.00元 the payment screen shows beside
        // order 10001.
        products.getChildAt(1).performClick();
        EditText content = (EditText) order.findViewById(R.id.editContent);
        assertEquals("请介绍您的项目", content.getHint().toString());
        content.setText("两人团队，想理清商业模式");
        order.findViewById(R.id.btnSubmit).performClick();
        toast("订单添加成功");
        PayOrderActivity pay = next(order, PayOrderActivity.class);
        idleUntil(() -> texts(pay).contains("500.00元"));
        assertTrue(texts(pay).toString(), texts(pay).containsAll(Arrays.asList("10001", "600.00元")));
        // The first entry of orders is expected to be the new one, stored with the typed consult
        // text and status 0, unpaid.
        JsonObject stored = server.data().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("两人团队，想理清商业模式", stored.get("Consult").getAsString());
        assertEquals(0, stored.get("Status").getAsInt());
        // paid: the payment screen's RESULT_OK closes the order screen, whose RESULT_OK closes the expert's page
        pay.setResult(Activity.RESULT_OK);
        pay.finish();
        result(order, pay);
        result(detail, order);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void payingByBalanceTakesTheAmountAndTheListShowsItPaid() throws Exception {
        PayOrderActivity pay = payScreen("200.00");
        pay.findViewById(R.id.btnSubmit).performClick();
        toast("请选择支付方式");
        pay.findViewById(R.id.llBalance).performClick();
        pay.findViewById(R.id.btnSubmit).performClick();
        // Accepting the confirmation takes 200.00 off the 500.00 balance, leaving the 300.00
        // checked below.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        assertEquals(MyOrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("300.00", server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("Balance").getAsString());
        result(list, pay);
        // Back in the list, the refreshed row shows the paid order waiting for the expert's reply.
        idleUntil(() -> texts(list).contains("等待回复"));
    }

    @Test
    public void balanceBelowTheAmountIsRefused() throws Exception {
        // 600.00 is above the 500.00 balance, so the payment is refused and the balance stays
        // unchanged.
        PayOrderActivity pay = payScreen("600.00");
        pay.findViewById(R.id.llBalance).performClick();
        pay.findViewById(R.id.btnSubmit).performClick();
        toast("余额不足,请充值后支付或使用其他支付方式");
        assertEquals("500.00", server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("Balance").getAsString());
    }

    @Test
    public void balanceWaitsForItsAnswerAndAMethodIsChosenOnlyWhenTheFingerLifts() throws Exception {
        order(0, "");
        tapRow(myOrders("13800000001"), 1);
        // Built from the intent My orders started but only created, so the balance has not loaded
        // when the next tap comes.
        ActivityController<PayOrderActivity> controller = Robolectric.buildActivity(PayOrderActivity.class,
                shadowOf(list).getNextStartedActivity()).create();
        PayOrderActivity pay = controller.get();
        // a tap before the balance has arrived
        pay.findViewById(R.id.llBalance).performClick();
        pay.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请等待余额加载完成", ShadowToast.getTextOfLatestToast());
        // The rest of the lifecycle lets the balance arrive.
        controller.start().resume().visible();
        idleUntil(() -> texts(pay).contains("500.00元"));
        // a finger lands on the WeChat button, then the page scrolls away under it
        RadioButton weixin = (RadioButton) pay.findViewById(R.id.rbWeixin);
        long t = SystemClock.uptimeMillis();
        weixin.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        weixin.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5, 8, 0));
        // A cancel after a move is no click: WeChat stays unchecked and balance stays chosen.
        weixin.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_CANCEL, 5, 8, 0));
        assertFalse(weixin.isChecked());
        assertTrue(((RadioButton) pay.findViewById(R.id.rbBalance)).isChecked());
        // a tap that moves a little before it lifts
        weixin.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A one-pixel move stays within the touch slop, so the lift still counts as a click; until
        // the lift nothing changes.
        weixin.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 6, 6, 0));
        assertFalse(weixin.isChecked());
        weixin.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 6, 6, 0));
        // Checking WeChat clears balance, since only one method can be chosen.
        assertTrue(weixin.isChecked());
        assertFalse(((RadioButton) pay.findViewById(R.id.rbBalance)).isChecked());
    }

    @Test
    public void alipayEndsUnpaidAndOnlyASuccessResultCountsAsPaid() throws Exception {
        PayOrderActivity pay = payScreen("200.00");
        // llTaobao selects the Alipay channel, as the charge record confirms.
        pay.findViewById(R.id.llTaobao).performClick();
        pay.findViewById(R.id.btnSubmit).performClick();
        idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        WXPayEntryActivity payment = next(pay, WXPayEntryActivity.class);
        JsonObject charge = server.data().getAsJsonArray("charges").get(0).getAsJsonObject();
        assertEquals("alipay", charge.get("channel").getAsString());
        // Charge amounts are in cents: 200.00 becomes 20000.
        assertEquals(20000, charge.get("amount").getAsInt());
        // The payment screen receives the charge as JSON in EXTRA_CHARGE, and its id must match
        // the charge stored on the server.
        assertEquals(charge.get("id").getAsString(), JsonParser.parseString(payment.getIntent()
                .getStringExtra(WXPayEntryActivity.EXTRA_CHARGE)).getAsJsonObject().get("id").getAsString());
        // The payment screen's own result, which carries no pay_result, counts as unfinished and
        // leaves the payment screen open.
        result(pay, payment);
        toast("支付未完成");
        assertFalse(pay.isFinishing());
        // the payment screen's other answers, given by the test
        Intent request = payment.getIntent();
        // receiveResult hands pay a result directly, reusing the payment screen's request intent
        // so the result matches that request.
        shadowOf(pay).receiveResult(request, Activity.RESULT_CANCELED, null);
        toast("用户取消支付");
        // Only RESULT_OK with pay_result success leads to the success alert.
        shadowOf(pay).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertTrue(texts(alert()).contains("支付成功"));
    }

    @Test
    public void rechargeChecksAmountAndMethodThenEndsUnpaid() throws Exception {
        // User 3, the third entry of users, whose balance must stay 20.00 throughout.
        logIn("13800000003", "123456");
        openMine();
        main.findViewById(R.id.llProfile).performClick();
        ProfileActiviy profile = next(main, ProfileActiviy.class);
        profile.findViewById(R.id.llAccount).performClick();
        RechargeActivity recharge = next(profile, RechargeActivity.class);
        recharge.findViewById(R.id.btnRecharge).performClick();
        toast("请选择充值金额");
        recharge.findViewById(R.id.rbMoney100).performClick();
        // The amount is checked before the method: the first press is refused for the amount, the
        // second for the method.
        recharge.findViewById(R.id.btnRecharge).performClick();
        toast("请选择支付方式");
        recharge.findViewById(R.id.llWeixin).performClick();
        recharge.findViewById(R.id.btnRecharge).performClick();
        idleUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        result(recharge, next(recharge, WXPayEntryActivity.class));
        toast("fail");
        JsonObject charge = server.data().getAsJsonArray("charges").get(0).getAsJsonObject();
        // The 100 choice becomes 10000 cents on the WeChat channel, and the charge stays unpaid,
        // so no balance is credited.
        assertEquals("wx 10000 false", charge.get("channel").getAsString() + " " + charge.get("amount") + " " + charge.get("paid"));
        assertEquals("20.00", server.data().getAsJsonArray("users").get(2).getAsJsonObject().get("Balance").getAsString());
    }

    @Test
    public void myOrdersRouteByStatusAndRole() throws Exception {
        // Screen opened for the ordering user, indexed by status 0 to 4.
        String[] user = {PayOrderActivity.class.getName(), OrderDetailActivity.class.getName(), ConsultActivity.class.getName(),
                OrderDetailActivity.class.getName(), OrderDetailActivity.class.getName()};
        // The expert's routes differ only at status 1, where the expert answers with a proposal,
        // and at status 2, where the expert sees the order detail.
        String[] expert = user.clone();
        expert[1] = ExpertConsultActivity.class.getName();
        expert[2] = OrderDetailActivity.class.getName();
        for (int status = 0; status <= 4; status++) {
            // Each status gets its own oid and a CreateTime one second older per status. The loop
            // below taps status s at row s+1, which holds when the list shows the newest order
            // first.
            order(status, ",oid:'" + (10005 - status) + "',CreateTime:" + (1500000000 - status) + PROPOSED);
        }
        for (String[] routes : new String[][]{user, expert}) {
            // 13800000002 logs in as the expert on these orders.
            myOrders(routes == user ? "13800000001" : "13800000002");
            idleUntil(() -> texts(list).contains("订单已完成"));
            for (int status = 0; status <= 4; status++) {
                tapRow(list, status + 1);
                // Reading the started intent also consumes it, so the next tap's intent is the one
                // read on the following pass.
                Intent started = shadowOf(list).getNextStartedActivity();
                assertEquals("status " + status, routes[status], started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void anOrderOfAnotherStatusIsListedAsUnknown() throws Exception {
        // Status 5 is outside 0 to 4, so its row shows the unknown-status text.
        order(5, "");
        myOrders("13800000001");
        assertTrue(texts(list).toString(), texts(list).contains("未知订单状态"));
    }

    private static void pickTime(Activity a, int row, int day, int hour) {
        a.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.dpDate)).updateDate(2031, 4, day);
        TimePicker time = (TimePicker) picker.findViewById(R.id.tpTime);
        // The picker must be in 24-hour mode for setHour(15) to mean 15点.
        assertTrue(time.is24HourView());
        time.setHour(hour);
        picker.findViewById(R.id.llFinish).performClick();
    }

    @Test
    public void expertProposesTimesAndPlacesAfterTheChecks() throws Exception {
        JsonObject stored = order(1, "");
        myOrders("13800000002");
        tapRow(list, 1);
        ExpertConsultActivity consult = next(list, ExpertConsultActivity.class);
        consult.findViewById(R.id.btnSubmit).performClick();
        toast("请至少选择一个时间");
        pickTime(consult, R.id.llTime1, 20, 15);
        // Slots 1 and 3 are filled and slot 2 is left empty; only the filled ones reach the
        // server.
        pickTime(consult, R.id.llTime3, 21, 9);
        assertTrue(texts(consult).containsAll(Arrays.asList("2031年5月20日15点", "2031年5月21日9点")));
        consult.findViewById(R.id.btnSubmit).performClick();
        toast("请至少填写一个地点");
        ((EditText) consult.findViewById(R.id.tvMeetAddress1)).setText("国贸咖啡厅");
        consult.findViewById(R.id.btnSubmit).performClick();
        idleUntil(consult::isFinishing);
        assertEquals(2, stored.get("Status").getAsInt());
        // Calendar uses the default time zone, and set() keeps the current milliseconds, which
        // dividing by 1000 drops. The second time is 18 hours later: day 20 at 15 to day 21 at 9.
        Calendar first = Calendar.getInstance();
        first.set(2031, 4, 20, 15, 0, 0);
        assertEquals("[" + first.getTimeInMillis() / 1000 + "," + (first.getTimeInMillis() / 1000 + 18 * 3600) + "]",
                stored.get("CTime").toString());
        // Only the one filled place is sent; empty place slots are left out.
        assertEquals("[\"国贸咖啡厅\"]", stored.get("CPlace").toString());
        result(list, consult);
        idleUntil(() -> texts(list).contains("高人已回复"));
    }

    @Test
    public void userConfirmsOneProposedTimeAndPlace() throws Exception {
        JsonObject stored = order(2, PROPOSED);
        myOrders("13800000001");
        tapRow(list, 1);
        ConsultActivity consult = next(list, ConsultActivity.class);
        idleUntil(() -> texts(consult).contains("望京SOHO"));
        assertTrue(texts(consult).containsAll(Arrays.asList("李文华", "13800000002", "国贸咖啡厅")));
        // The expected text comes from Util.GetTimeStr, so the check follows the same format the
        // screen uses.
        assertTrue(texts(consult).contains(com.zentalor.expertmeet.util.Util.GetTimeStr(1937120400)));
        // Choosing the second option of each gives the later time, 1937120400, and 望京SOHO. Both
        // must come back as ConfirmTime and ConfirmPlace, with status 3.
        consult.findViewById(R.id.rbTime2).performClick();
        consult.findViewById(R.id.rbAddress2).performClick();
        consult.findViewById(R.id.btnSubmit).performClick();
        toast("确认协商成功");
        assertEquals("3 1937120400 望京SOHO", stored.get("Status") + " " + stored.get("ConfirmTime") + " "
                + stored.get("ConfirmPlace").getAsString());
        result(list, consult);
        idleUntil(() -> texts(list).contains("用户已确认"));
    }

    @Test
    public void confirmingNeedsAChosenTimeAndPlace() throws Exception {
        JsonObject stored = order(2, PROPOSED);
        myOrders("13800000001");
        tapRow(list, 1);
        ConsultActivity consult = next(list, ConsultActivity.class);
        idleUntil(() -> texts(consult).contains("望京SOHO"));
        consult.findViewById(R.id.btnSubmit).performClick();
        // The time is checked before the place. Neither refusal sends anything, so the order stays
        // at status 2.
        assertEquals("请选择见面时间", ShadowToast.getTextOfLatestToast());
        consult.findViewById(R.id.rbTime2).performClick();
        consult.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择见面地点", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> true);
        assertFalse(consult.isFinishing());
        assertEquals(2, stored.get("Status").getAsInt());
    }

    @Test
    public void userRatesAndCommentsAConfirmedOrder() throws Exception {
        JsonObject stored = order(3, PROPOSED + ",ConfirmTime:1937120400,ConfirmPlace:'望京SOHO'");
        myOrders("13800000001");
        tapRow(list, 1);
        // Only created, so a tap before the order data has arrived must be refused with a wait
        // message.
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).create();
        OrderDetailActivity detail = controller.get();
        // a tap before the order has arrived
        detail.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请等待订单数据加载完成", ShadowToast.getTextOfLatestToast());
        controller.start().resume().visible();
        idleUntil(() -> texts(detail).contains("用户已确认"));
        // Once the order is confirmed, the page shows the expert's phone and the comment form.
        assertTrue(texts(detail).containsAll(Arrays.asList("望京SOHO", "电话：13800000002", "发表评价")));
        ((RatingBar) detail.findViewById(R.id.rating)).setRating(4.5f);
        ((EditText) detail.findViewById(R.id.editComment)).setText("分析透彻，建议实用");
        detail.findViewById(R.id.btnSubmit).performClick();
        toast("评价已发表");
        assertTrue(texts(detail).containsAll(Arrays.asList("我的评价", "分析透彻，建议实用")));
        // Posting the comment moves the order to status 4.
        assertEquals(4, stored.get("Status").getAsInt());
        // The fourth entry of reviews is expected to be the new one; MScore keeps the half star,
        // 4.5.
        JsonObject review = server.data().getAsJsonArray("reviews").get(3).getAsJsonObject();
        assertEquals("1 分析透彻，建议实用 4.5", review.get("gid").getAsString() + " " + review.get("Content").getAsString()
                + " " + review.get("MScore"));
    }

    @Test
    public void orderChatTellsTheExpertApartAndSends() throws Exception {
        order(1, "");
        // A seeded message from the expert marked IsMaster 2; the user's own message must be
        // stored with 1.
        server.data().getAsJsonArray("follows").add(JsonParser.parseString(
                "{ofid:'1',oid:'10001',gmid:'2',Content:'请先说说团队情况',ImagesURL:'',IsMaster:2,CreateTime:1500000100}"));
        myOrders("13800000001");
        tapRow(list, 1);
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        detail.findViewById(R.id.llChat).performClick();
        ChatListActivity chat = next(detail, ChatListActivity.class);
        // The expert's name carries the (高人) mark, which is how the chat tells the two sides
        // apart.
        idleUntil(() -> texts(chat).contains("李老师(高人)"));
        EditText input = (EditText) chat.findViewById(R.id.editInput);
        input.setText("十个人，两个小组");
        chat.findViewById(R.id.btnSubmit).performClick();
        // the input holds the text too until the send completes: wait for the reloaded row's name
        idleUntil(() -> texts(chat).contains("小明"));
        assertTrue(texts(chat).contains("十个人，两个小组"));
        assertEquals("", input.getText().toString());
        // The sent message is the second follow, after the seeded one.
        assertEquals(1, server.data().getAsJsonArray("follows").get(1).getAsJsonObject().get("IsMaster").getAsInt());
        // the user's own message stands on the right, the expert's on the left
        ListView rows = list(chat);
        // Only the horizontal bits of each row's gravity are compared, so vertical gravity does
        // not matter.
        assertEquals(Gravity.LEFT, ((LinearLayout) rows.getChildAt(1).findViewById(R.id.llMsg)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.RIGHT, ((LinearLayout) rows.getChildAt(2).findViewById(R.id.llMsg)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }
}
