/*
 * Runs MainActivityOld through the same start-up and navigation checks as MainActivity, borrowing
 * MainActivityTest's static helpers for network state, web view lookup and the shared client
 * assertions. Each test builds a fresh activity with setup(), which takes it through create, start
 * and resume. The first page is therefore already chosen by the time the assertions run.
 */
package com.jalvaro.migs;

import static com.jalvaro.migs.MainActivityTest.LOGIN;
import static com.jalvaro.migs.MainActivityTest.assertClientChecksEachNavigationAndShowsFailureOnError;
import static com.jalvaro.migs.MainActivityTest.setNetwork;
import static com.jalvaro.migs.MainActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityOldTest {

    @Test
    public void startWithNetworkLoadsLoginWithItsOwnClient() {
        WebView webView = webView(Robolectric.buildActivity(MainActivityOld.class).setup().get());

        assertEquals(LOGIN, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // getEnclosingClass pins the client as an inner class of MainActivityOld itself, not one
        // taken from MainActivity.
        assertEquals(MainActivityOld.class,
                shadowOf(webView).getWebViewClient().getClass().getEnclosingClass());
    }

    @Test
    public void startWithoutNetworkLoadsFailurePage() {
        setNetwork(null);
        WebView webView = webView(Robolectric.buildActivity(MainActivityOld.class).setup().get());

        assertNull(shadowOf(webView).getLastLoadedUrl());
        String page = shadowOf(webView).getLastLoadData().data;
        assertTrue(page.contains("Recarregar a página"));
        // The pattern matches when a second < appears before a > closes the first, so markup such
        // as "<p<b>" fails the test.
        assertFalse("a tag opens inside another", page.matches("(?s).*<[^>]*<.*"));
    }

    @Test
    public void clientChecksEachNavigationAndShowsFailureOnError() {
        assertClientChecksEachNavigationAndShowsFailureOnError(
                webView(Robolectric.buildActivity(MainActivityOld.class).setup().get()));
    }
}
