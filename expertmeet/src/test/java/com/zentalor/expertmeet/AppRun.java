package com.zentalor.expertmeet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zentalor.expertmeet.activity.GreetActivity;
import com.zentalor.expertmeet.activity.MainTabActivity;
import com.zentalor.expertmeet.activity.user.LoginActivity;
import com.zentalor.expertmeet.base.BaseListAdapter;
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
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.obvazo.event.ICallBack;
import org.obvazo.utils.PreferencesUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * What the ExpertMeet tests and the start share, as the class they extend: the replacement server
 * behind the app's server setting for each test, the phone's launch, the main looper run while
 * requests go on in the background, the visible texts and a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppRun.RealTabHost.class, AppRun.RealTabSpec.class})
public class AppRun {
    protected ExpertMeetServer server;
    protected MainTabActivity main;

    /**
     * Robolectric's own TabHost shadow puts tab indicators into the TabHost instead of its
     * TabWidget; these empty shadows replace it and its TabSpec's, so the platform's code runs.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Starts the replacement server, points the API, image and payment settings at it, and drops
     * what the QQ and WeChat stand-ins kept from the test before.
     */
    @Before
    public void startServer() throws IOException {
        server = new ExpertMeetServer();
        String base = server.start();
        Cfg.API_HOST = base;
        Cfg.IMG_HOST = base;
        Cfg.PAY_HOST = base;
        Tencent.SHARES.clear();
        WXAPIFactory.SENT_REQS.clear();
    }

    @After
    public void stopServer() {
        server.stop();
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
    protected MainTabActivity launch() throws Exception {
        GreetActivity greet = Robolectric.buildActivity(GreetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(greet.isFinishing());
        main = next(greet, MainTabActivity.class);
        // the site settings (notice, banners, images) have arrived, as a person waits for them
        idleUntil(() -> SystemDataHelper.getSystemData() != null);
        return main;
    }

    /** The launched app's tab at index (0 Index, 1 Discover, 2 Classify, 3 Mine), tapped. */
    protected void openTab(int index) throws Exception {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
        idleUntil(() -> true);
    }

    /** The app launched, on its Mine tab. */
    protected void openMine() throws Exception {
        launch();
        openTab(3);
    }

    /** Logs a seed user (password 123456) in on the login screen that from's gate opened; the result goes back to from. */
    public static void logInFrom(Activity from, String cellphone) throws Exception {
        LoginActivity login = next(from, LoginActivity.class);
        ((EditText) login.findViewById(R.id.editCellPhone)).setText(cellphone);
        ((EditText) login.findViewById(R.id.editPassword)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        idleUntil(login::isFinishing);
        result(from, login);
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

    /** The list of a's pull-to-refresh view. */
    public static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.rlistview)).getRefreshableView();
    }

    /** The rows of that list's adapter (null before the first page). */
    public static List<?> rows(Activity a) {
        return ((BaseListAdapter<?>) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter()).getListData();
    }

    /** A finger scrolls a's pull-to-refresh list to its end, then pulls it up once more. */
    public static void pullUp(Activity a) throws Exception {
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.rlistview);
        ListView lv = list.getRefreshableView();
        idleUntil(() -> {
            lv.scrollListBy(500);
            return lv.getLastVisiblePosition() == lv.getCount() - 1;
        });
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
        idleUntil(() -> true);
    }

    /** A finger pulls a's pull-to-refresh list down from its top. */
    public static void pullDown(Activity a) throws Exception {
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.rlistview);
        list.getRefreshableView().setSelection(0);
        idleUntil(() -> true);
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2, y = 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 600, 0));
        idleUntil(() -> true);
    }

    /** Waits until the latest toast says text. */
    public static void toast(String text) throws Exception {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static List<String> texts(Dialog d) {
        return texts(d.getWindow().getDecorView());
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
