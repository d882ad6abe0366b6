package com.vmware.roswell.framework.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.logging.Logger;

import javax.inject.Inject;

/**
 * DiscoveryService performs discovery of connectors
 */
public class DiscoveryService
        extends IntentService {
    /**
     * Set by injection in the constructor. onHandleIntent relies on it being non-null.
     */
    @Inject DiscoveryHandler discoveryHandler;

    /**
     * Prefixed with the canonical class name so the action string is unique to this service.
     */
    private static final String ACTION_DISCOVERY_COMPLETE =
        DiscoveryService.class.getCanonicalName () + ".DISCOVERY_COMPLETE";

    private static final String EXTRA_DISCOVERY_SUCCEEDED = "discoverySucceeded";
    private static final String EXTRA_ENABLE_CONNECTORS_BY_DEFAULT = "enableConnectorsByDefault";

    @NonNull
    public static IntentFilter getCompletionIntentFilter () {
        // Completion is sent only through LocalBroadcastManager, so receivers must register this
        // filter there. A receiver registered on a Context will not see it.
        return new IntentFilter (ACTION_DISCOVERY_COMPLETE);
    }

    /**
     * Initiate discovery
     *
     * @param context                   A context to start the service with
     * @param enableConnectorsByDefault Whether to enable discovered connectors by default
     */
    public static void start (@NonNull final Context context,
                              boolean enableConnectorsByDefault) {
        final Intent intent = new Intent (context, DiscoveryService.class);

        // When this extra is absent, onHandleIntent reads it as false.
        intent.putExtra (EXTRA_ENABLE_CONNECTORS_BY_DEFAULT, enableConnectorsByDefault);
        context.startService (intent);
    }

    /**
     * Allows consumers to determine whether the intent was a successful discovery
     *
     * @param intent The intent passed to onReceive
     * @return true if discovery successful, false otherwise
     */
    public static boolean isDiscoverySucceeded (@Nullable final Intent intent) {
        // A null intent or a missing extra counts as failure.
        return intent != null && intent.getBooleanExtra (EXTRA_DISCOVERY_SUCCEEDED, false);
    }

    public DiscoveryService () {
        // IntentService requires this style of constructor
        super ("DiscoveryServiceThread");

        // Dependency Injection magic
        DaggerInjector.getComponent ().inject (this);
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time, so the blocking network calls
     * in discover stay off the main thread.
     */
    @Override
    protected void onHandleIntent (@Nullable final Intent intent) {
        // We MUST have an intent
        if (intent == null) {
            // No completion broadcast is sent in this case, so waiting receivers are not notified.
            Logger.wtf ("Intent handler called with null Intent");
        } else {
            boolean enableConnectorsByDefault = intent.getBooleanExtra (EXTRA_ENABLE_CONNECTORS_BY_DEFAULT, false);
            boolean discoverySucceeded = discoveryHandler.discover (enableConnectorsByDefault);
            // A broadcast is sent for both outcomes; only the success extra differs.
            broadcastResult (discoverySucceeded);
        }
    }

    /**
     * Allow the Application to know that Discovery is complete
     *
     * @param discoverySucceeded whether or not discovery was successful
     */
    private void broadcastResult (boolean discoverySucceeded) {
        final Intent result = new Intent (ACTION_DISCOVERY_COMPLETE);
        result.putExtra (EXTRA_DISCOVERY_SUCCEEDED, discoverySucceeded);

        LocalBroadcastManager
            .getInstance (this)
            .sendBroadcast (result);
    }
}
