/*
 * Loads an in-app page into a CustomWebView, takes the toolbar title from an intent extra and ties
 * back navigation to the web view.
 */
package com.selnovia.wanyemarket.ui.web;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.ApiSession;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

/**
 * Shows one of the server's in-app pages: TITLE in the toolbar, URL the page path with its query,
 * to which the session parameters are joined here with "&".
 */
public class IBrowser extends Base {

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText(getIntent().getStringExtra("TITLE"));
        CustomWebView webView = (CustomWebView) findViewById(R.id.webView);
        initWebViewBackNavigation(webView);
        // The URL is built from the base address, the page prefix, the URL extra and the common
        // query. For example, the extra "a?x=1" gives base + "v2/html/page/a?x=1&" followed by the
        // common query.
        webView.loadUrl(ApiSession.getInstance().getBaseUrl() + "v2/html/page/" + getIntent().getStringExtra("URL") + "&" + buildCommonQuery());
    }
}
