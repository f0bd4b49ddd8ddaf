/*
 * Shows a web page in a PWebView, loading the "url" intent extra and offering to share that same
 * URL. The header back button finishes the activity. The header's right image opens a DialogShare
 * whose three events lead to a QQ share through Util.ShareQQ or to one of two WeChat shares
 * through Util.ShareWX. A progress dialog is shown on each page-load start and hidden on page-load
 * finish. On destroy, the web view is removed from its parent layout and then destroyed.
 */
package com.zentalor.expertmeet.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.DialogShare;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.setting.Cfg;
import com.zentalor.expertmeet.util.Util;
import com.zentalor.expertmeet.webview.PWebView;
import com.zentalor.expertmeet.webview.WebViewEvent;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.DebugUtils;
import org.json.JSONObject;

public class ExtWebViewActivity extends BaseActivity {
	/**
	 * Read once in onCreate; it is both the loaded page and the link every share handler sends.
	 */
	protected String url;
	protected PWebView webView;

	/**
	 * Kept so onDestroy can detach the web view from its parent before destroying it.
	 */
	protected LinearLayout llRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_webview);

		this.url = this.getIntent().getStringExtra("url");
		// initWebView must run before loadContent, because loadContent uses the webView field that
		// initWebView assigns.
		initUI();
		initWebView();
		loadContent(url);
	}

	protected void initUI() {
		Header h = new Header((RelativeLayout) this.findViewById(R.id.headerContainer));
		h.setViewMode(Header.WEBVIEW_MODE);
		h.AddEventListener("header_btn_back_click", this.onHeaderBtnBackClick);
		h.AddEventListener("header_image_right_click", this.onHeaderImageRightClick);

		this.llRootView = (LinearLayout) this.findViewById(R.id.llRootView);
	}

	protected void initWebView() {
		this.webView = (PWebView) this.findViewById(R.id.pwebView);
		// Both page-load events drive the progress dialog through the handlers below.
		this.webView.AddEventListener("page_load_start", this.webViewPageLoadStart);
		this.webView
				.AddEventListener("page_load_finished", this.webViewPageLoadFinished);
	}

	protected void loadContent(String url) {
		this.webView.loadUrl(url);
	}

	// //////////////////////////////////////////////////////
	// Handlers
	// //////////////////////////////////////////////////////

	protected ICallBack onHeaderBtnBackClick = new ICallBack() {
		@Override
		public void CallBackFunction(Object entity) {
			ExtWebViewActivity.this.finish();
		}
	};

	protected ICallBack onHeaderImageRightClick = new ICallBack() {

		@Override
		public void CallBackFunction(Object entity) {
			// A new dialog is built on each tap, and its three share events are wired to the
			// handlers held in fields.
			DialogShare ds = new DialogShare(ExtWebViewActivity.this);
			ds.AddEventListener("qq_share", ExtWebViewActivity.this.onQQShareClick);
			ds.AddEventListener("wx_share", ExtWebViewActivity.this.onWXShareClick);
			ds.AddEventListener("wx_friend_share",
					ExtWebViewActivity.this.onWXFriendShareClick);
			ds.ShowDialog();
		}
	};

	// Share to qq
	protected ICallBack onQQShareClick = new ICallBack() {
		@Override
		public void CallBackFunction(Object entity) {
			// Shares to QQ with a fixed title, Cfg.SHARE_SUMMARY, the page URL and getLogoPath()
			// as the image.
			Util.ShareQQ(ExtWebViewActivity.this, "高人", Cfg.SHARE_SUMMARY,
					ExtWebViewActivity.this.url,
					ExtWebViewActivity.this.getLogoPath(), new IUiListener() {

						@Override
						public void onError(UiError error) {
							// Share errors are shown as a toast with the SDK's message; a
							// completed share is only logged, and a cancel does nothing.
							ExtWebViewActivity.this.showToast(error.errorMessage);
						}

						@Override
						public void onComplete(JSONObject obj) {
							String result = obj.toString();
							DebugUtils.d(result);
						}

						@Override
						public void onCancel() {
						}
					}

			);
		}
	};

	// Share to wx
	protected ICallBack onWXShareClick = new ICallBack() {

		@Override
		public void CallBackFunction(Object entity) {
			IWXAPI api;
			// Creates and registers the WeChat API object again on every tap.
			api = WXAPIFactory.createWXAPI(ExtWebViewActivity.this,
					"YOUR_WX_APP_ID", true);
			api.registerApp("YOUR_WX_APP_ID");

			// These checks only show toasts; the share call below runs whichever way they come
			// out.
			if (!api.isWXAppInstalled()) {
				ExtWebViewActivity.this.showToast("未安装微信应用");
			}
			if (!api.isWXAppSupportAPI()) {
				ExtWebViewActivity.this.showToast("当前微信版本不支持该功能");
			}

			// The launcher icon is decoded on each tap to serve as the share thumbnail.
			Bitmap bmpThumb = BitmapFactory.decodeResource(
					ExtWebViewActivity.this.getResources(), R.drawable.ic_launcher);

			// The final argument 0 is the only difference from the friend-share handler, which
			// passes 1.
			Util.ShareWX(api, ExtWebViewActivity.this, "与高人为伍，跟智者前行", Cfg.SHARE_SUMMARY,
					ExtWebViewActivity.this.url, bmpThumb, 0);
		}
	};

	// Share to wx friend
	protected ICallBack onWXFriendShareClick = new ICallBack() {

		@Override
		public void CallBackFunction(Object entity) {
			IWXAPI api;
			api = WXAPIFactory.createWXAPI(ExtWebViewActivity.this,
					"YOUR_WX_APP_ID", true);
			api.registerApp("YOUR_WX_APP_ID");

			if (!api.isWXAppInstalled()) {
				ExtWebViewActivity.this.showToast("未安装微信应用");
			}
			if (!api.isWXAppSupportAPI()) {
				ExtWebViewActivity.this.showToast("当前微信版本不支持该功能");
			}

			Bitmap bmpThumb = BitmapFactory.decodeResource(
					ExtWebViewActivity.this.getResources(), R.drawable.ic_launcher);

			// Passes 1 as the last argument of Util.ShareWX; everything else matches
			// onWXShareClick.
			Util.ShareWX(api, ExtWebViewActivity.this, "与高人为伍，跟智者前行", Cfg.SHARE_SUMMARY,
					ExtWebViewActivity.this.url, bmpThumb, 1);
		}
	};

	// Web进度状态Handler
	protected ICallBack<WebViewEvent> webViewPageLoadStart = new ICallBack<WebViewEvent>() {
		@Override
		public void CallBackFunction(WebViewEvent entity) {
			// Shown at each page start; webViewPageLoadFinished hides it again.
			ExtWebViewActivity.this.showProgressDialog();
		}
	};
	protected ICallBack<WebViewEvent> webViewPageLoadFinished = new ICallBack<WebViewEvent>() {
		@Override
		public void CallBackFunction(WebViewEvent entity) {
			ExtWebViewActivity.this.hideProgressDialog();
		}
	};

	// //////////////////////////////////////////////////////
	// Override methods
	// //////////////////////////////////////////////////////

	@Override
	protected void onDestroy() {
		// The web view is taken out of llRootView before it is destroyed; removeAllViews and
		// destroy then run after the base class teardown.
		this.llRootView.removeView(this.webView);
		super.onDestroy();
		this.webView.removeAllViews();
		this.webView.destroy();
	}

}
