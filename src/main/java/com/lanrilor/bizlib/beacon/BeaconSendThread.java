/*
 * Sends one beacon payload to the server as a task on the background queue and feeds the outcome
 * back into a BeaconCallback. enqueue wraps a constructor and submits it. call runs sendBeacon,
 * which runs doSend: it builds the message, posts it over the secure channel, then on success
 * stores the console version and server date, or on a precondition failure re-initializes the
 * callback. The Boolean result is true only when the server reports success, and any exception
 * yields false.
 */
package com.lanrilor.bizlib.beacon;

import android.content.Context;

import com.lanrilor.bizlib.callback.BeaconCallback;
import com.lanrilor.bizlib.callback.IConfigManager;
import com.lanrilor.bizlib.securechannel.SecureChannelSettings;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.securechannel.SecureChannelConfiguration;
import com.lanrilor.net.securechannel.SecureMessage;
import com.lanrilor.task.BackgroundTaskQueue;
import app.util2.DateUtils2;
import com.lanrilor.util.Logger;

import java.net.MalformedURLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class BeaconSendThread implements Callable {
    private static final String TAG = BeaconSendThread.class.getSimpleName();

    public static final String BEACON_NAME = "Beacon";
    private final Context context;
    private final String userAgent;
    private final BeaconCallback callback;
    private final BeaconEntity beacon;
    /**
     * This is either supplied by the first constructor or resolved from configManager on the first
     * send and then kept.
     */
    private SecureChannelConfiguration channelConfig;
    private IConfigManager configManager;

    public BeaconSendThread(Context context, String userAgent, BeaconCallback callback,
                            BeaconEntity beacon, SecureChannelConfiguration secureChannelConfiguration) {
        this.context = context;
        this.userAgent = userAgent;
        this.callback = callback;
        this.beacon = beacon;
        this.channelConfig = secureChannelConfiguration;
    }

    public BeaconSendThread(Context context, String userAgent, IConfigManager configManager, BeaconEntity beacon) {
        this.context = context;
        this.userAgent = userAgent;
        // The config manager serves both as the callback and as the source of the secure channel
        // configuration.
        this.callback = configManager;
        this.beacon = beacon;
        this.configManager = configManager;
    }

    @Override
    public Object call() throws Exception {
        return sendBeacon();
    }

    /**
     * Executes BeaconSendThread in a separate thread on the background task queue
     *
     * @param context          The application context
     * @param userAgent        The user agent string
     * @param callback         Callback to be notified
     * @param beacon           The beacon entity
     * @param secureChannelConfiguration Secure channel connection configuration
     * @return future object
     */
    public static Future<?> enqueue(Context context,
                                    String userAgent,
                                    BeaconCallback callback,
                                    BeaconEntity beacon,
                                    SecureChannelConfiguration secureChannelConfiguration) {
        return BackgroundTaskQueue.submit(new BeaconSendThread(context, userAgent, callback, beacon, secureChannelConfiguration));
    }

    /**
     * Executes BeaconSendThread in a separate thread on the background task queue
     *
     * @param context       The application context
     * @param userAgent     The user agent string
     * @param configManager ConfigManager object
     * @param beacon        The beacon entity
     * @return future object
     */
    public static Future<?> enqueue(Context context,
                                    String userAgent,
                                    IConfigManager configManager,
                                    BeaconEntity beacon) {
        return BackgroundTaskQueue.submit(new BeaconSendThread(context, userAgent, configManager, beacon));
    }

    /**
     * Catches any exception from doSend, including a missing header date, and reports false
     * instead of propagating it.
     */
    public Boolean sendBeacon() {
        Boolean sentOK = false;
        Logger.verbose(TAG, "Beacon callable start");
        try {
            sentOK = doSend();
        } catch (Exception e) {
            Logger.error(TAG, "Exception in sending Beacon.", e);
            Logger.verbose(TAG, "Beacon callable exit");
        }
        return sentOK;
    }

    private boolean doSend() {
        BeaconMessage beaconMessage = new BeaconMessage(userAgent, beacon, callback.getServerConnection());
        // The configuration is resolved lazily here only when none was supplied and a config
        // manager is available.
        if ((null == channelConfig) && (null != configManager)) {
            channelConfig = SecureChannelSettings.getSecureChannelConfiguration(context, configManager);
        }
        HttpPostMessage postRequest = new SecureMessage(channelConfig, beaconMessage);
        try {
            Logger.info(TAG, "Sending beacon message..");
            postRequest.send();
            // The status code is reported before the success check, so the callback also sees
            // failures.
            callback.onBeaconResponse(beaconMessage.parseStatusCode());
            if (beaconMessage.isSuccess()) {
                Logger.debug(TAG, "Beacon sent successfully to server");
                // The version header is stored only when it has two to four dot-separated parts;
                // otherwise normalizeVersion yields "" and nothing is saved.
                String urlVersion = normalizeVersion(getHeader(postRequest, "x-aw-version"));
                if (urlVersion.length() > 0) {
                    callback.setUrl(urlVersion);
                }
                // The server Date header is parsed with an RFC 1123 pattern, and its epoch
                // milliseconds are passed to setBeaconInterval.
                Date date = DateUtils2.parseDateSafely(getHeader(postRequest, "Date"), "EEE, dd MMM yyyy HH:mm:ss z");
                callback.setBeaconInterval(date.getTime());
            } else {
                Logger.warning(TAG, "Beacon sending failed");
                // On a precondition failure the callback is asked to reset its state;
                // SdkBeaconImpl does this by clearing and rebuilding its secure channel URL.
                if (beaconMessage.parseStatusCode() == BeaconResponseStatusCode.HTTP_PRECON_FAILED) {
                    callback.initialize(context);
                }
            }
            return beaconMessage.isSuccess();
        } catch (MalformedURLException e) {
            Logger.error(TAG, "Malformed URL, check settings.", e);
            return false;
        }
    }

    /**
     * Returns the first value for the header, or "" when the message or the header is absent.
     */
    private String getHeader(HttpPostMessage message, String key) {
        if (message == null) {
            return "";
        }

        List<String> headers = message.getHeaderValue(key);
        if (!headers.isEmpty()) {
            return headers.get(0);
        }

        return "";
    }

    /**
     * Rebuilds the same dotted string but filters it by part count, so "8.4.1" stays "8.4.1",
     * while "8", "" (which splits to one part) and "1.2.3.4.5" all become "".
     */
    private String normalizeVersion(String version) {
        String[] oldVersion = version.split("\\.");
        if (oldVersion == null) {
            return "";
        }
        switch (oldVersion.length) {
            case 2:
                return oldVersion[0] + "." + oldVersion[1];
            case 3:
                return oldVersion[0] + "." + oldVersion[1] + "." + oldVersion[2];
            case 4:
                return oldVersion[0] + "." + oldVersion[1] + "." + oldVersion[2] + "." + oldVersion[3];
            default:
                return "";
        }
    }
}
