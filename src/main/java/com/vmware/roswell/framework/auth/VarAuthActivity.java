package com.vmware.roswell.framework.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

import lib.connector.framework.core.R;
import lib.connector.framework.core.auth.BasicAuthDialogFragment;
import lib.connector.framework.core.auth.BrowserAuthFragment;
import lib.connector.framework.core.auth.BrowserAuthHandler;
import lib.connector.framework.core.di.Injector;

/**
 * Hosts either the browser fragment for a custom auth flow or the basic auth dialog, and
 * finishes once the user has responded.
 */
public class VarAuthActivity extends FragmentActivity implements BasicAuthDialogFragment.Listener, BrowserAuthFragment.Listener {
    private static final String BROWSER_FRAGMENT_TAG = "browser-fragment";
    private static final String BASIC_AUTH_FRAGMENT_TAG = "basic-auth-fragment";

    @Inject
    public VarAuthServiceController serviceController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to run before any listener callback, because those callbacks use
        // serviceController.
        Injector.from(this).inject(this);

        setContentView(R.layout.activity_var_auth);

        Intent intent = getIntent();
        // If the auth-context extra is absent, this returns before any fragment is added.
        if (intent == null || !intent.hasExtra(VarAuthService.EXTRA_AUTH_CONTEXT)) return;

        final VarAuthContext authContext = intent.getParcelableExtra(VarAuthService.EXTRA_AUTH_CONTEXT);
        // When the extra is absent the index defaults to 0, which is the first operation of the
        // flow.
        final int operationIndex = intent.getIntExtra(VarAuthService.EXTRA_OPERATION_INDEX, 0);
        final String browserUri = intent.getStringExtra(VarAuthService.EXTRA_BROWSER_URI);
        final ResultReceiver resultReceiver =
                (ResultReceiver) intent.getParcelableExtra(VarAuthService.EXTRA_RESULT_RECEIVER);

        // A context that is present but reads back as null finishes at once. Basic auth gets the
        // dialog, and every other auth type gets the browser fragment.
        if (authContext == null) {
            finishIfAlive();
        } else if (authContext.isBasicAuth()) {
            showBasicAuthFragment(authContext, resultReceiver);
        } else {
            showBrowserFragment(browserUri, authContext, resultReceiver, operationIndex);
        }
    }

    /**
     * Starts the auth activity for a custom auth request.
     *
     * @param preflightUri the initial authentication URL
     * @param authContext the VarAuthContext for the request
     * @param resultReceiver the ResultReceiver to send responses to
     * @param operationIndex the index of the operation to start from in the flow
     * @param context a valid Context for starting the activity
     */
    public static void launch(@NonNull Context context,
                              @NonNull VarAuthContext authContext,
                              @NonNull ResultReceiver resultReceiver,
                              @Nullable String preflightUri,
                              int operationIndex) {
        Intent authIntent = new Intent(context, VarAuthActivity.class);
        authIntent.putExtra(VarAuthService.EXTRA_AUTH_CONTEXT, authContext);
        authIntent.putExtra(VarAuthService.EXTRA_BROWSER_URI, preflightUri);
        authIntent.putExtra(VarAuthService.EXTRA_OPERATION_INDEX, operationIndex);
        authIntent.putExtra(VarAuthService.EXTRA_RESULT_RECEIVER, resultReceiver);

        // Starting an activity from a context that is not an Activity, such as the service, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            authIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(authIntent);
    }

    /**
     * Starts the auth activity for a basic authentication request.
     *
     * @param authContext the VarAuthContext for the request
     * @param resultReceiver the ResultReceiver to send responses to
     */
    public static void launchBasicAuth(@NonNull Context context,
                                       @NonNull VarAuthContext authContext,
                                       @NonNull ResultReceiver resultReceiver) {
        // Basic auth uses neither a browser URI nor an operation index, so null and 0 are passed.
        launch(context, authContext, resultReceiver, null, 0);
    }

    private void showBasicAuthFragment(VarAuthContext authContext, ResultReceiver resultReceiver) {
        final BasicAuthDialogFragment basicAuthFragment =
                BasicAuthDialogFragment.newInstance(authContext, resultReceiver);
        basicAuthFragment.show(getSupportFragmentManager(), BASIC_AUTH_FRAGMENT_TAG);
    }

    /**
     * The handler is given this activity along with the context, index and receiver that the
     * browser result is reported with.
     */
    private void showBrowserFragment(String startingUri, VarAuthContext authContext, ResultReceiver resultReceiver, int operationIndex) {
        BrowserAuthHandler browserHandler =
                new BrowserAuthHandler(authContext, operationIndex, resultReceiver, this);
        BrowserAuthFragment browserAuthFragment = BrowserAuthFragment.newInstance(startingUri);
        browserAuthFragment.setHandler(browserHandler);
        FragmentTransaction docenterTransaction = getSupportFragmentManager().beginTransaction();
        docenterTransaction.g(R.id.vauth_fragment_viewroot, browserAuthFragment, BROWSER_FRAGMENT_TAG);
        docenterTransaction.q();
    }

    /**
     * Callbacks can arrive after the activity has started finishing, so finish() is not called a
     * second time.
     */
    private void finishIfAlive() {
        // Finish only if the activity isn't already finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    /* Credentials entered in the basic auth dialog */
    @Override
    public void onCredentialsEntered(@NonNull VarAuthContext authContext, @NonNull ResultReceiver resultReceiver, @Nullable String username, @Nullable String password) {
        // The answer goes to the service through resultReceiver before the activity closes. This
        // activity returns no result of its own.
        serviceController.sendCredentials(authContext, resultReceiver, username, password);
        finishIfAlive();
    }

    /* Auth UI closed without a result */
    @Override
    public void onAuthCancelled() {
        finishIfAlive();
    }

    /* Basic auth submitted without credentials */
    @Override
    public void onCredentialsSkipped(@NonNull VarAuthContext authContext, @NonNull ResultReceiver resultReceiver) {
        // Skipping still sends a reply, with null credentials, so the flow waiting on
        // resultReceiver gets an answer.
        serviceController.sendCredentials(authContext, resultReceiver, null, null);
        finishIfAlive();
    }

    /* Browser flow returned a callback URI */
    @Override
    public void onBrowserCallback(VarAuthContext authContext, ResultReceiver resultReceiver, int operationIndex, String callbackUri) {
        serviceController.sendBrowserCallback(authContext, resultReceiver, operationIndex, callbackUri);
        finishIfAlive();
    }
}
