/*
 * Lets the user pick one of an expert's products, enter text and submit an order, then hands off
 * to payment. onCreate builds the views, reads the "gid" extra and requests the product list,
 * which fillData turns into ProductSelectView rows. Tapping a row makes it the only selected one.
 * Submitting sends gid, the member id, the product id and the entered text, then opens
 * PayOrderActivity for a result; an OK result from it closes this screen with OK as well.
 */
package com.zentalor.expertmeet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.component.OrderProgressView;
import com.zentalor.expertmeet.component.ProductSelectView;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.PayOrderData;
import com.zentalor.expertmeet.model.ProductSelect;
import com.zentalor.expertmeet.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.GetViewUtils;

public class OrderActivity extends BaseActivity {
    protected Views v;
    protected String gid;
    /**
     * Stays null until fillData runs, which is why unselectAll checks it.
     */
    protected List<ProductSelectView> listPSV;
    /**
     * Stays null until a row is tapped, and submission is refused while it is null.
     */
    protected ProductSelect selectedProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initUI();
        // gid is read before getRemoteData, which sends it to the server.
        gid = this.getIntent().getStringExtra("gid");
        getRemoteData();
    }

    protected void initUI() {
        Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        header.setViewMode(Header.ORDER_MODE);
        header.AddEventListener("header_btn_back_click", new ICallBack() {

            @Override
            public void CallBackFunction(Object e) {
                finish();
            }
        });
        // The filter callback applies the app font to each TextView passed to it while the holder
        // is built.
        this.v = GetViewUtils.CreateViewByHolder(this.getWindow(), Views.class, R.id.class, new GetViewUtils.FilterView() {

            @Override
            public void dealView(View v) {
                if (v instanceof TextView) {
                    Util.SetFont((TextView) v);
                }

            }
        });
        v.btnSubmit.setOnClickListener(onBtnSubmitClick);
        v.opv.setProgress(1);

    }

    protected void getRemoteData() {
        APIManager apiManager = this.getAPIManager("get_expert_product_complete", new ICallBack<APIManagerEvent<APIResult<List<ProductSelect>>>>() {

            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<List<ProductSelect>>> e) {
                fillData(e.data.getData());

            }
        });
        apiManager.GetExpertProduct(gid);
    }

    protected void fillData(List<ProductSelect> data) {
        // A new list is made on each call, but rows are appended to llProductContainer without
        // clearing it, and they keep the order of data.
        listPSV = new ArrayList<ProductSelectView>();
        for (int i = 0; i < data.size(); i++) {
            ProductSelect ps = data.get(i);
            ProductSelectView psv = new ProductSelectView(this);

            // The product is stored as the view's tag so the click handler can read it back
            // straight from the tapped view.
            psv.setTag(ps);
            psv.setRating(ps.getPScore());
            psv.setPrice(ps.getPrice(), ps.getMeetTime());
            psv.setProductName(ps.getPName());
            psv.setOnClickListener(onPSVClick);
            v.llProductContainer.addView(psv);
            listPSV.add(psv);

        }

    }

    protected View.OnClickListener onPSVClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            ProductSelectView psv = (ProductSelectView) view;
            // All rows are cleared before the tapped one is selected, so at most one row is
            // selected; its alt text becomes the input hint.
            unselectAll();
            psv.select();
            selectedProduct = (ProductSelect) psv.getTag();
            v.editContent.setHint(selectedProduct.getAlt());

        }
    };

    protected void unselectAll() {
        if (listPSV != null) {
            for (int i = 0; i < listPSV.size(); i++) {
                ProductSelectView psv = listPSV.get(i);
                psv.unselect();
            }
        }
    }

    protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (selectedProduct == null) {
                OrderActivity.this.showToast("请选择产品与服务");
            } else {

                APIManager apiManager = OrderActivity.this.getAPIManager("order_add_complete", new ICallBack<APIManagerEvent<APIResult<PayOrderData>>>() {

                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult<PayOrderData>> e) {
                        OrderActivity.this.showToast("订单添加成功");
                        Intent intent = new Intent(OrderActivity.this, PayOrderActivity.class);
                        intent.putExtra("orderData", e.data.getData());
                        // The request code 20000 is matched in onActivityResult to close this
                        // screen once payment returns OK.
                        startActivityForResult(intent, 20000);
                    }
                });
                // A logged-in user is assumed, because getMid is called directly on
                // UserHelper.getUserInfo().
                apiManager.OrderAdd(gid, UserHelper.getUserInfo().getMid(), selectedProduct.getPid(), v.editContent.getText().toString());
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 20000:
            // Only an OK result is passed back to the caller; any other result leaves this screen
            // open.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
            break;

        }
    }

    /**
     * Holder passed to CreateViewByHolder together with R.id.class; the other methods read
     * btnSubmit, opv, llProductContainer and editContent from it.
     */
    public class Views {
        protected TextView tvTitleProduction;
        protected LinearLayout llProductContainer;
        protected TextView tvTitleDesQuestion;
        protected EditText editContent;
        protected Button btnSubmit;
        protected OrderProgressView opv;

    }

}
