/*
 * Builds the screen's web view with JavaScript on and ties it to MainActivity's inner client. The
 * web view is stored in the activity's mwv field before the client is created. The first page is
 * then chosen by passing the login URL through the client's override check instead of loading it
 * directly.
 */
package com.jalvaro.migs;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web view of fragment_main with JavaScript on, hands it MainActivity's client and opens
 * the login page.
 */
public class MainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself; attaching here as well would add it twice.
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        WebView webView = rootView.findViewById(R.id.fragment_main_webview);
        webView.getSettings().setJavaScriptEnabled(true);

        // The client works through the activity's field, so it must name this web view.
        MainActivity activity = (MainActivity) getActivity();
        activity.mwv = webView;
        WebViewClient client = activity.new MyWebViewClient();
        webView.setWebViewClient(client);

        // The client's check loads the login page when connected and the failure page otherwise.
        client.shouldOverrideUrlLoading(webView, "https://service-host.example/login");
        return rootView;
    }
}
