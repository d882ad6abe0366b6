package com.vmware.roswell.framework.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * NetworkEngine extracts the implementation details of the task of making network requests
 */
public interface NetworkEngine {
    /**
     * Execute a http request
     *
     * @param request  Details of the http request character
     * @param callback For handling the response/failure conditions
     */
    void execute (@NonNull RequestRecord request, @NonNull Callback callback);

    /**
     * Callback for network requests
     */
    interface Callback {
        /**
         * Called when the response to the request has been received
         *
         * @param request  The http request that was initiated
         * @param response The response
         */
        void onResponse (@NonNull RequestRecord request, @Nullable ResponseRecord response);

        /**
         * Called when the request to be executed has been marked as a duplicate
         *
         * @param request The http request
         * @param message a description of why the request was marked as a duplicate
         */
        void onDuplicate (@NonNull RequestRecord request, @Nullable String message);

        /**
         * Called when the request has failed for some reason having nothing to
         * do with the HTTP response code.
         *
         * @param request The request that caused this failure
         * @param error   The reason that the request failed, if this was an exception, otherwise null
         */
        void onFailure (@NonNull RequestRecord request, @Nullable Throwable error);
    }
}
