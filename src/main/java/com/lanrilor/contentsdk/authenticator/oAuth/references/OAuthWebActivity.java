/*
 * Base activity that hosts a WebView for OAuth logins. onCreate inflates the layout, clears cached
 * web data and cookies, and configures the settings. It then wires WebViewClient events to three
 * abstract hooks that subclasses such as OAuth2Activity implement. setLoading switches between the
 * progress bar with its message and the web view. The back key walks the web history first and
 * otherwise cancels the flow with RESULT_CANCELED.
 */
package com.lanrilor.contentsdk.authenticator.oAuth.references;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrilor.contentsdk.authenticator.CSDKBaseActivity;

import logging.Logger;

import common.delivery.ContentManager;
import com.jalvidor.email.R;

public abstract class OAuthWebActivity extends CSDKBaseActivity {

    /**
     * The WebViewClient callbacks below log under this tag, not under a subclass constant of the
     * same name.
     */
    public static final String LOG_TAG = "a";
    /**
     * Assigned in onCreate, so subclasses may touch it only after calling super.onCreate.
     */
    public WebView webView;

    public Logger logger;

    public TextView messageView;
    public ProgressBar progressBar;

    /**
     * Method to cancel Authetication
     */
    public void cancelAuthentication() {
        // Loading stops before the result is set, and the original intent is returned with
        // RESULT_CANCELED before the activity finishes.
        webView.stopLoading();
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    public abstract boolean shouldHandleUrl(WebView view, String url);

    public abstract void onPageLoaded(WebView view, String url);

    public abstract void onHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);

    public void setLoading(boolean isLoading) {

        // Only progressBar is checked, on the assumption that it and messageView are looked up
        // together at the end of onCreate.
        if (progressBar == null) {
            return;
        }
        if (isLoading) {
            messageView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Method to overriding backPress
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            cancelAuthentication();
            // cancelAuthentication has already called finish, and the default back handling then
            // runs as well.
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls can return its views.
        setContentView(R.layout.oauth_web_view);
        webView = (WebView) findViewById(R.id.web_view);
        logger = ContentManager.getInstance().getLogger();

        // Cache, history, form data and the cookies removed below are all cleared, so each login
        // page opens without earlier state.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        CookieManager.getInstance().removeAllCookie();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The progress callback guards against a null progressBar because it can fire before the
        // views are looked up.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page is revealed before the subclass hook runs, so the hook acts on a
                // visible web view.
                setLoading(false);
                OAuthWebActivity.this.onPageLoaded(view, url);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                                  String host, String realm) {
                setLoading(false);
                logger.info(LOG_TAG, "onReceivedHttpAuthRequest");
                OAuthWebActivity.this.onHttpAuthRequest(view, handler, host, realm);
            }


            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {
                setLoading(false);
                logger.error(LOG_TAG, "onReceivedSslError: " + error, null);
                // After logging, the decision on the certificate is left to the default
                // WebViewClient handling.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                setLoading(false);
                // A true result from the subclass means the web view does not load that URL
                // itself.
                return OAuthWebActivity.this.shouldHandleUrl(view, url);
            }
        });

        webView.setLongClickable(true);

        messageView = (TextView) findViewById(R.id.message_text);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The web view stays hidden behind the progress bar until onPageFinished first calls
        // setLoading(false).
        setLoading(true);
    }

    /**
     * Method to overriding onKeyDown Event
     *
     * @param keyCode int
     * @param event   KeyEvent
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key other than back-with-history cancels the flow and is reported as handled.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        cancelAuthentication();
        return true;

    }


}
