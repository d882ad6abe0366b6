/*
 * Handles authentication for gateway WebViews: HTTP auth challenges, client-certificate requests
 * and credential updates, plus geofencing on page start. onReceivedHttpAuthRequest answers
 * local-proxy challenges with the gateway token. It passes other challenges down a handler chain
 * that ends in handleRequest. handleRequest groups concurrent challenges per host in
 * DuplicateAuthHandler, and AuthDialogListener later proceeds or cancels that whole group. Both
 * certificate overloads go through handleCertRequest. It either proceeds from the local KeyStore
 * or shows a progress dialog and calls fetchClientCertificate. That method's callbacks dismiss the
 * dialog and may park the request in pendingCert until certFetchListener sees a successful fetch.
 */
package com.lanrilor.gateway.clients;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ClientCertRequestHandler;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import annotations.Keep2;
import annotations.Keep3;
import annotations.NonNull2;

import app.certificate.CertAuthUtils;
import app.certificate.CertificateFetchCallback;
import app.certificate.CertificateFetcher;
import app.certificate.CertificateServiceHolder;
import app.enrollment.AlertDialogFragment;
import app.preferences.secure.SDKContextHolder;
import app.task.CallbackFuture;
import app.task.FullCallback;
import app.task.TaskScheduler;
import app.util2.ArrayUtils;
import app.util2.Logger2;
import app.util2.UrlUtils;

import app.webauth.TrackerImpl;
import app.webauth.TrackerInterface;

import com.lanrilor.gateway.auth.GatewayAuthenticator;
import com.lanrilor.gateway.clients.integrated_auth_handlers.BasicProxyHandler;
import com.lanrilor.gateway.clients.integrated_auth_handlers.EnrollmentCredentialHandler;
import com.lanrilor.gateway.clients.integrated_auth_handlers.IHttpHandler;
import com.lanrilor.gateway.clients.utils.DuplicateAuthHandler;
import com.lanrilor.gateway.clients.utils.IAAuthDialog;
import com.lanrilor.gateway.clients.utils.IACredentialsManagerFactory;
import com.lanrilor.gateway.clients.utils.UpdateCredentialsResult;
import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.login.Credentials2;
import com.lanrilor.proxy.ProxyUtility;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.certificate.CertificateFetchResult;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.google.android.material.snackbar.Snackbar;

import com.lanrilor.core.R;

import geofence.GeofenceManager;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import sec.ServiceLocator;

public class AWWebViewDelegate implements IHttpHandler {
    public static final String TAG = "AWWebViewDelegate";
    public static final String PIVD_PACKAGE = "com.lanrilor.pivd";
    public static final String MARKET_URL_PREFIX = "market://details?id=";
    public static final String RELOAD_URL_EXTRA = "pivd_browser_reload_url";
    /**
     * Per-host credential tracker. initHelpers replaces it, and it is read by the auth chain and
     * by the dialog listener.
     */
    public TrackerInterface credentialStore;
    public EnrollmentCredentialHandler enrollmentHandler;
    public BasicProxyHandler basicProxyHandler;
    public IAAuthDialog authDialog;
    /**
     * Shared progress dialog, shown by handleCertRequest and dismissed by either fetch callback. A
     * second concurrent fetch replaces the reference.
     */
    public ProgressDialog progressDialog = null;
    /**
     * At most one certificate request waiting for a pending SCEP enrolment. A later pending
     * failure overwrites it, and certFetchListener clears it after answering.
     */
    public Object pendingCert = null;
    /**
     * Resolved from ServiceLocator once, when the delegate is built. handleCertRequest uses it to
     * check the stored alias.
     */
    public SDKContext sdkContext = (SDKContext) ServiceLocator.getService(SDKContext.class);
    public CertificateFetcher certManager = CertificateServiceHolder.getInstance().getCertificateService();

    /**
     * Both overloads pass the request on as an Object, so handleCertRequest and CertAuthUtils
     * accept either request type.
     */
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        Logger2.debug(TAG, "Cert auth request called.");
        handleCertRequest(request, view);
    }

    public void onReceivedClientCertRequest(WebView view, ClientCertRequestHandler handler, String host) {
        Logger2.debug(TAG, "Cert auth request (<API 21) called for Host: " + host);
        handleCertRequest(handler, view);
    }

    public AWWebViewDelegate() {
        initHelpers();
    }

    @Keep2
    public void initHelpers() {
        // Gives each delegate its own tracker and chain handlers. onReceivedHttpAuthRequest
        // relinks the handlers on every call.
        credentialStore = new TrackerImpl();
        enrollmentHandler = new EnrollmentCredentialHandler();
        basicProxyHandler = new BasicProxyHandler();
    }

    @Override
    public void handleRequest(WebView view, HttpAuthHandler handler, String host, String realm, String business) {
        Credentials2 credentials = credentialStore.getCredentials(host);
        // Reuse the stored credentials without prompting when the handler allows it.
        if (!credentialStore.hasCredentials(host) && credentials != null && handler.useHttpAuthUsernamePassword()) {
            handler.proceed(credentials.getUsername(),
                    new String(credentials.getPassword()));
        } else {
            // A challenge for a host that already has queued handlers joins that list. When the
            // dialog completes, every handler for the host is answered with one result.
            List<HttpAuthHandler> duplicateHandlers = DuplicateAuthHandler.getInstance().get(host);
            if (duplicateHandlers != null && !duplicateHandlers.isEmpty()) {
                Logger2.debug(TAG, String.format("Received duplicate auth request for %s. Handler : %s", host, handler));
                duplicateHandlers.add(handler);
                DuplicateAuthHandler.getInstance().add(host, duplicateHandlers);
            } else {
                List<HttpAuthHandler> authHandlers = new ArrayList<HttpAuthHandler>();
                authHandlers.add(handler);
                DuplicateAuthHandler.getInstance().add(host, authHandlers);
            }
            IAAuthDialog.IADialogActionListener listener = new AuthDialogListener(view, host, business, handler);
            // The dialog is built only once per delegate. Later calls reuse it with the host and
            // listener from its first creation, and show it again only if it is not already
            // visible.
            if (authDialog == null) {
                authDialog = new IAAuthDialog(view.getContext(), host, listener);
            }
            if (!authDialog.isShowing()) {
                authDialog.show();
            }
        }
    }

    /**
     * Answers only when ProxyUtility uses a proxy authenticator and the realm is LocalProxyAuth,
     * using a fixed client name and the gateway token. Otherwise the handler is left untouched.
     */
    public void addLocalProxyAuth(HttpAuthHandler handler, String realm) {
        if (ProxyUtility.isWithProxyAuthenticator() && "LocalProxyAuth".equals(realm)) {
            Logger2.debug(TAG, "Add Auth Data for AWWebView");
            handler.proceed("sdk_internal_client",
                    GatewayAuthenticator.INSTANCE.getAuthToken());
        }
    }

    /**
     * Inner class, so it reads the enclosing delegate's credentialStore and can call
     * updateCredentials2. The host field selects which queued handlers it answers.
     */
    public class AuthDialogListener implements IAAuthDialog.IADialogActionListener {
        public HttpAuthHandler handler;
        public WebView webView;
        public String host;
        public String authContext;

        /**
         * useCachedCreds is accepted but not stored. This constructor behaves like the
         * four-argument one.
         */
        @Deprecated
        public AuthDialogListener(WebView webView, String host, String authContext, HttpAuthHandler
                handler, boolean useCachedCreds) {
            this.webView = webView;
            this.host = host;
            this.authContext = authContext;
            this.handler = handler;
        }

        public AuthDialogListener(WebView webView, String host, String authContext, HttpAuthHandler handler) {
            this.webView = webView;
            this.host = host;
            this.authContext = authContext;
            this.handler = handler;
        }

        @Override
        public void onCancel() {
            // Cancels every handler queued for the host, then drops the host's entry so the next
            // challenge starts a new queue.
            DuplicateAuthHandler authHandler = DuplicateAuthHandler.getInstance();
            for (HttpAuthHandler handler : authHandler.get(host)) {
                Logger2.verbose(TAG, String.format("Cancelling authentication for : %s for host : %s", handler, host));
                handler.cancel();
            }
            authHandler.remove(host);
        }

        @Override
        public void onSave(String userName, char[] password) {
            // Credentials are saved only when both username and password are non-empty. A host
            // that already has credentials goes through the asynchronous updateCredentials2, and a
            // new host is stored directly.
            if (!TextUtils.isEmpty(userName) && !ArrayUtils.isEmpty(password)) {
                if (credentialStore.hasCredentials(host))
                    updateCredentials2(webView, userName, password, host);
                else
                    credentialStore.storeCredentials(host, userName, password);
            }
            Logger2.debug(TAG, "Proceeding with new user entered credentials.");
            // Queued handlers proceed at once with the entered values, even if they were empty or
            // not saved, without waiting for updateCredentials2 to finish.
            DuplicateAuthHandler authHandler = DuplicateAuthHandler.getInstance();
            for (HttpAuthHandler handler : authHandler.get(host)) {
                Logger2.verbose(TAG, String.format("Authenticating : %s for host : %s", handler, host));
                handler.proceed(userName, new String(password));
            }
            authHandler.remove(host);
        }
    }

    /**
     * Fetches the IA certificate through CertAuthUtils using the SDK config store, and answers the
     * request from the callbacks. Both callbacks dismiss the dialog that handleCertRequest showed.
     */
    public final void fetchClientCertificate(final Context context, final WebView view, final Object request) {
        CertAuthUtils.fetchCertificatesFromConfig(context, new AwSdkContextManager.SdkCallback() {
            @Override
            public void onSuccess(int requestType, Object response) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                CertAuthUtils.proceedWithKeyStore((KeyStore) response, request);
            }

            @Override
            public void onFailed(LanriLorSDKException ex) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                SDKStatusCode statusCode = ex.getStatusCode();
                PackageManager manager = context.getPackageManager();
                // The launch intent is looked up before branching, and the activation branch is
                // taken only when it is non-null. Status codes not matched below get no further
                // action here.
                Intent reEnableIntent = manager.getLaunchIntentForPackage(PIVD_PACKAGE);
                if (SDKStatusCode.SDK_CERT_FETCH_FAILED == statusCode) {
                    Logger2.warn(TAG, "CertAuth: failed to retrieve cert from console for IA ", ex);
                    // The console fetch failed, so the user is asked to choose a client
                    // certificate instead.
                    CertAuthUtils.selectClientCertificate(context, request);
                } else if (SDKStatusCode.SDK_ERROR_SCEP_PENDING == statusCode) {
                    // Enrolment is still pending, so the request is parked and answered by
                    // certFetchListener once the certificate service reports success.
                    pendingCert = request;
                    // Wait for the pending certificate and answer the request once it arrives.
                    certManager.registerCallback(certFetchListener);
                } else if (SDKStatusCode.SDK_DERIVED_CREDENTIALS_ACTIVATION_FAILURE == statusCode
                        && reEnableIntent != null) {
                    // Attaches the current page URL under RELOAD_URL_EXTRA when the view has one,
                    // then offers to launch PIVD_PACKAGE.
                    String reloadUrl = view.getUrl();
                    if (reloadUrl != null) {
                        reEnableIntent.putExtra(RELOAD_URL_EXTRA, reloadUrl);
                    }
                    String title = context.getString(R.string.derived_credentials_activation_title);
                    String message = context.getString(R.string.derived_credentials_activation_message);
                    String positive = context.getString(R.string.derived_credentials_activation_action);
                    showActionDialog(view, reEnableIntent, title, message, positive);
                } else if (SDKStatusCode.SDK_DERIVED_CREDENTIALS_FAILURE == statusCode) {
                    // Opens the store listing built from MARKET_URL_PREFIX plus PIVD_PACKAGE, so
                    // the user can install the derived credentials app.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL_PREFIX + PIVD_PACKAGE));
                    String title = context.getString(R.string.derived_credentials_install_title);
                    String message = context.getString(R.string.derived_credentials_install_message);
                    String positive = context.getString(R.string.derived_credentials_install_action);
                    showActionDialog(view, marketIntent, title, message, positive);
                }
            }
        }, SDKContextHolder.getSDKContext().getConfigStore());
    }


    /**
     * Called for each fetch result while registered. It acts only when a request is parked and the
     * result is SUCCESS. It then reloads the KeyStore, answers the request, clears pendingCert and
     * unregisters itself. Other results keep it registered and the request parked.
     */
    public final CertificateFetchCallback certFetchListener = new CertificateFetchCallback() {
        @Override
        public void onFetched(CertificateFetchResult result) {
            if (pendingCert != null && result.getStatus() == CertificateFetchResult.Status.SUCCESS) {
                CertAuthUtils.proceedWithKeyStore(CertAuthUtils.loadKeyStore(), pendingCert);
                pendingCert = null;
                certManager.unregisterCallback(certFetchListener);
            }
        }
    };


    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Geofencing starts only when the EnableGeofencing flag in GeofencingSettingsV2 is true
        // and the WebView's context is an Activity. Otherwise the page starts without it.
        if (SDKContextHolder.getSDKContext().getConfigStore().getBoolean("GeofencingSettingsV2", "EnableGeofencing")) {
            GeofenceManager geofencingHelper = GeofenceManager.getInstance();
            if (view.getContext() instanceof Activity) {
                geofencingHelper.startGeofencing(((Activity) view.getContext()));
            }
        }
    }

    /**
     * Returning false tells AWWebViewClient to fall back to the base error handling. Subclasses
     * return true to take over.
     */
    public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        return false;
    }

    @SuppressLint("NewApi")
    public final void handleCertRequest(Object request, WebView webView) {
        // With no IA certificate alias configured, the request is cancelled at once so the WebView
        // does not wait for an answer.
        if (!CertAuthUtils.hasIaCertAlias()) {
            Logger2.debug(TAG, "Cert auth not enabled");
            CertAuthUtils.cancelCertRequest(request);
            Logger2.debug(TAG, "Cert auth request cancelled.");
            return;
        }

        KeyStore store = CertAuthUtils.loadKeyStore();
        // The local KeyStore is used only if it loads and the SDK key store accepts the alias
        // saved under awIACertAuthAlias. Otherwise a blocking progress dialog is shown and the
        // certificate is fetched.
        if (store != null && sdkContext.getKeyStore().isAliasValid(sdkContext.getDefaultSharedPreferences().getString("awIACertAuthAlias", ""))) {
            CertAuthUtils.proceedWithKeyStore(store, request);
        } else {
            Context context = webView.getContext();
            progressDialog = ProgressDialog.show(
                    context, null,
                    context.getString(R.string.progress_message),
                    true);
            fetchClientCertificate(context, webView, request);
        }
    }

    /**
     * Shows a cancelable two-button alert. The positive button starts the intent from the view's
     * context, and both buttons dismiss the dialog. The view's context must be a FragmentActivity,
     * or the cast below throws ClassCastException.
     */
    public final void showActionDialog(final View view, final @NonNull2 Intent intent, final @NonNull2 String title, final @NonNull2 String message,
                                  final @NonNull2 String positive) {
        Context parentContext = view.getContext();
        DialogInterface.OnClickListener clickListener = (dialog, which) -> {
            parentContext.startActivity(intent);
            dialog.dismiss();
        };
        String negative = view.getContext().getResources().getString(R.string.dialog_negative_button);
        DialogInterface.OnClickListener cancelListener = (dialog, which) -> {
            dialog.dismiss();
        };
        DialogFragment helloAlert = new AlertDialogFragment(title, message, clickListener, positive, cancelListener, negative);
        helloAlert.setCancelable(true);
        helloAlert.show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), "AWWebView");
    }

    public final void showSnackbar(WebView webView, String message) {
        Snackbar.make(webView, message, Snackbar.LENGTH_LONG).show();
    }

    @Keep3
    public final void updateCredentials2(final WebView webView, final String username, final char[] password, final String host) {
        CallbackFuture<UpdateCredentialsResult> callbackFuture =
                TaskScheduler.getInstance().submit("IA", () ->
                        IACredentialsManagerFactory.INSTANCE
                                .getIaCredentialsManager()
                                .updateCredentials(username, password)
                );

        Dialog updateCredentialsPrompt = ProgressDialog.show(
                webView.getContext(), null,
                webView.getContext().getString(R.string.progress_message),
                true);

        callbackFuture.withCallback(new FullCallback<UpdateCredentialsResult>() {
            @Override
            public void onFailure(Exception ex) {
                updateCredentialsPrompt.dismiss();
                showSnackbar(webView, "Updating credentials failed due to unexpected error.");
                Logger2.error(TAG, "Updating credentials failed.", ex);
            }

            @Override
            public void onSuccess(UpdateCredentialsResult updateCredentialsResult) {
                updateCredentialsPrompt.dismiss();
                switch (updateCredentialsResult) {
                    case SUCCESS:
                        // Only a full success records the username for the host. Partial success
                        // and every failure only show a message.
                        credentialStore.saveCredentials(host, username);
                        showSnackbar(webView, "Updating credentials succeeded.");
                        break;
                    case FAILED_USERNAME_DIFFERENT:
                        showSnackbar(webView, "Updating credentials failed. Incorrect username entered.");
                        break;
                    case FAILED_INCORRECT_PASSWORD:
                        showSnackbar(webView, "Updating credentials failed. Incorrect password entered.");
                        break;
                    case FAILED_NETWORK_ERROR_DURING_VERIFICATION:
                        showSnackbar(webView, "Updating credentials failed due to a network error.");
                        break;
                    case PARTIAL_SUCCESS_APP_LEVEL_SUCCESS_ANCHOR_APP_FAILED:
                        showSnackbar(webView, "Credentials updated in this app. Failed to update credentials across all apps.");
                        break;
                }
            }
        });
    }

    /**
     * Returning false lets the WebView load the URL itself. Subclasses return true to handle
     * navigation.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        Logger2.debug(TAG, "onReceivedHttpAuthRequest called for host " + host + "realm " + realm);
        GatewayConfigManager.getInstance();
        host = UrlUtils.stripPortSuffix(UrlUtils.removeNonFqdn(host));
        // Requests from the local proxy are answered with the gateway token.
        if ("127.0.0.1".equals(host)) {
            addLocalProxyAuth(handler, realm);
        } else if (credentialStore.getProxySetupType() == ProxySetupType.BASIC_USERNAME_PASSWORD) {
            // For basic username-and-password proxy setups, the enrollment handler is linked to
            // the basic proxy handler, which is linked to this delegate. Otherwise the basic proxy
            // step is skipped. Both paths pass an empty business value.
            enrollmentHandler.setNextHandler(basicProxyHandler.setNextHandler(this)).handleRequest(view, handler, host, realm, "");
        } else {
            enrollmentHandler.setNextHandler(this).handleRequest(view, handler, host, realm, "");
        }
    }
}
