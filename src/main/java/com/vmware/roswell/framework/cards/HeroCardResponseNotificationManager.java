package com.vmware.roswell.framework.cards;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.network.ApiRequest;
import com.vmware.roswell.framework.network.ApiResponse;
import com.vmware.roswell.framework.network.RequestExecutor;

import java.io.UnsupportedEncodingException;

/**
 * Turns card action results into broadcasts with ACTION_CARD_RESPONSE. Receivers match a result to
 * its request by EXTRA_MESSAGE_ID.
 */
public class HeroCardResponseNotificationManager {
    public static final String ACTION_CARD_RESPONSE
            = "com.vmware.roswell.framework.cards.HeroCardResponseNotificationManager.ACTION_CARD_RESPONSE";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_CARD_RESPONSE = "cardResponse";
    public static final String EXTRA_ERROR_MESSAGE = "errorMessage";

    /**
     * Notifies the application of a response from the server for a Hero card action.
     *
     * @param appContext The application context.
     * @param messageId ID that you tagged the message with
     * @param cardJson The updated card JSON, as returned by the server. Nullable if there's an error.
     * @param errorMessage Contains a detailed error message if an error occurred.
     */
    public void broadcastResponse(@NonNull Context appContext,
                                   @Nullable String messageId,
                                   @Nullable String cardJson,
                                   @Nullable String errorMessage) {
        // Any extra may be null: a success carries null error text, and a failure carries null
        // card JSON.
        Intent intent = new Intent(ACTION_CARD_RESPONSE);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        intent.putExtra(EXTRA_CARD_RESPONSE, cardJson);
        intent.putExtra(EXTRA_ERROR_MESSAGE, errorMessage);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    /**
     * Creates a callback object that notifies the application when the executor responds.
     *
     * @param appContext The application context.
     * @param messageId ID that you tagged the message with, for tracking it when response comes
     * @return The request executor callback.
     */
    @NonNull
    public RequestExecutor.Callback createResponseCallback(@NonNull final Context appContext,
                                                            @Nullable final String messageId) {
        return new RequestExecutor.Callback() {
            @Override
            public void onError(@NonNull ApiRequest request, @Nullable Throwable exception) {
                broadcastResponse(appContext, messageId, null,
                        (exception == null) ? null : exception.getMessage());
            }

            @Override
            public void onSuccess(@NonNull ApiRequest request, @Nullable ApiResponse response) {
                try {
                    String body = (response == null) ? null : response.getBody();
                    broadcastResponse(appContext, messageId, body, null);
                } catch (UnsupportedEncodingException uee) {
                    // A body that cannot be decoded is broadcast as an error with null card JSON.
                    broadcastResponse(appContext, messageId, null, uee.getMessage());
                }
            }

            @Override
            public void onDuplicate(@NonNull ApiRequest request, @Nullable String message) {
                // Duplicates are logged only; no broadcast is sent.
                Logger.error("Card request rejected as duplicate, message = %s", message);
            }
        };
    }
}
