/*
 * Shows the notice page, whose address comes from SystemDataHelper's system data, in a PWebView
 * under a header with a back button. onCreate sets the layout, wires the header, adds the web
 * view's load listeners and only then loads the URL, so the listeners are attached before the
 * first page starts. The page-start and page-finish events show and hide the progress dialog, and
 * onDestroy takes the web view down.
 */
package com.zentalor.expertmeet.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.helper.SystemDataHelper;
import com.zentalor.expertmeet.webview.PWebView;
import com.zentalor.expertmeet.webview.WebViewEvent;

import org.obvazo.event.ICallBack;

public class WebViewActivity extends BaseActivity {
    protected PWebView webView;
    protected int pageType;
    protected LinearLayout llRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getIntent();
        initUI();
        initWebView();
        loadContent();
    }

    protected void initUI() {
        Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        header.setViewMode(Header.NOTICE_MODE);
        header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
        llRootView = (LinearLayout) findViewById(R.id.llRootView);
    }

    protected void initWebView() {
        webView = (PWebView) findViewById(R.id.pwebView);
        webView.AddEventListener("page_load_start", webViewPageLoadStart);
        webView.AddEventListener("page_load_finished", webViewPageLoadFinished);
    }

    protected ICallBack onHeaderBtnBackClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object o) {
            WebViewActivity.this.finish();
        }
    };

    protected void loadContent() {
        // The URL is read when loading starts, so the page shown is whatever the system data holds
        // as this screen opens.
        webView.loadUrl(SystemDataHelper.getSystemData().getNoticeURL());


    }

    protected ICallBack<WebViewEvent> webViewPageLoadStart = new ICallBack<WebViewEvent>() {
        @Override
        public void CallBackFunction(WebViewEvent pageLoadStart) {
            // Paired with webViewPageLoadFinished, which hides the same dialog once the page has
            // loaded.
            WebViewActivity.this.showProgressDialog();
        }
    };

    protected ICallBack<WebViewEvent> webViewPageLoadFinished = new ICallBack<WebViewEvent>() {
        @Override
        public void CallBackFunction(WebViewEvent pageLoadFinished) {
            WebViewActivity.this.hideProgressDialog();
        }
    };

    @Override
    protected void onDestroy() {
        // The web view is taken out of llRootView before the activity is destroyed, then its
        // children are removed and destroy() is called, so it is no longer in the view tree when
        // it is released.
        llRootView.removeView(webView);
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();


    }
}
