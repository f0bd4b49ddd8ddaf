package com.lorraro.providence;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.lorraro.providence.http.UrlConstants;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ProvidenceServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the Providence tests and the start share: the replacement server behind UrlConstants, the
 * JavaScript host's part (the registered packages' native modules, a current activity), and the main
 * looper run while requests go on in the background.
 */
public class AppRun {

    /** Starts the replacement server and points the API and Qiniu upload settings at it. */
    public static ProvidenceServer startServer() throws IOException {
        ProvidenceServer server = new ProvidenceServer();
        String base = server.start();
        UrlConstants.HOST = base;
        UrlConstants.QINIU_UP_HOST = base.substring("http://".length(), base.length() - 1);
        return server;
    }

    /** As the JavaScript host starts: MainApplication's packages build their native modules, with an activity in front. */
    public static ReactApplicationContext startHost() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext context = app.getReactNativeHost().getReactContext();
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        return context;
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
    public static Map<String, Object> user(ProvidenceServer server, String uid) {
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

    /**
     * Stops the server and drops the app's singletons, which outlive a test in Robolectric's class
     * loader and would hold the last test's database, context and user.
     */
    public static void stop(ProvidenceServer server) throws Exception {
        server.stop();
        String[][] singletons = {{"com.hyphenate.easeui.db.SQLiteDB", "sqliteDB"},
                {"com.lorraro.providence.biz.UserManager", "instance"}, {"com.lorraro.providence.http.HttpManager", "instance"},
                {"com.lorraro.providence.http.HttpCfg", "token"}, {"com.lorraro.providence.http.HttpCfg", "uid"},
                {"com.lorraro.providence.db.HxDelper", "instance"}, {"com.hyphenate.chat.EMClient", "sInstance"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
