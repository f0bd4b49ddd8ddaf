package com.lorraro.providence.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.R;
import com.lorraro.providence.http.UrlConstants;
import com.lorraro.providence.rn_modules.EClassRoomModule;
import com.lorraro.providence.rn_modules.UserHelperModule;
import com.umeng.socialize.ShareAction;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.ProvidenceServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

/** The recorded course player, opened as the JavaScript host opens it: EClassRoomModule.showEClassRoom(cid). */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerActivityTest {
    private static final String HEAD = "[分享, 关闭, 六爻占卜精讲, 玄清, ";
    private static final String FOOT = ", 上一节, 播放/暂停, 下一节, 简介, 目录]";
    private ProvidenceServer server;
    private MainApplication app;

    @Before
    public void start() throws Exception {
        server = AppRun.startServer();
        AppRun.startHost();
        app = MainApplication.getApplication();
        // the seed's lesson audio, as the platform player would find it: 3 s and 4 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UrlConstants.HOST + "media/k3001.wav"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UrlConstants.HOST + "media/k3002.wav"), new ShadowMediaPlayer.MediaInfo(4000, 0));
        AppRun.<UserHelperModule>module("GRHUserHelper").loginSuccessWithUserInfo(AppRun.map(AppRun.user(server, "5B2D8E41")));
    }

    @After
    public void stop() throws Exception {
        AppRun.stop(server);
    }

    @Test
    public void playsTheCourseLessonByLesson() throws Exception {
        VodPlayerActivity vod = open();
        assertEquals(HEAD + "第一讲 起卦方法, 00:00, 00:03" + FOOT, texts(vod.getWindow().getDecorView()));
        idle(1500);
        assertTrue(texts(vod.getWindow().getDecorView()).contains("00:01, 00:03"));

        vod.findViewById(R.id.btnPlay).performClick();
        int paused = app.mMediaPlayer.getCurrentPosition();
        idle(1000);
        assertEquals(paused, app.mMediaPlayer.getCurrentPosition());
        vod.findViewById(R.id.btnPlay).performClick();
        assertTrue(app.mMediaPlayer.isPlaying());

        // previous and next wrap around the directory
        click(vod, "上一节");
        assertEquals(HEAD + "第二讲 装卦与六亲, 00:00, 00:04" + FOOT, texts(vod.getWindow().getDecorView()));
        click(vod, "下一节");
        assertTrue(texts(vod.getWindow().getDecorView()).contains("第一讲 起卦方法, 00:00, 00:03"));

        // seeking by the bar; the end of a lesson plays the next one
        SeekBar bar = vod.findViewById(R.id.seekbar);
        bar.setProgress(2500);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(0);
        assertEquals(2500, app.mMediaPlayer.getCurrentPosition());
        idle(600);
        assertTrue(texts(vod.getWindow().getDecorView()).contains("第二讲 装卦与六亲, 00:00, 00:04"));
        assertEquals(DataSource.toDataSource(UrlConstants.HOST + "media/k3002.wav"), shadowOf(app.mMediaPlayer).getDataSource());

        click(vod, "目录");
        Dialog directory = ShadowDialog.getLatestDialog();
        assertEquals("[第一讲 起卦方法, 00:03, 第二讲 装卦与六亲, 00:04, 关闭]", texts(directory.getWindow().getDecorView()));
        item(directory, 0);
        assertFalse(directory.isShowing());
        assertTrue(texts(vod.getWindow().getDecorView()).contains("第一讲 起卦方法"));
        assertEquals(DataSource.toDataSource(UrlConstants.HOST + "media/k3001.wav"), shadowOf(app.mMediaPlayer).getDataSource());

        click(vod, "简介");
        assertEquals("[六爻起卦、装卦、断卦的系统讲解。, 关闭]", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void closingWhilePlayingKeepsPlayingInTheFloatingWindowUntilItsTap() throws Exception {
        VodPlayerActivity vod = open();
        click(vod, "下一节");
        idle(1200);
        vod.findViewById(R.id.title_close).performClick();
        // without the overlay permission the screen stays and sends the user to the setting
        assertFalse(vod.isFinishing());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(vod).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        vod.findViewById(R.id.title_close).performClick();
        assertTrue(vod.isFinishing());
        List<View> windows = windows();
        View floating = windows.get(windows.size() - 1);
        assertEquals("[正在播放，点击返回]", texts(floating));
        idle(500);
        assertTrue(app.mMediaPlayer.isPlaying());

        floating.performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        VodPlayerActivity again = Robolectric.buildActivity(VodPlayerActivity.class, back).setup().get();
        assertEquals(HEAD + "第二讲 装卦与六亲, 00:01, 00:04" + FOOT, texts(again.getWindow().getDecorView()));
        assertTrue(app.mMediaPlayer.getCurrentPosition() >= 1700);
        assertFalse(windows().contains(floating));
        idle(1000);
        assertTrue(texts(again.getWindow().getDecorView()).contains("00:02, 00:04"));
    }

    @Test
    public void shareOffersTheCourseShareFields() throws Exception {
        VodPlayerActivity vod = open();
        vod.findViewById(R.id.title_share).performClick();
        idle(10);
        ShadowDialog.getLatestDialog().findViewById(com.hyphenate.easeui.R.id.wechat).performClick();
        List<ShareAction> shared = ShareAction.getShared();
        assertEquals("WEIXIN {url:http://www.app.example/Divine/College/share/cid/C2001, title:六爻占卜精讲, description:玄清老师的六爻课,"
                + " thumb:http://img.media-host.example/avatar/9f3a1c7e.png}", shared.get(shared.size() - 1).toString());
        assertEquals("微信分享失败", ShadowToast.getTextOfLatestToast());

        vod.findViewById(R.id.title_share).performClick();
        idle(10);
        ShadowDialog.getLatestDialog().findViewById(com.hyphenate.easeui.R.id.copy).performClick();
        assertEquals("http://www.app.example/Divine/College/share/cid/C2001",
                ((ClipboardManager) vod.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    private VodPlayerActivity open() throws Exception {
        AppRun.<EClassRoomModule>module("EClassRoomModule").showEClassRoom("C2001");
        VodPlayerActivity vod = Robolectric.buildActivity(VodPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppRun.idleUntil(() -> app.mMediaPlayer != null && app.mMediaPlayer.isPlaying());
        return vod;
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String texts(View view) {
        List<String> texts = AppRun.texts(view);
        texts.removeAll(Collections.singleton(""));
        return texts.toString();
    }

    /** Taps the view showing text, as its XML onClick handler expects. */
    private static void click(VodPlayerActivity vod, String text) {
        ArrayList<View> found = new ArrayList<>();
        vod.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle(10);
    }

    /** Taps row position of a dialog's list. */
    private static void item(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(com.hyphenate.easeui.R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(position).performClick();
        idle(10);
    }
}
