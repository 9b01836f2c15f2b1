/*
 * Shows the privacy policy page named by the privacy_policy string resource in a WebView with
 * JavaScript and built-in zoom controls, keeping the screen on while it is open.
 */
package com.selrador.videomakerwithsongphototovideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class PLSHOROT_priv_policy extends Activity {
    WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plshorot_priv_policy);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        wv =(WebView)findViewById(R.id.wv);

        WebSettings webSettings = wv.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        // The nested client only defers to the default, which returns false, so links open inside
        // this WebView instead of being handed to another app.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(getString(R.string.privacy_policy));
    }
    private class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


}
