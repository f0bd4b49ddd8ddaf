/*
 * Records course audio from the microphone into a WAV file, times it with a chronometer and hands
 * the finished take on for upload. On start it fetches the user's course list and shows a picker,
 * and a take can only start once a course is chosen. Start and pause share isRecording, recorder
 * and mRecordTime, while the chronometer tick draws a progress line and ends the take at the time
 * cap. A finished take, marked by isRecordSuccess with avtime in seconds, is converted to MP3 for
 * listening or to AAC and sent with the course to CreateCourseActivity. Cancel, a successful
 * result from that screen, and destroy each call SDCardCtrl.deleteFileList on the audio path and
 * reset the take.
 */
package com.lorraro.providence.record;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.hyphenate.easeui.domain.CourseInfo;
import com.hyphenate.easeui.domain.CourseListInfo;
import com.hyphenate.easeui.ui.MyViewDialogFragment;
import com.lorraro.providence.R;
import com.lorraro.providence.biz.UserManager;
import com.lorraro.providence.http.HttpManager;
import com.lorraro.providence.http.RequestCallback;
import com.lorraro.providence.http.ResponseResult;
import com.lorraro.providence.ui.BaseActivity;
import com.lorraro.providence.ui.CreateCourseActivity;
import com.lorraro.providence.util.DeviceUtil;
import com.lorraro.providence.util.SDFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import omrecorder.AudioChunk;
import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.Recorder;

/**
 * 录制声音
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener, PullTransport.OnAudioChunkPulledListener {

    private ImageView mTitleBack;                           //返回
    private ImageView mStartAudio;                          //开始录制
    private ImageView mOk;                                  //完成
    private ImageView mCancel;                              //重新录制
    private LinearLayout mPlayBack;                         //试听
    private ImageView mPlayBackIcon;                        //试听图标
    private LinearLayout mNext;                             //下一步
    private Chronometer mTime;                              //录制时长
    /**
     * Null when no take is open: resumeRecording creates it for a new take and stopRecording sets
     * it back to null, so non-null means a take that can still be paused or resumed.
     */
    private Recorder recorder;
    private View mRecordLine;                               //录音线
    private RelativeLayout mButtonLayout;                   //按钮布局
    private TextView mCurCourseName;                        //课程名称
    private TextView mStartAudioHint;                       //声音提示

    /**
     * Milliseconds, compared against chronometer elapsed time; 600000 ms is ten minutes.
     */
    private long mMaxTime = 600000;                         //最大录制时长
    /**
     * Seconds, compared against the mm:ss chronometer text converted to seconds; 120 is two
     * minutes.
     */
    private long mMinTime = 120;                            //最小录制时长
    /**
     * Zero until the first pause; resumeRecording uses it to leave paused time out of the shown
     * duration.
     */
    private long mRecordTime;                               //暂停录制的时间点
    private String mTempFilePath;                           //临时文件路径
    private String mTempFileName;                           //临时文件名称
    private boolean isRecording;                            //是否正在录制
    /**
     * Duration in whole seconds as a decimal string, set only when a take is finished; "Next"
     * parses it back with Long.parseLong.
     */
    private String avtime;                                  //录制时长
    public static final int REQUEST_CODE = 100;             //请求码
    private CourseInfo mSelectInfo;                         //选中的课程信息
    private List<CourseInfo> mData = new ArrayList<>();     //课程列表
    /**
     * Gates both playback and "Next"; set by the time cap or the OK button and cleared by cancel
     * or a successful upload result.
     */
    private boolean isRecordSuccess = false;                //是否录制成功


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // initView must run before the tick listener is set, because mTime is looked up there.
        initView();
        initData();
        //录制声音的计时器
        mTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                try {
                    Log.i("xxxxxxxxx", "=====" + chronometer.getBase() + "====" + SystemClock.elapsedRealtime());
                    //录制时长超出规定时长，停止录制
                    if (SystemClock.elapsedRealtime() - chronometer.getBase() > mMaxTime) {
                        // Under the ten-minute cap the text is always mm:ss, so part 0 is minutes
                        // and part 1 is seconds; for example "10:00" gives 600.
                        int mintentStr = Integer.parseInt(mTime.getText().toString().split(":")[0]);
                        int secondStr = Integer.parseInt(mTime.getText().toString().split(":")[1]);
                        avtime = mintentStr * 60 + secondStr + "";
                        chronometer.stop();
                        // This closes the WAV file and sets recorder to null, so the take can no
                        // longer be resumed.
                        stopRecording();
                        stopPlaying();
                        isRecording = false;
                        isRecordSuccess = true;
                        mButtonLayout.setVisibility(View.VISIBLE);
                        mStartAudioHint.setVisibility(View.VISIBLE);
                        mStartAudio.setVisibility(View.GONE);
                    } else {
                        //录制时长未超时，更改进度
                        ViewGroup.LayoutParams layoutParams = mRecordLine.getLayoutParams();
                        int width = DeviceUtil.getScreenWidth();
                        // Elapsed time is a long, so the product is computed in long arithmetic;
                        // for example 300000 ms elapsed on a 1080-pixel screen gives 300000 * 1080
                        // / 600000 = 540 pixels.
                        layoutParams.width = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) * width / mMaxTime);
                        mRecordLine.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        loadCourseList();
    }

    /**
     * 加载课程列表
     */
    private void loadCourseList() {
        try {
            Map<String, Object> params = new HashMap<>();
            // The course list is requested for the logged-in user's uid.
            params.put("muid", UserManager.getInstance().getUserInfo(this).getUid());
            showLoading();
            HttpManager.getInstance(this).get("Divine", "College", "collegeCourseList", params, new RequestCallback<CourseListInfo>() {
                @Override
                public void onSuccess(CourseListInfo data) {
                    dismissLoading();
                    Log.i("xxxxxxxxx", "课程列表获取成功");
                    // Clearing first keeps repeated loads from duplicating entries, since the
                    // picker is reopened each time recording is tried without a course.
                    mData.clear();
                    mData.addAll(data.getList());
                    // Each successful load shows a new picker dialog over this screen.
                    MyViewDialogFragment fragment = new MyViewDialogFragment(RecordActivity.this, MyViewDialogFragment.ACTION_CREATE_COURSE, mData);
                    fragment.setClickCourseItemClickListener(new MyViewDialogFragment.ClickCourseItemClickListener() {
                        @Override
                        public void onItemClick(CourseInfo courseInfo) {
                            // Setting mSelectInfo is what lets toggleRecording start a take
                            // instead of reloading this list.
                            mSelectInfo = courseInfo;
                            mCurCourseName.setText(mSelectInfo.getTitle());
                        }

                        @Override
                        public void onCreateCourseClick() {
                            // Opened with isUpload false and no audio extras, unlike the launch
                            // from wavToAcc.
                            startActivity(new Intent(RecordActivity.this, CreateCourseActivity.class).putExtra("isUpload", false));
                        }
                    });
                    fragment.show(getSupportFragmentManager(), "mdf");
                }

                @Override
                public void onFail(int errorCode, ResponseResult response) {
                    dismissLoading();
                    Log.i("xxxxxxxxx", "课程列表获取失败");
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Required by PullTransport's listener interface; the pulled audio chunks are not used here.
     */
    @Override
    public void onAudioChunkPulled(AudioChunk audioChunk) {
    }


    @Override
    public void onClick(View view) {
        // Only cancel, OK and "Next" are registered to this handler; start and playback are
        // reached through the public toggle methods.
        int i = view.getId();
        if (i == R.id.cancel) {
            try {
                isRecording = false;
                stopPlaying();
                stopRecording();
                // Cancel discards the take completely: recorder and player are stopped, the audio
                // files are deleted and all take state is cleared.
                SDCardCtrl.deleteFileList(SDCardCtrl.AUDIOPATH);
                mTempFilePath = null;
                mTempFileName = null;
                isRecordSuccess = false;
                avtime = "";
                // Setting the base to now makes the stopped chronometer read 00:00 again.
                mTime.setBase(SystemClock.elapsedRealtime());
                mButtonLayout.setVisibility(View.INVISIBLE);
                mStartAudioHint.setVisibility(View.INVISIBLE);
                mStartAudio.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        } else if (i == R.id.ok) {
            try {
                // Same mm:ss conversion as the tick handler; for example "01:45" gives 105
                // seconds, which is below 120 and takes the toast branch.
                int mintentStr = Integer.parseInt(mTime.getText().toString().split(":")[0]);
                int secondStr = Integer.parseInt(mTime.getText().toString().split(":")[1]);
                int finaltime = mintentStr * 60 + secondStr;
                if (finaltime >= mMinTime) {
                    avtime = finaltime + "";
                    mTime.stop();
                    // Stopping the recorder finalises the WAV so it can be converted; after this,
                    // cancel is the only way to begin a new take.
                    stopRecording();
                    stopPlaying();
                    isRecording = false;
                    isRecordSuccess = true;
                    mButtonLayout.setVisibility(View.VISIBLE);
                    mStartAudioHint.setVisibility(View.VISIBLE);
                    mStartAudio.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, "录制时间不能少于2分钟，请继续录制", Toast.LENGTH_LONG).show();
                    // Below the minimum, recording carries on as it was; only a playback is stopped.
                    // With no course selected, the course picker is loaded again instead.
                    if (mSelectInfo == null) {
                        loadCourseList();
                    } else {
                        stopPlaying();
                    }
                }
            } catch (Exception e) {

            }
        } else if (i == R.id.next) {
            try {
                if (isRecordSuccess) {
                    // avtime is only parsed when isRecordSuccess is true, so it holds the value
                    // stored when the take was finished.
                    long time = Long.parseLong(avtime);
                    if (time >= mMinTime) {
                        // The loading indicator stays up until the conversion callback dismisses
                        // it on success or failure.
                        showLoading();
                        wavToAcc();
                    } else {
                        Toast.makeText(this, "录制时间不能少于2分钟，请重新录制", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "请先录制", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception e) {
                Toast.makeText(this, "请重新尝试", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    /**
     * wav转mp3文件
     */
    private void wavToMp3() {
        // Each press of playback converts the current WAV again before playing.
        File source = new File(mTempFilePath);
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                Log.i("xxxxxxxx", "转码成功====" + convertedFile.getAbsolutePath());
                dismissLoading();
                // After a finished take recorder is null, so this only clears isRecording and
                // stops the chronometer.
                pauseRecording();
                Util.wait(100, new Runnable() {
                    @Override
                    public void run() {
                        // Because isPlaying reports false while recording, this either stops an
                        // ongoing playback or starts a new one from the converted file.
                        if (isPlaying()) {
                            stopPlaying();
                        } else {
                            startPlaying();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception error) {
                dismissLoading();
                Toast.makeText(RecordActivity.this, "请稍后再试", Toast.LENGTH_LONG).show();
                Log.i("xxxxxxxx", "转码成失败===" + error.toString());
            }
        };
        AndroidAudioConverter.with(this)
                .setFile(source)
                .setFormat(AudioFormat.MP3)
                .setCallback(callback)
                .convert();
    }

    /**
     * wav转aac文件
     */
    private void wavToAcc() {
        File source = new File(mTempFilePath);
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                Log.i("xxxxxxxx", "转码成功====" + convertedFile.getAbsolutePath());
                dismissLoading();
                Intent intent = new Intent(RecordActivity.this, CreateCourseActivity.class);
                intent.putExtra("isUpload", true);
                intent.putExtra("data", mSelectInfo);
                // The extras carry the chosen course, the AAC file name and path in
                // SDCardCtrl.AUDIOPATH, and the duration in seconds.
                String aacName = mTempFileName.replace(".wav", ".aac");
                String filePath = SDCardCtrl.AUDIOPATH + "/" + aacName;
                intent.putExtra("fileName", aacName);
                intent.putExtra("filePath", filePath);
                intent.putExtra("fileTime", avtime);
                // REQUEST_CODE lets onActivityResult recognise the return from this upload screen
                // and reset the take.
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void onFailure(Exception error) {
                dismissLoading();
                Toast.makeText(RecordActivity.this, "请重新尝试", Toast.LENGTH_LONG).show();
                Log.i("xxxxxxxx", "转码成失败===" + error.toString());
            }
        };
        AndroidAudioConverter.with(this)
                .setFile(source)
                .setFormat(AudioFormat.AAC)
                .setCallback(callback)
                .convert();
    }

    private void initView() {
        mTitleBack = findViewById(R.id.title_back);
        mCurCourseName = findViewById(R.id.curCourseName);
        mStartAudioHint = findViewById(R.id.start_audio_hint);
        // Back only finishes the activity; onPause and onDestroy stop the recorder and player and
        // delete the audio files.
        mTitleBack.setOnClickListener(view -> finish());
        mTime = findViewById(R.id.record_audio_chronometer_time);
        mRecordLine = findViewById(R.id.record_line);
        mCancel = findViewById(R.id.cancel);
        mOk = findViewById(R.id.ok);
        mStartAudio = findViewById(R.id.start_audio);
        mPlayBack = findViewById(R.id.playback);
        mPlayBackIcon = findViewById(R.id.playback_icon);
        mNext = findViewById(R.id.next);
        mButtonLayout = findViewById(R.id.button_layout);

        mCancel.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    /**
     * 停止录制
     */
    private void stopRecording() {
        if (recorder != null) {
            // The recorder is set to null after stopping, so the next resumeRecording call starts
            // a new file instead of resuming.
            recorder.stopRecording();
            mStartAudio.setImageResource(R.drawable.record_icon_start_audio);
            recorder = null;
        }
    }

    public void toggleRecording(View view) {
        // Without a chosen course, pressing start reopens the course picker instead of recording.
        if (mSelectInfo == null) {
            loadCourseList();
        } else {
            // Any playback is stopped before the record toggle runs in the Runnable passed to
            // Util.wait with 100.
            stopPlaying();
            Util.wait(100, new Runnable() {
                @Override
                public void run() {
                    if (isRecording) {
                        pauseRecording();
                    } else {
                        resumeRecording();
                    }
                }
            });
        }


    }

    /**
     * 暂停录制
     */
    private void pauseRecording() {
        isRecording = false;
        mStartAudio.setImageResource(R.drawable.record_icon_start_audio);
        mTime.stop();
        // The pause moment is kept so resumeRecording can shift the chronometer base by the paused
        // interval.
        mRecordTime = SystemClock.elapsedRealtime();
        if (recorder != null) {
            recorder.pauseRecording();
        }
    }

    /**
     * 获取当前日期
     */
    private String getCurDate() {
        Calendar c = Calendar.getInstance();
        String year = c.get(Calendar.YEAR) + "";
        String month = (c.get(Calendar.MONTH) + 1) + "";
        String date = c.get(Calendar.DATE) + "";
        String hour = c.get(Calendar.HOUR_OF_DAY) + "";
        String min = c.get(Calendar.MINUTE) + "";
        String sec = c.get(Calendar.SECOND) + "";
        // Fields are joined without separators or zero padding; for example month 3 appears as
        // "3", not "03".
        return year + month + date + hour + min + sec;
    }

    /**
     * 继续录制
     */
    private void resumeRecording() {
        try {
            isRecording = true;
            // A null recorder means a new take: the chronometer restarts from zero and a new file
            // is created.
            if (recorder == null) {
                mTime.setBase(SystemClock.elapsedRealtime());
                mTime.start();
                //启动录制
                mTempFileName = UserManager.getInstance().getUserInfo(this).getUid() + getCurDate() + ".wav";
                mTempFilePath = SDFileUtils.audioPath + mTempFileName;
                File file = new File(mTempFilePath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Records stereo 48 kHz microphone audio into the new WAV file, with this activity
                // as the chunk listener.
                recorder = OmRecorder.wav(
                        new PullTransport.Default(Util.getMic(AudioSource.MIC, AudioChannel.STEREO, AudioSampleRate.HZ_48000), this), new File(mTempFilePath));
            } else {
                if (mRecordTime != 0) {
                    // Moves the base forward by the paused interval; for example base 1000 ms,
                    // paused at 31000 and resumed at 41000 gives base 11000, so the display still
                    // reads 00:30.
                    mTime.setBase(mTime.getBase() + (SystemClock.elapsedRealtime() - mRecordTime));
                } else {
                    // A zero mRecordTime means no pause was recorded, so counting starts from
                    // zero.
                    mTime.setBase(SystemClock.elapsedRealtime());
                }
                mTime.start();
            }
            mStartAudio.setImageResource(R.drawable.record_icon_stop_audio);
            // Both branches go through resumeRecording on the recorder, the first to begin capture
            // and the second to continue after a pause.
            recorder.resumeRecording();
        } catch (Exception e) {
            Log.i("xxxxxxxx", "录制开始失败==" + e.toString());
            // On failure the flags, chronometer and icon go back to the idle state so the next
            // press tries again.
            isRecording = false;
            mTime.stop();
            mStartAudio.setImageResource(R.drawable.record_icon_start_audio);
            Toast.makeText(this, "请稍后再试", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (isRecording) {
            mStartAudio.setImageResource(R.drawable.record_icon_start_audio);
            // Same bookkeeping as pauseRecording(), so a return to this screen resumes with the
            // paused time left out. A take paused before keeps its own pause moment.
            mRecordTime = SystemClock.elapsedRealtime();
        }
        // These lines run even when not recording, so a paused take stays paused and keeps its
        // earlier pause moment.
        isRecording = false;
        mTime.stop();
        if (recorder != null) {
            recorder.pauseRecording();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // restartRecording(null) stops the recorder and any playback before the player is
            // released and the files are deleted.
            restartRecording(null);
            if (player != null) {
                player.release();
            }
            SDCardCtrl.deleteFileList(SDCardCtrl.AUDIOPATH);
        } catch (Exception e) {

        }
    }

    private boolean isPlaying() {
        try {
            // Playback is never reported as active while recording, which makes the wavToMp3
            // toggle start playback in that case.
            return player != null && player.isPlaying() && !isRecording;
        } catch (Exception e) {
            return false;
        }
    }

    public MediaPlayer player;

    public void togglePlaying(View view) {
        try {
            // Without a finished take nothing is converted and only a toast is shown.
            if (isRecordSuccess) {
                showLoading();
                wavToMp3();
            } else {
                Toast.makeText(this, "请先录制", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {

        }

    }

    private void startPlaying() {
        try {
            // Any open take is closed first, and any earlier player is released before a new one
            // is built.
            stopRecording();
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            // The MP3 path is built from the WAV name with "wav" replaced by "mp3", looked up in
            // SDCardCtrl.AUDIOPATH.
            player.setDataSource(SDCardCtrl.AUDIOPATH + "/" + mTempFileName.replace("wav", "mp3"));
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    Log.i("xxxxxxx", "音频加载异常" + i + "====" + i1);
                    // Returning false tells MediaPlayer the error was not handled, so it goes on
                    // to call the completion listener, if one is set.
                    return false;
                }
            });
            Log.i("Xxxxxxxxxx", "1111");
            // prepare() loads the file on the calling thread before start().
            player.prepare();
            Log.i("Xxxxxxxxxx", "22222");
            player.start();
            mStartAudio.setImageResource(R.drawable.record_icon_start_audio);
            Log.i("Xxxxxxxxxx", "333333");
        } catch (Exception e) {
            Log.i("Xxxxxxxxxx", e.toString());
            dismissLoading();
            Toast.makeText(this, "请稍后再试", Toast.LENGTH_LONG).show();
        }
    }

    private void stopPlaying() {
        if (player != null) {
            try {
                // reset() returns the player to its idle state; startPlaying always builds a new
                // player, so nothing else is reused from it.
                player.stop();
                player.reset();
            } catch (Exception e) {
                dismissLoading();
                Toast.makeText(this, "请稍后再试", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Public with a View parameter like the other toggles; onDestroy calls it with null.
     */
    public void restartRecording(View view) {
        stopRecording();
        stopPlaying();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the upload screen resets the take; it clears the same
        // state as the cancel button and deletes the audio files.
        if (resultCode == RESULT_OK && REQUEST_CODE == requestCode) {
            isRecording = false;
            stopPlaying();
            stopRecording();
            mTempFilePath = null;
            mTempFileName = null;
            isRecordSuccess = false;
            avtime = "";
            mTime.setBase(SystemClock.elapsedRealtime());
            mButtonLayout.setVisibility(View.INVISIBLE);
            mStartAudioHint.setVisibility(View.INVISIBLE);
            mStartAudio.setVisibility(View.VISIBLE);
            SDCardCtrl.deleteFileList(SDCardCtrl.AUDIOPATH);
        }
    }

}
