/*
 * Runs the voice-lesson recorder end to end. Before each test, start empties the audio folder and
 * logs in a user. It then builds RecordActivity from the intent that
 * RecordEClassModule.recordEClassVideo starts. The tests pick a course in the picker dialog and
 * record takes with start, pause, ok and cancel taps while main-looper time passes. They check the
 * chronometer, the files under SDCardCtrl.AUDIOPATH, the course and lesson forms of
 * CreateCourseActivity and the bytes the test server receives. Every tap advances the clock by 150
 * ms, so the expected lengths include those extra milliseconds.
 */
package com.lorraro.providence.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.R;
import com.lorraro.providence.av.VodPlayerActivity;
import com.lorraro.providence.http.UrlConstants;
import com.lorraro.providence.rn_modules.EClassRoomModule;
import com.lorraro.providence.rn_modules.RecordEClassModule;
import com.lorraro.providence.ui.CreateCourseActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Recording a voice lesson, opened as the JavaScript host opens it for the master: RecordEClassModule.recordEClassVideo().
 * The take's length is what the chronometer shows, so the main looper's clock stands in for the minutes.
 */
public class RecordActivityTest extends AppRun {
    private RecordActivity rec;

    @Before
    public void start() throws Exception {
        com.qiniu.android.collect.Config.isUpload = false;
        // made once at the app's start, and left by the test before
        new File(SDCardCtrl.AUDIOPATH).mkdirs();
        // A leftover file would throw off the folder counts and make listFiles()[0] in take return
        // an old take.
        SDCardCtrl.deleteFileList(SDCardCtrl.AUDIOPATH);
        logIn("9F3A1C7E");
        AppRun.<RecordEClassModule>module("RecordEClassModule").recordEClassVideo();
        rec = Robolectric.buildActivity(RecordActivity.class, shadowOf(MainApplication.getApplication()).getNextStartedActivity()).setup().get();
        // the window manager shows the window (a shown window lets the chronometer tick)
        rec.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
    }

    @Test
    public void recordsATakeForTheChosenCourseAndPlaysItBack() throws Exception {
        // The picker lists each course followed by its lesson count, then a create entry; pick
        // index 0 is the first course, not the first text.
        assertEquals("[请选择课程, 六爻占卜精讲, 2节, 姓名学基础, 2节, 创建课程]", shownTexts(picker(null)));
        pick(picker(null), 0);
        assertEquals("六爻占卜精讲", text(R.id.curCourseName));
        tap(R.id.next);
        // Next with no take yet is refused with a toast.
        assertEquals("请先录制", ShadowToast.getTextOfLatestToast());

        // ok before two minutes is refused and the take goes on; cancel drops it
        tap(R.id.start_audio);
        // About 1.25 s is recorded here: 150 ms from the start tap plus 1100 ms, far below the
        // two-minute minimum.
        idle(1100);
        tap(R.id.ok);
        assertEquals("录制时间不能少于2分钟，请继续录制", ShadowToast.getTextOfLatestToast());
        idle(1000);
        // The refused ok leaves recording running: 1100 + 150 + 150 + 1000 ms shows as 00:02, and
        // the buttons stay hidden.
        assertEquals("00:02", text(R.id.record_audio_chronometer_time));
        assertEquals(View.INVISIBLE, rec.findViewById(R.id.button_layout).getVisibility());
        // While recording, the take is the one file in the folder; cancel deletes it and resets
        // the clock.
        assertEquals(1, new File(SDCardCtrl.AUDIOPATH).list().length);
        tap(R.id.cancel);
        assertEquals(0, new File(SDCardCtrl.AUDIOPATH).list().length);
        assertEquals("00:00", text(R.id.record_audio_chronometer_time));

        // a pause does not count
        File take = take(60000);
        tap(R.id.start_audio);
        idle(5000);
        tap(R.id.start_audio);
        idle(65000);
        tap(R.id.ok);
        // Recorded time is 150 + 60000 ms before the pause tap plus 150 + 65000 ms after resuming,
        // about 125.3 s, so 02:05. Counting the 5150 ms paused would give 02:10.
        assertEquals("02:05", text(R.id.record_audio_chronometer_time));
        assertEquals(View.VISIBLE, rec.findViewById(R.id.button_layout).getVisibility());
        // The take on disk is a WAV file, starting with its RIFF header.
        assertEquals("RIFF", new String(Files.readAllBytes(take.toPath()), 0, 4, "US-ASCII"));

        // Playback opens an mp3 path beside the wav, so the shadow player is told that path lasts
        // 125000 ms.
        String mp3 = take.getPath().replace(".wav", ".mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(125000, 0));
        tap(R.id.playback);
        assertTrue(rec.player.isPlaying());
        assertEquals(DataSource.toDataSource(mp3), shadowOf(rec.player).getDataSource());
    }

    @Test
    public void tenMinutesEndTheTake() throws Exception {
        pick(picker(null), 1);
        // 150 + 601000 ms passes ten minutes: the take stops itself at 10:00 and shows its buttons
        // without an ok tap.
        take(601000);
        assertEquals("10:00", text(R.id.record_audio_chronometer_time));
        assertEquals(View.VISIBLE, rec.findViewById(R.id.button_layout).getVisibility());
        tap(R.id.next);
        // The length handed to the next screen is in whole seconds, 600.
        assertEquals("600", shadowOf(rec).getNextStartedActivityForResult().intent.getStringExtra("fileTime"));
    }

    @Test
    public void createsACourseThatThenShowsInThePicker() throws Exception {
        Dialog picker = picker(null);
        picker.findViewById(com.hyphenate.easeui.R.id.createCourse).performClick();
        CreateCourseActivity create = Robolectric.buildActivity(CreateCourseActivity.class, shadowOf(rec).getNextStartedActivity()).setup().get();
        assertEquals("[返回, 创建课程, 课程标题, 课程分类, 请选择分类, 小节数, 简介, 提交]", shownTexts(create));
        ((EditText) create.findViewById(R.id.edit_title)).setText("梅花易数入门");
        ((EditText) create.findViewById(R.id.edit_desc)).setText("以数起卦，体用生克。");
        ((EditText) create.findViewById(R.id.edit_count)).setText("8");
        create.findViewById(R.id.submit).performClick();
        // Submitting with no category chosen is refused with a toast.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.textview_type).performClick();
        // Ten ms of looper time lets the category dialog show before its texts are read.
        idle(10);
        assertEquals("[手相面相, 易经风水, 起名择日, 紫薇斗数, 数字能量]", shownTexts(ShadowDialog.getLatestDialog()));
        pick(ShadowDialog.getLatestDialog(), 3);
        assertEquals("紫薇斗数", ((TextView) create.findViewById(R.id.textview_type)).getText().toString());
        create.findViewById(R.id.submit).performClick();
        idleUntil(create::isFinishing);
        // The new course is third in the server's college list, with Type 7 for the fourth
        // category, PlanNum from the typed 8 and MUID set to the logged-in id.
        JsonObject course = server.data().getAsJsonArray("college").get(2).getAsJsonObject();
        assertEquals("梅花易数入门 7 8 9F3A1C7E", course.get("Title").getAsString() + " " + course.get("Type") + " " + course.get("PlanNum") + " "
                + course.get("MUID").getAsString());

        // back on the recorder no course is chosen yet: recording asks for one
        tap(R.id.start_audio);
        // The first picker is still the latest dialog until the new one shows, so picker waits for
        // a different one.
        Dialog again = picker(picker);
        // The new course is listed with 0 lessons, and pick index 2 selects it as the third
        // course.
        assertEquals("[请选择课程, 六爻占卜精讲, 2节, 姓名学基础, 2节, 梅花易数入门, 0节, 创建课程]", shownTexts(again));
        pick(again, 2);
        assertEquals("梅花易数入门", text(R.id.curCourseName));
    }

    @Test
    public void uploadsTheTakeAsANewLessonThatTheCoursePlays() throws Exception {
        pick(picker(null), 1);
        // 121150 ms is just over the two-minute minimum, so ok is accepted.
        File take = take(121000);
        tap(R.id.ok);
        tap(R.id.next);
        Intent next = shadowOf(rec).getNextStartedActivityForResult().intent;
        // The server stores the upload under the take's name with .aac in place of .wav; its bytes
        // must equal the file named by filePath.
        String key = take.getName().replace(".wav", ".aac");
        byte[] audio = Files.readAllBytes(new File(next.getStringExtra("filePath")).toPath());

        CreateCourseActivity upload = Robolectric.buildActivity(CreateCourseActivity.class, next).setup().get();
        // The lesson form shows the chosen course and 3 for the lesson count, one more than the 2
        // the picker listed for it.
        assertEquals("[返回, 创建语音, 所属课程, 姓名学基础, 小节标题, 课程分类, 请选择分类, 小节数, 3, 简介, 提交]",
                shownTexts(upload));
        upload.findViewById(R.id.submit).performClick();
        // An empty lesson title is refused before any upload.
        assertEquals("小节标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.edit_title)).setText("第三讲 数理吉凶");
        ((EditText) upload.findViewById(R.id.edit_desc)).setText("八十一数的吉凶");
        upload.findViewById(R.id.submit).performClick();
        idleUntil(upload::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(audio, server.file(key));

        // Passing the upload's result back to the recorder makes it delete the take and reset the
        // clock and buttons.
        shadowOf(rec).receiveResult(next, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        assertEquals(0, new File(SDCardCtrl.AUDIOPATH).list().length);
        assertEquals(View.INVISIBLE, rec.findViewById(R.id.button_layout).getVisibility());
        assertEquals("00:00", text(R.id.record_audio_chronometer_time));

        // played, the course lists the new lesson last
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UrlConstants.HOST + "media/k3003.wav"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The shadow player needs a length for each source it opens: the course's existing lesson
        // and the new one at 121 s, which shows as 02:01.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UrlConstants.HOST + "media/" + key), new ShadowMediaPlayer.MediaInfo(121000, 0));
        AppRun.<EClassRoomModule>module("EClassRoomModule").showEClassRoom("C2002");
        VodPlayerActivity vod = Robolectric.buildActivity(VodPlayerActivity.class, shadowOf(rec.getApplication()).getNextStartedActivity()).setup().get();
        idleUntil(() -> MainApplication.getApplication().mMediaPlayer.isPlaying());
        // Once the course plays, the previous-lesson button moves to the new lesson, whose title
        // and 02:01 length the screen then lists.
        click(vod, "上一节");
        assertEquals("[分享, 关闭, 姓名学基础, 玄清, 第三讲 数理吉凶, 00:00, 02:01, 上一节, 播放/暂停, 下一节, 简介, 目录]",
                shownTexts(vod));
    }

    /** Starts a new take and lets ms of it pass; returns its file. */
    private File take(long ms) {
        tap(R.id.start_audio);
        idle(ms);
        // Relies on the folder holding only this take; start and the cancel and upload steps keep
        // it that way.
        return new File(SDCardCtrl.AUDIOPATH).listFiles()[0];
    }

    /** The course picker once it shows, other than the one before. */
    private Dialog picker(Dialog before) throws Exception {
        // The latest dialog must differ from before and contain the createCourse view, so no other
        // dialog is taken for the picker.
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(com.hyphenate.easeui.R.id.createCourse) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view and lets the 100 ms the recorder's buttons wait pass. */
    private void tap(int id) {
        rec.findViewById(id).performClick();
        // 150 ms covers the 100 ms wait with margin, and it is added to every recorded length.
        idle(150);
    }

    private String text(int id) {
        return ((TextView) rec.findViewById(id)).getText().toString();
    }
}
