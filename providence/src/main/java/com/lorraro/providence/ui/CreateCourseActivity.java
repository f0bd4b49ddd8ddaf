/*
 * Runs one of two flows, chosen by the isUpload extra. In create mode the form posts a new course:
 * its title, summary, section count and a category picked from a dialog. In upload mode the screen
 * adds a recorded audio section to an existing course in three chained steps. It fetches an upload
 * token, uploads the local file to Qiniu storage under the given file name, then reports the
 * section's details to the server and returns RESULT_OK. The loading dialog opens before the first
 * request and is dismissed when the chain ends in success or failure.
 */
package com.lorraro.providence.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.domain.CourseInfo;
import com.hyphenate.easeui.model.CreateCourseType;
import com.hyphenate.easeui.ui.MyViewDialogFragment;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.lorraro.providence.R;
import com.lorraro.providence.biz.UserManager;
import com.lorraro.providence.http.HttpManager;
import com.lorraro.providence.http.RequestCallback;
import com.lorraro.providence.http.ResponseResult;
import com.lorraro.providence.http.UrlConstants;
import com.lorraro.providence.model.Empty;
import com.lorraro.providence.model.QiNiuInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreateCourseActivity extends BaseActivity {
    private TextView mCurShowCourseTitle, mCourseType, mCourseTypeName, mCurCourseType, mCurCourseName;
    private ImageView mCourseTypeIm;
    private EaseTitleBar titleBar;
    private Button mSubmit;
    private View mCourseTypeLine, mCurCourseLine;
    private EditText mEditTitle, mEditCount, mEditDesc;
    private CourseInfo mSelectInfo;
    /**
     * Selects the flow. It is read once from the launch intent in onCreate and not changed
     * afterwards.
     */
    private boolean isUpload = false;
    /**
     * Set only in upload mode: the storage key the recording is uploaded under and later reported
     * as fileurl, its local path, and its duration as passed in.
     */
    private String mFileName, mFilePath, mAudioTimeLength;
    /**
     * Category chosen in the type dialog; createCourse refuses to submit while it is null.
     */
    private CreateCourseType mCreateCourseTypeData;

    /**
     * Intent extra keys a caller uses to start upload mode. ACTION_KEY_DATA carries the parcelable
     * CourseInfo of the target course.
     */
    public static final String ACTION_KEY_IS_UPLOAD = "isUpload";
    public static final String ACTION_KEY_DATA = "data";
    public static final String ACTION_KEY_FILE_NAME = "fileName";
    public static final String ACTION_KEY_FILE_PATH = "filePath";
    public static final String ACTION_KEY_FILE_TIME_LENGTH = "fileTime";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course);
        isUpload = getIntent().getBooleanExtra(ACTION_KEY_IS_UPLOAD, false);
        if (isUpload == true) {
            // These extras are read only in upload mode; in create mode the fields stay null.
            mSelectInfo = getIntent().getParcelableExtra(ACTION_KEY_DATA);
            mFileName = getIntent().getStringExtra(ACTION_KEY_FILE_NAME);
            mFilePath = getIntent().getStringExtra(ACTION_KEY_FILE_PATH);
            mAudioTimeLength = getIntent().getStringExtra(ACTION_KEY_FILE_TIME_LENGTH);
        }
        initView();
    }

    private void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        mCurShowCourseTitle = findViewById(R.id.item_title);
        mCourseType = findViewById(R.id.item_type);
        mCourseTypeName = findViewById(R.id.textview_type);
        mCourseTypeIm = findViewById(R.id.iv_select_type);
        mCourseTypeLine = findViewById(R.id.line_type);

        mCurCourseType = findViewById(R.id.item_cur_type);
        mCurCourseName = findViewById(R.id.item_cur_name);
        mCurCourseLine = findViewById(R.id.item_cur_line);

        mEditTitle = findViewById(R.id.edit_title);
        mEditCount = findViewById(R.id.edit_count);
        mEditDesc = findViewById(R.id.edit_desc);
        mSubmit = findViewById(R.id.submit);
        titleBar.setLeftLayoutClickListener(v -> {
            finish();
        });
        mSubmit.setOnClickListener(view -> {
            submit();
        });

        if (isUpload == true) {
            // Pre-fills the section number as one more than the course's current count. For
            // example, a course with 3 sections suggests 4.
            mEditCount.setText(String.valueOf(mSelectInfo.getCourseNum() + 1));//小节数

            mCurCourseType.setVisibility(View.VISIBLE);
            mCurCourseName.setVisibility(View.VISIBLE);
            mCurCourseLine.setVisibility(View.VISIBLE);
            mCurCourseName.setText(mSelectInfo.getTitle());
            titleBar.setTitle("创建语音");

            mCourseType.setVisibility(View.VISIBLE);
            mCourseTypeName.setVisibility(View.VISIBLE);
            mCourseTypeIm.setVisibility(View.VISIBLE);
            mCourseTypeLine.setVisibility(View.VISIBLE);

            mCurShowCourseTitle.setText(getResources().getString(R.string.create_item_title));
        } else {
            // INVISIBLE hides the current-course rows but keeps their layout space.
            mCurCourseType.setVisibility(View.INVISIBLE);
            mCurCourseName.setVisibility(View.INVISIBLE);
            mCurCourseLine.setVisibility(View.INVISIBLE);
            titleBar.setTitle("创建课程");

            // The category selector is shown in both modes.
            mCourseType.setVisibility(View.VISIBLE);
            mCourseTypeName.setVisibility(View.VISIBLE);
            mCourseTypeIm.setVisibility(View.VISIBLE);
            mCourseTypeLine.setVisibility(View.VISIBLE);

            mCurShowCourseTitle.setText(getResources().getString(R.string.create_item_title_create));
        }

        mCourseTypeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyViewDialogFragment mdf = new MyViewDialogFragment(CreateCourseActivity.this, MyViewDialogFragment.ACTION_CREATE_COURSE_SELECT_TYPE);
                mdf.setOnItemCreateCourseTypeListener(new MyViewDialogFragment.OnItemCreateCourseTypeListener() {
                    @Override
                    public void onItemClick(CreateCourseType data) {
                        // Keeps the whole selection so createCourse can send its id as catid.
                        mCreateCourseTypeData = data;
                        mCourseTypeName.setText(data.getName());
                    }
                });
                mdf.show(getSupportFragmentManager(), "mdf");
            }
        });
    }


    /**
     * 创建课程
     */
    private void createCourse() {
        try {
            // A missing user id or token stops before the form is checked. If the user info or
            // token info is itself null, the call throws and the catch below shows a retry
            // message.
            if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo(this).getUid())
                    || TextUtils.isEmpty(UserManager.getInstance().getUserInfo(this).getTokenInfo().getToken())) {
                Toast.makeText(this, "请重新登陆！", Toast.LENGTH_LONG).show();
                return;
            }
            String title = mEditTitle.getText().toString().trim();
            String courseDesc = mEditDesc.getText().toString().trim();
            String courseCount = mEditCount.getText().toString().trim();
            // All three fields are trimmed, so input of only spaces counts as empty. The section
            // count is sent as text and is not parsed.
            if (TextUtils.isEmpty(title)
                    || TextUtils.isEmpty(courseDesc)
                    || TextUtils.isEmpty(courseCount)
                    || mCreateCourseTypeData == null) {
                Toast.makeText(this, "请完善信息", Toast.LENGTH_LONG).show();
                return;
            }

            Map<String, Object> params = new HashMap<>();
            params.put("UID", UserManager.getInstance().getUserInfo(this).getUid());
            params.put("TOKEN", UserManager.getInstance().getUserInfo(this).getTokenInfo().getToken());
            params.put("title", title);
            params.put("summary", courseDesc);
            params.put("catid", mCreateCourseTypeData.getId());
            params.put("course_num", courseCount);

            // Shown only after validation passes, so the early returns leave no dialog to dismiss.
            showLoading();
            HttpManager.getInstance(this).post("Divine", "college", "college", params, new RequestCallback<Empty>() {
                @Override
                public void onSuccess(Empty empty) {
                    dismissLoading();
                    Log.i("xxxxxxxxx", "课程创建成功");
                    finish();
                }

                @Override
                public void onFail(int code, ResponseResult result) {
                    dismissLoading();
                    Log.i("xxxxxxxxx", "课程创建失败");
                    Toast.makeText(CreateCourseActivity.this, result.getErrorMsg(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "请重新尝试！", Toast.LENGTH_LONG).show();
        }
    }

    private void submit() {
        if (isUpload == true) {
            // Upload mode requires only a title. It is checked untrimmed here, and reportData
            // sends the trimmed value.
            if (mSelectInfo != null) {
                if (TextUtils.isEmpty(mEditTitle.getText().toString())) {
                    Toast.makeText(this, "小节标题不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                getQiNiuKey();
            } else {
                // Without the target course the recording has nothing to attach to, so the screen
                // closes.
                Toast.makeText(this, "数据异常,请重新录制！", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            createCourse();
        }
    }

    /**
     * 获取七牛key
     */
    private void getQiNiuKey() {
        HashMap<String, Object> params = new HashMap<>();
        // The dialog opened here stays up through the upload and is dismissed by whichever later
        // step ends the chain.
        showLoading();
        HttpManager.getInstance(this).get("Divine", "College", "qiniuToken", params, new RequestCallback<QiNiuInfo>() {
            @Override
            public void onSuccess(QiNiuInfo qiNiuInfo) {
                // A missing token is handled like a failed request: the dialog is dismissed and a
                // retry message is shown.
                if (qiNiuInfo == null || qiNiuInfo.getQiniuToken() == null) {
                    dismissLoading();
                    Toast.makeText(CreateCourseActivity.this, "请重新尝试！", Toast.LENGTH_LONG).show();
                } else {
                    uploadFile(qiNiuInfo.getQiniuToken());
                }
            }

            @Override
            public void onFail(int code, ResponseResult result) {
                dismissLoading();
                Toast.makeText(CreateCourseActivity.this, "请重新尝试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 上传文件到七牛
     */
    private void uploadFile(String key) {
        try {
            // With no upload host configured, the default zone selection is used; otherwise
            // uploads go to that single fixed host.
            UploadManager uploadManager = UrlConstants.QINIU_UP_HOST == null ? new UploadManager()
                    : new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{UrlConstants.QINIU_UP_HOST})).build());
            // Uploads the file at mFilePath with mFileName as the object key, using the token that
            // arrives in the parameter named key. The final null means no extra upload options.
            uploadManager.put(mFilePath, mFileName, key, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    // Only an OK response continues to reportData, which keeps the dialog up until
                    // the server answers.
                    if (info.isOK()) {
                        Log.i("xxxxxxx", "Upload Success");
                        reportData();
                    } else {
                        Toast.makeText(CreateCourseActivity.this, "请重新尝试！", Toast.LENGTH_LONG).show();
                        dismissLoading();
                        Log.i("xxxxxxx", "Upload Fail");
                    }
                    // The callback's key parameter shadows the method's, so this logs the key
                    // reported by the completion.
                    Log.i("xxxxxxxxxx", key + ",\r\n " + info + ",\r\n " + res);
                }
            }, null);
        } catch (Exception e) {
            // Errors thrown while setting up the upload end the chain here, with a retry message
            // and the dialog dismissed.
            Toast.makeText(this, "请重新尝试！", Toast.LENGTH_LONG).show();
            Log.i("Xxxxxxxxx异常", e.toString());
            dismissLoading();
        }
    }


    /**
     * 上传录制语音
     */
    private void reportData() {
        try {
            Map<String, Object> params = new HashMap<>();
            // cid ties the new section to the course passed in through ACTION_KEY_DATA.
            params.put("cid", mSelectInfo.getCID());//课程id
            params.put("title", mEditTitle.getText().toString().trim());
            params.put("content", mEditDesc.getText().toString().trim());
            // fileurl carries the same name that was used as the upload key.
            params.put("fileurl", mFileName);
            params.put("avtime", mAudioTimeLength);
            // kid is always sent as an empty string.
            params.put("kid", "");
            HttpManager.getInstance(this).post("Divine", "College", "collegeVoiceCourse", params, new RequestCallback<ResponseResult>() {
                @Override
                public void onSuccess(ResponseResult responseResult) {
                    Log.i("xxxxxxxxxx", "数据上报成功" + responseResult.toString());
                    dismissLoading();
                    Toast.makeText(CreateCourseActivity.this, "上传成功", Toast.LENGTH_LONG).show();
                    // Tells a caller that started this screen for a result that the section was
                    // saved.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFail(int code, ResponseResult result) {
                    Log.i("xxxxxxxxxx", "数据上报失败" + result.toString());
                    dismissLoading();
                    // The server's own error text is shown, and the user stays on the form to
                    // retry.
                    Toast.makeText(CreateCourseActivity.this, result.getErrorMsg(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "请重新尝试！", Toast.LENGTH_LONG).show();
            dismissLoading();
        }
    }
}
