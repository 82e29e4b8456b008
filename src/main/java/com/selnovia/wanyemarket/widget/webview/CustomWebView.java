/*
 * Sets a plain WebViewClient at construction, which makes clicked links load inside this view
 * instead of being handed to another app.
 */
package com.selnovia.wanyemarket.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-app pages' WebView: pages open inside it, so back can step through them.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
    }
}
