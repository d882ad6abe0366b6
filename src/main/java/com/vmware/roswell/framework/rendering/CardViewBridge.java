/*
 * Links a card shown in a WebView with the native side. loadCardContent renders a card page,
 * remembers the WebView weakly and keeps a storage key. handleActionUrl parses a card action URL
 * and either opens its target with an ACTION_VIEW intent or sends it as a network request built by
 * CardActionRequestBuilder. After an action opens, or its request succeeds or fails,
 * notifyJavascript calls a JavaScript function named after the action type in the remembered
 * WebView, and broadcasts the script's return value under the storage key. loadCardContent has to
 * run first for results to be stored, because it sets both the WebView and the key.
 */
package com.vmware.roswell.framework.rendering;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.vmware.roswell.framework.callbacks.ActionCompletedCallback;
import com.vmware.roswell.framework.etc.InvalidDataException;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.model.CardAction;
import com.vmware.roswell.framework.network.HeroCardResponseNotificationManager;
import com.vmware.roswell.framework.network.NetworkEngine;
import com.vmware.roswell.framework.network.RequestRecord;
import com.vmware.roswell.framework.network.ResponseRecord;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class CardViewBridge {

    /**
     * isRoswellUrl matches this value as a plain prefix.
     */
    static final String URL_SCHEME = "roswellframework";

    @Inject Context context;
    @Inject NetworkEngine networkEngine;
    @Inject HeroCardResponseNotificationManager responseNotificationManager;
    @Inject JavascriptBuilder javascriptBuilder;

    /**
     * A weak reference, so the bridge does not keep the view alive; get returns null once the view
     * has been collected.
     */
    private WeakReference<WebView> webViewRef;
    private String storageId;

    public CardViewBridge() {
        DaggerInjector.getComponent().inject(this);
    }

    @VisibleForTesting
    CardViewBridge(@NonNull Context ctx) {
        context = ctx.getApplicationContext();
    }

    public void loadCardContent(@Nullable String storingKey,
                                @NonNull String data,
                                @NonNull WebView webView,
                                @NonNull String defaultTemplate,
                                @Nullable String errorMessage) {
        // An early return leaves any earlier WebView and storage key in place.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(defaultTemplate)) {
            // Without these values, there's almost nothing to display, so don't even try.
            return;
        }
        webViewRef = new WeakReference<>(webView);
        this.storageId = storingKey;
        // A null error message becomes "" so the page builder always receives a string.
        errorMessage = errorMessage == null ? "" : errorMessage;
        webView.loadUrl(javascriptBuilder.buildPageScript(data, defaultTemplate, errorMessage));
    }

    boolean isRoswellUrl(@Nullable String url) {
        return url != null && url.startsWith(URL_SCHEME);
    }

    public void handleActionUrl(@NonNull Context context,
                                @NonNull String url,
                                @NonNull ActionCompletedCallback callback) {
        try {
            final CardAction action = CardAction.parse(url);
            // Open-in is tested first, so an action flagged both open-in and install-app is opened
            // as a view; every other action goes to the network.
            if (action.isOpenIn()) {
                launchView(context, action, callback);
            } else if (action.isInstallApp()) {
                openAction(context, action, callback);
            } else {
                sendActionRequest(action, callback);
            }
        } catch (InvalidDataException e) {
            // Parse failures are reported through the callback instead of being thrown to the
            // caller.
            Logger.error(e, "Invalid action URL");
            callback.onActionFailed("Invalid action URL: " + e.getMessage());
        }
    }

    /**
     * Returns a callback that only logs each outcome.
     */
    ActionCompletedCallback createCallback() {
        return new ActionCompletedCallback() {
            @Override
            public void onActionSucceeded(@Nullable String json) {
                Logger.warn("Action succeeded, JSON = %s", json);
            }

            @Override
            public void onActionFailed(@Nullable String message) {
                Logger.error("Action failed, message = %s", message);
            }
        };
    }

    private void launchView(@NonNull Context context,
                            @NonNull final CardAction action,
                            @NonNull final ActionCompletedCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getTarget()));
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Success is reported as soon as the activity is started, without any result from it.
        notifyJavascript(action, true);
        callback.onActionSucceeded(null);
    }

    private void openAction(@NonNull Context context,
                            @NonNull final CardAction action,
                            @NonNull final ActionCompletedCallback callback) {
        // Install-app actions follow the same path as open-in: the target is opened with
        // ACTION_VIEW.
        launchView(context, action, callback);
    }

    private void sendActionRequest(@NonNull final CardAction action,
                                   @NonNull final ActionCompletedCallback callback) {
        try {
            // A fresh builder per action, which injects itself on construction.
            RequestRecord request = new CardActionRequestBuilder().buildRequest(action);
            networkEngine.execute(request, new NetworkEngine.Callback() {

                @Override
                public void onResponse(@NonNull RequestRecord requestRecord,
                                       @Nullable ResponseRecord response) {
                    Logger.debug("Action request complete");
                    notifyJavascript(action, true);
                    callback.onActionSucceeded(null);
                }

                @Override
                public void onFailure(@NonNull RequestRecord requestRecord,
                                      @Nullable Throwable t) {
                    // A null throwable still produces a message for the log and the caller.
                    String message = t == null ? "No message provided" : t.getMessage();
                    Logger.error("Action request failed: %s", message);
                    notifyJavascript(action, false);
                    callback.onActionFailed(message);
                }

                @Override
                public void onDuplicate(@NonNull RequestRecord requestRecord, @Nullable String
                        message) {
                    // A duplicate notifies neither the page nor the caller's callback.
                    Logger.warn("Action request rejected as duplicate, message = %s", message);
                }
            });
        } catch (InvalidDataException e) {
            callback.onActionFailed(e.getMessage());
        }
    }

    private void notifyJavascript(CardAction action, boolean success) {
        // Escape backslashes before quotes so the URI stays inside the JS string literal.
        String target = action.getUri().toString().replace("\\", "\\\\").replace("'", "\\'");
        // For action type "refresh", URI a'b and success true, this yields refresh('a\'b', true);
        // the action type is inserted unescaped as the function name.
        String jsTemplate = "%s('%s', %b);";
        String jsRefreshExpression = String.format(jsTemplate, action.getActionType(), target,
                success);
        Logger.debug("About to send JS invocation %s", jsRefreshExpression);
        WebView webView = getWebView();
        // With no live WebView the notification is dropped and nothing is stored.
        if (webView == null) {
            Logger.warn("WebView is null and headless JS context is not yet implemented");
        } else {
            // The WebView passes the script's result to onReceiveValue as a JSON-encoded string,
            // and that string is what gets broadcast.
            webView.evaluateJavascript(jsRefreshExpression, new ValueCallback() {
                @Override
                public void onReceiveValue(Object jsonUpdateString) {
                    storeModifiedJson((String)jsonUpdateString);
                }

                public void storeModifiedJson(String jsonUpdateString) {
                    Logger.warn("For storage ID '%s', got modified JSON: %s", storageId,
                            jsonUpdateString);
                    // Without a storage key from loadCardContent the updated JSON is logged and
                    // then discarded.
                    if (TextUtils.isEmpty(storageId)) {
                        Logger.error("Storage ID is null for JSON associated with card action " +
                                "'%s' -- can't store updated JSON", action.getTitle());
                    } else if (responseNotificationManager == null) {
                        Logger.error("Response manager is null, so can't update JSON for storage " +
                                "ID '%s'", storageId);
                    } else {
                        // Broadcast through the injected context under the storage key, so
                        // listeners for that key receive the updated card JSON.
                        responseNotificationManager.broadcastResponse(context, storageId,
                                jsonUpdateString, null);
                    }
                }
            });
        }
    }

    private WebView getWebView() {
        // Null when no card was loaded or the view has been collected.
        return webViewRef == null ? null : webViewRef.get();
    }
}
