/*
 * Finds the launcher activity at run time from the package's launch intent, so it starts whichever
 * activity the manifest marks for launch. It builds that activity with the same intent through
 * create, start and resume. It then prints whether JavaScript is on and either the loaded URL or
 * the inline page.
 */
package com.jalvaro.migs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app as the launcher does, under Robolectric (the Android stand-in), and prints what
 * its web view shows. Run by the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null here when the manifest declares no launcher activity; the run then stops with an
        // exception on the next line.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        WebView view = activity.findViewById(R.id.fragment_main_webview);
        ShadowWebView webView = shadowOf(view);
        System.out.println("Started " + launcher.getName());
        System.out.println("JavaScript on: " + view.getSettings().getJavaScriptEnabled());
        // A non-null data record means an inline page was shown, so that page is printed instead
        // of the URL.
        if (webView.getLastLoadData() == null) {
            System.out.println("Web view loads " + webView.getLastLoadedUrl());
        } else {
            System.out.println("Web view shows the page:\n" + webView.getLastLoadData().data);
        }
    }
}
