package com.vmware.roswell.framework.network.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.network.NetworkEngine;
import com.vmware.roswell.framework.network.RequestRecord;
import com.vmware.roswell.framework.network.ResponseRecord;

import java.util.Deque;
import java.util.LinkedList;

/**
 * Holds a chain of consecutive requests and manages their execution.
 */
public class RequestChain {
    private final Deque<RequestRecord> pendingRequests = new LinkedList<>();
    private final NetworkEngine.Callback callback;

    /**
     * Constructs a request chain with a given request and callback.
     *
     * @param initialRequest The first request added to the chain
     * @param callback       A callback to be invoked only after all the requests are executed
     */
    public RequestChain(@NonNull RequestRecord initialRequest,
                        @NonNull NetworkEngine.Callback callback) {
        // The initial request sits at the tail. Every request pushed later runs before it.
        pendingRequests.offerLast(initialRequest);
        this.callback = callback;
    }

    /**
     * Adds a request to the front of the chain.
     * Requests will be added such that the most recently added one will be the first to
     * be executed.  Hence if R1, then R2, then R3 are added after the initial request R there
     * will be execution order: R3, R2, R1, R, Callback
     *
     * @param request The request to add to the chain
     */
    public void pushRequest(@Nullable RequestRecord request) {
        // The queue is effectively always a LIFO stack
        pendingRequests.push(request);
    }

    /**
     * Execute the front of the chain.
     *
     * @param engine The {@link NetworkEngine} to invoke to execute the requests
     */
    public void execute(@NonNull NetworkEngine engine) {
        // Each call removes one request. On an empty chain, Deque.pop throws
        // NoSuchElementException.
        engine.executeRequest(pendingRequests.pop(), createCallback(engine));
    }

    /**
     * Creates a callback which will check if there are additional requests and execute them
     * via the given engine, or notify the {@link NetworkEngine.Callback}
     * that was provided at construction time of the completion of the chain of requests.
     */
    private NetworkEngine.Callback createCallback(final NetworkEngine engine) {
        // Every executed request gets a fresh callback. Requests pushed while one is in flight
        // therefore run before the ones already queued.
        return new NetworkEngine.Callback() {
            @Override
            public void onSuccess(@NonNull RequestRecord request, @Nullable ResponseRecord response) {
                // The outer callback receives only the last request and its response. Responses of
                // earlier requests in the chain are not passed on.
                if (pendingRequests.size() == 0) {
                    callback.onSuccess(request, response);
                } else {
                    // execute next request in the chain
                    // invoke the method recursively using new callback (closure of the current)
                    engine.executeRequest(pendingRequests.pop(), createCallback(engine));
                }
            }

            // On failure the remaining requests are not executed and stay in the deque.
            @Override
            public void onFailure(@NonNull RequestRecord request, @Nullable Throwable error) {
                // Failure now is always final for the chain
                callback.onFailure(request, error);
            }

            @Override
            public void onRejected(@NonNull RequestRecord request, @Nullable String message) {
                // A rejection neither continues the chain nor calls the outer callback.
                Logger.warn("Non-terminal chained request rejected as duplicate, message = %s", message);
            }
        };
    }

}
