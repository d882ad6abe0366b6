/*
 * Refreshes tokens for a stack of auth contexts one at a time before sending a held network
 * request. Callers enqueue contexts and then call start; each step pops a context, asks
 * VarAuthServiceController to run its refresh flow, and waits for the result on a
 * VarAuthRefreshChainResultReceiver. A successful refresh moves on to the next context, and once
 * none remain the held request goes to the RequestExecutor with the caller's callback. A failed
 * refresh deletes that context's stored credentials and ends the chain, reporting failure unless
 * the original response had status 200.
 */
package com.vmware.roswell.framework.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Deque;
import java.util.LinkedList;

import javax.inject.Inject;

import lib.connector.framework.core.auth.CredentialStore;
import lib.connector.framework.core.di.Injector;
import lib.connector.framework.core.log.Logger;
import lib.connector.framework.core.net.NetworkRequest;
import lib.connector.framework.core.net.NetworkResponse;
import lib.connector.framework.core.net.RequestExecutor;

/**
 * Manages a sequence of <code>VarAuthService</code> requests for token refresh (when needed), while
 * retaining the original request.
 */
public class VarAuthRefreshChain {
    @Inject
    public VarAuthServiceController serviceController;

    @Inject
    public CredentialStore credentialStore;

    @Inject
    public Context context;

    @Inject
    public RequestExecutor requestExecutor;

    /**
     * Used as a stack: push and pop both work at the head.
     */
    private final Deque<VarAuthContext> pendingContexts = new LinkedList<>();
    private final NetworkRequest request;
    private final RequestExecutor.Callback callback;
    private final NetworkResponse response;

    /**
     * Initializes a chain for the specified request, with an optional response from the original
     * unauthenticated request.
     */
    public VarAuthRefreshChain(@NonNull NetworkRequest request, @NonNull RequestExecutor.Callback callback,
            @Nullable NetworkResponse response) {
        Injector.getComponent().inject(this);
        this.request = request;
        this.callback = callback;
        this.response = response;
    }

    public VarAuthRefreshChain(@NonNull NetworkRequest request, @NonNull RequestExecutor.Callback callback) {
        this(request, callback, null);
    }

    @VisibleForTesting
    public VarAuthRefreshChain(boolean testing,
            @NonNull NetworkRequest request, @NonNull RequestExecutor.Callback callback) {
        this.request = request;
        this.callback = callback;
        this.response = null;
    }

    /**
     * Adds an authentication context to the front of the pending refresh queue.
     */
    public void enqueue(@Nullable VarAuthContext context) {
        // push adds at the head, so contexts are refreshed in reverse order of enqueuing: enqueue
        // A and then B, and B is refreshed first.
        pendingContexts.push(context);
    }

    /**
     * Starts processing the token refresh request chain.
     */
    public void start() {
        processNext();
    }

    @VisibleForTesting
    public void processNext() {
        // With nothing left to refresh, the held request is sent; an empty chain sends it as soon
        // as start is called.
        if (pendingContexts.isEmpty()) {
            requestExecutor.execute(request, callback);
        } else {
            final VarAuthContext nextContext = pendingContexts.pop();
            final VarAuthRefreshChainResultReceiver resultReceiver =
                    createReceiver(nextContext);
            serviceController.launchRefreshAuth(resultReceiver, nextContext);
        }
    }

    @VisibleForTesting
    public VarAuthRefreshChainResultReceiver createReceiver(VarAuthContext nextContext) {
        return new VarAuthRefreshChainResultReceiver(nextContext);
    }

    @VisibleForTesting
    public class VarAuthRefreshChainResultReceiver extends ResultReceiver {
        private final VarAuthContext context;

        public VarAuthRefreshChainResultReceiver(@NonNull VarAuthContext context) {
            // The no-argument Handler binds to the constructing thread's Looper, so results arrive
            // on that thread and the receiver must be created on a thread that has a Looper.
            super(new Handler());

            this.context = context;
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode != VarAuthService.RESULT_SUCCESS) {
                Logger.error("Token refresh request failed for context ID %s -- deleting credentials",
                        context.getContextId());
                credentialStore.deleteCredentials(context.getContextId());
                // Only a held response with status 200 is passed on as success; with no held
                // response, or any other status, the caller gets onFailure with a null error.
                if (response != null && response.getStatusCode() == 200) {
                    Logger.info("Failed to refresh connector auth, but original request was successful, so sending that");
                    callback.onSuccess(request, response);
                } else {
                    callback.onFailure(request, null);
                }
            } else {
                Logger.info("Token refresh request succeeded for context ID %s", context.getContextId());
                // Continues the chain; the held request is sent only after every queued context
                // has refreshed.
                processNext();
            }
        }
    }
}
