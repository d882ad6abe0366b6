/*
 * Runs the OAuth 2.0 authorization-code flow inside the web view that OAuthWebActivity sets up.
 * onCreate reads the endpoints, client id, client secret and scope from the intent and builds the
 * login URL. It then either refreshes a stored refresh token or loads that URL. When the web view
 * navigates to a URL starting with the redirect URI, shouldHandleUrl reports any error or else
 * extracts the code, which requestAccessToken exchanges on a background task. Results go to the
 * callback, and a failed refresh falls back to the login page.
 */
package com.lanrilor.contentsdk.authenticator.oAuth.references;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.lanrilor.contentsdk.authenticator.interfaces.IOAuthCallBack;
import com.lanrilor.contentsdk.authenticator.oAuth.OAuthManager;

import common.delivery.ContentManager;

import org.apache.http.HttpResponse;

import androidx.annotation.VisibleForTesting;

import token.AccessTokenResponse;
import token.AccessTokenTask;
import token.RefreshTokenResponse;
import token.RefreshTokenTask;

/**
 * Reference implementation for OAuth 2.0
 */
public class OAuth2Activity extends OAuthWebActivity {

    public static final String LOG_TAG = "OAuth2Activity";
    /**
     * The *_EXTRA constants are the intent keys that the authenticators fill and onCreate reads
     * back.
     */
    public static final String CLIENT_SECRET_EXTRA = "client_secret";
    public static final String CLIENT_ID_EXTRA = "client_id";
    public static final String REDIRECT_URI_EXTRA = "redirect_uri";
    public static final String SERVICE_URI_EXTRA = "service_uri";
    public static final String TOKEN_URI_EXTRA = "token_uri";
    public static final String SCOPE_EXTRA = "scope";
    public static final String LOGOUT_URI_EXTRA = "logout_uri";
    public static final String REFRESH_TOKEN_EXTRA = "refresh_token";
    public static final String MESSENGER_KEY = "messenger";
    /**
     * Query parameter names looked up in URLs the web view loads or redirects to.
     * REFRESH_TOKEN_KEY has the same string value as REFRESH_TOKEN_EXTRA.
     */
    public static final String ERROR_KEY = "error";
    public static final String ERROR_DESCRIPTION_KEY = "error_description";
    public static final String REFRESH_TOKEN_KEY = "refresh_token";
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String CODE_KEY = "code";
    public static final String EXPIRES_IN_KEY = "expires_in";


    /**
     * When non-null, this is the id of a page element whose click is routed to JsBridge.finish.
     * Nothing in this class assigns it, and while it stays null no script is injected and no
     * bridge is added.
     */
    @VisibleForTesting
    public String rejectButtonId;

    /**
     * Login page URL built in onCreate; reloadAuthPage loads it, both on first start and after a
     * refresh failure.
     */
    @VisibleForTesting
    public String authUrl;
    @VisibleForTesting
    public String redirectUri;
    @VisibleForTesting
    public String clientId;
    @VisibleForTesting
    public String clientSecret;
    @VisibleForTesting
    public String refreshToken;
    @VisibleForTesting
    public Uri tokenUri;
    /**
     * The running task is kept so that a new request can cancel a previous one that is still
     * pending.
     */
    @VisibleForTesting
    public AsyncTask<Void, Void, AccessTokenResponse> accessTokenTask;
    @VisibleForTesting
    public AsyncTask<Void, Void, RefreshTokenResponse> refreshTokenTask;
    public final String managerKey = "OAuthManager";
    public IOAuthCallBack callback;

    public void onTokenSuccess(HttpResponse httpResponse, AccessTokenResponse response) {
        callback.onAccessTokenResult(httpResponse, response);
    }

    /**
     * The callback receives a null response, which is how it can tell this failure apart from
     * onTokenSuccess.
     */
    public void onTokenFailure(HttpResponse httpResponse, Exception exception) {
        ContentManager.getInstance().getLogger().logException(LOG_TAG, "OAuth2 access token failure " + httpResponse.getStatusLine(), exception);
        callback.onAccessTokenResult(httpResponse, null);
    }

    /**
     * Once a page has loaded, injects the reject button script when needed
     * and handles an error returned in the url.
     *
     * @param view WebView
     * @param url  String
     */
    @Override
    public void onPageLoaded(WebView view, String url) {
        // This runs after every page finishes loading, so the reject-button handler is attached
        // again on each new page.
        if ((null != rejectButtonId)) {
            webView.loadUrl(buildInjectionScript());
        }

        // Any loaded page carrying an "error" parameter is reported, not only the redirect target.
        Uri uri = Uri.parse(url);
        handleErrorUri(uri);
    }

    /**
     * Method to overriding url
     *
     * @param view WebView
     * @param url  String
     * @return boolean
     */
    @Override
    public boolean shouldHandleUrl(WebView view, String url) {
        if (url.startsWith(redirectUri)) {
            if (!handleErrorUri(Uri.parse(url)))
                handleAuthCode(Uri.parse(url));
            return true;
        }
        return false;
    }

    /**
     * Method to refresh Access token
     */
    private void refreshAccessToken() {

        if (refreshTokenTask != null && !refreshTokenTask.isCancelled()) {
            refreshTokenTask.cancel(true);
        }

        // The anonymous subclass routes the task's outcome back to onRefreshSuccess or
        // onRefreshFailure on this activity.
        refreshTokenTask = new RefreshTokenTask(this, tokenUri, refreshToken, clientId, clientSecret) {
            @Override
            public void onSuccess(HttpResponse httpResponse, RefreshTokenResponse response) {
                onRefreshSuccess(httpResponse, response);
            }

            @Override
            public void onFailure(HttpResponse httpResponse, Exception exception, String errorCode) {
                onRefreshFailure(httpResponse, exception);
            }
        };
        refreshTokenTask.execute();
    }

    /**
     * Method to load Http Authenticate request
     *
     * @param view    WebView
     * @param handler HttpAuthHandler
     * @param host    String
     * @param realm   String
     */
    @Override
    public void onHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    }

    /**
     * Called when refreshing the access token fails
     *
     * @param httpResponse HttpResponse
     * @param exception    Exception
     */
    public void onRefreshFailure(HttpResponse httpResponse, Exception exception) {
        // After logging, the user is sent to the interactive login page instead of being left
        // without a token.
        ContentManager.getInstance().getLogger().error(LOG_TAG, "refresh token failure", exception);
        reloadAuthPage();
    }

    /**
     * Method to reload Authentication page
     */
    public final void reloadAuthPage() {
        webView.loadUrl(authUrl);
    }

    /**
     * Called when refreshing the access token succeeds
     *
     * @param httpResponse HttpResponse
     * @param response     RefreshTokenResponse
     */
    public void onRefreshSuccess(HttpResponse httpResponse, RefreshTokenResponse response) {
        // Unlike the access-token path, this path does not call finish here.
        callback.onRefreshTokenResult(httpResponse, response);
    }

    /**
     * Reads the OAuth parameters from the intent and starts either a token refresh or the login page
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // super.onCreate must run first because it creates webView, which reloadAuthPage and the
        // code below use.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        redirectUri = intent.getStringExtra(REDIRECT_URI_EXTRA);
        clientId = intent.getStringExtra(CLIENT_ID_EXTRA);
        clientSecret = intent.getStringExtra(CLIENT_SECRET_EXTRA);
        // The value is read under managerKey and cast to OAuthManager. A Serializable of any other
        // type throws ClassCastException, and a missing extra leaves callback null.
        callback = (OAuthManager) intent.getSerializableExtra(managerKey);
        // Uri.parse throws on a null string, so the intent must carry TOKEN_URI_EXTRA.
        tokenUri = Uri.parse(intent.getStringExtra(TOKEN_URI_EXTRA));
        String scope = intent.getStringExtra(SCOPE_EXTRA);
        String service_uri = intent.getStringExtra(SERVICE_URI_EXTRA);
        authUrl = String.format(service_uri, clientId, redirectUri, scope);
        refreshToken = intent.getStringExtra(REFRESH_TOKEN_EXTRA);

        // A stored refresh token skips the login page entirely, and the page is shown only if that
        // refresh fails.
        if (refreshToken != null) {
            ContentManager.getInstance().getLogger().info(LOG_TAG, "OAuth2 refresh token using stored refresh token");
            refreshAccessToken();
        } else {

            reloadAuthPage();
        }


        // The base class already enables JavaScript. This block only adds the bridge object the
        // injected script calls.
        if (null != rejectButtonId) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);

            webView.addJavascriptInterface(new JsBridge(OAuth2Activity.this), "JSInterface");
        }
    }

    /**
     * Object exposed to the page's javascript as "JSInterface"
     */
    public class JsBridge {
        public OAuth2Activity activity;

        public JsBridge(OAuth2Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void finish() {
        }
    }

    /**
     * Method to build injection script for javascript
     *
     * @return The javascript string
     */
    public String buildInjectionScript() {

        // The result is a "javascript:" URL that, once loaded into the page, looks up
        // rejectButtonId and makes that element's click call window.JSInterface.finish(). The id
        // is concatenated unescaped, and 450 is only the builder's starting capacity.
        StringBuilder code = new StringBuilder(450);
        code.append("javascript:(")
                .append("function() {\n")
                .append("var reject_button = document.getElementById('" + rejectButtonId + "');" + " \n"
                        + " if (reject_button != null )\n{\n"
                        + "reject_button.onclick = function() { \n"
                        + " window.JSInterface.finish(); \n"
                        + " } \n"
                        + "} \n"
                ).append(" })()");

        return code.toString();
    }

    /**
     * Method to request Access Token
     *
     * @param code String
     */
    public void requestAccessToken(String code) {

        if (accessTokenTask != null && !accessTokenTask.isCancelled()) {
            accessTokenTask.cancel(true);
        }

        // Both outcomes hand the result to the callback first and then finish the activity.
        accessTokenTask = new AccessTokenTask(code, tokenUri, clientId,
                clientSecret, redirectUri) {

            @Override
            public void onSuccess(HttpResponse httpResponse, AccessTokenResponse response) {
                onTokenSuccess(httpResponse, response);
                OAuth2Activity.this.finish();
            }

            @Override
            public void onFailure(HttpResponse httpResponse, Exception exception) {
                onTokenFailure(httpResponse, exception);
                OAuth2Activity.this.finish();
            }
        };

        accessTokenTask.execute();
    }

    /**
     * Method to handle Auth code
     *
     * @param uri Uri
     */
    public void handleAuthCode(Uri uri) {
        // If the code is missing or empty, no request is made. Because shouldHandleUrl has already
        // returned true, the redirect page is not loaded either.
        String code = uri.getQueryParameter(CODE_KEY);

        if (code != null && !code.isEmpty()) {
            requestAccessToken(code);
        }
    }

    /**
     * Shows and logs an error passed in the url and clears the cookies.
     *
     * @param uri Uri
     * @return true if the url carried an error
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public boolean handleErrorUri(Uri uri) {
        String error = uri.getQueryParameter(ERROR_KEY);
        if ((null != error)) {
            String msgError = uri.getQueryParameter(ERROR_DESCRIPTION_KEY);

            String errorMsg;
            // For example, "error=access_denied&error_description=User denied" gives "User
            // denied(access_denied)". Without a description the message is just "access_denied".
            if (msgError == null || msgError.isEmpty()) {
                errorMsg = error;
            } else {
                errorMsg = msgError + "(" + error + ")";
            }

            ContentManager.getInstance().getLogger().warn(LOG_TAG, "Error in OAuth2 url: " + error + ":" + errorMsg);
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();

            // Cookies are cleared so that the next login attempt starts without the session that
            // produced the error.
            CookieManager.getInstance().removeAllCookie();
            return true;
        }
        return false;
    }


}
