/*
 * Robolectric test of IBrowser. It opens a relative page with a title, checks the full URL the
 * WebView loaded, then checks how the toolbar back button uses the history.
 */
package com.selnovia.wanyemarket.ui.web;

import static com.selnovia.wanyemarket.TestShop.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.AppTestRunner;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.ApiSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class IBrowserTest {

    @Test
    public void showsServerPageWithSessionAndStepsBack() throws Exception {
        startServer();
        signIn();
        chooseCounty("420115");
        Intent intent = new Intent().putExtra("TITLE", "帮助").putExtra("URL", "help.html?id=2&");
        IBrowser browser = Robolectric.buildActivity(IBrowser.class, intent).setup().get();
        ShadowWebView web = Shadow.extract(browser.findViewById(R.id.webView));
        String page = ApiSession.getInstance().getBaseUrl() + "v2/html/page/";
        assertEquals("帮助", ((TextView) browser.findViewById(R.id.textView)).getText().toString());
        // Worked example: "help.html?id=2&" becomes the base URL, then
        // "v2/html/page/help.html?id=2&&sid=", then the session id, then
        // "&c_s=2&county_id=420115". The page's own trailing & plus the added &sid makes the
        // double &.
        assertEquals(page + "help.html?id=2&&sid=" + ApiSession.getInstance().getSessionId() + "&c_s=2&county_id=420115",
                web.getLastLoadedUrl());

        web.pushEntryToHistory(page);
        web.pushEntryToHistory(page + "other.html");
        // The toolbar's navigation button is read by reflection from its mNavButtonView field.
        View back = ReflectionHelpers.getField(browser.findViewById(R.id.id_toolbar), "mNavButtonView");
        // With two history entries, the first back calls goBack on the WebView. The second back,
        // with nothing left to go back to, finishes the activity.
        back.performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        back.performClick();
        assertTrue(browser.isFinishing());
        stopServer();
    }
}
