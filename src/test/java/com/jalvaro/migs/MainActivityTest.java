/*
 * Tests MainActivity's start-up, navigation checks, back-key handling and recreation, and holds
 * static helpers that MainActivityOldTest reuses. Network state is driven through the shadow
 * ConnectivityManager. Pages are observed through ShadowWebView: getLastLoadedUrl records real URL
 * loads and getLastLoadData records inline pages such as the failure page. Robolectric resets
 * shadows between tests, so a network removed in one test does not carry into the next.
 */
package com.jalvaro.migs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String LOGIN = "https://service-host.example/login";
    /**
     * The failure pages are worded differently for start-up, cancelled navigation and load errors,
     * so the start-up tests match only this shared text.
     */
    static final String FAILURE = "Falha na conexão com a internet";

    /** Sets the active network that the activities' checks read; null means none. */
    static void setNetwork(NetworkInfo networkInfo) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(networkInfo);
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.fragment_main_webview);
    }

    @Test
    public void startWithNetworkLoadsLoginWithJavaScript() {
        WebView webView = webView(Robolectric.buildActivity(MainActivity.class).setup().get());

        assertEquals(LOGIN, shadowOf(webView).getLastLoadedUrl());
        // A connected start must load only the URL, with no inline page written first.
        assertNull(shadowOf(webView).getLastLoadData());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void startWithoutNetworkLoadsFailurePage() {
        setNetwork(null);
        WebView webView = webView(Robolectric.buildActivity(MainActivity.class).setup().get());

        // The failure page arrives as inline data, so no URL load is recorded at all.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastLoadData().data.contains(FAILURE));
    }

    @Test
    public void startWithDisconnectedNetworkLoadsFailurePage() {
        // A network that exists but reports DISCONNECTED must count as none, so the check has to
        // read the connection state and not just test for presence.
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        WebView webView = webView(Robolectric.buildActivity(MainActivity.class).setup().get());

        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastLoadData().data.contains(FAILURE));
    }

    /**
     * A navigation loads the URL with a network and, without, the failure page, which it keeps by
     * cancelling the navigation; an error loads it too.
     */
    static void assertClientChecksEachNavigationAndShowsFailureOnError(WebView webView) {
        ShadowWebView shadow = shadowOf(webView);
        WebViewClient client = shadow.getWebViewClient();

        // The network is still Robolectric's default connected one here, so the client loads the
        // URL itself.
        client.shouldOverrideUrlLoading(webView, "https://service-host.example/inicio");
        assertEquals("https://service-host.example/inicio", shadow.getLastLoadedUrl());

        setNetwork(null);
        // Returning true cancels the web view's own navigation; the recorded URL stays at /inicio
        // while the failure page replaces the content.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://service-host.example/outra"));
        assertEquals("https://service-host.example/inicio", shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastLoadData().data.contains("Recarrega a página"));

        // Request and error are passed as null, so the client must show its page without reading
        // either.
        client.onReceivedError(webView, null, null);
        assertTrue(shadow.getLastLoadData().data.contains("Recarregue a página"));
    }

    @Test
    public void clientChecksEachNavigationAndShowsPageOnceFinished() {
        WebView webView = webView(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Hidden first, so the last assertion proves the client makes the view visible again.
        webView.setVisibility(View.INVISIBLE);
        // Fires the page-started and page-finished callbacks as a successful load would.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();

        assertClientChecksEachNavigationAndShowsFailureOnError(webView);
        // Pending main-looper tasks are run first, because the visibility change is expected only
        // after them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void backKeyStepsThroughHistoryThenFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView shadow = shadowOf(webView(activity));
        // Two entries leave the history at /inicio, so exactly one step back is possible before
        // canGoBack turns false.
        shadow.pushEntryToHistory("https://service-host.example/login");
        shadow.pushEntryToHistory("https://service-host.example/inicio");

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history left, goBack is not called again, the activity finishes, and onKeyDown
        // still reports the key as handled.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedActivityHoldsOneFragmentWhoseClientUsesTheNewWebView() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup().recreate();
        MainActivity activity = controller.get();
        WebView webView = webView(activity);

        // A count of 1 proves that recreation does not add a second fragment beside the restored
        // one. The navigation that follows proves the client acts on the new activity's web view.
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "https://service-host.example/inicio");
        assertEquals("https://service-host.example/inicio", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void hostProbeReachesHostPointedAtThisMachine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer so main's printout can be read, and it is restored in
        // finally so that a failure does not leave later tests writing into the buffer.
        System.setOut(new PrintStream(printed, true));
        try {
            activity.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // trim ignores surrounding whitespace such as a trailing line end.
        assertEquals("Host On", printed.toString().trim());
    }
}
