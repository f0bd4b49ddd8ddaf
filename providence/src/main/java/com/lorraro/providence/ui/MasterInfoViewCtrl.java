/*
 * Binds a view subtree that shows a master's profile (photo, follow state, order and fan counts,
 * score, hint) to a CheckChatResult, and lets the user follow or unfollow through a POST request.
 * The constructor finds the child views and wires the follow button. setCheckChatResult must run
 * before the button is tapped or getQuickReplyList is called, because both read state that it
 * stores. masterInfo is shared by the display code and the follow request: a successful request
 * flips its isFans flag, so the next tap does the opposite action.
 */
package com.lorraro.providence.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorraro.providence.R;
import com.lorraro.providence.http.HttpManager;
import com.lorraro.providence.http.RequestCallback;
import com.lorraro.providence.http.ResponseResult;
import com.lorraro.providence.model.CheckChatResult;
import com.lorraro.providence.model.Empty;
import com.lorraro.providence.model.MasterInfo;
import com.lorraro.providence.model.QuickReply;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大师信息
 */
public class MasterInfoViewCtrl {

    /**
     * Cast to BaseActivity in attentMaster for the loading and toast calls, so it must be a
     * BaseActivity.
     */
    private Activity context;
    private View rootView;
    /**
     * Last result given to setCheckChatResult; null until then.
     */
    private CheckChatResult checkChatResult;
    /**
     * Set only when a result carries a non-empty uid; a later result without a uid leaves the
     * previous master here.
     */
    private MasterInfo masterInfo;
    /**
     * Block holding the master details; hidden on its own by setVisible, while the hint outside it
     * stays controllable.
     */
    private View relMasterInfo;
    private CircleImageView imgPhoto;
    private TextView txtAttention;
    private TextView txtOrderNum;
    private TextView txtFansNum;
    private TextView txtReplyTime;
    private RatingBar ratingBar;
    private TextView txtEvluate;
    private TextView txtSource;
    private TextView txtHint;

    public MasterInfoViewCtrl(Activity context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        initView();
    }

    private void initView(){
        relMasterInfo = rootView.findViewById(R.id.relMasterInfo);
        imgPhoto = (CircleImageView) rootView.findViewById(R.id.img_master_photo);
        txtAttention = (TextView) rootView.findViewById(R.id.txt_attention);
        txtOrderNum = (TextView) rootView.findViewById(R.id.txtOrderNum);
        txtFansNum = (TextView) rootView.findViewById(R.id.txtFansNum);
        // Despite its name, this view is bound to txtReplyNum and shows the featured text.
        txtReplyTime = (TextView) rootView.findViewById(R.id.txtReplyNum);
        ratingBar = (RatingBar) rootView.findViewById(R.id.rateBar);
        txtEvluate = (TextView) rootView.findViewById(R.id.txtEvluate);
        txtSource = (TextView) rootView.findViewById(R.id.txtSource);
        txtHint = (TextView) rootView.findViewById(R.id.txtHint);

        // Needs txtAttention to be found first, since the listener is attached to it.
        setListener();
    }

    private void setListener(){
        txtAttention.setOnClickListener(v -> {
            // isFans 0 means not following, so the tap follows; any other value sends an unfollow.
            this.attentMaster(masterInfo.getIsFans() == 0);
        });
    }

    /**
     * Hides the whole subtree, hint included, unlike setVisible, which hides only the master
     * block.
     */
    public void setRootViewVisible(boolean visible){
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setVisible(boolean visible){
        relMasterInfo.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public CheckChatResult getCheckChatResult() {
        return checkChatResult;
    }

    public void setCheckChatResult(CheckChatResult checkChatResult) {
        this.checkChatResult = checkChatResult;
        // The hint is applied before the uid check, so it still shows when there is no master to
        // display.
        setTxtHint(checkChatResult.getHint());
        if (TextUtils.isEmpty(checkChatResult.getMasterInfo().getUid())){
            setVisible(false);
            return;
        }
        masterInfo = checkChatResult.getMasterInfo();
        setVisible(true);
        // The photo URL from the model is a path that is appended to a fixed host.
        Glide.with(context).load("http://img.photos.example"+masterInfo.getPhotoUrl()).into(imgPhoto);
        // 1 means the user already follows this master.
        if (masterInfo.getIsFans() == 1){
            txtAttention.setText("已关注");
        }else{
            txtAttention.setText("+关注");
        }
        // Concatenating with "" passes a String, so the count is shown as text.
        txtOrderNum.setText(""+masterInfo.getOrderNum());
        txtFansNum.setText(""+masterInfo.getFansNum());
        txtReplyTime.setText(masterInfo.getFeatured());
        // The raw score string gets a 分 suffix, e.g. "4.6" shows as "4.6分".
        txtSource.setText(masterInfo.getScore()+"分");
        try{
            // The stars use the rounded score: "4.6" gives 5 and "4.4" gives 4. A non-numeric
            // score throws NumberFormatException, is logged, and leaves the bar unchanged.
            double d = Double.valueOf(masterInfo.getScore());
            long score = Math.round(d);
            ratingBar.setRating(score);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        txtEvluate.setText("评价("+masterInfo.getOrderNum()+") ");
        txtHint.setVisibility(TextUtils.isEmpty(checkChatResult.getHint())? View.GONE: View.VISIBLE);
    }

    /**
     * Null or empty hides the view; any other text shows it.
     */
    public void setTxtHint(String hint){
        if (TextUtils.isEmpty(hint)){
            txtHint.setVisibility(View.GONE);
        }else {
            txtHint.setVisibility(View.VISIBLE);
        }
        txtHint.setText(hint);
    }

    /**
     * 关注大师
     * @param isAttention true：关注，false：取消关注
     */
    private void attentMaster(final boolean isAttention){
        ((BaseActivity)context).showLoading();
        // Request fields: the master's uid, a fixed type, and the action code.
        Map<String,Object> map = new HashMap<>();
        map.put("did",masterInfo.getUid());
        map.put("type","99");
        // "0" asks the server to follow, "1" to unfollow.
        map.put("act",isAttention?"0":"1");
        // The loading indicator shown above is dismissed in both callbacks.
        HttpManager.getInstance(context).post("Divine", "Users", "userCollect", map, new RequestCallback<Empty>() {
            @Override
            public void onSuccess(Empty empty) {
                ((BaseActivity)context).dismissLoading();
                // Label and isFans change only after the server accepts, so a failed request
                // leaves the displayed state as it was.
                if (isAttention){
                    txtAttention.setText("已关注");
                    masterInfo.setIsFans(1);
                }else{
                    txtAttention.setText("+关注");
                    masterInfo.setIsFans(0);
                }
            }

            @Override
            public void onFail(int code, ResponseResult result) {
                ((BaseActivity)context).dismissLoading();
                ((BaseActivity)context).showToast("关注失败");
            }
        });
    }

    /**
     * Reads from the stored result, so it depends on setCheckChatResult having run.
     */
    public List<QuickReply> getQuickReplyList(){
        return checkChatResult.getReplyList();
    }

}
