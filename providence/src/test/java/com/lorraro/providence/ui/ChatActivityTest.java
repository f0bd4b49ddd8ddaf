/*
 * Drives ChatActivity for a logged-in user, opened with the userId extra built by chat. The tests
 * type into the input view and tap send, and deliver an incoming message. They long-press a bubble
 * to copy its text through the "mdf" dialog fragment. They then check the chat client's sent
 * messages, the message list rows and the clipboard. Two tests use the ActivityController to send
 * a new intent or to recreate the activity, then check what happens to the chat and to an open
 * copy menu.
 */
package com.lorraro.providence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ChatActivityTest extends AppRun {

    @Before
    public void start() throws Exception {
        logIn("5B2D8E41");
    }

    @Test
    public void sendReceiveAndCopyWithTheUserOfTheIntent() {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chat("9f3a1c7e")).setup();
        ChatActivity activity = controller.get();
        EditText input = (EditText) activity.findViewById(R.id.input);
        input.setText("   ");
        activity.findViewById(R.id.send).performClick();
        // The sent count is taken after the blank send, so the next real send is found at this
        // index whatever was sent before.
        int sent = EMClient.getInstance().chatManager().getSentMessages().size();
        // Whitespace-only input adds no row to the list.
        assertEquals(0, list(activity).getCount());

        input.setText("老师，我的微信是lin95312");
        activity.findViewById(R.id.send).performClick();
        EMMessage message = EMClient.getInstance().chatManager().getSentMessages().get(sent);
        assertEquals("9f3a1c7e", message.getTo());
        // The message goes to the intent's user and is marked SUCCESS.
        assertEquals(EMMessage.Status.SUCCESS, message.status());

        // An incoming message from the other user to the logged-in user, which the open chat
        // shows.
        deliver("9f3a1c7e", "5b2d8e41", EMMessage.ChatType.Chat, "私下联系不安全，就在这里说吧。");
        shadowOf(Looper.getMainLooper()).idle();
        // Each row shows its sender id and then its text, own message first and the reply after
        // it.
        assertEquals("[5b2d8e41, 老师，我的微信是lin95312, 9f3a1c7e, 私下联系不安全，就在这里说吧。]", texts(list(activity)).toString());

        ArrayList<View> bubble = new ArrayList<>();
        list(activity).findViewsWithText(bubble, "老师，我的微信是lin95312", View.FIND_VIEWS_WITH_TEXT);
        bubble.get(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mdf")).getView().performClick();
        // The clipboard gets a masked form of the text, not the text as sent.
        assertEquals("老师，我的**是lin*****", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void aChatIntentForAnotherUserReplacesTheChat() {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chat("9f3a1c7e")).setup();
        controller.newIntent(chat("9f3a1c7e"));
        // A new intent for the same user keeps the current chat open.
        assertFalse(controller.get().isFinishing());

        controller.newIntent(chat("3c7e9a12"));
        // A new intent for another user finishes this activity and starts a new ChatActivity for
        // the new id.
        assertTrue(controller.get().isFinishing());
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        ChatActivity other = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        assertEquals("3c7e9a12", other.getToChatUsername());
    }

    @Test
    public void theCopyDialogClosesWhenTheScreenIsRecreated() {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chat("9f3a1c7e")).setup();
        deliver("9f3a1c7e", "5b2d8e41", EMMessage.ChatType.Chat, "请把出生时辰发给我。");
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> bubble = new ArrayList<>();
        list(controller.get()).findViewsWithText(bubble, "请把出生时辰发给我。", View.FIND_VIEWS_WITH_TEXT);
        bubble.get(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation no fragment is restored under "mdf" and the last dialog is closed, so
        // the copy menu does not come back.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("mdf"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Intent chat(String userId) {
        return new Intent(MainApplication.getApplication(), ChatActivity.class).putExtra("userId", userId);
    }

    private static ListView list(ChatActivity activity) {
        // The tests read rows through the ListView inside the message list widget.
        return ((EaseChatMessageList) activity.findViewById(R.id.message_list)).getListView();
    }
}
