package com.lorraro.providence;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lorraro.providence.http.UrlConstants;
import com.lorraro.providence.rn_modules.UserHelperModule;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ProvidenceServer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the Providence tests and the start share, as the class they extend: the replacement server
 * behind UrlConstants for each test, the JavaScript host's part (the registered packages' native
 * modules, a current activity, a user logged in), and the main looper run while requests go on in
 * the background.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    protected ProvidenceServer server;
    protected ReactApplicationContext host;

    /**
     * Starts the replacement server, points the API and Qiniu upload settings at it, and starts
     * the host as the JavaScript host does: MainApplication's packages build their native modules,
     * with an activity in front.
     */
    @Before
    public void startServer() throws IOException {
        server = new ProvidenceServer();
        String base = server.start();
        UrlConstants.HOST = base;
        UrlConstants.QINIU_UP_HOST = base.substring("http://".length(), base.length() - 1);
        host = MainApplication.getApplication().getReactNativeHost().getReactContext();
        host.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** JavaScript's login: GRHUserHelper is handed the user object of a seed user of the server. */
    protected void logIn(String uid) {
        AppRun.<UserHelperModule>module("GRHUserHelper").loginSuccessWithUserInfo(map(user(uid)));
    }

    /** The native module JavaScript reaches under name. */
    @SuppressWarnings("unchecked")
    public static <T extends NativeModule> T module(String name) {
        for (NativeModule module : MainApplication.getApplication().getReactNativeHost().getNativeModules()) {
            if (module.getName().equals(name)) {
                return (T) module;
            }
        }
        throw new AssertionError("no module " + name);
    }

    /** A JavaScript object as the host hands it to a module. */
    public static ReadableMap map(Map<String, ?> values) {
        return new WritableNativeMap(values);
    }

    /** The user object the JavaScript side holds after its own login: a seed user of the server. */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> user(String uid) {
        for (JsonElement user : server.data().getAsJsonArray("users")) {
            if (uid.equals(user.getAsJsonObject().get("uid").getAsString())) {
                return new Gson().fromJson(user, Map.class);
            }
        }
        throw new AssertionError("no user " + uid);
    }

    /** Runs the main looper while background work goes on, until done holds (10 s at most). */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts that view shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * A finger pulling the list down from its top. Robolectric steps the spinner's animation without
     * telling the view that it ended, so that end, which reports the refresh, is given here.
     */
    public static void pullDown(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        circle.setAccessible(true);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(circle.get(swipe));
    }

    /** Lets ms pass on the main looper's clock. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The texts that view shows, empty ones left out, as one string. */
    public static String shownTexts(View view) {
        List<String> texts = texts(view);
        texts.removeAll(Collections.singleton(""));
        return texts.toString();
    }

    public static String shownTexts(Dialog dialog) {
        return shownTexts(dialog.getWindow().getDecorView());
    }

    public static String shownTexts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    /** Taps the view of a that shows text, as its XML onClick handler expects. */
    public static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle(10);
    }

    /** Taps row position of a dialog's list. */
    public static void pick(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(com.hyphenate.easeui.R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(position).performClick();
        idle(10);
    }

    /** The IM server delivering a text message, without the sender's details. */
    public static void deliver(String from, String to, EMMessage.ChatType type, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setTo(to);
        message.setChatType(type);
        message.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().deliverMessage(message);
    }

    /** A loading dialog shows: the screen has sent a request. */
    public static boolean loading() {
        return ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    /** The last share the Umeng share stand-in was handed: platform, then the page's url, title, description and image. */
    public static String lastShare() {
        List<ShareAction> shared = ShareAction.getShared();
        ShareAction last = shared.get(shared.size() - 1);
        UMWeb web = last.getMedia();
        return last.getPlatform() + " " + web.toUrl() + " " + web.getTitle() + " " + web.getDescription() + " " + web.getThumbImage().toUrl();
    }

    /**
     * Stops the server and drops the app's singletons, the event bus, the local broadcasts and the
     * shares, which outlive a test in Robolectric's class loader and would hold the last test's
     * database, context, user, subscribers, receivers and shares.
     */
    @After
    public void stop() throws Exception {
        server.stop();
        String[][] singletons = {{"com.hyphenate.easeui.db.SQLiteDB", "sqliteDB"},
                {"com.lorraro.providence.biz.UserManager", "instance"}, {"com.lorraro.providence.http.HttpManager", "instance"},
                {"com.lorraro.providence.http.HttpCfg", "token"}, {"com.lorraro.providence.http.HttpCfg", "uid"},
                {"com.lorraro.providence.db.HxHelper", "instance"}, {"com.hyphenate.chat.EMClient", "sInstance"},
                {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
                {"android.support.v4.content.LocalBroadcastManager", "mInstance"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field shared = ShareAction.class.getDeclaredField("sShared");
        shared.setAccessible(true);
        ((List<?>) shared.get(null)).clear();
    }
}
