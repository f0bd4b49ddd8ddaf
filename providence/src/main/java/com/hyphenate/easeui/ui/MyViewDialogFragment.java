/*
 * Shows one of nine small dialogs chosen by an integer type: a copy-to-clipboard prompt, an
 * acknowledgement, a course picker, a fixed course-type picker, a video directory list, a text
 * description, a grid of reward amounts, a row of share targets and a mute toggle. A caller builds
 * the fragment with a context and type, passes data and listeners through constructors and
 * setters, then shows it. onCreateView inflates the layout for the type and wires its clicks, and
 * onStart then docks some types to the bottom of the screen at full width. Most clicks report a
 * choice to the matching listener and then dismiss the dialog.
 */
package com.hyphenate.easeui.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.CourseListAdapter;
import com.hyphenate.easeui.adapter.CreateCourseTypeAdapter;
import com.hyphenate.easeui.adapter.VodListAdapter;
import com.hyphenate.easeui.domain.AvAmountInfo;
import com.hyphenate.easeui.domain.CourseInfo;
import com.hyphenate.easeui.domain.VodInfo;
import com.hyphenate.easeui.model.CreateCourseType;

import java.util.ArrayList;
import java.util.List;

/**
 * One dialog whose layout and behaviour are picked by dialogType, one of the ACTION_* values. All
 * state lives in fields set by constructors and setters, none in arguments, so set it before the
 * view is created. A dialog the system re-creates (rotation, process restore) has none of it and
 * closes itself.
 */
@SuppressLint("ValidFragment")
public class MyViewDialogFragment extends DialogFragment {

    /**
     * Picks the layout and click wiring in onCreateView and the window placement in onStart; a
     * value outside the ACTION_* constants, including the default 0, builds no view.
     */
    private int dialogType;

    public final static int ACTION_COPY_MESSAGE = 1;  //复制消息
    public final static int ACTION_TOAST_ADD_MESSAGEE = 2; //加入循环提示
    public final static int ACTION_CREATE_COURSE = 3; //请创建课程
    public final static int ACTION_CREATE_COURSE_SELECT_TYPE = 4; //选择课程类型
    public final static int ACTION_VOD_LIST = 5; //选择服务列表
    public final static int ACTION_VOD_DESC = 6; //服务详情
    public final static int ACTION_AV_REWARD = 7; //打赏
    public final static int ACTION_AV_SHARE = 8; //分享
    public final static int ACTION_AV_METU_GROUP_MEMBER = 9; //群聊禁言

    /**
     * Holds whichever layout the current type inflated; stays null when dialogType matches no
     * case, so onCreateView then returns null.
     */
    private View dialogView = null;
    private CourseListAdapter mCourseListAdapter;
    private CreateCourseTypeAdapter mCreateCourseTypeAdapter;

    private List<CourseInfo> mCourseListData = new ArrayList<>();
    private List<CreateCourseType> mCreateCourseTypeData = new ArrayList<>();

    private OnItemCreateCourseTypeListener mOnItemCreateCourseTypeListener;
    /**
     * Public as well as settable through setClickCourseItemClickListener; while it is null, both
     * course-item clicks and the create button do nothing and leave the dialog open.
     */
    public ClickCourseItemClickListener mOnItemClickCourseListener;
    private OnItemVodClickListener mOnItemVodClickListener;
    private OnItemShareListener mOnItemShareListener;
    private OnAvGroupMemberMuteListener mOnAvGroupMemberMuteListener;
    private OnAvRewardListener mOnAvRewardListener;

    private VodListAdapter mVodeAdapter;
    private List<VodInfo.DirectoryBean> mVodDirectoryData = new ArrayList<>();
    /**
     * Text shown by ACTION_VOD_DESC, set only by the four-argument constructor; the empty default
     * leaves the view blank.
     */
    private String mVodDetailsDesc = "";
    /**
     * Reward amounts as whole numbers, each becoming one grid cell; an empty list gives an empty
     * grid.
     */
    private List<Integer> mAvRewardData = new ArrayList<>();


    /**
     * Used by the copy case for the clipboard service and its toast, whereas the list cases use
     * getActivity(); it stays null after the no-argument constructor.
     */
    private Context mContext;
    private String mCopyMessage;
    /**
     * Mute state supplied through setOnAvGroupMemberMuteType; it is read once when the view is
     * built, so a later change does not relabel an open dialog.
     */
    private int mAvGroupMemberMuteType = 0;

    /**
     * Leaves dialogType at 0 and mContext null, so this instance builds no content view.
     */
    public MyViewDialogFragment(){
    }
    public MyViewDialogFragment(Context context, int dialogType){
        this.mContext = context;
        this.dialogType = dialogType;
    }
    public MyViewDialogFragment(Context context, int dialogType, String copyMessage){
        this.mContext = context;
        this.dialogType = dialogType;
        this.mCopyMessage = copyMessage;
    }
    /**
     * Keeps only the title, as the ACTION_VOD_DESC text.
     */
    public MyViewDialogFragment(Context context, int dialogType,String title, String acount){
        this.mContext = context;
        this.dialogType = dialogType;
        this.mVodDetailsDesc = title;
    }

    /**
     * A null list makes ACTION_CREATE_COURSE show the create prompt with no list; an empty list
     * still shows the select title over an empty list.
     */
    public MyViewDialogFragment(Context context,int dialogType,List<CourseInfo> courseListData){
        this.mContext = context;
        this.dialogType = dialogType;
        this.mCourseListData = courseListData;
    }

    /**
     * Supplies the directory entries for ACTION_VOD_LIST; item clicks index into this same list.
     */
    public MyViewDialogFragment(Context context,int dialogType,List<VodInfo.DirectoryBean> directoryData,String videoTitle){
        this.mContext = context;
        this.dialogType = dialogType;
        this.mVodDirectoryData = directoryData;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // These two list types also turn off back-press and outside-touch cancelling, so only
        // their buttons and item clicks can close them.
        if(dialogType == ACTION_CREATE_COURSE || dialogType == ACTION_VOD_LIST){
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // 在底部显示并占满宽度
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            //解决（Toucha outside）
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        } else if (dialogType == ACTION_VOD_DESC || dialogType == ACTION_CREATE_COURSE_SELECT_TYPE || dialogType == ACTION_AV_REWARD || dialogType == ACTION_AV_SHARE){
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // 在底部显示并占满宽度
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * Builds and wires the view for dialogType each time the fragment's view is created; the title
     * removal and transparent window background come first, so the inflated layout's own
     * background defines what the user sees.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 去除标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        switch (dialogType){
            case ACTION_COPY_MESSAGE:{
                dialogView = inflater.inflate(R.layout.view_dialog_copy_message,container);
                TextView copy = (TextView) dialogView.findViewById(R.id.copy);
                // Copies mCopyMessage through the text ClipboardManager, confirms with a toast,
                // then closes the dialog.
                copy.setOnClickListener((v) -> {
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(mCopyMessage);
                    Toast.makeText(mContext,"已复制",Toast.LENGTH_LONG).show();
                    dismiss();
                });
                break;
            }
            case ACTION_TOAST_ADD_MESSAGEE:{
                dialogView = inflater.inflate(R.layout.view_dialog_toast_add_message,container);
                View ok = dialogView.findViewById(R.id.submit);
                // The only control closes the dialog; nothing is reported back.
                ok.setOnClickListener((v) -> dismiss());
                break;
            }
            case ACTION_CREATE_COURSE:{
                dialogView = inflater.inflate(R.layout.view_dialog_show_course_list,container);
                TextView title = (TextView) dialogView.findViewById(R.id.title);
                RecyclerView rv = (RecyclerView) dialogView.findViewById(R.id.recyclerView);
                TextView createCourse = (TextView) dialogView.findViewById(R.id.createCourse);
                // A null list means there are no courses yet, so only the create prompt is shown;
                // the create button below is wired either way.
                if(mCourseListData != null){
                    title.setText("请选择课程");
                    rv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
                    mCourseListAdapter = new CourseListAdapter(getActivity(),mCourseListData);
                    rv.setAdapter(mCourseListAdapter);
                    // position indexes mCourseListData, the list given to the adapter; with no
                    // listener the click is ignored and the dialog stays open.
                    mCourseListAdapter.setOnItemClickListener((adapter, view, position) -> {
                        if (mOnItemClickCourseListener != null) {
                            mOnItemClickCourseListener.onItemClick(mCourseListData.get(position));
                            dismiss();
                        }
                    });
                }else {
                    title.setText("请创建课程");
                }
                createCourse.setOnClickListener((v) -> {
                    if (mOnItemClickCourseListener != null) {
                        mOnItemClickCourseListener.onCreateCourseClick();
                        dismiss();
                    }
                });
                break;
            }
            case ACTION_CREATE_COURSE_SELECT_TYPE:{

                // Appends five fixed label-and-code pairs to the field list; the list is not
                // cleared first, so each view creation adds another five.
                mCreateCourseTypeData.add(new CreateCourseType("手相面相","1"));
                mCreateCourseTypeData.add(new CreateCourseType("易经风水","2"));
                mCreateCourseTypeData.add(new CreateCourseType("起名择日","3"));
                mCreateCourseTypeData.add(new CreateCourseType("紫薇斗数","7"));
                mCreateCourseTypeData.add(new CreateCourseType("数字能量","4"));

                dialogView = inflater.inflate(R.layout.view_dialog_create_course_type,container);

                RecyclerView rv = (RecyclerView) dialogView.findViewById(R.id.recyclerView);
                mCreateCourseTypeAdapter = new CreateCourseTypeAdapter(getActivity(),mCreateCourseTypeData);
                rv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
                rv.setAdapter(mCreateCourseTypeAdapter);
                mCreateCourseTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Reports the chosen entry and closes; with no listener set the click does
                        // nothing.
                        if (mOnItemCreateCourseTypeListener != null) {
                            mOnItemCreateCourseTypeListener.onItemClick(mCreateCourseTypeData.get(position));
                            dismiss();
                        }
                    }
                });
                break;
            }
            case ACTION_VOD_LIST:{
                dialogView = inflater.inflate(R.layout.view_dialog_show_vod_list,container);
                RecyclerView rv = (RecyclerView) dialogView.findViewById(R.id.recyclerView);
                TextView close = (TextView) dialogView.findViewById(R.id.close);
                // The close button is the main way out, since onStart makes this type
                // non-cancellable.
                close.setOnClickListener((view) -> dismiss());
                mVodeAdapter = new VodListAdapter(getActivity(),mVodDirectoryData);
                rv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
                rv.setAdapter(mVodeAdapter);
                // Passes both the entry and its position; the listener must be set for the click
                // to close the dialog.
                mVodeAdapter.setOnItemClickListener((adapter, view, position) -> {
                    if (mOnItemVodClickListener != null) {
                        mOnItemVodClickListener.onItemClick(mVodDirectoryData.get(position),position);
                        dismiss();
                    }
                });
                break;
            }
            case ACTION_VOD_DESC:{
                dialogView = inflater.inflate(R.layout.view_dialog_show_vod_desc,container);
                TextView close = (TextView) dialogView.findViewById(R.id.close);
                close.setOnClickListener((view) -> dismiss());
                TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                desc.setText(mVodDetailsDesc);
                break;
            }
            case ACTION_AV_REWARD:{
                dialogView = inflater.inflate(R.layout.view_dialog_av_reward,container);
                TextView pay = (TextView) dialogView.findViewById(R.id.pay);
                RecyclerView rv = (RecyclerView) dialogView.findViewById(R.id.recyView);
                // Four cells per row, scrolling vertically; for example six amounts fill one full
                // row and two cells of the next.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),4);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rv.setLayoutManager(layoutManager);

                // Wraps each integer as an unchecked item holding its decimal text, so [6, 66]
                // becomes items "6" and "66", shown by the adapter as ¥6 and ¥66. The list is
                // local and shared only by the two click handlers below.
                List<AvAmountInfo> mData = new ArrayList<>();
                for (int i = 0; i < mAvRewardData.size(); i++) {
                    AvAmountInfo info = new AvAmountInfo();
                    info.setCheck(false);
                    info.setContent(String.valueOf(mAvRewardData.get(i)));
                    mData.add(info);
                }

                AvAmountListAdapter avAmountListAdapter = new AvAmountListAdapter(getActivity(),mData);
                rv.setAdapter(avAmountListAdapter);
                avAmountListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Keeps at most one item checked: clears every flag, checks the tapped
                        // one, then redraws all cells so their colours follow the flags.
                        for (int i = 0; i < mData.size(); i++) {
                            mData.get(i).setCheck(false);
                        }
                        mData.get(position).setCheck(true);
                        avAmountListAdapter.notifyDataSetChanged();

                    }
                });

                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a reward listener the pay button does nothing and the dialog
                        // stays open.
                        if (mOnAvRewardListener != null) {
                            // Ends as the content of the checked item; if nothing was tapped it
                            // stays null, so the user gets a retry toast and the dialog closes
                            // without reporting.
                            String amount = null;
                            for (int i = 0; i < mData.size(); i++) {
                                if (mData.get(i).isCheck()){
                                    amount = mData.get(i).getContent();
                                }
                            }
                            if (!TextUtils.isEmpty(amount)){
                                mOnAvRewardListener.onAvReward(amount);
                                dismiss();
                            }else {
                                Toast.makeText(getActivity(),"请重新尝试",Toast.LENGTH_LONG).show();
                                dismiss();
                            }

                        }
                    }
                });
                break;
            }
            case ACTION_AV_SHARE:{
                dialogView = inflater.inflate(R.layout.view_dialog_av_share,container);
                LinearLayout wechat = (LinearLayout) dialogView.findViewById(R.id.wechat);
                LinearLayout wecircle = (LinearLayout) dialogView.findViewById(R.id.wecircle);
                LinearLayout qq = (LinearLayout) dialogView.findViewById(R.id.qq);
                LinearLayout sina = (LinearLayout) dialogView.findViewById(R.id.sina);
                LinearLayout copy = (LinearLayout) dialogView.findViewById(R.id.copy);
                TextView close = (TextView) dialogView.findViewById(R.id.close);
                close.setOnClickListener((view -> dismiss()));
                // Each target reports a fixed code, 1 to 5 in the order wechat, wecircle, qq,
                // sina, copy, and closes the dialog even when no listener is set.
                wechat.setOnClickListener((view -> {
                    if (mOnItemShareListener != null) {
                        mOnItemShareListener.onItemClick(1);
                    }
                    dismiss();
                }));
                wecircle.setOnClickListener((view -> {
                    if (mOnItemShareListener != null) {
                        mOnItemShareListener.onItemClick(2);
                    }
                    dismiss();
                }));
                qq.setOnClickListener((view -> {
                    if (mOnItemShareListener != null) {
                        mOnItemShareListener.onItemClick(3);
                    }
                    dismiss();
                }));
                sina.setOnClickListener((view -> {
                    if (mOnItemShareListener != null) {
                        mOnItemShareListener.onItemClick(4);
                    }
                    dismiss();
                }));
                copy.setOnClickListener((view -> {
                    if (mOnItemShareListener != null) {
                        mOnItemShareListener.onItemClick(5);
                    }
                    dismiss();
                }));
                break;
            }
            case ACTION_AV_METU_GROUP_MEMBER:{
                dialogView = inflater.inflate(R.layout.view_dialog_av_group_mute,container);
                TextView type = (TextView) dialogView.findViewById(R.id.type);
                // A value of 2 labels the button as unmute and any other as mute; the same value,
                // not its opposite, goes to the listener, which decides what to do with it.
                type.setText(mAvGroupMemberMuteType == 2? "取消禁言":"禁言");
                type.setOnClickListener(view -> {
                    if (mOnAvGroupMemberMuteListener != null) {
                        mOnAvGroupMemberMuteListener.onGroupMemberType(mAvGroupMemberMuteType);
                    }
                    dismiss();
                });
                break;
            }
        }
        return dialogView;
    }

    public void setClickCourseItemClickListener(ClickCourseItemClickListener listener){
        this.mOnItemClickCourseListener = listener;
    }

    public void setOnItemCreateCourseTypeListener(OnItemCreateCourseTypeListener listener){
        this.mOnItemCreateCourseTypeListener = listener;
    }

    public void setOnItemVodClickListener(OnItemVodClickListener listener){
        this.mOnItemVodClickListener = listener;
    }

    public void setOnShareItemListener(OnItemShareListener listener){
        this.mOnItemShareListener = listener;
    }

    public void setOnAvGroupMemberMuteListener(OnAvGroupMemberMuteListener listener){
        this.mOnAvGroupMemberMuteListener = listener;
    }

    public void setOnAvGroupMemberMuteType(int muteType){
        this.mAvGroupMemberMuteType = muteType;
    }

    public void setOnAvRewardListener(OnAvRewardListener listener){
        this.mOnAvRewardListener = listener;
    }

    /**
     * Keeps the caller's list reference; it must be set before the view is built, since the grid
     * is filled from it once.
     */
    public void setRewardData(List<Integer> data){
        this.mAvRewardData = data;
    }

    /**
     * Converts dp to pixels using the display density, e.g. 10 dp at density 3.0 gives 30 px;
     * returns -1 when context is null, which callers must check.
     */
    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            return -1;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * onItemClick fires for a tapped course and onCreateCourseClick for the create button; each is
     * followed by dismissal.
     */
    public interface ClickCourseItemClickListener{
        void onCreateCourseClick();
        void onItemClick(CourseInfo info);
    }

    public interface OnItemCreateCourseTypeListener{
        void onItemClick(CreateCourseType type);
    }

    /**
     * position is the index in the directory list given to the constructor.
     */
    public interface OnItemVodClickListener{
        void onItemClick(VodInfo.DirectoryBean bean,int position);
    }

    /**
     * action is the code 1 to 5 sent by the ACTION_AV_SHARE buttons.
     */
    public interface OnItemShareListener{
        void onItemClick(int action);
    }

    /**
     * muteType is the value given to setOnAvGroupMemberMuteType, passed back unchanged.
     */
    public interface OnAvGroupMemberMuteListener{
        void onGroupMemberType(int muteType);
    }

    /**
     * amount is the decimal text of the chosen whole number, without the ¥ sign, and is never
     * empty.
     */
    public interface OnAvRewardListener{
        void onAvReward(String amount);
    }
}
