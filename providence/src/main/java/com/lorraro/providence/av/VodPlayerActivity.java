/*
 * Plays the entries of one course through the media player held by MainApplication and shows its
 * progress on screen. On creation, setContentView binds the views and then calls restorePlayback,
 * which either rebuilds the screen from state passed in a bundle or fetches the course directory
 * over HTTP with loadVodList and starts entry 0. The current entry index lives in mVideoPosition
 * and is copied into MainApplication.mVideoPosition whenever it changes. The activity registers
 * itself as the progress listener, so onProgress drives the seek bar and onMediaPlayEnd moves to
 * the next entry. Leaving while the player is playing hands the course, seek time and index to
 * createDesktopLayout once overlay permission is confirmed, and the share dialog posts the course
 * link through the Umeng share API.
 */
package com.lorraro.providence.av;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.domain.VodInfo;
import com.hyphenate.easeui.ui.MyViewDialogFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.R;
import com.lorraro.providence.http.HttpManager;
import com.lorraro.providence.http.RequestCallback;
import com.lorraro.providence.http.ResponseResult;
import com.lorraro.providence.ui.BaseActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodPlayerActivity extends BaseActivity implements MainApplication.OnMediaProgressListener, UMShareListener {

    private static final String TAG = "VodPlayerActivity";
    /**
     * restorePlayback reads CID and SEEK as plain intent extras, while DATA and DATA_DIRECTORY are
     * parcelables inside the bundle stored under ACTION_BUNDLE_KEY.
     */
    public static final String ACTION_KEY_CID = "action_key_cid";
    public static final String ACTION_KEY_DATA = "action_key_data";
    public static final String ACTION_KEY_SEEK = "action_key_seek";
    public static final String ACTION_KEY_DATA_DIRECTORY = "action_key_data_directory";
    public static final String ACTION_BUNDLE_KEY = "action_bundle_key";
    /**
     * Course details and directory; the same object is stored in MainApplication.mVodData and
     * passed to createDesktopLayout.
     */
    private VodInfo mData;
    private String mCid;
    /**
     * Passed as the op argument to checkOp in the pre-M branch of both overlay-permission checks.
     */
    private final int OP_SYSTEM_ALERT_WINDOW = 24;
    private TextView mTitle, mTitleBig, mType, mProgressText, mProgressAllText;
    private SeekBar mSeekBar;
    private ImageView mBtnPlay, mClose, mShare;
    /**
     * mDurationStr is the total length as "mm:ss", set by onProgress and restorePlayback and
     * reused by the seek listener; mSeekTime comes from the intent and is only logged and passed
     * on to createDesktopLayout.
     */
    private String mDurationStr, mSeekTime;
    /**
     * Index into mData's directory; each change is copied to MainApplication.mVideoPosition so the
     * shared player and this screen agree on the entry.
     */
    private int mVideoPosition = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-arg overload below inflates the layout, binds every field and then runs
        // restorePlayback, so the views exist before any playback state is written to them.
        setContentView();

        LinearLayout backBtn = findViewById(R.id.back_ll);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView title = findViewById(R.id.title_tv);
        title.setText(getIntent().getStringExtra("TITLE"));

        // Requests any missing storage or camera permission; the boolean result is not used here
        // and the screen carries on either way.
        checkPublishPermission();

        // onCreateContextMenu only defers to super, so the play button gets the default context
        // menu.
        registerForContextMenu(findViewById(R.id.btnPlay));


        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * loadVideoList
     */
    private void loadVodList() {

        try {
            // Request parameters: the course id and an empty kid, sent with the Divine, College
            // and collegeCourseInfo arguments.
            Map<String, Object> headParams = new HashMap<>();
            headParams.put("cid", mCid);
            headParams.put("kid", "");

            // showLoading is matched by dismissLoading in both onSuccess and onFail.
            showLoading();
            HttpManager.getInstance(this).get("Divine", "College", "collegeCourseInfo", headParams
                    , new RequestCallback<VodInfo>() {
                        @Override
                        public void onSuccess(VodInfo response) {
                            Log.i("xxxxxxxxxx", "课程目录成功");

                            // The response is stored even when it has no entries, so later
                            // handlers see the same object.
                            mData = response;
                            // Only a directory with at least one entry is shown, since entry 0 is
                            // read right away.
                            if (mData != null && mData.getDirectory() != null && mData.getDirectory().size() > 0) {
                                // A freshly loaded course always starts at its first entry.
                                mVideoPosition = 0;
                                mTitle.setText(mData.getDirectory().get(mVideoPosition).getTitle());
                                mTitleBig.setText(mData.getTitle());
                                mType.setText(mData.getByName());
                                mBtnPlay.setImageResource(R.drawable.vod_icon_pause);

                                // The shared course and index are set before initMedia and
                                // onMediaPlay run, then this activity is registered for progress;
                                // onMediaPlayEnd repeats the same sequence.
                                MainApplication.getApplication().mVodData = mData;

                                MainApplication.getApplication().mVideoPosition = mVideoPosition;
                                MainApplication.getApplication().initMedia();
                                MainApplication.getApplication().onMediaPlay();
                                MainApplication.getApplication().setPLMediaProgressListener(VodPlayerActivity.this);
                            }

                            // Runs whether or not the directory had entries; with none, the views
                            // keep their previous content.
                            dismissLoading();
                        }

                        @Override
                        public void onFail(int errCode, ResponseResult failResult) {
                            // On failure only a log line is written and the loading indicator is
                            // hidden; mData is left as it was.
                            Log.i("xxxxxxxxxx", "目录失败" + failResult.toString() + "====" + errCode);
                            dismissLoading();
                        }

                    });

        } catch (Exception e) {
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * On API 23 and above, collects WRITE_EXTERNAL_STORAGE and CAMERA if not granted and requests
     * them together with request code 100, returning false when a request was made. Below API 23,
     * or with both granted, it returns true. Example: only CAMERA missing gives a one-element
     * request and false.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 100);
                return false;
            }
        }
        return true;
    }

    /**
     * Binds views and attaches the share, close and seek listeners, then calls restorePlayback
     * last, since that method writes to the seek bar and text views bound here.
     */
    public void setContentView() {
        super.setContentView(R.layout.av_activity_vod);
        mType = findViewById(R.id.type);
        mBtnPlay = findViewById(R.id.btnPlay);
        mSeekBar = findViewById(R.id.seekbar);

        mShare = (ImageView) findViewById(R.id.title_share);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare();
            }
        });



        mClose = (ImageView) findViewById(R.id.title_close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a playing player leads to the floating window; otherwise the activity just
                // finishes.
                if (MainApplication.getApplication().mMediaPlayer != null && MainApplication.getApplication().mMediaPlayer.isPlaying()) {
                    //创建悬浮窗
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Without overlay permission the system settings page for this package is
                        // opened and the method returns without finishing, so the user comes back
                        // to this screen.
                        if (!Settings.canDrawOverlays(VodPlayerActivity.this)) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                            return;
                        }
                    } else {
                        // Below API 23 the permission is checked through checkOp; when it is not
                        // allowed a toast is shown and the screen stays open.
                        if (!checkOp(VodPlayerActivity.this, OP_SYSTEM_ALERT_WINDOW)) {
                            Toast.makeText(VodPlayerActivity.this, "进入设置页面失败,请手动开启悬浮窗权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Hands the current course id, data, seek time and entry index to the floating
                    // window before this activity finishes.
                    MainApplication.getApplication().createDesktopLayout(mCid, mData, mSeekTime, mVideoPosition);
                }

                finish();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("xseek=onProgressChanged", progress + "");
                // Turns milliseconds into "mm:ss"; minutes are not capped at 60. Example: 125000
                // gives 125 s, "02:05"; 3725000 gives "62:05".
                String tt = String.format("%02d:%02d", (progress / 1000 / 60), (progress / 1000 % 60));
                mProgressText.setText(tt);
                // mDurationStr can still be null if neither onProgress nor restorePlayback has set
                // it yet.
                mProgressAllText.setText(mDurationStr);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("xseek=onTrackingTouch", seekBar.getProgress() + "");
                // Seeking happens only when the thumb is released; the position is passed as a
                // decimal string in the same unit as the bar's max, which onProgress sets from
                // totalLength.
                if (MainApplication.getApplication().mMediaPlayer != null)
                    MainApplication.getApplication().onMediaSeek(String.valueOf(seekBar.getProgress()));
            }
        });

        // These must be bound before restorePlayback below, which writes to them; the seek
        // listener reads them only when it fires later.
        mProgressText = (TextView) findViewById(R.id.progress_text);
        mProgressAllText = (TextView) findViewById(R.id.progress_all_text);
        mTitle = findViewById(R.id.title);
        mTitleBig = findViewById(R.id.title_big);

        restorePlayback();
    }

    @Override
    public void onProgress(int curPosition, long totalLength) {
        try {
            if (mSeekBar != null) {
                // Clamps the position to the total length so the bar never shows past its end;
                // e.g. 61000 against 60000 becomes 60000.
                if (curPosition >= totalLength) {
                    curPosition = (int) totalLength;
                }
                // Max is set before progress so the new position is not clipped against an older,
                // smaller max.
                mSeekBar.setMax((int) totalLength);
                mSeekBar.setProgress(curPosition);

            }
            String tt = String.format("%02d:%02d", (curPosition / 1000 / 60), (curPosition / 1000 % 60));
            // totalLength is a long here; %02d accepts it, so 3600000 gives "60:00".
            mDurationStr = String.format("%02d:%02d", (totalLength / 1000 / 60), (totalLength / 1000 % 60));

            mProgressText.setText(tt);
            mProgressAllText.setText(mDurationStr);
        } catch (Exception e) {
        }
    }

    @Override
    public void onMediaPlayEnd() {
        try {
            // Advances with wrap-around: with 3 entries, index 2 goes to 0 and index 1 goes to 2.
            // A null mData or directory throws and the catch leaves everything unchanged.
            mVideoPosition = mVideoPosition == mData.getDirectory().size() - 1 ? 0 : mVideoPosition + 1;

            mTitle.setText(mData.getDirectory().get(mVideoPosition).getTitle());
            mTitleBig.setText(mData.getTitle());
            mType.setText(mData.getByName());

            // Same shared-state and restart sequence as the successful load in loadVodList.
            MainApplication.getApplication().mVodData = mData;

            MainApplication.getApplication().mVideoPosition = mVideoPosition;
            MainApplication.getApplication().initMedia();
            MainApplication.getApplication().onMediaPlay();
            MainApplication.getApplication().setPLMediaProgressListener(this);
        } catch (Exception e) {
        }
    }

    private void restorePlayback() {
        Bundle bundle = getIntent().getBundleExtra(ACTION_BUNDLE_KEY);
        // A bundle means course state was passed in; without one the course is fetched fresh.
        if (bundle != null) {
            mCid = getIntent().getStringExtra(ACTION_KEY_CID);
            mData = bundle.getParcelable(ACTION_KEY_DATA);
            // The directory travels as a separate parcelable list and is reattached to mData here.
            ArrayList<VodInfo.DirectoryBean> dataDirectory = bundle.getParcelableArrayList(ACTION_KEY_DATA_DIRECTORY);
            if (mData != null) {
                mData.setDirectory(dataDirectory);
            }
            mSeekTime = getIntent().getStringExtra(ACTION_KEY_SEEK);

            // With a usable directory, the player is not restarted: index, seek position and
            // duration come from MainApplication, and this activity only re-registers for
            // progress.
            if (mData != null && mData.getDirectory() != null && mData.getDirectory().size() > 0) {

                mVideoPosition = MainApplication.getApplication().mVideoPosition;
                // mSeekTime and mSeekDurationTime in MainApplication must hold decimal integer
                // strings, since Integer.parseInt throws NumberFormatException on null or other
                // text and nothing here catches it.
                int vSeekTime = Integer.parseInt(MainApplication.getApplication().mSeekTime);
                int vDurationTime = Integer.parseInt(MainApplication.getApplication().mSeekDurationTime);
                mSeekBar.setMax(vDurationTime);
                mSeekBar.setProgress(vSeekTime);
                mDurationStr = String.format("%02d:%02d", (vDurationTime / 1000 / 60), (vDurationTime / 1000 % 60));
                String tt = String.format("%02d:%02d", (vSeekTime / 1000 / 60), (vSeekTime / 1000 % 60));
                mProgressText.setText(tt);
                mProgressAllText.setText(mDurationStr);
                mTitle.setText(mData.getDirectory().get(mVideoPosition).getTitle());
                mTitleBig.setText(mData.getTitle());
                mType.setText(mData.getByName());

                // The pause icon is shown because playback is taken to be still running in the
                // shared player.
                mBtnPlay.setImageResource(R.drawable.vod_icon_pause);
                MainApplication.getApplication().setPLMediaProgressListener(this);

                Log.i("xxxxx3333回来了", "播放地址是" + mData.getDirectory().get(mVideoPosition).getAVUrl() + "从" + mSeekTime + "开始播放");
                // The floating window is removed once this screen has taken over the progress
                // callbacks.
                MainApplication.getApplication().destroyDesktopLayout();
            } else {
                // A bundle without a usable directory falls back to a fresh load, stopping the
                // shared player and removing the floating window.
                mCid = getIntent().getStringExtra(ACTION_KEY_CID);

                loadVodList();
                MainApplication.getApplication().onMediaStop();
                MainApplication.getApplication().destroyDesktopLayout();
            }
        } else {
            mCid = getIntent().getStringExtra(ACTION_KEY_CID);
            MainApplication.getApplication().onMediaStop();
            MainApplication.getApplication().destroyDesktopLayout();
            loadVodList();
        }
    }

    /**
     * Same hand-off as the close button: a playing player needs overlay permission before
     * createDesktopLayout, and a missing permission keeps the screen open.
     */
    @Override
    public void onBackPressed() {

        //判断播放器是否正在播放
        if (MainApplication.getApplication().mMediaPlayer != null
                && MainApplication.getApplication().mMediaPlayer.isPlaying()) {

            //创建悬浮窗
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    return;
                }
                //当前正在播放的课程及位置
                MainApplication.getApplication().createDesktopLayout(mCid, mData, mSeekTime, mVideoPosition);
            } else {
                // Below API 23 the window is created only when checkOp allows it; otherwise a
                // toast is shown and the method returns.
                if (checkOp(this, OP_SYSTEM_ALERT_WINDOW)) {
                    MainApplication.getApplication().createDesktopLayout(mCid, mData, mSeekTime, mVideoPosition);
                } else {
                    Toast.makeText(this, "进入设置页面失败,请手动开启悬浮窗权限", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // Reached when nothing is playing or after the floating window has been created.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * toggle play/pause and update UI
     */
    public void playVideo(View view) {
        // A null player falls into the resume branch, which also switches the icon to pause.
        if (MainApplication.getApplication().mMediaPlayer != null && MainApplication.getApplication().mMediaPlayer.isPlaying()) {
            MainApplication.getApplication().onMediaPause();
            mBtnPlay.setImageResource(R.drawable.vod_icon_start);
        } else {
            MainApplication.getApplication().onMediaResume();
            mBtnPlay.setImageResource(R.drawable.vod_icon_pause);
        }
    }

    public void goBack(View view) {
        try {
            Log.i("xxxxxxxx", "回退到上一个目录");
            // Steps back with wrap-around: with 4 entries, index 0 goes to 3. A null mData throws
            // here, before any state changes.
            mVideoPosition = mVideoPosition == 0 ? mData.getDirectory().size() - 1 : mVideoPosition - 1;
            mTitle.setText(mData.getDirectory().get(mVideoPosition).getTitle());
            mTitleBig.setText(mData.getTitle());
            mType.setText(mData.getByName());


            // Only the index is updated in MainApplication; mVodData keeps the course stored when
            // playback started.
            MainApplication.getApplication().mVideoPosition = mVideoPosition;

            // A playing player is stopped before onMediaPlay starts the newly selected entry.
            if (MainApplication.getApplication().mMediaPlayer.isPlaying())
                MainApplication.getApplication().onMediaStop();
            MainApplication.getApplication().onMediaPlay();
        } catch (Exception e) {
        }
    }

    public void goNext(View view) {
        try {
            Log.i("xxxxxxxx", "播放一个目录");
            // Steps forward with wrap-around, the same rule as onMediaPlayEnd, but without
            // re-running initMedia.
            mVideoPosition = mVideoPosition == mData.getDirectory().size() - 1 ? 0 : mVideoPosition + 1;
            MainApplication.getApplication().mVideoPosition = mVideoPosition;
            mTitle.setText(mData.getDirectory().get(mVideoPosition).getTitle());
            mTitleBig.setText(mData.getTitle());
            mType.setText(mData.getByName());

            if (MainApplication.getApplication().mMediaPlayer.isPlaying())
                MainApplication.getApplication().onMediaStop();
            MainApplication.getApplication().onMediaPlay();
        } catch (Exception e) {
        }
    }

    public void openDesc(View view) {
        try {
            Log.i("xxxxxxxx", "打开简介页面");
            // With a null mData the call throws, the catch runs and no dialog is shown.
            MyViewDialogFragment menuWindow = new MyViewDialogFragment(this, MyViewDialogFragment.ACTION_VOD_DESC, mData.getDesc(), "");
            menuWindow.show(getSupportFragmentManager(), "mdf");

        } catch (Exception e) {
        }
    }

    public void openDirectory(View view) {
        try {
            Log.i("xxxxxxxx", "打开目录列表");
            MyViewDialogFragment menuWindow = new MyViewDialogFragment(this, MyViewDialogFragment.ACTION_VOD_LIST, mData.getDirectory(), "");

            menuWindow.setOnItemVodClickListener(new MyViewDialogFragment.OnItemVodClickListener() {
                @Override
                public void onItemClick(VodInfo.DirectoryBean data, int position) {
                    // The position reported by the dialog is used directly as the directory index.
                    mVideoPosition = position;
                    MainApplication.getApplication().mVideoPosition = mVideoPosition;

                    mTitle.setText(mData.getDirectory().get(mVideoPosition).getTitle());
                    mTitleBig.setText(mData.getTitle());
                    mType.setText(mData.getByName());

                    // Same stop-then-play restart as goBack and goNext.
                    if (MainApplication.getApplication().mMediaPlayer.isPlaying())
                        MainApplication.getApplication().onMediaStop();

                    MainApplication.getApplication().onMediaPlay();
                }
            });
            menuWindow.show(getSupportFragmentManager(), "mdf");

        } catch (Exception e) {
        }
    }

    /**
     * On API 19 and above, calls AppOpsManager.checkOp(int, int, String) through reflection with
     * Binder.getCallingUid() and this package, returning true only for MODE_ALLOWED. When
     * reflection or the call fails, or below API 19, it returns true. Example: a result of
     * MODE_IGNORED gives false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean checkOp(Context context, int op) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                return AppOpsManager.MODE_ALLOWED == (int) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return true;
    }

    /**
     * 分享
     */
    private void goShare() {

        try {
            MyViewDialogFragment menuWindow = new MyViewDialogFragment(this, MyViewDialogFragment.ACTION_AV_SHARE);
            menuWindow.setOnShareItemListener(new MyViewDialogFragment.OnItemShareListener() {
                @Override
                public void onItemClick(int type) {
                    switch (type) {
                        case 1://微信好友
                            // Each share builds a web link from the share URL, title and
                            // description, with a thumbnail made from a fixed host prefix plus the
                            // photo path; results come back to this activity's UMShareListener
                            // methods.
                            UMImage weChatImage = new UMImage(VodPlayerActivity.this, "http://img.media-host.example" + mData.getPhotoURL());//网络图片
                            UMWeb weChatWeb = new UMWeb(mData.getShareURL());
                            weChatWeb.setTitle(mData.getShareTitle());//标题
                            weChatWeb.setThumb(weChatImage);  //缩略图
                            weChatWeb.setDescription(mData.getShareDesc());//描述
                            new ShareAction(VodPlayerActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(weChatWeb).setCallback(VodPlayerActivity.this).share();

                            break;
                        case 2://微信朋友圈
                            UMImage weChatImage2 = new UMImage(VodPlayerActivity.this, "http://img.media-host.example" + mData.getPhotoURL());//网络图片
                            UMWeb weChatWeb2 = new UMWeb(mData.getShareURL());
                            weChatWeb2.setTitle(mData.getShareTitle());//标题
                            weChatWeb2.setThumb(weChatImage2);  //缩略图
                            weChatWeb2.setDescription(mData.getShareDesc());//描述
                            new ShareAction(VodPlayerActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(weChatWeb2).setCallback(VodPlayerActivity.this).share();
                            break;
                        case 3://QQ好友
                            UMImage qqImage = new UMImage(VodPlayerActivity.this, "http://img.media-host.example" + mData.getPhotoURL());//网络图片
                            UMWeb qqWeb = new UMWeb(mData.getShareURL());
                            qqWeb.setTitle(mData.getShareTitle());//标题
                            qqWeb.setThumb(qqImage);  //缩略图
                            qqWeb.setDescription(mData.getShareDesc());//描述
                            new ShareAction(VodPlayerActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(qqWeb).setCallback(VodPlayerActivity.this).share();

                            break;
                        case 4://微博好友
                            UMImage webImage = new UMImage(VodPlayerActivity.this, "http://img.media-host.example" + mData.getPhotoURL());//网络图片
                            UMWeb webWeb = new UMWeb(mData.getShareURL());
                            webWeb.setTitle(mData.getShareTitle());//标题
                            webWeb.setThumb(webImage);  //缩略图
                            webWeb.setDescription(mData.getShareDesc());//描述
                            new ShareAction(VodPlayerActivity.this).setPlatform(SHARE_MEDIA.SINA).withMedia(webWeb).setCallback(VodPlayerActivity.this).share();
                            break;
                        case 5://复制链接
                            // Copies the share URL as plain text and confirms with a toast; no
                            // share callback fires for this case.
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(mData.getShareURL());
                            Toast.makeText(VodPlayerActivity.this, "已复制", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            });
            menuWindow.show(getSupportFragmentManager(), "mdf");

        } catch (Exception e) {
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Only logs; no UI change when a share starts.
        Log.i("xxxxxxxx", "onStart");
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Shows a success toast only for the four platforms this screen shares to; other platforms
        // show nothing.
        switch (platform) {
            case WEIXIN:
                Toast.makeText(VodPlayerActivity.this, "微信分享成功", Toast.LENGTH_LONG).show();
                break;
            case WEIXIN_CIRCLE:
                Toast.makeText(VodPlayerActivity.this, "微信朋友圈分享成功", Toast.LENGTH_LONG).show();
                break;
            case QQ:
                Toast.makeText(VodPlayerActivity.this, "QQ分享成功", Toast.LENGTH_LONG).show();
                break;
            case SINA:
                Toast.makeText(VodPlayerActivity.this, "新浪微博分享成功", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // Shows a failure toast per platform; the Throwable is not shown or logged.
        switch (platform) {
            case WEIXIN:
                Toast.makeText(VodPlayerActivity.this, "微信分享失败", Toast.LENGTH_LONG).show();
                break;
            case WEIXIN_CIRCLE:
                Toast.makeText(VodPlayerActivity.this, "微信朋友圈分享失败", Toast.LENGTH_LONG).show();
                break;
            case QQ:
                Toast.makeText(VodPlayerActivity.this, "QQ分享失败", Toast.LENGTH_LONG).show();
                break;
            case SINA:
                Toast.makeText(VodPlayerActivity.this, "新浪微博分享失败", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // One cancel toast for every platform.
        Toast.makeText(VodPlayerActivity.this, "取消分享", Toast.LENGTH_LONG).show();
    }

}
