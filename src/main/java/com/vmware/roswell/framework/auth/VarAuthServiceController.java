/*
 * Builds explicit intents for VarAuthService and starts them through ServiceLauncher, always
 * attaching the auth context and a ResultReceiver for the reply. Extra flags pick the request
 * kind: "isRefreshFlow" asks for a refresh, and "isResponse" feeds user credentials or a browser
 * callback URI back into a running flow. The authenticate methods wrap caller callbacks in
 * ResultReceivers that map result code 1 to success and any other code to failure. Dependencies
 * come either from the injector or from the test constructor.
 */
package com.vmware.roswell.framework.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.vmware.roswell.framework.authstore.AuthStore;
import com.vmware.roswell.framework.authstore.AuthenticationCallback;
import com.vmware.roswell.framework.authstore.ConnectorAuthenticationCallback;
import com.vmware.roswell.framework.injection.Injector;
import com.vmware.roswell.framework.service.ServiceLauncher;

import javax.inject.Inject;

/**
 * Interface to VarAuthService intended to simplify interaction with it for clients.
 */
public class VarAuthServiceController {
    /**
     * Filled by the injector in the no-argument constructor, or set directly by the test
     * constructor; every launch method needs it to address the intent.
     */
    @Inject
    public Context appContext;

    @Inject
    public AuthStore authStore;

    @VisibleForTesting
    public VarAuthServiceController(@NonNull Context appContext, @NonNull AuthStore authStore) {
        this.appContext = appContext;
        this.authStore = authStore;
    }

    public VarAuthServiceController() {
        // Populates both @Inject fields, so the launch methods work only on instances built this
        // way or through the test constructor.
        Injector.getInstance().inject(this);
    }

    public void launchAuthFlow(@NonNull ResultReceiver resultReceiver,
                               @NonNull VarAuthContext authContext,
                               int operationIndex) {
        Intent intent = new Intent(appContext, VarAuthService.class);
        intent.putExtra("authContext", authContext);
        intent.putExtra("resultReceiver", resultReceiver);
        intent.putExtra("operationIndex", operationIndex);
        ServiceLauncher.start(appContext, intent);
    }

    public void launchRefreshFlow(@NonNull ResultReceiver resultReceiver,
                                  @NonNull VarAuthContext authContext,
                                  int operationIndex) {
        Intent intent = new Intent(appContext, VarAuthService.class);
        intent.putExtra("authContext", authContext);
        intent.putExtra("resultReceiver", resultReceiver);
        // Same extras as launchAuthFlow plus this flag, which separates a refresh from a first
        // authentication.
        intent.putExtra("isRefreshFlow", true);
        intent.putExtra("operationIndex", operationIndex);
        ServiceLauncher.start(appContext, intent);
    }

    public void sendCredentials(@NonNull VarAuthContext authContext,
                                @NonNull ResultReceiver resultReceiver,
                                @Nullable String username,
                                @Nullable String password) {
        Intent intent = new Intent(appContext, VarAuthService.class);
        intent.putExtra("authContext", authContext);
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        // Marks the intent as a reply carrying the user's credentials; no operationIndex is sent,
        // and null username or password values are put in unchanged.
        intent.putExtra("isResponse", true);
        intent.putExtra("resultReceiver", resultReceiver);
        ServiceLauncher.start(appContext, intent);
    }

    public void sendBrowserCallback(@NonNull VarAuthContext authContext,
                                    @NonNull ResultReceiver resultReceiver,
                                    int operationIndex,
                                    @NonNull String browserCallbackUri) {
        Intent intent = new Intent(appContext, VarAuthService.class);
        intent.putExtra("authContext", authContext);
        intent.putExtra("operationIndex", operationIndex);
        intent.putExtra("browserCallbackUri", browserCallbackUri);
        // Also a reply, but unlike sendCredentials it carries operationIndex along with the
        // callback URI.
        intent.putExtra("isResponse", true);
        intent.putExtra("resultReceiver", resultReceiver);
        ServiceLauncher.start(appContext, intent);
    }

    /**
     * Requests authentication for the auth context of <code>connectorId</code> using VarAuthService.
     * Nothing is started if no auth context is stored for the connector.
     *
     * @param callback Callback to be executed with the result
     */
    public void authenticateConnector(@NonNull final String connectorId,
                                      @NonNull final ConnectorAuthenticationCallback callback) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; results are delivered on that thread.
        ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                // Only code 1 counts as success; for example a code of 0 goes to onFailure with a
                // null reason, and resultData is ignored.
                if (resultCode == 1) {
                    callback.onSuccess(connectorId);
                } else {
                    callback.onFailure(connectorId, null);
                }
            }
        };

        VarAuthContext authContext = authStore.findByConnectorId(connectorId);
        // With no stored context for the connector nothing is started and the callback is never
        // called.
        if (authContext != null) {
            launchAuth(resultReceiver, authContext);
        }
    }

    public void authenticate(@NonNull final AuthenticationCallback callback) {
        ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 1) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        };

        VarAuthContext authContext = authStore.getDefaultContext();
        launchAuth(resultReceiver, authContext);
    }

    public void launchAuth(@NonNull ResultReceiver resultReceiver,
                                 @NonNull VarAuthContext authContext) {
        // Always uses operation index 0, so callers of launchAuth cannot pick another operation.
        launchAuthFlow(resultReceiver, authContext, 0);
    }

    public void launchRefreshAuth(@NonNull ResultReceiver resultReceiver,
                                        @NonNull VarAuthContext authContext) {
        // Differs from launchRefreshFlow only in sending no operationIndex extra.
        Intent authIntent = new Intent(appContext, VarAuthService.class);
        authIntent.putExtra("authContext", authContext);
        authIntent.putExtra("resultReceiver", resultReceiver);
        authIntent.putExtra("isRefreshFlow", true);
        ServiceLauncher.start(appContext, authIntent);
    }
}
