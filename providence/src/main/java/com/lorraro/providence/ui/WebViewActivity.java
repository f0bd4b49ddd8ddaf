/*
 * Shows the page whose address arrives in the "url" intent extra, in an AdvancedWebView with
 * JavaScript, DOM storage and app cache enabled. The title bar's left button goes back. A loading
 * indicator appears when a page starts loading and is dismissed when it finishes.
 */
package com.lorraro.providence.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hyphenate.easeui.widget.EaseTitleBar;
import com.lorraro.providence.R;
import com.lorraro.providence.view.AdvancedWebView;

public class WebViewActivity extends BaseActivity {
    private EaseTitleBar titleBar;
    private String loadUrl;
    private AdvancedWebView loadWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl = getIntent().getStringExtra("url");
        setContentView(R.layout.activity_webview);
        loadWebView = (AdvancedWebView) findViewById(R.id.webView);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);

        titleBar.setLeftLayoutClickListener(v -> onBackPressed());

        init();
    }

    private void init(){
        // Settings are applied before loadUrl so that they cover the first page.
        loadWebView.getSettings().setJavaScriptEnabled(true);   // 启用JavaScript支持
        loadWebView.getSettings().setUseWideViewPort(true);
        loadWebView.getSettings().setDomStorageEnabled(true);
        loadWebView.getSettings().setAppCacheEnabled(true);
        loadWebView.setWebChromeClient(new WebChromeClient());
        loadWebView.requestFocus(View.FOCUS_DOWN);

        // This client replaces the plain WebChromeClient set just above.
        loadWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        loadWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for each page start, redirects included; onPageFinished dismisses the
                // indicator again.
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }
        });

        loadWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            }
        });

        // Called last so that the page start and finish callbacks of the first load reach the
        // loading indicator.
        loadWebView.loadUrl(loadUrl);
    }
}
