package com.vmware.roswell.framework.rendering;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.vmware.roswell.framework.callbacks.ActionCompletedCallback;
import com.vmware.roswell.framework.auth.AuthenticationException;
import com.vmware.roswell.framework.etc.InvalidDataException;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.model.CardAction;
import com.vmware.roswell.framework.network.NetworkEngine;
import com.vmware.roswell.framework.network.RequestRecord;
import com.vmware.roswell.framework.network.ResponseRecord;

import javax.inject.Inject;

/**
 * Takes click urls from Action Buttons, broadcasts them as intents and performs the actions.
 */
public class CardActionBridge {

   /**
    * The match is a case-sensitive prefix check, so only this exact lowercase scheme qualifies.
    */
   static final String URL_SCHEME = "roswellframework://";

    public static @NonNull IntentFilter createIntentFilter() {
        return new IntentFilter(ACTION_CARD_ACTION);
    }

    private static final String EXTRA_URL = "roswellframework_url";
    /**
     * Prefixing the action with the canonical class name keeps it distinct from other actions.
     * createIntentFilter matches exactly the intents built by createBroadcastIntent.
     */
    private static final String ACTION_CARD_ACTION = CardActionBridge.class.getCanonicalName() + ".CARD_ACTION";

    @Inject NetworkEngine networkEngine;

    @Inject
    public CardActionBridge() {
        // networkEngine is set here. When the instance is built through CardActionBridge_Factory,
        // the members injector sets it a second time.
        DaggerInjector.getComponent().inject(this);
    }

    boolean isRoswellUrl(@Nullable String url) {
        return url != null && url.startsWith(URL_SCHEME);
    }

    void broadcastAction(@NonNull Context context, @NonNull String url) {
        Intent intent = createBroadcastIntent(url);
        // LocalBroadcastManager delivers only within this process. The application context avoids
        // tying the manager to a short-lived context.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    private Intent createBroadcastIntent(String url) {
        Intent intent = new Intent(ACTION_CARD_ACTION);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    public @Nullable String getUrlFromIntent(@Nullable Intent intent) {
        // A null intent, or one without the extra, yields null.
        return intent == null ? null : intent.getStringExtra(EXTRA_URL);
    }

    /**
     * Execute an action from the given URL.
     *
     * @param context   Context used to launch activities and requests
     * @param url       URL for the action that should be performed
     * @param callback  Will be notified when the action completes or fails
     */
    public void performAction(@NonNull Context context,
                              @NonNull String url,
                              @NonNull ActionCompletedCallback callback) {
        try {
            // fromUrl reports a malformed URL as InvalidDataException, which reaches the callback
            // as an error. The view check comes before the route check, and anything else becomes
            // a network request.
            CardAction action = CardAction.fromUrl(url);
            // See if it's a view intent
            if (action.isViewAction()) {
                launchViewIntent(context, action, callback);
            } else if (action.isRouteAction()) {
                routeToView(context, action, callback);
            } else {
                sendActionRequest(action, callback);
            }
        } catch (InvalidDataException e) {
            Logger.error(e, "Invalid action URL");
            callback.onError("Invalid action URL: " + e.getMessage());
        }
    }

    /**
     * Launches a standard Android intent to view the action
     *
     * @param context   Context used to launch the intent
     * @param action    Action to view
     * @param callback  Will be notified after launching the intent
     */
    private void launchViewIntent(@NonNull Context context,
                                  @NonNull CardAction action,
                                  @NonNull ActionCompletedCallback callback) {
        String dataUri = action.getTargetUrl();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataUri));
        // NEW_TASK is required when starting an activity from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Completion is reported as soon as the activity is started, not when it finishes.
        callback.onComplete(null);
    }

    private void routeToView(@NonNull Context context,
                             @NonNull CardAction action,
                             @NonNull ActionCompletedCallback callback) {
        // Route actions are opened the same way as view actions
        launchViewIntent(context, action, callback);
    }

    /**
     * Sends a request generated from a CardAction through the network engine.
     *
     * @param action    Action to send, after converting to a request
     * @param callback  Will be notified when the request completes or fails
     */
    private void sendActionRequest(@NonNull CardAction action,
                                   @NonNull final ActionCompletedCallback callback) {
        // These exceptions, whether thrown while building or while submitting, go to onError and
        // no response callback follows.
        try {
            CardActionRequestBuilder builder = new CardActionRequestBuilder();
            RequestRecord request = builder.buildRequest(action);
            networkEngine.submitRequest(request, new NetworkEngine.Callback() {
                @Override
                public void onSuccess(@NonNull RequestRecord request, @Nullable ResponseRecord response) {
                    Logger.info("Action request complete");
                    callback.onComplete(null);
                }

                @Override
                public void onFailure(@NonNull RequestRecord request, @Nullable Throwable error) {
                    // A null error is replaced by fixed text. A non-null error may still have a
                    // null message.
                    String message = error == null ? "No message provided" : error.getMessage();
                    Logger.error("Action request failed: %s", message);
                    callback.onError(message);
                }

                @Override
                public void onRejected(@NonNull RequestRecord request,
                                          @Nullable String message) {
                    // A duplicate rejection calls neither onComplete nor onError on the action
                    // callback.
                    Logger.warn("Action request rejected as duplicate, message = %s", message);
                }
            });
        } catch (AuthenticationException | InvalidDataException e) {
            callback.onError(e.getMessage());
        }
    }

}
