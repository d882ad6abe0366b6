package com.vmware.roswell.framework.discovery;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.shared.framework.core.discovery.DiscoveryManager;
import app.shared.framework.core.injection.Injector;
import app.shared.framework.core.logging.Logger;
import app.shared.framework.core.util.ServiceStarter;

import javax.inject.Inject;

/**
 * The {@link DiscoveryService} class is an {@link IntentService} that runs code required to discover connectors installed
 * on the local SmartDevice. Discovery starts when an Intent is received by the {@link DiscoveryService#onHandleIntent(Intent)} method running
 * on a separate background thread.
 *
 * During initialization, a completion BroadcastReceiver must be registered with the system to receive the broadcast sent by the service
 * when discovery is completed. First call {@link DiscoveryService#createCompletionFilter()} to get an {@link IntentFilter} appropriate
 * for the discovery completion broadcast:
 * <blockquote>
 *     <pre>{@code
 * IntentFilter discoveryStatusFilter = DiscoveryService.createCompletionFilter();
 * } </pre>
 * </blockquote>
 * The resulting filter can then be used to register a BroadcastReceiver:
 * <blockquote>
 *     <pre>{@code
 * LocalBroadcastManager.getInstance(context).registerReceiver(discoveryCompletionReceiver, discoveryStatusFilter);
 * } </pre>
 * </blockquote>
 *
 * The app running on the SmartDevice can then start discovery (for example, when the user logs into the app)
 * by sending an Intent to the DiscoveryService:
 * <blockquote>
 *     <pre>{@code
 * DiscoveryService.start(context, true);
 * }
 * </pre>
 * </blockquote>
 *
 * Upon completion of discovery the Discovery service will send an Intent to all registered receivers.
 * The Intent contains a boolean indicating whether discovery succeeded or not. An app-provided BroadcastReceiver implementation
 * can then extract that data from the received Intent via the use of {@link DiscoveryService#isDiscoverySucceeded(Intent)}.
 *
 * For example:
 * <blockquote>
 *     <pre>{@code
 * @Override
 * public void onReceive(Context context, Intent intent) {
 * if (intent != null) {
 *     if (isDiscoverySucceeded(intent)) {
 *         // launch ui
 *     } else {
 *         // show something broken
 *     }
 * }
 * } }</pre>
 * </blockquote>
 *
 * The actual discovery work is performed by the {@link DiscoveryManager} class.
 */
public class DiscoveryService extends IntentService {

    /**
     * Action that identifies this Broadcast to registered receivers.
     */
    private final static String discoveryCompleteAction = "com.vmware.roswell.framework.discovery.DiscoveryService.DISCOVERY_COMPLETE";

    /**
     * Extra that will be set in the Intent returned to receivers, indicating whether discovery was a success.
     */
    private final static String extraDiscoverySucceeded = "discoverySucceeded";

    /**
     * Extra identifying whether or not connectors will be enabled by default upon discovery.
     */
    private final static String extraEnableConnectorsByDefault = "enableConnectorsByDefault";

    /**
     * Set by the injection call in the constructor, so it is in place before any intent is
     * handled. onHandleIntent calls it without a null check.
     */
    @Inject
    public DiscoveryManager discoveryManager;

    /**
     * Create an {@link IntentFilter} for the Discovery completion BroadcastReceiver.
     * Broadcasts from the discovery service have a specific action set that makes filtering simpler.
     * @return A new {@link IntentFilter} constructed for use with completion receivers.
     */
    @NonNull
    public static IntentFilter createCompletionFilter() {
        // Uses the same action string that sendCompletionBroadcast puts on its intent. A receiver
        // registered with any other filter never hears that discovery finished.
        return new IntentFilter(discoveryCompleteAction);
    }

    /**
     * This method performs a Dependency Injection 'field injection' to get dependencies for this instance.
     */
    public DiscoveryService() {
        // IntentService handles intents one at a time on a single worker thread with this name. A
        // second start made during a run waits until the first discovery returns.
        super("DiscoveryServiceThread");
        // Injection runs in the constructor, before the service is created, so discoveryManager is
        // ready before the first onHandleIntent call.
        Injector.getComponent().inject(this);
    }

    /**
     * Called on completion of the {@link DiscoveryService} intent. The 'discoverySucceeded' extra in the returned
     * Intent will be set to a boolean indicating success or failure.
     * @param wasDiscoverySuccessful Indication whether the discovery process was successful.
     */
    private void sendCompletionBroadcast(boolean wasDiscoverySuccessful) {
        // The completion intent is sent through LocalBroadcastManager. Only receivers registered
        // with that manager in this process get it, not receivers registered through
        // Context.registerReceiver.
        Intent completionIntent = new Intent(discoveryCompleteAction);
        // The extra is always present on the completion intent, so false here means discovery
        // reported failure, not that the flag was missing.
        completionIntent.putExtra(extraDiscoverySucceeded, wasDiscoverySuccessful);

        // This app can use the android local broadcast manager.
        LocalBroadcastManager.getInstance(this).sendBroadcast(completionIntent);
    }

    /**
     * Tells the DiscoveryService to start discovery operations.
     * @param context Calling context used to facilitate the creation of the intent.
     * @param enableConnectorsByDefault Whether or not connectors will be enabled by default after discovery.
     */
    public static void start(@NonNull Context context, boolean enableConnectorsByDefault) {
        // Explicit intent to this service. The boolean extra is the only input that onHandleIntent
        // reads from it.
        Intent startDiscoveryIntent = new Intent(context, DiscoveryService.class);
        startDiscoveryIntent.putExtra(extraEnableConnectorsByDefault, enableConnectorsByDefault);
        ServiceStarter.start(context, startDiscoveryIntent);
    }

    /**
     * Get the status from the Status Intent.
     * @param statusIntent The intent result of Discovery broadcast.
     * @return Whether or not discovery completed successfully.
     */
    public static boolean isDiscoverySucceeded(@Nullable Intent statusIntent) {
        // A null intent, or one without the extra, reads as failure, so receivers need no null
        // check of their own.
        return statusIntent != null && statusIntent.getBooleanExtra(extraDiscoverySucceeded, false);
    }

    /**
     * This method runs in a background thread so as to not block the main UI thread for any long-running operations.
     * @param discoveryIntent Incoming Intent that will trigger the discovery call to the {@link DiscoveryManager} instance.
     */
    @Override
    public void onHandleIntent(@Nullable Intent discoveryIntent) {
        // A null intent returns before runDiscovery and sends no completion broadcast. Receivers
        // waiting on this start never hear back.
        if(discoveryIntent == null) {
            Logger.log("Intent handler called with null Intent");
            return;
        }

        // If the caller did not go through start and omitted the extra, connectors are not enabled
        // by default.
        boolean enableConnectorsByDefault = discoveryIntent.getBooleanExtra(extraEnableConnectorsByDefault, false);

        // Discovery runs to completion on the worker thread before the broadcast is sent. If
        // runDiscovery throws, no completion broadcast goes out.
        boolean discoverySucceeded = discoveryManager.runDiscovery(enableConnectorsByDefault);
        sendCompletionBroadcast(discoverySucceeded);
    }
}
