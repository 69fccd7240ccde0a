/*
 * Shows a website in a WebView with JavaScript and DOM storage turned on and caching turned off;
 * Back steps through the page history before it leaves.
 */
package com.velvira.offlinee;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import common.LayoutIds;
import common.PageWebViewClient;
import common.ViewIds;

public class BhagavadGita extends AppCompatActivity {
    WebView webView;

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; only at the first page does the default handling
        // close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.bhagavadGitaLayout);
        webView = (WebView) findViewById(ViewIds.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes every load come from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl("https://bhagavadgita.io");
        webView.setWebViewClient(new PageWebViewClient());
    }

}
