/*
 * WebView subclass that enables JavaScript and turns page start, page finish and progress
 * callbacks into WebViewEvent objects. It sends them through its own EventDispatcher to listeners
 * added with the IEventDispatcher methods. Every constructor calls init, which installs the
 * WebViewClient and the WebChromeClient, so events flow as soon as a page loads. Native code calls
 * into the page through CallJsFunction, which builds a javascript: URL and loads it. Page script
 * calls back through a WebJSInterface registered with AddJSInterface under a fixed name.
 */
package com.zentalor.expertmeet.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.obvazo.event.Event;
import org.obvazo.event.EventDispatcher;
import org.obvazo.event.ICallBack;
import org.obvazo.event.IEventDispatcher;

public class PWebView extends WebView implements IEventDispatcher {

	/**
	 * Global name under which page scripts reach the registered WebJSInterface, for example
	 * ZTM.startLoading().
	 */
	private static final String JavaScriptInterFaceName = "ZTM";
	private WebSettings webSettings;
	private WebViewClient webViewClient;
	private WebChromeClient webChromeClient;
	private Context context;
	/**
	 * All listener bookkeeping lives in this one dispatcher; the IEventDispatcher methods below
	 * only forward to it.
	 */
	private EventDispatcher eventDispatcher = new EventDispatcher();

	public PWebView(Context context) {
		super(context);
		init(context);
	}

	public PWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Public, so it can run again after construction; each call re-applies the settings and
	 * installs fresh client objects.
	 */
	public void init(Context _context) {
		context = _context;
		webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(false);
		this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		initWebViewClient();
		initWebChromeClient();
	}

	private void initWebChromeClient() {
		webChromeClient = new WebChromeClient() {
			// Sends each progress step (0 to 100) as PROGRESS_CHANGED; the event carries the view,
			// so one listener can serve several web views.
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				WebViewEvent evt = new WebViewEvent(
						WebViewEvent.PROGRESS_CHANGED);
				evt.webView = view;
				evt.progress = newProgress;
				DispatchEvent(evt);
			}
		};
		this.setWebChromeClient(webChromeClient);
	}

	private void initWebViewClient() {
		webViewClient = new WebViewClient() {
			// Sends PAGE_LOAD_START with url and favicon; favicon can be null when the page has no
			// icon yet.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				WebViewEvent evt = new WebViewEvent(
						WebViewEvent.PAGE_LOAD_START);
				evt.webView = view;
				evt.url = url;
				evt.favicon = favicon;
				DispatchEvent(evt);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				WebViewEvent evt = new WebViewEvent(
						WebViewEvent.PAGE_LOAD_FINISHED);
				evt.webView = view;
				evt.url = url;
				DispatchEvent(evt);
			}
		};
		this.setWebViewClient(webViewClient);
	}

	public void AddJSInterface(WebJSInterface webJSInterface) {
		this.addJavascriptInterface(webJSInterface, JavaScriptInterFaceName);
	}

	/**
	 * Builds a call with each argument as a single-quoted string, e.g. ("show", "a'b", "c") loads
	 * javascript:show('a\'b','c'); a null element becomes the text 'null'.
	 */
	public void CallJsFunction(String funName, String... params) {
		String jsCall = "javascript:" + funName + "(";
		// params is null only when a caller passes an explicit null array; the call then has no
		// arguments, e.g. javascript:show().
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				// escape the value so it stays inside the quoted JS string
				String param = String.valueOf(params[i])
						.replace("\\", "\\\\").replace("'", "\\'");
				// A comma after every argument except the last keeps the argument list valid
				// JavaScript.
				if (i < params.length - 1)
					jsCall += "'" + param + "',";
				else
					jsCall += "'" + param + "'";
			}
		}
		jsCall += ")";
		// Evaluates the built call in the page that is currently loaded.
		this.loadUrl(jsCall);
	}

	/**
	 * Integer overload: values are written unquoted, so ("go", 3, 7) loads javascript:go(3,7).
	 */
	public void CallJsFunction(String funName, int... params) {
		String jsCall = "javascript:" + funName + "(";
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				if (i < params.length - 1)
					jsCall += params[i] + ",";
				else
					jsCall += params[i];
			}
		}
		jsCall += ")";
		this.loadUrl(jsCall);
	}

	/**
	 * Callers subscribe here using the WebViewEvent type constants, since the clients above
	 * dispatch through this same dispatcher.
	 */
	@Override
	public void AddEventListener(String type, ICallBack callBack) {
		eventDispatcher.AddEventListener(type, callBack);
	}

	@Override
	public void RemoveEventListener(String type, ICallBack callBack) {
		eventDispatcher.RemoveEventListener(type, callBack);
	}

	@Override
	public boolean HasEventListener(String type) {
		return eventDispatcher.HasEventListener(type);
	}

	@Override
	public void RemoveAllEventListener() {
		eventDispatcher.RemoveAllEventListener();
	}

	@Override
	public void DispatchEvent(Event e) {
		eventDispatcher.DispatchEvent(e);
	}

}
