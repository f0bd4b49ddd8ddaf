/*
 * Shows one order, named by the "oid" intent extra, and lets the user rate and comment on it.
 * onCreate builds the header and the view holder, then requests the order. The response callback
 * hands the data to fillData, which fills the labels and picks the comment section and progress
 * step from the order status and the user type. The loaded order is kept in odd, and the submit
 * handler sends no comment until odd is set, because the reply request needs its gid. Both chat
 * rows open the chat list for the same oid.
 */
package com.zentalor.expertmeet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.component.OrderProgressView;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.OrderDetailData;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.DebugUtils;
import org.obvazo.utils.GetViewUtils;

public class OrderDetailActivity extends BaseActivity {
    protected Views v;
    /**
     * Null until the detail request answers; onBtnSubmitClick checks it before sending a reply.
     */
    protected OrderDetailData odd;
    /**
     * Used as given for the detail request, the reply request and the chat intent.
     */
    protected String oid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // getStringExtra returns null when the extra is absent, and that null is passed on
        // unchanged.
        oid = getIntent().getStringExtra("oid");
        DebugUtils.d(oid);
        // initUI must run before getRemoteData, because the response callback calls fillData,
        // which writes into the views held by v.
        initUI();
        getRemoteData();
    }

    protected void initUI() {
        Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        header.setViewMode(Header.ORDER_DETAIL_MODE);
        header.AddEventListener("header_btn_back_click", new ICallBack() {
            @Override
            public void CallBackFunction(Object o) {
                OrderDetailActivity.this.finish();
            }
        });

        // Fills the Views holder from this window, given the holder class and R.id, and applies
        // the app font to every TextView it meets; fillData and the listeners use these fields
        // without null checks.
        v = GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class, new GetViewUtils.FilterView() {
            @Override
            public void dealView(View v) {
                if (v instanceof TextView) {
                    Util.SetFont((TextView) v);
                }
            }
        });

        v.llChat.setOnClickListener(onLLChatClick);
        // The chat row and the question row share one listener, so both open the same chat list.
        v.llQuestion.setOnClickListener(onLLChatClick);
        v.btnSubmit.setOnClickListener(onBtnSubmitClick);
        // Default step; fillData lowers it to 3 for orders with status 1 or 2 and leaves it at 4
        // otherwise.
        v.opv.setProgress(4);
    }

    protected void getRemoteData() {
        // The callback is registered under "get_order_detail_complete" and unwraps the event's
        // APIResult before passing the order to fillData.
        APIManager apiManager = getAPIManager("get_order_detail_complete", new ICallBack<APIManagerEvent<APIResult<OrderDetailData>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<OrderDetailData>> orderServiceEvent) {
                fillData(orderServiceEvent.data.getData());
            }
        });
        // The request carries the current user's mid and user type along with the order id.
        apiManager.GetOrderInfo(UserHelper.getUserInfo().getMid(), oid, UserHelper.getUserInfo().getUtype());
    }

    protected void fillData(OrderDetailData orderDetailData) {
        odd = orderDetailData;
        v.tvOrderNum.setText("订单号：" + orderDetailData.getOid());
        v.tvMoney.setText(orderDetailData.getAmount() + "元");
        v.tvOrderTime.setText(Util.GetTimeStr(orderDetailData.getCreateTime()));
        v.tvOrderState.setText(Util.GetOrderStatusByType(orderDetailData.getStatus()));
        v.tvOrderState.setTextColor(Util.GetOrderColor(orderDetailData.getStatus()));
        v.tvOrderState.setCompoundDrawables(Util.GetOrderStateIcon(orderDetailData.getStatus()), null, null, null);
        Util.SetRoundCornerBitmap(Util.GetImageUrl(orderDetailData.getPhotoURL()), v.ivHead);
        v.tvMasterName.setText(orderDetailData.getByName());
        v.tvMasterPhone.setText("电话：" + orderDetailData.getCellPhone());
        v.tvTopic.setText(orderDetailData.getPName());
        // Confirm times at or below 1000000000 count as not set, so a value of 0 shows the waiting
        // text instead of a formatted time.
        if (orderDetailData.getConfirmTime() > 1000000000) {
            v.tvMeetTime.setText(Util.GetTimeStr(orderDetailData.getConfirmTime()));
        } else {
            v.tvMeetTime.setText("等待确认");
        }
        // TextUtils.isEmpty covers both null and "", so either shows the waiting text.
        if (TextUtils.isEmpty(orderDetailData.getConfirmPlace())) {
            v.tvMeetAddress.setText("等待确认");
        } else {
            v.tvMeetAddress.setText(orderDetailData.getConfirmPlace());
        }

        v.tvMeetDes.setText(orderDetailData.getConsult());
        v.tvComment.setText(orderDetailData.getContent());
        v.tvCommentTime.setText(Util.GetTimeStr(orderDetailData.getTime()));
        // The stored comment, its time and its score are always written here; whether they can be
        // seen depends on the visibility rules below.
        v.ratingShow.setRating(orderDetailData.getMScore());

        // Status 1 and status 2 hide both comment sections and set progress step 3; status 3 shows
        // only the comment form; status 4 shows only the existing comment; any other status keeps
        // the visibility the layout gives.
        if (orderDetailData.getStatus() == 1) {
            v.llComment.setVisibility(View.GONE);
            v.llMyComment.setVisibility(View.GONE);
            v.opv.setProgress(3);
        }

        if (orderDetailData.getStatus() == 2) {
            v.llComment.setVisibility(View.GONE);
            v.llMyComment.setVisibility(View.GONE);
            v.opv.setProgress(3);
        }

        if (orderDetailData.getStatus() == 3) {
            v.llComment.setVisibility(View.VISIBLE);
            v.llMyComment.setVisibility(View.GONE);
        } else if (orderDetailData.getStatus() == 4) {
            v.llComment.setVisibility(View.GONE);
            v.llMyComment.setVisibility(View.VISIBLE);
        }

        // user type 2 sees no comment sections unless the order is already commented
        if (UserHelper.getUserInfo().getUtype() == 2 && orderDetailData.getStatus() != 4) {
            v.llComment.setVisibility(View.GONE);
            v.llMyComment.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the typed comment and the star rating for the loaded order, or shows a toast asking
     * the user to wait if the order has not loaded yet.
     */
    protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (odd == null) {
                showToast("请等待订单数据加载完成");
            } else {
                APIManager apiManager = getAPIManager("submit_comment_complete", new ICallBack<APIManagerEvent<APIResult>>() {

                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult> apiResultAPIManagerEvent) {
                        // On success the screen is updated locally from the inputs instead of
                        // reloading the order: the form is hidden and the posted comment section
                        // shows the typed text and the chosen rating.
                        v.llComment.setVisibility(View.GONE);
                        v.llMyComment.setVisibility(View.VISIBLE);
                        // The text is read again when the callback runs, so it shows whatever the
                        // input field holds at that moment.
                        v.tvComment.setText(v.editComment.getText().toString());
                        // Milliseconds are divided by 1000, so GetTimeStr gets the current time in
                        // seconds.
                        v.tvCommentTime.setText(Util.GetTimeStr(System.currentTimeMillis() / 1000));
                        v.ratingShow.setRating(v.rating.getRating());
                        showToast("评价已发表");
                    }
                });

                // The goods id comes from the loaded order, which is why odd must be non-null to
                // reach this line.
                apiManager.SendOrderReply(UserHelper.getUserInfo().getMid(), oid, odd.getGid(), v.editComment.getText().toString(), v.rating.getRating());
            }
        }
    };

    /**
     * Opens ChatListActivity for this order by passing oid under the same "oid" key this screen
     * reads.
     */
    protected View.OnClickListener onLLChatClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(OrderDetailActivity.this, ChatListActivity.class);
            intent.putExtra("oid", oid);
            startActivity(intent);
        }
    };

    /**
     * Holder filled by CreateViewByHolder in initUI; llComment is the form for a new comment and
     * llMyComment shows the comment already posted.
     */
    public class Views {
        protected OrderProgressView opv;
        protected LinearLayout llChat;
        protected LinearLayout llQuestion;
        protected TextView tvChat;
        protected TextView tvQuestion;

        protected TextView tvOrderNum;
        protected TextView tvMoney;
        protected TextView tvOrderState;
        protected TextView tvOrderTime;

        protected ImageView ivHead;
        protected TextView tvMasterName;
        protected TextView tvMasterPhone;

        protected TextView tvTopic;
        protected TextView tvMeetTime;
        protected TextView tvMeetAddress;
        protected TextView tvTitleMeetTime;
        protected TextView tvTitleMeetAddress;
        protected TextView tvTitleMeetDes;
        protected TextView tvMeetDes;

        protected TextView tvTitleRateExpert;
        protected TextView tvTitleSendComment;
        protected RatingBar rating;
        protected TextView editComment;

        protected LinearLayout llComment;//等待评价

        protected TextView tvTitleMyComment;
        protected RatingBar ratingShow;
        protected TextView tvComment;
        protected TextView tvCommentTime;
        protected LinearLayout llMyComment;//评价

        protected Button btnSubmit;
        protected Button btnPayNow;
    }
}
