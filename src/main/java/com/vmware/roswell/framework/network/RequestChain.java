/*
 * Runs a series of network requests one after another, each starting only when the previous one's
 * callback fires, and ends with the request given to the constructor. Requests sit in a stack: the
 * final request is pushed first and lies at the bottom, so requests pushed later run earlier, last
 * pushed first. Each request is sent with a wrapper callback that forwards to its own callback and
 * then pops and sends the next one. On a failure the wrapper skips ahead and hands the error to
 * the final request's callback.
 */
package com.vmware.roswell.framework.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vmware.roswell.framework.logging.Logger;

import java.util.Deque;
import java.util.LinkedList;

public class RequestChain {
    /**
     * Used as a stack: push and pop work at the head, while removeLast reaches the final request
     * at the tail. Example: new RequestChain(F, f), then pushRequest(A, a) and pushRequest(B, b)
     * leaves B, A, F, so B runs first.
     */
    private final Deque<RequestCallbackHolder> pendingRequests = new LinkedList<>();

    public RequestChain(@NonNull RequestRecord finalRequest, @NonNull NetworkEngine.Callback finalCallback) {
        pushRequest(finalRequest, finalCallback);
    }

    public void pushRequest(@Nullable RequestRecord request, @Nullable NetworkEngine.Callback callback) {
        pendingRequests.push(new RequestCallbackHolder(request, callback));
    }

    /**
     * Starts the chain; pop throws NoSuchElementException if nothing is pending. Later requests
     * are sent by the wrapper callbacks, not by further calls here.
     */
    public void executeNext(@NonNull NetworkEngine networkEngine) {
        RequestCallbackHolder requestCallbackPair = pendingRequests.pop();
        networkEngine.execute(requestCallbackPair.request, wrapCallback(networkEngine, requestCallbackPair.callback));
    }

    /**
     * Each wrapper captures the engine, so the next request goes through the same engine and has
     * its own callback wrapped in turn.
     */
    private NetworkEngine.Callback wrapCallback(final NetworkEngine networkEngine, final NetworkEngine.Callback originalCallback) {

        return new NetworkEngine.Callback() {
            @Override
            public void onResponse(@NonNull RequestRecord request, @Nullable ResponseRecord response) {
                if (originalCallback != null) {
                    originalCallback.onResponse(request, response);
                }
                requestNextRequest();
            }

            @Override
            public void onFailure(@NonNull RequestRecord request, @Nullable Throwable error) {
                if (originalCallback != null) {
                    originalCallback.onFailure(request, error);
                }

                // When a request fails, obtain the callback for the final request,
                // and allow it to receive the error.
                if (pendingRequests.isEmpty()) {
                    return;
                }

                // The tail holds the final request whenever it has not yet run. With B, A, F
                // pending and B failing, F's callback gets B's request and error, while A stays
                // queued and is not sent. If the failing request was the final one, the deque is
                // already empty and the return above applies.
                RequestCallbackHolder holder = pendingRequests.removeLast();
                if (holder != null && holder.callback != null) {
                    holder.callback.onFailure(request, error);
                }
            }

            @Override
            public void onDuplicate(@NonNull RequestRecord request, @Nullable String message) {
                // A duplicate is not treated as a failure: after logging and forwarding, the chain
                // goes on to the next request.
                Logger.warn("Non-terminal chained request rejected as duplicate, message = %s", message);

                if (originalCallback != null) {
                    originalCallback.onDuplicate(request, message);
                }

                requestNextRequest();
            }

            private void requestNextRequest() {
                // Unlike executeNext, an empty deque simply ends the chain, which is what happens
                // after the final request answers.
                if (pendingRequests.size() > 0) {
                    RequestCallbackHolder requestCallbackPair = pendingRequests.pop();
                    networkEngine.execute(requestCallbackPair.request, wrapCallback(networkEngine, requestCallbackPair.callback));
                }
            }
        };
    }

    private static class RequestCallbackHolder {
        private final RequestRecord request;
        private final NetworkEngine.Callback callback;

        RequestCallbackHolder(RequestRecord request, NetworkEngine.Callback callback) {
            this.request = request;
            this.callback = callback;
        }
    }
}
