package com.selnovia.wanyemarket.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestShop;
import com.selnovia.wanyemarket.config.ApiSession;
import com.selnovia.wanyemarket.ui.BaseTest;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class IBrowserTest {

    @Before
    public void setUp() throws Exception {
        TestShop.startServer();
        TestShop.signIn();
        TestShop.chooseCounty("420115");
    }

    @After
    public void tearDown() {
        TestShop.stopServer();
    }

    @Test
    public void showsServerPageWithSessionAndStepsBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IBrowser.class)
                .putExtra("TITLE", "帮助").putExtra("URL", "gg_system_help.html?id=2&");
        IBrowser browser = Robolectric.buildActivity(IBrowser.class, intent).setup().get();
        CustomWebView webView = (CustomWebView) browser.findViewById(R.id.webView);
        assertEquals("帮助", ((TextView) browser.findViewById(R.id.textView)).getText().toString());
        assertEquals(ApiSession.getInstance().getBaseUrl() + "v2/html/page/gg_system_help.html?id=2&sid="
                + ApiSession.getInstance().getSessionId() + "&c_s=2&county_id=420115", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).pushEntryToHistory(ApiSession.getInstance().getBaseUrl() + "v2/html/page/other.html");
        Toolbar toolbar = (Toolbar) browser.findViewById(R.id.id_toolbar);
        BaseTest.navigationButton(toolbar).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        BaseTest.navigationButton(toolbar).performClick();
        assertTrue(browser.isFinishing());
    }
}
