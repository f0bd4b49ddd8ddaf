/*
 * Opens WebViewActivity with a url extra. It checks through the Robolectric shadow that the
 * WebView loaded exactly that url with JavaScript on, then that tapping the title bar's first
 * child finishes the activity.
 */
package com.lorraro.providence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.R;
import com.lorraro.providence.http.UrlConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewActivityTest extends AppRun {

    @Test
    public void loadsTheUrlWithJavaScriptAndTheLeftButtonCloses() {
        logIn("5B2D8E41");
        String url = UrlConstants.HOST + "Shop/Index/goodsShow/gid/G5002";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(MainApplication.getApplication(), WebViewActivity.class).putExtra("url", url)).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.webView);
        // The shadow records the url passed to loadUrl; Robolectric does not fetch the page.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());

        ((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
