package com.lanrilor.auth.saml;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.lanrilor.sdk.LanriLorSDKException;

import sdk.core.auth.AuthCredentials;
import sdk.core.auth.login.callback.SamlLoginListener;
import sdk.core.security.token.TokenDecoder;
import sdk.core.session.flow.task.LoginManager;
import sdk.core.session.flow.task.handler.SithLoginHandler;
import sdk.core.ui.R;
import sdk.core.util.AppLogger;

/**
 * Implements LoginCallback so that the SithLoginHandler started in validateAndInitiateLoginTask
 * reports its outcome to onSuccess or onFailure here.
 */
public class SamlFragment extends Fragment implements LoginManager.LoginCallback {

    /**
     * Bundle key under which newInstance stores the enrollment URL and onViewCreated reads it
     * back.
     */
    public static final String ARG_PARAM1 = "param1";
    public final String logTag = "Login: Saml Fragment: ";

    public ProgressBar progressBar;
    public WebView webView;

    public String enrollmentUrl;

    /**
     * Set in onAttach from the hosting activity, and used for both the success and the failure
     * report.
     */
    public SamlLoginListener loginListener;

    public static SamlFragment newInstance(String enrollmentUrl) {
        SamlFragment fragment = new SamlFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, enrollmentUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SamlLoginListener, otherwise this cast throws
        // ClassCastException at attach time.
        loginListener = (SamlLoginListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, and onAttach runs again with the new
        // activity, so loginListener is refreshed to the current host.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.saml_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is null when the fragment was not built through newInstance, which would
        // throw here.
        enrollmentUrl = getArguments().getString(ARG_PARAM1);
        progressBar = (ProgressBar) view.findViewById(R.id.page_load_progress);

        webView = (WebView) view.findViewById(R.id.saml_webview);

        // Keep autofill away from the web view and everything inside it
        ViewCompat.setImportantForAutofill(webView, ViewCompat.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        // The client must be installed before the first load, or the enroll redirect of the first
        // page would not pass through shouldOverrideUrlLoading.
        setupWebView();
        loadEnrollmentUrl();
    }

    private void setupWebView() {
        webView.setWebViewClient(new AuthWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setBuiltInZoomControls(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // The WebView is told to keep no form data and no passwords from the sign-in page.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, which feeds straight into the progress
                // bar.
                progressBar.setProgress(newProgress);
            }
        });
    }

    /**
     * True only while the fragment is attached to an activity, so the failure path can safely call
     * getString and getActivity.
     */
    private boolean isFragmentActive() {
        return getActivity() != null &&
                isAdded();
    }

    private void loadEnrollmentUrl() {
        // A null or empty URL leaves the WebView as it is and loads nothing.
        if (!TextUtils.isEmpty(enrollmentUrl)) {
            // The current load is stopped and all cookies are cleared before loading, so no
            // session cookie from an earlier attempt is sent to the sign-in page.
            webView.stopLoading();
            clearCookies(getActivity());
            webView.loadUrl(enrollmentUrl);
        }
    }

    private void clearCookies(Context context) {
        // CookieManager.removeAllCookies and flush exist from API 22, and older releases go
        // through CookieSyncManager instead.
        if (Build.VERSION.SDK_INT >= 22) {
            // The null callback means the removal runs asynchronously with no notification, and
            // flush then persists the cookie store.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }

    @Override
    public void onSuccess(int statusCode, Object response) {
        loginListener.onLoginSucceeded();
        AppLogger.info(logTag, "SITHSaml authentication succeeded");
    }

    @Override
    public void onFailure(LanriLorSDKException e) {
        if (isFragmentActive()) {
            // The user-facing message embeds the numeric SDK error code as text before the page is
            // reloaded.
            showErrorAndReload(getString(R.string.awsdk_unexpected_lanrilor_exception, String.valueOf(e.getErrorCode().getCode())));

        }
        AppLogger.info(logTag, "SITHSaml authentication failed");
    }

    private void validateAndInitiateLoginTask(String enrolementUrl) {
        Uri uri = Uri.parse(enrolementUrl);
        String userPlainToken = uri.getQueryParameter("token");
        // The decoder works on a char array, and the decoded token stays a char array all the way
        // into AuthCredentials.
        char[] userToken = userPlainToken == null ? null : TokenDecoder.decode(userPlainToken.toCharArray(), 101);
        AppLogger.debug(logTag, "Enter validateAndInitiateLoginTask()");
        AuthCredentials credentials = new AuthCredentials("", userToken);
        LoginManager.LoginRequest data = new LoginManager.LoginRequest(credentials, 3);
        SithLoginHandler sithFragment = new SithLoginHandler(this);
        sithFragment.start(data);
    }

    private void showErrorAndReload(String error) {
        loginListener.onLoginFailed(error);
        // runOnUiThread keeps the WebView reload on the main thread, whichever thread delivers the
        // failure.
        getActivity().runOnUiThread(SamlFragment.this::loadEnrollmentUrl);
    }

    public class AuthWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from trying to load the custom scheme itself, and
            // the login task takes over from here.
            if (url.startsWith("lanrilor://enroll?")) {
                validateAndInitiateLoginTask(url);
                return true;
            }
            // Every other URL gets the default WebViewClient handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedHttpAuthRequest(final WebView view,
                                              @NonNull final HttpAuthHandler handler, String host, String realm) {
            // The dialog is inflated fresh for each challenge, so no username or password from an
            // earlier challenge is kept.
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.saml_auth_dialog, null);

            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setView(dialogView)
                    .setTitle(getString(R.string.awsdk_enter_credentials_heading))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.awsdk_ok),
                            (dialog1, id) -> {
                                EditText usernameInput = dialogView.findViewById(R.id.username);
                                EditText passwordInput = dialogView.findViewById(R.id.password);
                                // The entered text is passed through unchecked, and empty fields
                                // become empty strings.
                                handler.proceed(usernameInput.getText().toString(), passwordInput.getText().toString());
                                dialog1.dismiss();
                            }
                    )
                    .setNegativeButton(getString(R.string.awsdk_cancel),
                            (dialog1, id) -> {
                                dialog1.dismiss();
                                // Cancelling the handler ends the HTTP auth request for the page.
                                handler.cancel();
                            }
                    );

            dialog.show();
        }
    }
}
