package com.zentalor.expertmeet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zentalor.expertmeet.activity.GreetActivity;
import com.zentalor.expertmeet.activity.MainTabActivity;
import com.zentalor.expertmeet.helper.SystemDataHelper;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.LoginData;
import com.zentalor.expertmeet.setting.Cfg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;
import apiserver.ExpertMeetServer;
import org.obvazo.event.ICallBack;
import org.obvazo.utils.PreferencesUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * What the ExpertMeet tests and the start share: the replacement server behind the app's server
 * setting, the phone's launch, the main looper run while requests go on in the background, the
 * visible texts and a screenshot.
 */
public class AppRun {

    /**
     * Robolectric's own TabHost shadow puts tab indicators into the TabHost instead of its
     * TabWidget; these empty shadows replace it and its TabSpec's, so the platform's code runs.
     * Tests that show MainTabActivity name them in @Config(shadows = ...).
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Starts the replacement server and points the API, image and payment settings at it. */
    public static ExpertMeetServer startServer() throws IOException {
        ExpertMeetServer server = new ExpertMeetServer();
        String base = server.start();
        Cfg.API_HOST = base;
        Cfg.IMG_HOST = base;
        Cfg.PAY_HOST = base;
        return server;
    }

    /** Leaves the stored login of an earlier session: the app's Login request, kept by UserHelper. */
    public static void logIn(String cellphone, String password) throws Exception {
        PreferencesUtils.initPreferences(RuntimeEnvironment.getApplication());
        new APIManager("login_complete", new ICallBack<APIManagerEvent<APIResult<LoginData>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<LoginData>> e) {
                UserHelper.login(e.data.getData());
            }
        }).Login(cellphone, password);
        idleUntil(UserHelper::isLogin);
    }

    /** GreetActivity as the launcher starts it; its 2 s splash runs until MainTabActivity shows. */
    public static MainTabActivity launch() throws Exception {
        GreetActivity greet = Robolectric.buildActivity(GreetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(greet.isFinishing());
        MainTabActivity main = next(greet, MainTabActivity.class);
        // the site settings (notice, banners, images) have arrived, as a person waits for them
        idleUntil(() -> SystemDataHelper.getSystemData() != null);
        return main;
    }

    /** The activity that from started last, as the system would create and show it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Back to the activity that started the finished one for a result, as the system does: paused
     * while the other ran, it gets the result and resumes.
     */
    public static void result(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(to);
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The same for an activity started without asking for a result: paused, then resumed. */
    public static void resume(Activity to) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(to);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock going along with the real one, while background work goes
     * on, until done holds (10 s at most).
     */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** A finger swipes the pull-to-refresh list in root up to its end, then pulls it up once more. */
    public static void pullUp(View root) throws Exception {
        PullToRefreshListView list = (PullToRefreshListView) root.findViewById(R.id.rlistview);
        int x = list.getWidth() / 2, y = list.getHeight() - 10;
        for (int swipe = 0; swipe < 2; swipe++) {
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
            idleUntil(() -> true);
        }
    }

    /** The texts of the visible TextViews (buttons and inputs too), in layout order. */
    public static List<String> texts(View v) {
        List<String> res = new ArrayList<String>();
        if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) {
            res.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            res.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return res;
    }

    /** Prints the screen's texts and writes it as target/<name>.png. */
    public static File show(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        System.out.println(activity.getClass().getSimpleName() + ": " + texts(decor));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("basedir", "."), "target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("wrote " + png);
        return png;
    }
}
