/*
 * Tests the live course room, opening it for a given user and course through the same module call
 * and intent each time, then waiting for its tab layout to appear. The tests check the header and
 * description filled from the test server's seed data, the status text and the sign-up button, and
 * the chat. Chat is driven by delivering IM messages and by reading the client's sent messages.
 * Further tests cover muting through the avatar dialog, sharing and closing. Server-side effects
 * are read back from the server's live data, which the app's requests change.
 */
package com.lorraro.providence.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.av.AvMessageType;
import com.hyphenate.easeui.db.SQLiteDB;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.R;
import com.lorraro.providence.rn_modules.FmLiveModule;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The live course room, opened as the JavaScript host opens it: FmLiveModule.showLive(cid) for a logged-in user. */
public class AvActivityTest extends AppRun {
    /**
     * Holds the controller of the room opened last, so the close test can drive its lifecycle to
     * destroy.
     */
    private ActivityController<AvActivity> controller;

    @Test
    public void openingFillsHeaderAndDescriptionAndOpensOnChat() throws Exception {
        AvActivity room = open("5B2D8E41", "L1001");
        assertEquals("周易入门：八卦与人生", text(room, R.id.iv_title));
        assertEquals("直播中...", text(room, R.id.av_status_hint));
        assertEquals("从太极两仪讲到八卦取象，带你读懂周易的基本框架。", text(room, R.id.summary_desc));
        assertEquals("师承易学世家，研习周易与风水二十余年。", text(room, R.id.master_desc));
        assertEquals("玄清", text(room, R.id.master_name));
        RecyclerView labels = room.findViewById(R.id.recyview);
        assertEquals(Arrays.asList("易经", "风水", "起名"), ((BaseQuickAdapter<?, ?>) labels.getAdapter()).getData());

        ViewPager pager = room.findViewById(R.id.viewpager);
        // The room opens on page 1, the chat; the description tab selects page 0 and the chat tab
        // brings back page 1.
        assertEquals(1, pager.getCurrentItem());
        room.findViewById(R.id.tv_desc).performClick();
        assertEquals(0, pager.getCurrentItem());
        room.findViewById(R.id.tv_chat).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void statusTextAndSignUpFollowTheCourseStatus() throws Exception {
        // A course that has not started shows its start time and a visible sign-up button.
        AvActivity notStarted = open("5B2D8E41", "L1003");
        assertEquals("直播时间：2024-06-01 20:00", text(notStarted, R.id.av_status_hint));
        assertEquals(View.VISIBLE, notStarted.findViewById(R.id.signup).getVisibility());

        // An ended course shows the ended text and hides sign-up.
        AvActivity ended = open("3C7E9A12", "L1002");
        assertEquals("已结束", text(ended, R.id.av_status_hint));
        assertEquals(View.GONE, ended.findViewById(R.id.signup).getVisibility());

        // For this user in L1002 the whole button row is gone, not just sign-up.
        AvActivity own = open("9F3A1C7E", "L1002");
        assertEquals(View.GONE, own.findViewById(R.id.button_layout).getVisibility());
    }

    @Test
    public void theChatTabShowsTheImageAndVoiceEntriesOfTheCoursesChatLog() throws Exception {
        AvActivity room = open("5B2D8E41", "L1002");
        // the log's two text entries are not imported
        assertEquals(2, ((EaseChatMessageList) room.findViewById(R.id.message_list)).getListView().getCount());
        // Both remaining entries are shown under the teacher's name with the teacher suffix; the
        // first row's image view is visible.
        assertEquals("玄清（老师）", name(room, 0));
        assertEquals(View.VISIBLE, row(room, 0).findViewById(R.id.image).getVisibility());
        assertEquals("玄清（老师）", name(room, 1));
        // The voice entry shows its length in seconds after the voice label.
        assertEquals("[语音] 42\"", ((TextView) row(room, 1).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void chatShowsGroupMessagesWithTheSenderAndSendsTypedText() throws Exception {
        AvActivity room = open("3C7E9A12", "L1001");
        // The sender is addressed by the lowercase form of the uid.
        deliver("5b2d8e41", "118810001", EMMessage.ChatType.GroupChat, "老师好");
        // an unknown sender: HxHelper asks userHeadInfo and keeps the answer in grh.db
        idleUntil(() -> SQLiteDB.getInstance(room).getHxUserMsg("5b2d8e41") != null);
        assertEquals("/avatar/5b2d8e41.png", SQLiteDB.getInstance(room).getHxUserMsg("5b2d8e41").getAvatar());
        // The row shows the name that arrived with the looked-up user data.
        assertEquals("林小雨", name(room, 0));

        ((EditText) room.findViewById(R.id.input)).setText("欢迎");
        room.findViewById(R.id.send).performClick();
        // The typed text goes out as a group message to the course group and carries the sender's
        // uid in uppercase as an attribute.
        EMMessage sent = last(EMClient.getInstance().chatManager().getSentMessages());
        assertEquals("118810001", sent.getTo());
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        assertEquals("欢迎", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals("3C7E9A12", sent.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_USER_UID, null));
        // The sent message appears as row 1 under the logged-in user's own name.
        assertEquals("周明", name(room, 1));
    }

    @Test
    public void signUpShowsTheRefusalOrRecordsTheAttendeeAndLetsTheUserSpeak() throws Exception {
        AvActivity full = open("5B2D8E41", "L1003");
        full.findViewById(R.id.signup).performClick();
        // The refusal toast arrives after the request returns, so the test runs the looper until
        // it shows.
        idleUntil(() -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
        // The server's attendee list must stay without this user, and the button stays.
        assertFalse(course("L1003").get("attendees").toString().contains("5B2D8E41"));
        assertEquals(View.VISIBLE, full.findViewById(R.id.signup).getVisibility());

        AvActivity room = open("5B2D8E41", "L1001");
        EditText input = room.findViewById(R.id.input);
        // The chat input is disabled until the user has signed up.
        assertFalse(input.isEnabled());
        room.findViewById(R.id.signup).performClick();
        idleUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(course("L1001").get("attendees").toString().contains("5B2D8E41"));
        assertEquals(View.GONE, room.findViewById(R.id.signup).getVisibility());
        // A successful sign-up adds the uid to the course's attendees on the server, hides the
        // button and enables the input.
        assertTrue(input.isEnabled());
    }

    @Test
    public void onlyTheCoursesMasterOrAssistantMutesAndUnmutesByTheCurrentStatus() throws Exception {
        // 周明 assists L1001, not L1002: his tap asks nothing
        AvActivity other = open("3C7E9A12", "L1002");
        // The message goes to L1002's group, where this user has no role.
        deliver("5b2d8e41", "118810002", EMMessage.ChatType.GroupChat, "老师好");
        avatar(other).performClick();
        // No loading dialog means the avatar tap sent no request.
        assertFalse(loading());

        AvActivity room = open("9F3A1C7E", "L1001");
        deliver("5b2d8e41", "118810001", EMMessage.ChatType.GroupChat, "老师好");
        // The dialog offers the mute word because the sender is not yet muted.
        assertEquals("禁言", tapAvatarAndConfirm(room));
        // The mute has to land both in the IM group's mute list and in the course's muted list on
        // the server.
        idleUntil(() -> EMClient.getInstance().groupManager().getMuteList("118810001").containsKey("5b2d8e41"));
        assertEquals("[\"5B2D8E41\"]", course("L1001").get("muted").toString());
        assertNotice(AvMessageType.AV_MESSAGE_TYPE_METU);

        // Because the sender is now muted, the same tap offers unmute, which clears both lists.
        assertEquals("取消禁言", tapAvatarAndConfirm(room));
        idleUntil(() -> EMClient.getInstance().groupManager().getMuteList("118810001").isEmpty());
        assertEquals("[]", course("L1001").get("muted").toString());
        assertNotice(AvMessageType.AV_MESSAGE_TYPE_METU_NO);
    }

    @Test
    public void shareHandsTheCourseToEachPlatformAndCopiesTheLink() throws Exception {
        AvActivity room = open("5B2D8E41", "L1001");
        int[] items = {R.id.wechat, R.id.wecircle, R.id.qq, R.id.sina};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
        // items and platforms are paired by index. Each tap opens a fresh share dialog and records
        // one share, whose URL, title, description and image come from the course.
        for (int i = 0; i < items.length; i++) {
            shareDialog(room).findViewById(items[i]).performClick();
            assertEquals(platforms[i] + " http://www.app.example/Divine/Live/share/cid/L1001 周易入门：八卦与人生 玄清老师直播课，免费报名"
                    + " http://img.photocdn.example/course/l1001.jpg", lastShare());
        }
        // Copy puts the same share URL on the clipboard as the first clip item.
        shareDialog(room).findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.app.example/Divine/Live/share/cid/L1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void closeFinishesTheRoomAndDeletesTheGroupConversation() throws Exception {
        AvActivity room = open("3C7E9A12", "L1001");
        // Opening the room creates the conversation for the course group.
        assertTrue(EMClient.getInstance().chatManager().getAllConversations().containsKey("118810001"));
        room.findViewById(R.id.close).performClick();
        assertTrue(room.isFinishing());
        // The conversation's removal is checked only after the lifecycle has been driven through
        // destroy.
        controller.pause().stop().destroy();
        assertFalse(EMClient.getInstance().chatManager().getAllConversations().containsKey("118810001"));
    }

    /** The host's part: GRHUserHelper logs the user in, JavaScript calls showLive, Android starts the room. */
    private AvActivity open(String uid, String cid) throws Exception {
        // Each call logs in again, so the given uid replaces any earlier user.
        logIn(uid);
        AppRun.<FmLiveModule>module("FmLiveModule").showLive(cid);
        // setup runs create, start and resume on the intent that showLive started; the controller
        // is kept for later lifecycle steps.
        controller = Robolectric.buildActivity(AvActivity.class, shadowOf(MainApplication.getApplication()).getNextStartedActivity()).setup();
        AvActivity room = controller.get();
        // Runs the main looper until the tab layout is visible; only then do the tests read the
        // room.
        idleUntil(() -> room.findViewById(R.id.tab_layout).getVisibility() == View.VISIBLE);
        return room;
    }

    /**
     * Looks the course up in the server's own data by CID, so changes made by the app's requests
     * show in the result. A missing CID fails with an AssertionError that names it.
     */
    private JsonObject course(String cid) {
        for (JsonElement course : server.data().getAsJsonArray("live")) {
            if (cid.equals(course.getAsJsonObject().get("CID").getAsString())) {
                return course.getAsJsonObject();
            }
        }
        throw new AssertionError(cid);
    }

    /** The message row shown at position, once the list has been laid out. */
    private static View row(AvActivity room, int position) {
        // Running the looper first lets pending list updates and layout happen, so getChildAt sees
        // the current rows.
        shadowOf(Looper.getMainLooper()).idle();
        return ((EaseChatMessageList) room.findViewById(R.id.message_list)).getListView().getChildAt(position);
    }

    private static String name(AvActivity room, int position) {
        View row = row(room, position);
        // A missing row gives null instead of throwing.
        return row == null ? null : ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    private static View avatar(AvActivity room) {
        // Always the first row's avatar, so each test delivers the message to tap before calling
        // this.
        return row(room, 0).findViewById(R.id.avatar);
    }

    /** Taps the first message's avatar, waits for the mute dialog, taps its button and tells its word. */
    private static String tapAvatarAndConfirm(AvActivity room) throws Exception {
        avatar(room).performClick();
        // The mute dialog is shown as a fragment tagged mdf; its arrival is awaited because it may
        // depend on a request.
        idleUntil(() -> room.getSupportFragmentManager().findFragmentByTag("mdf") != null);
        TextView button = dialog(room).findViewById(R.id.type);
        String word = button.getText().toString();
        button.performClick();
        return word;
    }

    private static void assertNotice(String type) {
        // Reads the last message the IM client sent, so it must be called right after the action
        // that sends the notice.
        EMMessage notice = last(EMClient.getInstance().chatManager().getSentMessages());
        assertEquals(EMMessage.Type.CMD, notice.getType());
        assertEquals("118810001", notice.getTo());
        assertEquals(type, notice.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_TYPE, null));
        // The notice names the targeted user by the uppercase uid, not the IM id.
        assertEquals("5B2D8E41", notice.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_USER_UID, null));
    }

    private static Dialog shareDialog(AvActivity room) {
        room.findViewById(R.id.share).performClick();
        // Running the looper lets the dialog fragment be added before it is looked up by the same
        // mdf tag.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog(room);
    }

    private static Dialog dialog(AvActivity room) {
        return ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("mdf")).getDialog();
    }

    private static <T> T last(List<T> list) {
        // An empty list throws instead of returning null.
        return list.get(list.size() - 1);
    }

    private static String text(AvActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }
}
