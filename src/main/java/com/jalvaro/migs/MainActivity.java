/*
 * Sets up the main screen: it inflates activity_main and, on a fresh start only, adds a
 * MainFragment to R.id.container. The mwv WebView field is shared by the back-key handler and the
 * MyWebViewClient callbacks. On each navigation the client checks verificaConexao and either loads
 * the URL or swaps in an inline Portuguese failure page, and load errors swap in the same kind of
 * page. The back key walks the WebView history and closes the activity once none is left.
 */
package com.jalvaro.migs;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class MainActivity extends Activity {

    private static final String TAG=MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.mwv = findViewById(R.id.fragment_main_webview);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A null bundle means a fresh start; after recreation the fragment manager restores
        // MainFragment on its own, so adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            Log.v(TAG,"MainFragment Creation");
           getFragmentManager().beginTransaction()
                    .add(R.id.container, new MainFragment())
                    .commit();
        }
    }

    class MyWebViewClient extends WebViewClient {

        private boolean error;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When the active network is connected, the URL is handed to mwv; otherwise the inline
            // failure page replaces it.
            if (verificaConexao()) {
                mwv.loadUrl(url);
            } else {
                String myHtmlString = "<html><body><h2>Falha na conexão com a internet</h2>\n" +
                        "<p>Houve um problema ao se conectar com o servidor</p>\n\n" +
                        "<h4><center>Tente as seguintes soluções</h4></center>\n" +
                        "<ul>\n  <li>\n    Verifique a conexão com a internet\n  </li>\n" +
                        "  <br /><li>\n    Verifique se o seu plano de internet está ativo  " +
                        "</li>\n <br /><li>\n    Contacte o suporte  </li>\n  " +
                        "<li> ou <a href=\"https://service-host.example\">Recarrega a página</a>" +
                        "</li>\n</ul></body></html>";

                mwv.loadData(myHtmlString, "text/html; charset=UTF-8", null);
                // Returning true cancels the navigation, so the failure page stays.
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
             // mwv is made visible only while the flag is clear, and the flag is then reset so
             // each page is judged on its own.
             if (error == false) {
                 mwv.setVisibility(View.VISIBLE);
             }
             error = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            // Here the name error means the WebResourceError parameter, which hides the field, so
            // the visibility flag is left as it is.
            String myHtmlString = "<html><body><h2>Falha na conexão com a internet</h2>\n" +
                    "<p>Houve um problema ao se conectar com o servidor</p>\n\n" +
                    "<h4><center>Tente as seguintes soluções</h4></center>\n" +
                    "<ul>\n  <li>\n    Verifique a conexão com a internet\n  </li>" +
                    "\n  <br /><li>\n    Verifique se o seu plano de internet está ativo" +
                    "  </li>\n <br /><li>\n" +
                    "    Contacte o suporte  </li>\n  <li> ou <a href=\"https://service-host.example\">" +
                    "Recarregue a página</a></li>\n</ul></body></html>";

            mwv.loadData(myHtmlString, "text/html; charset=UTF-8", null);
        }
    }

    WebView mwv;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The WebView is looked up again on each key event, so mwv is assigned before canGoBack is
        // called.
        this.mwv = findViewById(R.id.fragment_main_webview);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // With history, Back steps one page back; with none, the activity closes;
                    // either way true marks the event handled.
                    if (mwv.canGoBack()) {
                        mwv.goBack();

                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    public void main(String[] args) {
        // Prints whether the host answers within 5000 ms; each failure only logs a line under TAG.
        String host = "service-host.example";
        try {
            if (InetAddress.getByName(host).isReachable(5000)) {
                System.out.println("Host On");
            } else {
                System.out.println("Host Off");
            }
        } catch (UnknownHostException ex) {
            Log.d(TAG,"Host desconhecido: "+host);

        } catch (IOException ex) {
            Log.d(TAG,"Não foi possível conectar o host "+host);
        } catch (Exception ex) {
            Log.d(TAG,"Erro ao verificar o host "+host);
        }
    }

    public boolean verificaConexao() {
        // True only when an active network exists and is both available and connected; with no
        // active network the null test short-circuits and the result is false.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        return !(connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected());
    }
}
