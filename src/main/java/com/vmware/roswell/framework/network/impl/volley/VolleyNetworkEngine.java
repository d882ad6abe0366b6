/*
 * Sends RequestRecords through a Volley RequestQueue and routes each result back to the caller's
 * Callback through a ResponseInterceptor. execute first rejects a request whose ID is already
 * pending. It then records the request in pendingRequests, runs its authorizers against the
 * injected VarAuth, stamps the ID headers, wraps the record in a VolleyRequestWrapper and queues
 * it. The success and error listeners both drop the ID from pendingRequests before handing the
 * result to the interceptor, so the same ID can be submitted again once its result has arrived.
 * pendingRequests is a synchronized map because execute may run on any thread and the listeners
 * fire later.
 */
package com.vmware.roswell.framework.network.impl.volley;

import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.vmware.roswell.framework.auth.vauth.VarAuth;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.network.NetworkEngine;
import com.vmware.roswell.framework.network.RequestAuthorizer;
import com.vmware.roswell.framework.network.RequestRecord;
import com.vmware.roswell.framework.network.ResponseInterceptor;
import com.vmware.roswell.framework.network.ResponseRecord;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class VolleyNetworkEngine implements NetworkEngine {

    private static final String REQUEST_ID_HEADER = "X-Request-ID";
    private static final String ASSOCIATED_REQUEST_ID_HEADER = "X-Associated-Request-ID";

    /**
     * IDs of requests that have been queued but whose success or error listener has not yet run;
     * keying by ID is what lets execute detect duplicates.
     */
    private final Map<String, RequestRecord> pendingRequests;
    /**
     * Set by DaggerInjector in the public constructor; the test constructor never injects, so with
     * it every authorizer receives a null VarAuth.
     */
    @Inject
    VarAuth varAuth;
    private RequestQueue requestQueue;
    private ResponseInterceptor responseInterceptor;

    /**
     * Injection runs before the queue is built, so varAuth is set before any execute call; the
     * queue is started here, so callers never start it themselves.
     */
    public VolleyNetworkEngine(@NonNull Context ctx) {
        this.pendingRequests = Collections.synchronizedMap(new HashMap<String, RequestRecord>());
        DaggerInjector.getComponent().inject(this);
        this.responseInterceptor = new ResponseInterceptor();
        this.requestQueue = Volley.newRequestQueue(ctx);
        requestQueue.start();
    }

    /**
     * Takes the queue and interceptor from the caller and skips injection; the queue is still
     * started here.
     */
    @VisibleForTesting
    VolleyNetworkEngine(@NonNull RequestQueue theQueue,
                        ResponseInterceptor respInt) {
        this.pendingRequests = Collections.synchronizedMap(new HashMap<String, RequestRecord>());
        this.responseInterceptor = respInt;
        this.requestQueue = theQueue;
        requestQueue.start();
    }

    @Override
    @AnyThread
    public void execute(@NonNull final RequestRecord requestRecord,
                        @NonNull final Callback callback) {

        // The request ID uniquely identifies each request.
        final String requestId = requestRecord.getRequestId();

        // Refuse to allow more than one request with the same ID to be pending at any one time.
        if (pendingRequests.containsKey(requestId)) {
            // The duplicate path returns before anything is tracked or authorized, so the first
            // request with this ID keeps its entry and its listeners.
            Logger.warn("Rejected request for %s with ID %s -- already processing a request for " +
                    "that ID", requestRecord.getUrl(), requestId);
            callback.onDuplicate(requestRecord,
                    "Rejected because a request with ID <<" + requestId + ">> was already in the " +
                            "queue");
            return;
        }

        // When we get the result of the request, we'll need to know about it so we can stop
        // tracking its status.
        pendingRequests.put(requestId, requestRecord);

        // App and/or instance authorization, if any.
        for (RequestAuthorizer authorizer : requestRecord.getAuthorizers()) {
            // Authorizers may change the record, and they run before the ID headers are added
            // below.
            authorizer.authorize(requestRecord, varAuth);
        }

        // Set the unique request ID as a header.
        requestRecord.putHeader(REQUEST_ID_HEADER, requestId);

        // The record's body string, when it is not empty, is sent as the associated-request-ID
        // header: a body "abc" adds X-Associated-Request-ID: abc, while null or "" adds nothing.
        String associatedId = requestRecord.getBody();
        if (!TextUtils.isEmpty(associatedId)) {
            requestRecord.putHeader(ASSOCIATED_REQUEST_ID_HEADER, associatedId);
        }

        Logger.logRequest(requestRecord, 2);

        // Send the request on its way. Eventually we'll get a result, and that result will get
        // analyzed and delivered to whoever asked for it.
        final Response.Listener<ResponseRecord> mainListener = new Response.Listener<ResponseRecord>() {
            @Override
            public void onResponse(ResponseRecord response) {
                if (response != null) {
                    // The request ID is stored on the response through setEncoding, which
                    // VolleyResponseRecord keeps as its record ID, so getRecordId on the result
                    // returns the ID of the request it answers.
                    response.setEncoding(requestRecord.getRequestId());
                }
                Logger.logResponse(response, 2);
                // Removal comes before the interceptor runs, so a callback that resubmits the same
                // ID is not rejected as a duplicate.
                pendingRequests.remove(requestId);
                responseInterceptor.handleResponse(requestRecord, callback, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A VolleyError carries no networkResponse when no HTTP response arrived, so only
                // a real response is wrapped for logging.
                if (error != null && error.networkResponse != null) {
                    Logger.logResponse(new VolleyResponseRecord(error.networkResponse), 2);
                } else {
                    Logger.debug("No network response received");
                }
                pendingRequests.remove(requestId);
                responseInterceptor.handleError(requestRecord, callback, error);
            }
        };

        // The wrapper holds the success listener itself and passes the error listener to Volley's
        // Request base class.
        VolleyRequestWrapper volleyRequest = new VolleyRequestWrapper(requestRecord, mainListener,
                errorListener);
        requestQueue.add(volleyRequest);
    }
}
