/*
 * Application entry point. It registers the React Native packages, initialises the chat helper,
 * the audio converter and the sharing SDK, and keeps one app-wide MediaPlayer for course audio so
 * that playback outlives activities. Playback state (the current VodInfo, the directory index, and
 * the position and duration strings) lives in public fields shared by the player screen and a
 * floating overlay. onMediaPlay resets the player and prepares it asynchronously; the prepared
 * listener then starts playback and a once-a-second progress task on the main looper. Pause, stop
 * and completion remove that task. isPrepared gates every call that needs a prepared player.
 */
package com.lorraro.providence;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cn.jpush.reactnativejpush.JPushPackage;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.hyphenate.easeui.domain.VodInfo;
import com.lorraro.providence.av.DesktopLayout;
import com.lorraro.providence.av.VodPlayerActivity;
import com.lorraro.providence.db.HxHelper;
import com.lorraro.providence.rn_modules.AvPackage;
import com.lorraro.providence.rn_modules.HistoryChatPackage;
import com.lorraro.providence.rn_modules.PayPackage;
import com.lorraro.providence.rn_modules.RecordPackage;
import com.lorraro.providence.rn_modules.UserHelperPackage;
import com.lorraro.providence.rn_modules.VodPackage;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private static final String TAG = "MainApplication";
    /**
     * Assigned in onCreate; getApplication returns null before that.
     */
    private static MainApplication instance;

    // 极光推送的 RN 模块，登录后设置别名（UserManager）
    public JPushPackage jPushPackage = new JPushPackage(false, false);

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            // The field's jPushPackage instance is returned, so code that reaches it through the
            // field uses the same module React registers.
            return Arrays.<ReactPackage>asList(
                    new AvPackage(),
                    new VodPackage(),
                    new HistoryChatPackage(),
                    new PayPackage(),
                    new RecordPackage(),
                    new UserHelperPackage(),
                    jPushPackage
            );
        }
    };

    /*************************课程播放*******************************/
    public VodInfo mVodData;                        //正在播放的课程
    /**
     * Index into mVodData.getDirectory(), read by onMediaPlay.
     */
    public int mVideoPosition;                      //正在播放的目录位置
    public MediaPlayer mMediaPlayer;
    /**
     * Milliseconds kept as text; onMediaSeek parses it back with Integer.parseInt.
     */
    public String mSeekTime = "0";                  //播放位置（毫秒）
    public String mSeekDurationTime = "0";          //总时长（毫秒）
    /**
     * True from the prepared callback until the next onMediaPlay or onMediaStop; it guards the
     * calls a MediaPlayer rejects in other states.
     */
    private boolean isPrepared;
    private OnMediaProgressListener mProgressListener;
    /**
     * Main-looper handler, so progress callbacks and rescheduling run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DesktopLayout mDesktopLayout;

    public static MainApplication getApplication() {
        return instance;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other initialisation so that getApplication already works inside those
        // calls.
        instance = this;

        HxHelper.getInstance().init(this);

        AndroidAudioConverter.load(this, new ILoadCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "音频转码加载成功");
            }

            @Override
            public void onFailure(Exception error) {
                Log.i(TAG, "音频转码加载失败" + error.toString());
            }
        });

        //友盟分享
        UMShareAPI.get(this);
    }

    public interface OnMediaProgressListener {
        void onProgress(int curPosition, long totalLength);

        void onMediaPlayEnd();
    }

    public void setPLMediaProgressListener(OnMediaProgressListener listener) {
        mProgressListener = listener;
    }

    // 每秒记下播放位置并通知界面
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing happens while unprepared. The task reposts itself only while playing, so
            // after a pause the loop ends until resume posts it again.
            if (mMediaPlayer != null && isPrepared) {
                mSeekTime = String.valueOf(mMediaPlayer.getCurrentPosition());
                mSeekDurationTime = String.valueOf(mMediaPlayer.getDuration());
                if (mProgressListener != null) {
                    // The listener gets the position and duration in milliseconds.
                    mProgressListener.onProgress(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
                }
                if (mMediaPlayer.isPlaying()) {
                    mHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    public void initMedia() {
        // The player is created once; later calls keep the same instance and listeners.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(mp -> {
                // Playback starts only here, after prepareAsync finishes, and this also starts the
                // progress loop.
                isPrepared = true;
                mp.start();
                mHandler.post(mProgressRunnable);
            });
            mMediaPlayer.setOnCompletionListener(mp -> {
                // Completion stops the loop but leaves isPrepared true, so a later onMediaResume
                // calls start() rather than onMediaPlay.
                mHandler.removeCallbacks(mProgressRunnable);
                if (mProgressListener != null) {
                    mProgressListener.onMediaPlayEnd();
                }
            });
        }
    }

    /**
     * 从头播放 mVodData 目录中 mVideoPosition 位置的音频
     */
    public void onMediaPlay() {
        initMedia();
        // The old loop is stopped and isPrepared cleared before reset, so no tick reads a player
        // that is being reset.
        mHandler.removeCallbacks(mProgressRunnable);
        isPrepared = false;
        mSeekTime = "0";
        try {
            // reset returns the player to its idle state, where setDataSource is allowed for the
            // next track.
            mMediaPlayer.reset();
            // A null mVodData or directory, or an index out of range, throws a RuntimeException
            // that is caught below; then nothing is prepared and isPrepared stays false.
            mMediaPlayer.setDataSource(mVodData.getDirectory().get(mVideoPosition).getAVUrl());
            // prepareAsync returns at once; the prepared listener does the rest.
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.i(TAG, "播放失败" + e.toString());
        }
    }

    public void onMediaStop() {
        mHandler.removeCallbacks(mProgressRunnable);
        if (mMediaPlayer != null && isPrepared) {
            // A stopped player must be prepared again, so isPrepared is cleared and a later
            // onMediaResume falls back to onMediaPlay.
            mMediaPlayer.stop();
        }
        isPrepared = false;
    }

    public void onMediaPause() {
        // Pausing keeps isPrepared, so onMediaResume continues from the same position.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mHandler.removeCallbacks(mProgressRunnable);
        }
    }

    /**
     * 暂停后继续；已停止时重新播放当前目录
     */
    public void onMediaResume() {
        // When prepared, start continues playback and the progress loop is posted again; otherwise
        // the current directory entry is played from its beginning, if there is data.
        if (mMediaPlayer != null && isPrepared) {
            mMediaPlayer.start();
            mHandler.post(mProgressRunnable);
        } else if (mVodData != null && mVodData.getDirectory() != null) {
            onMediaPlay();
        }
    }

    public void onMediaSeek(String seekTime) {
        if (mMediaPlayer != null && isPrepared) {
            // Example: "90000" seeks to 1:30. Text that is not a number throws
            // NumberFormatException, and seeks while unprepared are ignored.
            mMediaPlayer.seekTo(Integer.parseInt(seekTime));
            mSeekTime = seekTime;
        }
    }

    /**
     * 离开播放页时显示悬浮窗，点击回到播放页的同一课程、同一目录和位置。
     * seekTime 是播放页打开时的位置，回到播放页时以播放器当前位置为准。
     */
    public void createDesktopLayout(String cid, VodInfo data, String seekTime, int position) {
        // Any existing overlay is removed first, so at most one is attached.
        destroyDesktopLayout();
        mVodData = data;
        mVideoPosition = position;
        // The position is taken from the live player, so the overlay reopens at the spot where
        // playback actually is.
        if (mMediaPlayer != null && isPrepared) {
            mSeekTime = String.valueOf(mMediaPlayer.getCurrentPosition());
            mSeekDurationTime = String.valueOf(mMediaPlayer.getDuration());
        }
        mDesktopLayout = new DesktopLayout(this);
        // mVodData and mSeekTime are read at click time, which the progress loop keeps updating,
        // so the player page opens at the latest position.
        mDesktopLayout.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable(VodPlayerActivity.ACTION_KEY_DATA, mVodData);
            bundle.putParcelableArrayList(VodPlayerActivity.ACTION_KEY_DATA_DIRECTORY, new ArrayList<>(mVodData.getDirectory()));
            Intent intent = new Intent(this, VodPlayerActivity.class);
            intent.putExtra(VodPlayerActivity.ACTION_BUNDLE_KEY, bundle);
            intent.putExtra(VodPlayerActivity.ACTION_KEY_CID, cid);
            intent.putExtra(VodPlayerActivity.ACTION_KEY_SEEK, mSeekTime);
            // NEW_TASK is needed because the activity is started from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        // Android 8 and later require TYPE_APPLICATION_OVERLAY for app overlays; both types need
        // the draw-over-apps permission. FLAG_NOT_FOCUSABLE lets input reach the windows beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(mDesktopLayout, params);
    }

    public void destroyDesktopLayout() {
        // Does nothing when no overlay is attached; clearing the field lets the next
        // createDesktopLayout add a fresh one.
        if (mDesktopLayout != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(mDesktopLayout);
            mDesktopLayout = null;
        }
    }
}
