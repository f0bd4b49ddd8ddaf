/*
 * Drives the app in Robolectric through four jobs: the notice bar opening the notice web page, the
 * start-up check downloading a newer package and handing it to the installer, push notifications
 * opening the screen their pagetype selects, and Discover's banner pager with its row of dots.
 * Each test sets up server data before the app reads it, waits with idleUntil, then checks the
 * views, dialogs or started intents the app produced. Native graphics mode gives decoded banner
 * bitmaps real pixels, which the last test reads.
 */
package com.zentalor.expertmeet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentalor.expertmeet.activity.ChatListActivity;
import com.zentalor.expertmeet.activity.ConsultActivity;
import com.zentalor.expertmeet.activity.DetailInfoActivity;
import com.zentalor.expertmeet.activity.ExpertConsultActivity;
import com.zentalor.expertmeet.activity.MainTabActivity;
import com.zentalor.expertmeet.activity.OrderDetailActivity;
import com.zentalor.expertmeet.activity.WebViewActivity;
import com.zentalor.expertmeet.activity.mine.MyOrderActivity;
import com.zentalor.expertmeet.setting.Cfg;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import cn.jpush.android.api.JPushInterface;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The notice page, the upgrade, notification routing and Discover's banner row. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeUpgradePushTest extends AppRun {

    /** The shown dialog of that title, or null. */
    private static AlertDialog dialog(String title) {
        // Scans every dialog shown so far, not only the latest, because the upgrade flow shows a
        // prompt and then a progress dialog. String.valueOf turns a missing title into the text
        // null, so an untitled dialog never matches and never throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void noticeBarOpensTheNoticePageAndTheSameVersionAsksNoUpgrade() throws Exception {
        launch();
        // With the server's version left as it is, no upgrade prompt may be showing once the app
        // has started.
        assertNull(dialog("应用升级"));
        main.findViewById(R.id.llNotice).performClick();
        WebViewActivity page = next(main, WebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.pwebView);
        // The web view must have loaded the notice page under the configured API host, as recorded
        // by its shadow.
        assertEquals(Cfg.API_HOST + "/notice.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Raising the version in the site record makes the start-up check offer an upgrade.
        server.data().getAsJsonObject("site").addProperty("Version", "1.2");
        byte[] apk = new byte[200000];
        // A fixed seed fills the 200000 bytes the same way on every run, and the byte-for-byte
        // comparison below proves the whole file arrived unaltered.
        new Random(6).nextBytes(apk);
        server.putFile("/download/expertmeet.apk", apk);
        launch();
        idleUntil(() -> dialog("应用升级") != null);
        // Accepting the prompt starts the download, whose progress dialog is titled 升级提示.
        dialog("应用升级").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> dialog("升级提示") != null);
        ProgressDialog progress = (ProgressDialog) dialog("升级提示");
        // Waits for both the install intent and a full progress bar, so the checks below do not
        // race a download that is still writing the file.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null && progress.getProgress() == 100);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        assertEquals("expertmeet.apk", file.getName());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void anOpenedNotificationOpensTheScreenOfItsPagetype() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Class<?>[] screens = {MainTabActivity.class, DetailInfoActivity.class, OrderDetailActivity.class,
                MyOrderActivity.class, ChatListActivity.class, ConsultActivity.class, ExpertConsultActivity.class};
        // Parallel to screens: the extra that must carry idSTR for that pagetype, or null where no
        // id is checked.
        String[] idKeys = {null, "gid", "oid", null, "oid", "oid", "oid"};
        for (int type = 0; type < screens.length; type++) {
            JPushInterface.openNotification(app, "{\"pagetype\":" + type + ",\"idSTR\":\"1\"}");
            idleUntil(() -> true);
            // getNextStartedActivity also takes the intent off the queue, so each pass sees only
            // the screen its own notification opened.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[type].getName(), opened.getComponent().getClassName());
            if (idKeys[type] != null) {
                assertEquals("1", opened.getStringExtra(idKeys[type]));
            }
        }
        // A pagetype past the last mapped one must open nothing.
        JPushInterface.openNotification(app, "{\"pagetype\":7,\"idSTR\":\"1\"}");
        idleUntil(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void discoverBannerRowShowsEachBannerAndItsDotFollowsTheSwipe() throws Exception {
        launch();
        openTab(1);
        idleUntil(() -> main.findViewById(R.id.viewPager) != null);
        // Expected top-left pixel of the first and second banner, in that order.
        int[] colors = {0xFFFB8C00, 0xFF43A047};
        for (int i = 0; i < 2; i++) {
            int index = i, color = colors[i];
            // the list may bind the banner row again: look the page up each time
            idleUntil(() -> {
                ImageView page = (ImageView) ((ViewPager) main.findViewById(R.id.viewPager)).getChildAt(index);
                return page.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) page.getDrawable()).getBitmap() != null
                        && ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(0, 0) == color;
            });
        }
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.llDot);
        // Two banners give two pages and two dots; at first dot 0 holds the selected drawable.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertNotNull(((ImageView) dots.getChildAt(0)).getDrawable());
        // a finger swipes the banner to the left
        long t = SystemClock.uptimeMillis();
        // The drag starts 20 pixels inside the right edge and moves 50 pixels left every 10 ms for
        // ten steps, 500 pixels in about 100 ms, which is far and fast enough for the pager to
        // settle on page 1.
        int y = pager.getHeight() / 2, x = pager.getWidth() - 20;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 50, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 500, y, 0));
        idleUntil(() -> pager.getCurrentItem() == 1);
        // The selected drawable follows the page: dot 0 loses it and dot 1 gains it.
        assertNull(((ImageView) dots.getChildAt(0)).getDrawable());
        assertNotNull(((ImageView) dots.getChildAt(1)).getDrawable());
    }
}
