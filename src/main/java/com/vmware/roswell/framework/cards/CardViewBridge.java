package com.vmware.roswell.framework.cards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.vmware.roswell.framework.actions.CardAction;
import com.vmware.roswell.framework.actions.CardActionCallback;
import com.vmware.roswell.framework.actions.CardActionRequestFactory;
import com.vmware.roswell.framework.auth.VarAuthContext;
import com.vmware.roswell.framework.auth.VarAuthServiceController;
import com.vmware.roswell.framework.authstore.AuthStore;
import com.vmware.roswell.framework.etc.InvalidDataException;
import com.vmware.roswell.framework.injection.Injector;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.network.ApiRequest;
import com.vmware.roswell.framework.network.ApiResponse;
import com.vmware.roswell.framework.network.RequestExecutor;
import com.vmware.roswell.framework.rendering.CardHtmlBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import javax.inject.Inject;

/**
 * Contains the code necessary to render a Hero card in a WebView and to handle card actions (that
 * in turn make the card's JavaScript talk back to the WebView). To use, create an instance of this
 * class in your view (e.g., a RecyclerView item) and call {@link #loadCard} to get the card
 * rendering. You should also call {@link #dispatchAction} inside {@code WebViewClient#shouldOverrideUrlLoading}
 * in order to dispatch any Hero card actions that may be loaded by the WebView.
 *
 */
public class CardViewBridge {
    /**
     * isRoswellUrl matches this as a bare prefix with no ':', so any URL beginning with these
     * letters counts.
     */
    public static final String ROSWELL_SCHEME = "roswellframework";

    @Inject
    public Context appContext;

    @Inject
    public VarAuthServiceController authServiceController;

    @Inject
    public CardHtmlBuilder cardHtmlBuilder;

    // Instance members
    private String storageId;
    /**
     * A weak reference keeps the bridge from holding the WebView alive. Once the WebView is
     * collected, updateCardJson only logs an error.
     */
    private WeakReference<WebView> webViewRef;

    @Inject
    public RequestExecutor requestExecutor;

    @Inject
    public HeroCardResponseNotificationManager responseManager;

    @Inject
    public AuthStore authStore;

    /**
     * This constructor skips injection. Injected fields stay null unless assigned, which is why
     * updateCardJson checks responseManager for null.
     */
    @VisibleForTesting
    public CardViewBridge(@NonNull Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * These static helpers let the anonymous callbacks below reach private members. They only
     * forward.
     */
    public static void notifyActionResult(CardViewBridge cardViewBridge, CardAction action, boolean success) {
        cardViewBridge.updateCardJson(action, success);
    }

    public static String getStorageId(CardViewBridge cardViewBridge) {
        return cardViewBridge.storageId;
    }

    public CardViewBridge() {
        Injector.getInstance().inject(this);
    }


    /**
     * Gets the WebView associated with this card.
     *
     * @return The WebView, or null if it has been finalized.
     */
    private WebView getWebView() {
        return webViewRef != null ? webViewRef.get() : null;
    }

    /**
     * Handles a link card action by opening its URI in a browser.
     *
     * @param context An Android context.
     * @param action The card action to execute.
     * @param callback
     *      A callback that is notified of success; no JSON is given back to the caller.
     */
    private void handleLinkAction(@NonNull Context context,
                                  @NonNull CardAction action,
                                  @NonNull CardActionCallback callback) {
        openBrowserAction(context, action, callback);
    }

    /**
     * Updates the card's state inside the card's JavaScript context and stores the modified JSON.
     *
     * @param action
     *      The card action that has been executed.
     * @param wasNotified
     *      Whether the card action completed successfully; passed on to the card's JavaScript.
     */
    private void updateCardJson(final CardAction action, boolean wasNotified) {
        String actionJson = action.getJson().toString();
        // Example: function name f and action JSON {"x":"it's"} give f('{"x":"it\'s"}', true); and
        // the JSON goes in as a single-quoted string argument.
        String js = String.format("%s('%s', %b);",
                action.getJsFunctionName(),
                actionJson.replace("'", "\\'"),
                wasNotified);
        Logger.debug("About to send JS invocation %s", js);

        WebView webView = getWebView();
        if (webView == null) {
            Logger.error("WebView is null and headless JS context is not yet implemented");
        } else {
            // The script's return value arrives later and is taken as the card's updated JSON.
            // storageId is read at that moment, so a loadCard call in between changes which ID the
            // JSON is broadcast under.
            webView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String modifiedJson) {
                    Logger.debug("For storage ID '%s', got modified JSON: %s",
                            getStorageId(CardViewBridge.this), modifiedJson);
                    // An empty or null storage ID leaves no key to broadcast the updated JSON
                    // under.
                    if (TextUtils.isEmpty(getStorageId(CardViewBridge.this))) {
                        Logger.warn("Storage ID is null for JSON associated with card action '%s' -- can't store updated JSON",
                                action.getId());
                    } else {

                        HeroCardResponseNotificationManager responseManager = CardViewBridge.this.responseManager;
                        if (responseManager == null) {
                            Logger.warn("Response manager is null, so can't update JSON for storage ID '%s'",
                                    getStorageId(CardViewBridge.this));
                        } else {
                            // The storage ID becomes the broadcast's message ID, and the error
                            // message is null.
                            responseManager.broadcastResponse(appContext, getStorageId(CardViewBridge.this), modifiedJson, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates and executes an Android intent to open a browser for a card action.
     *
     * @param context An Android context.
     * @param action The card action to execute.
     * @param callback
     *      A callback that is notified of success; no JSON is given back to the caller.
     */
    private void openBrowserAction(@NonNull Context context,
                                   @NonNull CardAction action,
                                   @NonNull CardActionCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getUri()));
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context without it throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The card's JavaScript is told of success as soon as the intent is started, and the
        // callback gets null JSON.
        updateCardJson(action, true);
        callback.onSuccess(null);
    }

    /**
     * Performs a reauthentication request for the connector of a card action.
     *
     * @param action The card action to execute.
     * @param callback A callback that will give you the card action's JSON.
     */
    private void reauthenticate(@NonNull final CardAction action,
                                @NonNull final CardActionCallback callback) {
        String connectorId = action.getConnectorId();
        Logger.debug("Starting reauthenticate action (%s) for connector ID %s", action.getName(), connectorId);

        VarAuthContext authContext = authStore.findByConnectorId(connectorId);
        // With no auth context stored for the connector, nothing runs and the callback is never
        // called.
        if (authContext != null) {
            ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    // Result code 1 is the only success. In both branches the card's JavaScript is
                    // updated before the callback runs.
                    if (resultCode == 1) {
                        Logger.debug("Re-auth flow completed successfully for action %s", action.getName());
                        notifyActionResult(CardViewBridge.this, action, true);
                        callback.onSuccess(null);
                    } else {
                        notifyActionResult(CardViewBridge.this, action, false);
                        callback.onFailure("Re-auth flow failed for action " + action.getName());
                    }
                }
            };
            authServiceController.launchAuth(resultReceiver, authContext);
        }
    }

    /**
     * Sends the HTTP request described by a card action.
     *
     * @param action
     *      The card action to execute.
     * @param callback
     *      A callback that will give you the response JSON for your forwarded request
     */
    private void sendActionRequest(@NonNull final CardAction action,
                                   @NonNull final CardActionCallback callback) {
        try {
            final CardActionRequestFactory requestFactory = new CardActionRequestFactory();
            // If the action cannot be turned into a request, the InvalidDataException skips
            // sending and goes to onFailure below.
            ApiRequest apiRequest = requestFactory.createRequest(action);

            requestExecutor.execute(apiRequest, new RequestExecutor.Callback() {
                @Override
                public void onError(@NonNull ApiRequest request, @Nullable Throwable throwable) {
                    String errorMessage = throwable == null ? "No message provided" : throwable.getMessage();
                    Logger.warn("Action request failed for action %s: %s", action.getName(), errorMessage);
                    notifyActionResult(CardViewBridge.this, action, false);
                    callback.onFailure(errorMessage);
                }

                @Override
                public void onSuccess(@NonNull ApiRequest request, @Nullable ApiResponse response) {
                    Logger.debug("Action request complete for action %s", action.getName());
                    // Success goes to the card's JavaScript before the body is read. If decoding
                    // fails, the callback still gets onSuccess, with null JSON.
                    notifyActionResult(CardViewBridge.this, action, true);
                    String responseJson = null;
                    try {
                        responseJson = response == null ? null : response.getBody();
                    } catch (UnsupportedEncodingException uee) {
                        Logger.error("Couldn't decode card action response body");
                    }
                    callback.onSuccess(responseJson);
                }

                @Override
                public void onDuplicate(@NonNull ApiRequest request, @Nullable String message) {
                    // This is only logged: neither the card's JavaScript nor the callback hears
                    // about a duplicate.
                    Logger.error("Action %s request rejected as duplicate, message = %s", action.getName(), message);
                }
            });
        } catch (InvalidDataException ide) {
            callback.onFailure(ide.getMessage());
        }
    }

    /**
     * This default callback only logs and reports nothing else to the card.
     */
    public CardActionCallback createActionCallback() {
        return new CardActionCallback() {
            @Override
            public void onSuccess(@Nullable String jsonResponse) {
                Logger.debug("Action succeeded, JSON = %s", jsonResponse);
            }

            @Override
            public void onFailure(@Nullable String message) {
                Logger.warn("Action failed, message = %s", message);
            }
        };
    }

    /**
     * Dispatches execution of card actions based on their Hero card action category.
     *
     * @param context An Android context.
     * @param actionUri URI that triggered this action in the card's WebView.
     * @param callback
     *      A callback that will give you the result of the action, or an error message
     *      explaining what went wrong.
     */
    public void dispatchAction(@NonNull Context context,
                               @NonNull String actionUri,
                               @NonNull CardActionCallback callback) {
        try {
            // A malformed action URI throws InvalidDataException, which is reported through
            // onFailure.
            CardAction action = CardAction.parse(actionUri);
            Logger.debug("Starting action %s", action.getName());
            // Categories 1 and 2 both end in openBrowserAction. 0 and 5 report failure. Any other
            // value, including ones not listed, is sent as an HTTP request.
            switch (action.getCategory()) {
                case 0:
                    // Unknown category
                    Logger.warn("Action has unknown category: %s", actionUri);
                    callback.onFailure("Action has unknown category: " + actionUri);
                    break;
                case 1:
                    openBrowserAction(context, action, callback);
                    break;
                case 2:
                    handleLinkAction(context, action, callback);
                    break;
                case 3:
                    reauthenticate(action, callback);
                    break;
                case 5:
                    Logger.warn("Action category DISMISS not yet implemented");
                    callback.onFailure("Action category DISMISS not yet implemented");
                    break;
                default:
                    sendActionRequest(action, callback);
            }
        } catch (InvalidDataException e) {
            Logger.error(e, "Invalid action URL");
            callback.onFailure("Invalid action URL: " + e.getMessage());
        }
    }

    /**
     * Renders the card in a WebView.
     *
     * @param cardHtml - A template that will build the complete HTML for the card
     * @param cardJson - The Hero card's JSON
     */
    public void loadCard(@Nullable String storageId,
                         @NonNull String cardHtml,
                         @NonNull WebView webView,
                         @NonNull String cardJson,
                         @Nullable char[] password) {
        // Empty HTML or JSON returns before any state changes, so the previous WebView and storage
        // ID stay in place.
        if (TextUtils.isEmpty(cardHtml) || TextUtils.isEmpty(cardJson)) {
            return;
        }

        this.webViewRef = new WeakReference<>(webView);
        this.storageId = storageId;

        // A null password becomes an empty array, so the builder never receives null.
        if (password == null) {
            password = new char[0];
        }

        String structure = cardHtmlBuilder.build(webView.getContext(), cardHtml, cardJson, password);
        webView.loadUrl(structure);
    }

    /**
     * Determines if the given URL is a Hero card action URL.
     *
     * @param url the URL to test
     * @return true if the URL starts with {@link #ROSWELL_SCHEME}, false otherwise.
     */
    public boolean isRoswellUrl(@Nullable String url) {
        return (url != null) && url.startsWith(ROSWELL_SCHEME);
    }
}
