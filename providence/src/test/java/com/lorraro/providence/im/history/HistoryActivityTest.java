/*
 * Drives the order chat history screen the way JavaScript opens it. Before each test, start logs
 * in and asks EClassHistoryChatModule to show one order's history. It then builds HistoryActivity
 * from the intent that call starts and waits until the first rows appear. The tests check paging
 * by pulling down at the top of the list, a failed older page that loads on the next pull, a
 * record that cannot be shown, masked copying and goods links. The activity and its inner ListView
 * are shared fields set in start. row and pullDownAtTheFirstMessage scroll the list and run the
 * main looper so the views under test exist.
 */
package com.lorraro.providence.im.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.db.SQLiteDB;
import com.hyphenate.easeui.history.HistoryChatMessageList;
import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.R;
import com.lorraro.providence.http.UrlConstants;
import com.lorraro.providence.rn_modules.HistoryChatModule;
import com.lorraro.providence.ui.WebViewActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryActivityTest extends AppRun {
    private HistoryActivity activity;
    private ListView list;

    @Before
    public void start() throws Exception {
        logIn("5B2D8E41");
        // The activity is not started directly: the module call starts it, and the application's
        // next started intent carries its extras into buildActivity.
        AppRun.<HistoryChatModule>module("EClassHistoryChatModule").showEHistoryChat("D20240518001");
        Intent intent = shadowOf(MainApplication.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        list = ((HistoryChatMessageList) activity.findViewById(R.id.message_list)).getListView();
        // Rows only arrive after the history request answers, so every count below depends on this
        // wait.
        idleUntil(() -> list.getCount() > 0);
    }

    @Test
    public void newestPageFirstThenOlderPagesOnPullDown() throws Exception {
        // The first page shows ten records; the pull below adds three older ones, for 13 in all.
        assertEquals(10, list.getCount());
        assertEquals("[林小雨]", texts(row(0)).toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.image).getVisibility());
        assertEquals("[玄清（老师）, [语音] 1\"]", texts(row(1)).toString());
        assertEquals("[玄清（老师）, 紫檀木貔貅挂件\n¥88.00]", texts(row(5)).toString());
        assertEquals("[林小雨, 好的，谢谢老师！]", texts(row(9)).toString());
        // the senders the app did not know are kept
        idleUntil(() -> SQLiteDB.getInstance(activity).getHxUserMsg("admin") != null);
        assertEquals("玄清", SQLiteDB.getInstance(activity).getHxUserMsg("9F3A1C7E").getName());

        pullDownAtTheFirstMessage();
        idleUntil(() -> list.getCount() == 13);
        assertEquals("[林小雨, 老师您好，我想咨询一下今年的事业运。]", texts(row(0)).toString());

        // pulling again at the first message: nothing older, the pull is switched off
        pullDownAtTheFirstMessage();
        // A pull that finds nothing older leaves the count at 13 and disables the swipe layout, so
        // no further pull can start.
        assertFalse(messageList().getSwipeRefreshLayout().isEnabled());
        assertEquals(13, list.getCount());
    }

    @Test
    public void anOlderPageThatFailsLoadsOnTheNextPull() throws Exception {
        String host = UrlConstants.HOST;
        // A request to port 1 of the loopback address fails, so the older page fails; the host is
        // restored before the second pull.
        UrlConstants.HOST = "http://127.0.0.1:1/";
        pullDownAtTheFirstMessage();
        idleUntil(() -> !messageList().getSwipeRefreshLayout().isRefreshing());
        UrlConstants.HOST = host;
        pullDownAtTheFirstMessage();
        // Reaching 13 shows the failed pull was not taken as the end of the history.
        idleUntil(() -> list.getCount() == 13);
    }

    @Test
    public void aRecordThatCannotBeShownLeavesTheRestOfItsPage() throws Exception {
        JsonObject noContent = new JsonObject();
        noContent.addProperty("msg_type", "text");
        noContent.addProperty("UID", "9F3A1C7E");
        noContent.addProperty("TOUID", "5B2D8E41");
        noContent.addProperty("CreateTime", "2024-05-18 10:15:00");
        // A text record with no content is added to the first order's chat on the test server
        // before the screen is opened again.
        server.data().getAsJsonArray("orders").get(0).getAsJsonObject().getAsJsonArray("chat").add(noContent);
        AppRun.<HistoryChatModule>module("EClassHistoryChatModule").showEHistoryChat("D20240518001");
        HistoryActivity again = Robolectric.buildActivity(HistoryActivity.class, shadowOf(MainApplication.getApplication()).getNextStartedActivity()).setup().get();
        ListView rows = ((HistoryChatMessageList) again.findViewById(R.id.message_list)).getListView();
        // Nine rows means the record without content is left out while the other records of its
        // page still show.
        idleUntil(() -> rows.getCount() == 9);
    }

    @Test
    public void longPressCopiesTextMaskedUnlessAdminAndGoodsOpenTheirPage() {
        // Row 3's text is copied with parts masked; row 4, per the test name the admin's notice,
        // is copied exactly as written.
        assertEquals("可以加您**详细聊吗？我的**号***********", copy(3));
        assertEquals("温馨提示：为保障您的权益，请勿添加微信或QQ私下交易。", copy(4));

        // Tapping the goods bubble starts WebViewActivity on a goods page URL built from the host
        // and the goods id.
        row(5).findViewById(R.id.bubble).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlConstants.HOST + "Shop/Index/goodsShow/gid/G5002", page.getStringExtra("url"));
    }

    private String copy(int position) {
        row(position).findViewById(R.id.bubble).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The long-press menu is found by its fragment tag "mdf"; its copy view puts the message
        // text on the clipboard.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mdf");
        dialog.getView().findViewById(com.hyphenate.easeui.R.id.copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    private void pullDownAtTheFirstMessage() throws Exception {
        // The pull is made at the first message, so the selection goes to row 0 and is laid out
        // before the swipe.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown(messageList().getSwipeRefreshLayout());
        // 600 ms of looper time lets the refresh callback and the page request run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private HistoryChatMessageList messageList() {
        return (HistoryChatMessageList) activity.findViewById(R.id.message_list);
    }

    /** The row at position as the list shows it, scrolled into view. */
    private View row(int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // ListView only holds children for visible rows, so the child index is position minus the
        // first visible position; position 9 with first visible 4 is child 5.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
