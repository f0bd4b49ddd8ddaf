/*
 * Shows one expert's profile, identified by the "gid" extra. After initUI binds the header and
 * widgets, getRemoteData fetches the detail and fillData renders the cover, counts, products,
 * reviews, follower avatars and follow state. The loaded DetailInfo is kept in a field that the
 * follow toggle and the share handlers need, and both refuse with a toast while it is still null.
 * Ordering and following first pass through checkAndLogin, and onActivityResult resumes each
 * action when a result with its request code comes back RESULT_OK. The header's right image opens
 * a share dialog for QQ, WeChat chat and WeChat timeline.
 */
package com.zentalor.expertmeet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.DialogDetailDes;
import com.zentalor.expertmeet.component.DialogShare;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.component.ProductView;
import com.zentalor.expertmeet.component.ReplyView;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.Collect;
import com.zentalor.expertmeet.model.DetailInfo;
import com.zentalor.expertmeet.model.Product;
import com.zentalor.expertmeet.model.Review;
import com.zentalor.expertmeet.util.Util;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.AsyncImageLoader;
import org.obvazo.utils.DebugUtils;
import org.obvazo.utils.FileUtils;
import org.obvazo.utils.GetViewUtils;
import org.json.JSONObject;

public class DetailInfoActivity extends BaseActivity {
    /**
     * Expert id from the launching intent; it is used for fetching the detail, following, opening
     * replies and ordering.
     */
    protected String gid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_info);
        gid = getIntent().getStringExtra("gid");

        initUI();
        getRemoteData();
    }

    /**
     * Kept as a field so fillData can set the title to the expert's name.
     */
    protected Header header;

    protected void initUI() {
        header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        header.setViewMode(Header.DETAIL_INFO_MODE);
        header.AddEventListener("header_btn_back_click", new ICallBack() {
            @Override
            public void CallBackFunction(Object e) {
                finish();
            }
        });
        // The right header image opens the share dialog.
        header.AddEventListener("header_image_right_click", onHeaderImageRightClick);

        v = GetViewUtils.CreateViewByHolder(getWindow(), Views.class,
                R.id.class, new GetViewUtils.FilterView() {
            @Override
            public void dealView(View v) {
                if (v instanceof TextView)
                    Util.SetFont((TextView) v);
            }
        });
        // Opens the full review list for the same expert id.
        v.btnReplyMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailInfoActivity.this, ReplyActivity.class);
                intent.putExtra("gid", gid);
                startActivity(intent);
            }
        });
        v.btnSubmit.setOnClickListener(onBtnSubmitClick);
        v.llFavourite.setOnClickListener(onllFavouriteClick);
    }

    /**
     * Null until fillData runs; dealFavourite and the share dialog check it, and the share
     * handlers read the products, name, summary, share URL and photo URL from it.
     */
    protected DetailInfo detailInfo;
    protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Goes to the order page only when checkAndLogin returns true; onActivityResult also
            // calls gotoOrderPage for an OK result with request code 10000.
            if (checkAndLogin()) {
                gotoOrderPage();
            }
        }
    };

    protected void gotoOrderPage() {
        Intent intent = new Intent(DetailInfoActivity.this, OrderActivity.class);
        intent.putExtra("gid", gid);
        // Request code 20003 lets onActivityResult close this screen once the order screen returns
        // RESULT_OK.
        startActivityForResult(intent, 20003);
    }

    protected View.OnClickListener onllFavouriteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes 10204 so that an OK result with the same code in onActivityResult then runs
            // dealFavourite.
            if (checkAndLogin(10204)) {
                dealFavourite();
            }
        }
    };

    // Toggles the follow state locally, then reports it (1 = follow, 2 = unfollow)
    protected void dealFavourite() {
        // Without loaded data the current isFans value is unknown, so the toggle cannot choose an
        // action.
        if (detailInfo == null) {
            showToast("请等待高人数据加载完成");
            return;
        }
        int act = 0;
        // Example: isFans 0 gives act 1, selects the icon and sets isFans to 1; a second tap sees
        // 1, sends act 2 and clears both.
        if (detailInfo.getIsFans() == 0) {
            act = 1;
            v.ivFavourite.setSelected(true);
            detailInfo.setIsFans(1);
        } else {
            act = 2;
            v.ivFavourite.setSelected(false);
            detailInfo.setIsFans(0);
        }
        // The completion callback does nothing; the icon and isFans were already updated before
        // the request is sent.
        APIManager apiManager = getAPIManager("collect_complete", new ICallBack() {
            @Override
            public void CallBackFunction(Object e) {
            }
        }, false);
        // Sends the expert id, the user's mid and the act code.
        apiManager.CollectMaster(gid, UserHelper.getUserInfo().getMid(), act);
    }

    protected void getRemoteData() {
        APIManager apiManager =
                getAPIManager("get_expert_detail_complete",
                        new ICallBack<APIManagerEvent<APIResult<DetailInfo>>>() {
                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult<DetailInfo>> e) {
                        // The payload of the parsed result goes straight to fillData.
                        fillData(e.data.getData());
                    }
                }
        );
        apiManager.GetExpertDetail(gid);
    }

    /**
     * Holds the most recent description dialog; each product tap replaces it with a new one built
     * from the tapped view's topic and description.
     */
    protected DialogDetailDes ddd;
    protected View.OnClickListener onProductViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast holds because, in this code, this listener is attached only to the
            // ProductView instances created in fillData.
            final ProductView pv = (ProductView) v;
            ddd = new DialogDetailDes(DetailInfoActivity.this, pv.getTopic(), pv.getDes());
            ddd.ShowDialog();
        }
    };

    protected void fillData(DetailInfo d) {
        // Stored before rendering, so from here on the follow and share handlers no longer refuse.
        detailInfo = d;
        header.setTitle(d.getByName());
        Util.SetFitScreenWidthImage(d.getCoverURL(), v.ivBig);
        v.tvName.setText(d.getByName());
        v.tvJob.setText(d.getTitles());
        v.tvCount.setText("本月可约见" + d.getMeetNum() + "次");
        v.tvDealCount.setText("已成交" + d.getTorder() + "次");
        v.tvExpertDes.setText(d.getSummary());
        v.tvDateTime.setText(d.getArrangeTime());
        v.tvDateAddress.setText(d.getArrangePlace());
        // Views are appended to the containers and never cleared, so each fillData call adds a
        // full set of product, review and avatar views.
        for (int i=0;i<d.getProducts().size();i++) {
            Product p = d.getProducts().get(i);
            final ProductView pv = new ProductView(DetailInfoActivity.this);
            pv.setOnClickListener(onProductViewClick );
            pv.setTopic(p.getPName());
            pv.setDes(p.getResume());
            pv.setPrice(p.getPrice(),p.getMeetTime());
            pv.setRating(p.getPScore());
            // Only the last product hides its divider: with 3 products, indices 0 and 1 keep it
            // and index 2 drops it.
            if(i == d.getProducts().size()-1) {
                pv.setDivederShow(false);
            }
            v.llProductContainer.addView(pv);
        }
        // The review section is hidden when the list is null or empty, and the loop below also
        // checks for null, so it adds nothing in that case.
        if ((d.getReviews() == null) || (d.getReviews().size() ==0)) {
            v.llReply.setVisibility(View.GONE);
        } else {
            v.llReply.setVisibility(View.VISIBLE);
        }
        for (int i=0;d.getReviews() != null && i<d.getReviews().size();i++) {
            Review r = d.getReviews().get(i);

            ReplyView rv = new ReplyView(DetailInfoActivity.this);
            rv.setName(r.getNickName());
            rv.setRating(r.getMScore());
            rv.setReplyProduct(r.getPName());
            rv.setReplyContent(r.getContent());
            rv.setReplyTime(r.getCreateTime());
            v.llReplyContainer.addView(rv);
        }

        // Sets the follow icon from the server state, which is the state a later dealFavourite tap
        // starts from.
        if (d.getIsFans() == 0)
            v.ivFavourite.setSelected(false);
        else
            v.ivFavourite.setSelected(true);

        for (int i=0;i<d.getCollect().size();i++) {
            Collect collect = d.getCollect().get(i);
            ImageView imageView = new ImageView(this);
            // Each avatar is a square of the small_avatar dimension, truncated to whole pixels,
            // with a left margin taken from small_avatar_left_margin.
            float length = getResources().getDimension(R.dimen.small_avatar);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) length,(int) length);
            lp.leftMargin = (int) getResources().getDimension(R.dimen.small_avatar_left_margin);
            imageView.setLayoutParams(lp);

            // The photo path goes through Util.GetImageUrl before the image is loaded with rounded
            // corners.
            String url = Util.GetImageUrl(collect.getPhotoURL());
            Util.SetRoundCornerBitmap(url,imageView);
            v.llSmallAvatarContainer.addView(imageView);
        }
        // The fan count comes from fansNum, independent of how many avatars were added above.
        v.tvPersonCount.setText("等" + d.getFansNum() + "人关注");

        // The loaded bitmap is not used here; the share handlers read the photo from the image
        // cache directory under the file name guessed from the same photo URL.
        AsyncImageLoader.getImage(Util.GetImageUrl(d.getPhotoURL()),new AsyncImageLoader.ICallBack() {
            @Override
            public void callback(Bitmap bmp) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code resumes its own action, and any other code is ignored.
        switch (requestCode) {
            // The order screen returned OK, so this screen closes as well.
            case 20003:
                if(resultCode == RESULT_OK) {
                    finish();
                }
                break;
            // 10000 and 10204 resume ordering and following only on RESULT_OK; any other result
            // does nothing.
            case 10000:
                if(resultCode != RESULT_OK)
                    break;
                gotoOrderPage();
                break;
            case 10204:
                if(resultCode != RESULT_OK)
                    break;
                dealFavourite();
                break;
        }

    }

    protected ICallBack onHeaderImageRightClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object e) {
            // Every share handler reads detailInfo, so the dialog is offered only after the data
            // has loaded.
            if (detailInfo == null) {
                showToast("请等待高人数据加载完成");
                return;
            }
            DialogShare ds = new DialogShare(DetailInfoActivity.this);
            // The event names tie each dialog option to its handler below.
            ds.AddEventListener("qq_share",onQQShareClick);
            ds.AddEventListener("wx_share",onWXShareClick);
            ds.AddEventListener("wx_friend_share",onWXFriendShareClick);
            ds.ShowDialog();
        }
    };

    protected ICallBack onQQShareClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object e) {
            // Title is fixed text; summary is the first product's name, or the expert's name when
            // there is no product. The image path is the cache dir plus the file name guessed from
            // the photo URL.
            Util.ShareQQ(DetailInfoActivity.this,
                    "高人",
                    detailInfo.getProducts().isEmpty() ? detailInfo.getByName() : detailInfo.getProducts().get(0).getPName(),
                    detailInfo.getShareUrl(),
                    getImageCacheDir() + FileUtils.GuessFileNameFromPath(detailInfo.getPhotoURL()),
                    new IUiListener() {
                        // The completion response is only logged; errors show the SDK's message as
                        // a toast, and a cancel does nothing.
                        @Override
                        public void onComplete(JSONObject jsonObject) {
                            String str = jsonObject.toString();
                            DebugUtils.d(str);
                        }

                        @Override
                        public void onError(UiError uiError) {
                            showToast(uiError.errorMessage);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
        }
    };

    // Last argument of ShareWX: 0 shares to a chat, 1 to the friends timeline
    protected ICallBack onWXShareClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object e) {
            // A new IWXAPI is created and registered with the app id on each tap, before the
            // install and support checks.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(DetailInfoActivity.this, "YOUR_WX_APP_ID", true);
            wxapi.registerApp("YOUR_WX_APP_ID");
            if (!wxapi.isWXAppInstalled()) {
                showToast("未安装微信应用");
            }
            if (!wxapi.isWXAppSupportAPI()) {
                showToast("当前微信版本不支持该功能");
            }
            // The thumbnail is read from the same cache path the QQ share uses. Without a product,
            // the expert's name and summary stand in for the product's name and resume.
            Bitmap bmpThumb = FileUtils.ReadBitmap(getImageCacheDir() + FileUtils.GuessFileNameFromPath(detailInfo.getPhotoURL()));
            Util.ShareWX(wxapi,DetailInfoActivity.this,
                    detailInfo.getProducts().isEmpty() ? detailInfo.getByName() : detailInfo.getProducts().get(0).getPName(),
                    detailInfo.getProducts().isEmpty() ? detailInfo.getSummary() : detailInfo.getProducts().get(0).getResume(),
                    detailInfo.getShareUrl(),
                    bmpThumb,
                    0
            );
        }
    };

    protected ICallBack onWXFriendShareClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object e) {
            // Same as the chat share, except that the last ShareWX argument is 1, which sends to
            // the timeline.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(DetailInfoActivity.this, "YOUR_WX_APP_ID", true);
            wxapi.registerApp("YOUR_WX_APP_ID");
            if (!wxapi.isWXAppInstalled()) {
                showToast("未安装微信应用");
            }
            if (!wxapi.isWXAppSupportAPI()) {
                showToast("当前微信版本不支持该功能");
            }
            Bitmap bmpThumb = FileUtils.ReadBitmap(getImageCacheDir() + FileUtils.GuessFileNameFromPath(detailInfo.getPhotoURL()));
            Util.ShareWX(wxapi,DetailInfoActivity.this,
                    detailInfo.getProducts().isEmpty() ? detailInfo.getByName() : detailInfo.getProducts().get(0).getPName(),
                    detailInfo.getProducts().isEmpty() ? detailInfo.getSummary() : detailInfo.getProducts().get(0).getResume(),
                    detailInfo.getShareUrl(),
                    bmpThumb,
                    1
            );
        }
    };

    protected View.OnClickListener onMoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Holder for the layout's widgets, filled by CreateViewByHolder in initUI, which also applies
     * the app font to every TextView; v stays null until then.
     */
    public class Views {
        protected TextView tvName;
        protected TextView tvJob;
        protected LinearLayout llFavourite;
        protected ImageView ivFavourite;
        protected TextView tvCount;
        protected TextView tvDealCount;
        protected ImageView ivBig;
        protected TextView tvExpertDes;
        protected TextView tvTitleTopic;
        protected LinearLayout llProductContainer;
        protected TextView tvTitlePublish;
        protected LinearLayout llReply;
        protected LinearLayout llReplyContainer;
        protected Button btnReplyMore;
        protected TextView tvTitleDes;
        protected TextView tvDateTime;
        protected TextView tvDateAddress;
        protected TextView tvTitleFavourite;
        protected LinearLayout llSmallAvatarContainer;
        protected TextView tvPersonCount;
        protected LinearLayout llHidden;
        protected Button btnSubmit;
        protected TextView tvId;
        protected ImageView ivHide;
        protected TextView tvBackMoney;
        protected TextView tvP2P;
    }

    protected Views v;
}
