/*
 * Loads the service's login page into a WebView when the device reports a working network, and
 * shows an inline Portuguese failure page otherwise. onCreate runs both network checks once before
 * the first load, then attaches a MyWebViewClient and turns on JavaScript. The client repeats the
 * same two checks on every link navigation and shows the failure page on load errors. It works
 * through the WebView passed to each callback rather than a stored field.
 */
package com.jalvaro.migs;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivityOld extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);


        WebView myWebView = findViewById(R.id.fragment_main_webview);
        // Both checks must pass: verificaConexao wants the active network available and connected,
        // and verificaStatus wants its state to be exactly CONNECTED.
        if (verificaConexao() && verificaStatus()) {
            myWebView.loadUrl("https://service-host.example/login");
        } else {
            String myHtmlString = "<html><body><h2>Falha na conexão com a internet</h2>\n" +
                    "<p>Houve um problema ao se conectar com o servidor</p>\n\n" +
                    "<img src=\"\" />\n<ul>\n  <li>\n    Verifique a conexão com a internet\n  </li>\n" +
                    "  <br /><li>\n    Verifique se o seu plano de internet está ativo  " +
                    "</li>\n <br /><li>\n    Contacte o suporte  </li>\n  " +
                    "<li> ou <a href=\"https://service-host.example\">Recarregar a página</a>" +
                    "</li>\n</ul></body></html>";

            myWebView.loadData(myHtmlString, "text/html;  charset=UTF-8", null);

        }
        // The client is attached after the first load call, so later navigations from the page go
        // through its checks.
        myWebView.setWebViewClient(new MyWebViewClient());

        WebSettings webSettings = myWebView.getSettings();
        // JavaScript is off by default in a WebView, so pages that need scripts depend on this
        // line.
        webSettings.setJavaScriptEnabled(true);
    }

    public boolean verificaConexao() {
        boolean conectado;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The null test comes first and short-circuits, so isAvailable and isConnected are only
        // called on an existing network object.
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            conectado = true;

        } else {
            conectado = false;

        }
        return conectado;

    }

    public boolean verificaStatus() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        boolean status;

        // Only the CONNECTED state counts; CONNECTING, SUSPENDED or a null network all give false.
        if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
            status = true;
        } else {
            status = false;
        }

        return status;
    }

    /**
     * A private inner class, so its callbacks can call this activity's verificaConexao and
     * verificaStatus.
     */
    private class MyWebViewClient extends WebViewClient {

        private boolean error;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link click repeats both checks, so a connection lost after start-up shows the
            // failure page instead of the target.
            if (verificaConexao() && verificaStatus()) {
                view.loadUrl(url);
            } else {
                String myHtmlString = "<html><body><h2>Falha na conexão com a internet</h2>\n" +
                        "<p>Houve um problema ao se conectar com o servidor</p>\n\n" +
                        "<h4><center>Tente as seguintes soluções</h4></center>\n" +
                        "<ul>\n  <li>\n    Verifique a conexão com a internet\n  </li>\n" +
                        "  <br /><li>\n    Verifique se o seu plano de internet está ativo  " +
                        "</li>\n <br /><li>\n    Contacte o suporte  </li>\n  " +
                        "<li> ou <a href=\"https://service-host.example\">Recarrega a página</a>" +
                        "</li>\n</ul></body></html>";

                view.loadData(myHtmlString, "text/html; charset=UTF-8", null);
                // Returning true cancels the navigation, so the failure page stays.
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The view is shown only while the error flag is clear; the flag is then reset for the
            // next page.
            if (error == false) {
                view.setVisibility(View.VISIBLE);

            }
            error = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            // The parameter error hides the field, so this method leaves the flag alone and only
            // replaces the content with the failure page.
            String myHtmlString = "<html><body><h2>Falha na conexão com a internet</h2>\n" +
                    "<p>Houve um problema ao se conectar com o servidor</p>\n\n" +
                    "<h4><center>Tente as seguintes soluções</h4></center>\n" +
                    "<ul>\n  <li>\n    Verifique a conexão com a internet\n  </li>" +
                    "\n  <br /><li>\n    Verifique se o seu plano de internet está ativo" +
                    "  </li>\n <br /><li>\n" +
                    "    Contacte o suporte  </li>\n  <li> ou <a href=\"https://service-host.example\">" +
                    "Recarregue a página</a></li>\n</ul></body></html>";


            view.loadData(myHtmlString, "text/html; charset=UTF-8", null);
        }
    }

}
