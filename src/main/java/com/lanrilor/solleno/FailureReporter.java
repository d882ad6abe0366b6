/*
 * Reports each host that fails certificate pinning to the console, publishing an SDK ERROR action
 * each time. reportTrustFailure marks the host in an in-memory set, publishes the action, then
 * posts a FailureReportMessage to the console connection that PinningState returns. If the post
 * fails, the mark is removed so a later call retries. Once a report succeeds, the same host is not
 * reported again while this instance lives. All of this runs under the instance lock, including
 * the network send.
 */
package com.lanrilor.solleno;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.sdk.context.SDKAction;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Can be used to report certificate pinning errors to the console.
 */
class FailureReporter {
    private static final String TAG = "CertFailureRpt";

    /**
     * Hosts with a successful report or one in progress; only synchronized methods touch it.
     */
    private final HashSet<String> reportedHosts = new HashSet<>();

    private final PinningState state;

    private final Context context;

    FailureReporter(Context context){
        // The application context must implement SSLPinningContext, or the cast throws
        // ClassCastException.
        state = new PinningState((SSLPinningContext) context.getApplicationContext());
        this.context = context;
    }

    /**
     * Returns whether the host was already present and adds it either way, so the first call for a
     * host returns false and later ones true.
     */
    private synchronized boolean tryMarkHost(String host){
        // this method is protected by the method lock
        boolean contains = reportedHosts.contains(host);
        reportedHosts.add(host);
        return contains;
    }

    /**
     * Returns true only when a report was sent and answered with HTTP 200. It returns false both
     * for an already marked host and for a failed send. The ERROR action is published before
     * sending, so it fires even when the send fails.
     */
    public synchronized boolean reportTrustFailure(@NonNull String endpointHost) {
        if (tryMarkHost(endpointHost)){
            // host was reported before. do not report again.
            return false;
        }
        publishErrorAction(endpointHost);
        boolean success = sendReport(endpointHost, state);
        if (!success) {
            // remove the endpoint again from the set so we can retry later.
            reportedHosts.remove(endpointHost);
        }
        Logger.info(TAG, "trust failed for " + endpointHost);
        return success;
    }

    private void publishErrorAction(String host) {
        final HashMap<String, Object> data = new HashMap<>(1);
        data.put("Host", host);
        SDKContextManager.getInstance().getActionPublisher().publishAction(SDKAction.ERROR, Collections.unmodifiableMap(data));
    }

    /**
     * Returns false without any network call when PinningState has no console connection; a
     * MalformedURLException is logged and also yields false.
     */
    private boolean sendReport(String endpoint, PinningState state) {
        // check if a console connection is set.
        final ServerAddress2 connection = state.getConnection();
        if (connection == null) {
            Logger.error(TAG, "no console connection to report ssl pinning error for host " + endpoint);
            return false;
        }
        // console connection is set.
        // create message with console connection and the failing host.
        FailureReportMessage message = createReportMessage(connection.getUrlWithPort(), context, endpoint);
        boolean success = false;
        try {
            message.send();
            // Only status 200 counts as success; any other code, even another 2xx, is a failure
            // and lets a later call retry the host.
            success = message.getResponseStatusCode() == HttpURLConnection.HTTP_OK;
            if (success){
                Logger.debug(TAG, "ssl pinning error report for host %s successful", endpoint);
            } else {
                Logger.error(TAG, "ssl pinning error report for host %s unsuccessful", endpoint);
            }
        } catch (MalformedURLException e) {
            Logger.error(TAG, "reporting ssl cert pinning exception failed for host" + endpoint, e);
        }
        return success;
    }

    private FailureReportMessage createReportMessage(@NonNull String awConsoleUrl, Context context, String endpoint){
        // The device uid is read again for each report and ends up in the message header.
        final String udid = LanriLorDevice.getAwDeviceUid(context);
        return new FailureReportMessage(awConsoleUrl, endpoint, udid);
    }

}
