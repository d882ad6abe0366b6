/*
 * Hosts the login step for one authentication context. The static start methods pack the context,
 * an optional browser URI, an operation index and a result receiver into intent extras, and
 * onCreate reads them back. It then shows a username and password dialog for basic contexts and a
 * web view fragment for every other type. Both paths report through listener callbacks on this
 * activity, which pass the outcome and the same receiver to the injected controller and then close
 * the activity. Injection runs in onCreate before either fragment is shown, so the controller is
 * set before any callback can use it.
 */
package com.vmware.roswell.framework.auth.vauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.vmware.roswell.framework.R;
import com.vmware.roswell.framework.injection.DaggerInjector;

import javax.inject.Inject;

/**
 * Activity used to capture authentication credentials from the user.  Serves two purposes:
 * </p><p>
 * 1.  Collects Basic authentication credentials from the user.
 * 2.  Implements a WebView to allow the user to login to OAUTH2 providers via a browser.
 *
 */
public class VarAuthActivity extends FragmentActivity
        implements VarAuthBasicAuthDialogFragment.BasicAuthDialogListener,
        VarAuthWebViewFragment.VarAuthWebViewFragmentListener {

    /**
     * Tags under which the two fragments are registered with the support fragment manager.
     */
    private static final String BROWSER_FRAGMENT_TAG = "browser-fragment";
    private static final String BASIC_AUTH_FRAGMENT_TAG = "basic-auth-fragment";

    /**
     * Filled by the injector in onCreate. The submit, basic cancel and browser result callbacks
     * all forward through it.
     */
    @Inject
    VarAuthServiceController controller;

    /**
     * The extra names authContext, browserUri, operationIndex and resultReceiver must match the
     * ones onCreate reads, so renaming one side alone breaks the hand-off. The context and
     * receiver travel as Parcelables.
     */
    public static void start(@NonNull Context callingContext, @NonNull VarAuthContext context,
                             @NonNull ResultReceiver receiver, @Nullable String uri,
                             int requestOperationIndex) {
        Intent startIntent = new Intent(callingContext, VarAuthActivity.class);
        startIntent.putExtra("authContext", context);
        startIntent.putExtra("browserUri", uri);
        startIntent.putExtra("operationIndex", requestOperationIndex);
        startIntent.putExtra("resultReceiver", receiver);

        // Start the activity from a non-activity context.
        if (!(callingContext instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when there is no calling activity task to
            // join. setFlags replaces any flags already on the intent.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        callingContext.startActivity(startIntent);
    }

    /**
     * Passes no browser URI and operation index 0. These are the same values onCreate falls back
     * to when those extras are absent.
     */
    public static void start(@NonNull Context callingContext, @NonNull VarAuthContext context,
                             @NonNull ResultReceiver receiver) {
        start(callingContext, context, receiver, null, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate and before any fragment is created, so the controller is ready
        // for the first callback.
        DaggerInjector.getComponent().inject(this);
        setContentView(R.layout.activity_var_auth);

        Intent intent = getIntent();
        // Without an authContext extra nothing is shown, and the activity stays open with only its
        // layout.
        if (intent != null && intent.hasExtra("authContext")) {
            VarAuthContext context = intent.getParcelableExtra("authContext");
            int requestOperationIndex = intent.getIntExtra("operationIndex", 0);
            String browserUri = intent.getStringExtra("browserUri");
            ResultReceiver receiver = intent.getParcelableExtra("resultReceiver");

            // A null context closes the activity at once. A basic context opens the dialog, and
            // any other type, including OAUTH2, opens the browser.
            if (context == null) {
                finishIfAlive();
            } else if (context.isBasic()) {
                showBasicAuthDialog(context, receiver);
            } else {
                showBrowser(browserUri, context, receiver, requestOperationIndex);
            }
        }
    }

    /**
     * The session we are trying to authenticate with requires basic authentication.
     *
     * @param context the AuthContext for user credentials (Username, Password).
     */
    private void showBasicAuthDialog(VarAuthContext context, ResultReceiver receiver) {
        // The dialog keeps the context and receiver as arguments and hands them back in its
        // listener calls. That is how onBasicAuthSubmitted knows where to send the credentials.
        VarAuthBasicAuthDialogFragment dialogFragment =
                VarAuthBasicAuthDialogFragment.newInstance(context, receiver);
        dialogFragment.show(getSupportFragmentManager(), BASIC_AUTH_FRAGMENT_TAG);
    }

    /**
     * The session we are trying to open requires OAuth like authentication.
     *
     * @param context the AuthContext of the connector to log into.
     */
    private void showBrowser(String uri, VarAuthContext context, ResultReceiver receiver,
                             int requestOperationIndex) {
        // This client receives the context, receiver and operation index, so the login result can
        // be sent back through onAuthCallback.
        VarAuthWebViewClient authWebViewClient = new VarAuthWebViewClient(context,
                                                                          requestOperationIndex,
                                                                          receiver,
                                                                          this);
        // The URI may be null when the three-argument start was used. It is passed to the fragment
        // as given.
        VarAuthWebViewFragment webViewFragment = VarAuthWebViewFragment.newInstance(uri);
        webViewFragment.setWebViewClient(authWebViewClient);

        // Adds the web view into the vauth_fragment_viewroot container under the browser tag.
        // commit only schedules the transaction, so the fragment appears later on the main thread.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.vauth_fragment_viewroot, webViewFragment, BROWSER_FRAGMENT_TAG);
        transaction.commit();
    }

    private void finishIfAlive() {
        // Makes a repeated callback, or one arriving while the activity is already closing, do
        // nothing.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    @Override
    public void onAuthCallback(VarAuthContext context, ResultReceiver receiver,
                                   int requestOperationIndex, String callbackUrl) {
        // The callback URL goes to the controller with the original context, receiver and
        // operation index before the activity closes.
        controller.sendBrowserResponse(context, receiver, requestOperationIndex, callbackUrl);
        finishIfAlive();
    }

    @Override
    public void onAuthCancelled() {
        // A browser cancel sends nothing to the controller; the activity only closes.
        finishIfAlive();
    }

    @Override
    public void onBasicAuthSubmitted(@NonNull VarAuthContext context,
                                     @NonNull ResultReceiver receiver,
                                     @Nullable String username, @Nullable String password) {
        // The credentials go to the controller exactly as received, and either one may be null.
        controller.sendCredentials(context, receiver, username, password);
        finishIfAlive();
    }

    @Override
    public void onBasicAuthCancelled(@NonNull VarAuthContext context,
                                     @NonNull ResultReceiver receiver) {
        // Unlike a browser cancel, a basic-auth cancel still reaches the controller, as a call
        // with null username and password.
        controller.sendCredentials(context, receiver, null, null);
        finishIfAlive();
    }
}
