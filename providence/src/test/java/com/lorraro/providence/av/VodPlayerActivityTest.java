/*
 * Tests the recorded course player as it is opened through EClassRoomModule. Before each test, the
 * lessons' audio durations are registered with Robolectric's media player and a user is logged in.
 * The tests follow playback on the app-wide MediaPlayer and move time forward with the main
 * looper's clock. They check what the screen shows through its visible texts, which wrap the
 * lesson title and times between HEAD and FOOT. Covered are play, pause, seek and next-lesson, the
 * directory and intro dialogs, keeping playback in a floating window after close, sharing, and a
 * course without lessons.
 */
package com.lorraro.providence.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.R;
import com.lorraro.providence.http.UrlConstants;
import com.lorraro.providence.rn_modules.EClassRoomModule;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

/** The recorded course player, opened as the JavaScript host opens it: EClassRoomModule.showEClassRoom(cid). */
public class VodPlayerActivityTest extends AppRun {
    /**
     * The visible texts before the lesson title and times, in layout order.
     */
    private static final String HEAD = "[分享, 关闭, 六爻占卜精讲, 玄清, ";
    /**
     * The visible texts after the times, in layout order.
     */
    private static final String FOOT = ", 上一节, 播放/暂停, 下一节, 简介, 目录]";
    /**
     * The app instance that holds the shared player and the loaded course data the tests inspect.
     */
    private MainApplication app;

    @Before
    public void start() throws Exception {
        app = MainApplication.getApplication();
        // the seed's lesson audio, as the platform player would find it: 3 s and 4 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UrlConstants.HOST + "media/k3001.wav"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Without a registered MediaInfo, Robolectric's player would not know the lesson's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UrlConstants.HOST + "media/k3002.wav"), new ShadowMediaPlayer.MediaInfo(4000, 0));
        logIn("5B2D8E41");
    }

    @Test
    public void playsTheCourseLessonByLesson() throws Exception {
        VodPlayerActivity vod = open();
        assertEquals(HEAD + "第一讲 起卦方法, 00:00, 00:03" + FOOT, shownTexts(vod));
        // After 1.5 s the current time shows 00:01 of 00:03.
        idle(1500);
        assertTrue(shownTexts(vod).contains("00:01, 00:03"));

        vod.findViewById(R.id.btnPlay).performClick();
        // The play button pauses here, so the position must not move while time passes.
        int paused = app.mMediaPlayer.getCurrentPosition();
        idle(1000);
        assertEquals(paused, app.mMediaPlayer.getCurrentPosition());
        vod.findViewById(R.id.btnPlay).performClick();
        assertTrue(app.mMediaPlayer.isPlaying());

        // previous and next wrap around the directory
        click(vod, "上一节");
        // From the first lesson, previous goes to the last one, the second.
        assertEquals(HEAD + "第二讲 装卦与六亲, 00:00, 00:04" + FOOT, shownTexts(vod));
        click(vod, "下一节");
        assertTrue(shownTexts(vod).contains("第一讲 起卦方法, 00:00, 00:03"));

        // seeking by the bar; the end of a lesson plays the next one
        SeekBar bar = vod.findViewById(R.id.seekbar);
        // Setting the progress only moves the bar; the seek happens through the listener's
        // stop-tracking call, and idle(0) runs what it posted.
        bar.setProgress(2500);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(0);
        assertEquals(2500, app.mMediaPlayer.getCurrentPosition());
        // 2500 ms plus 600 ms passes the 3000 ms length, so completion starts the second lesson.
        idle(600);
        assertTrue(shownTexts(vod).contains("第二讲 装卦与六亲, 00:00, 00:04"));
        assertEquals(DataSource.toDataSource(UrlConstants.HOST + "media/k3002.wav"), shadowOf(app.mMediaPlayer).getDataSource());

        click(vod, "目录");
        Dialog directory = ShadowDialog.getLatestDialog();
        // Each directory row shows the lesson title and its duration.
        assertEquals("[第一讲 起卦方法, 00:03, 第二讲 装卦与六亲, 00:04, 关闭]", shownTexts(directory));
        pick(directory, 0);
        // Picking a row closes the dialog and switches the data source to that lesson.
        assertFalse(directory.isShowing());
        assertTrue(shownTexts(vod).contains("第一讲 起卦方法"));
        assertEquals(DataSource.toDataSource(UrlConstants.HOST + "media/k3001.wav"), shadowOf(app.mMediaPlayer).getDataSource());

        click(vod, "简介");
        assertEquals("[六爻起卦、装卦、断卦的系统讲解。, 关闭]", shownTexts(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void closingWhilePlayingKeepsPlayingInTheFloatingWindowUntilItsTap() throws Exception {
        VodPlayerActivity vod = open();
        // Starts the second lesson and plays about 1.2 s of it before close.
        click(vod, "下一节");
        idle(1200);
        vod.findViewById(R.id.title_close).performClick();
        // without the overlay permission the screen stays and sends the user to the setting
        assertFalse(vod.isFinishing());
        // The next started intent is the overlay-permission setting.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(vod).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        vod.findViewById(R.id.title_close).performClick();
        assertTrue(vod.isFinishing());
        List<View> windows = windows();
        // The floating view is the last view added to the window manager.
        View floating = windows.get(windows.size() - 1);
        assertEquals("[正在播放，点击返回]", shownTexts(floating));
        idle(500);
        assertTrue(app.mMediaPlayer.isPlaying());

        floating.performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        VodPlayerActivity again = Robolectric.buildActivity(VodPlayerActivity.class, back).setup().get();
        assertEquals(HEAD + "第二讲 装卦与六亲, 00:01, 00:04" + FOOT, shownTexts(again));
        // About 1200 ms before close plus 500 ms in the window, so at least 1700 ms; the reopened
        // screen shows 00:01.
        assertTrue(app.mMediaPlayer.getCurrentPosition() >= 1700);
        // Returning removes the floating view from the window manager.
        assertFalse(windows().contains(floating));
        idle(1000);
        assertTrue(shownTexts(again).contains("00:02, 00:04"));
    }

    @Test
    public void shareOffersTheCourseShareFields() throws Exception {
        VodPlayerActivity vod = open();
        vod.findViewById(R.id.title_share).performClick();
        idle(10);
        ShadowDialog.getLatestDialog().findViewById(com.hyphenate.easeui.R.id.wechat).performClick();
        // The recorded share carries the course's share URL, title, description and the teacher's
        // avatar as image.
        assertEquals("WEIXIN http://www.app.example/Divine/College/share/cid/C2001 六爻占卜精讲 玄清老师的六爻课"
                + " http://img.media-host.example/avatar/9f3a1c7e.png", lastShare());
        // After the share, the failure toast for that platform is the latest toast.
        assertEquals("微信分享失败", ShadowToast.getTextOfLatestToast());

        vod.findViewById(R.id.title_share).performClick();
        idle(10);
        ShadowDialog.getLatestDialog().findViewById(com.hyphenate.easeui.R.id.copy).performClick();
        assertEquals("http://www.app.example/Divine/College/share/cid/C2001",
                ((ClipboardManager) vod.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aCourseWithoutLessonsOpensWithNothingToPlay() throws Exception {
        // Copies the first seed course under a new CID and with an empty lesson list, then adds it
        // to the server's data before opening it.
        JsonObject course = server.data().getAsJsonArray("college").get(0).getAsJsonObject().deepCopy();
        course.addProperty("CID", "C2009");
        course.add("lessons", new JsonArray());
        server.data().getAsJsonArray("college").add(course);
        AppRun.<EClassRoomModule>module("EClassRoomModule").showEClassRoom("C2009");
        Robolectric.buildActivity(VodPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The loading dialog going away marks the end of the request; the app then holds no course
        // data.
        idleUntil(() -> !loading());
        assertNull(app.mVodData);
    }

    private VodPlayerActivity open() throws Exception {
        AppRun.<EClassRoomModule>module("EClassRoomModule").showEClassRoom("C2001");
        VodPlayerActivity vod = Robolectric.buildActivity(VodPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A course is ready once the shared player exists and plays.
        idleUntil(() -> app.mMediaPlayer != null && app.mMediaPlayer.isPlaying());
        return vod;
    }

    private List<View> windows() {
        // Every view currently added to the window manager, in the order they were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }
}
