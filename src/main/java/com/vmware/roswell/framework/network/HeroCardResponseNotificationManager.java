package com.vmware.roswell.framework.network;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vmware.roswell.framework.logging.Logger;

import java.io.UnsupportedEncodingException;

/**
 * Creates network engine callbacks that deliver their results to a client app via a broadcast
 */
public class HeroCardResponseNotificationManager {
    /**
     * Extra keys on the ACTION_CARD_RESPONSE intent. Any of the three values may be null.
     */
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_CARD_RESPONSE = "cardResponse";
    public static final String EXTRA_ERROR_MESSAGE = "errorMessage";
    public static final String ACTION_CARD_RESPONSE = HeroCardResponseNotificationManager.class.getCanonicalName () + ".ACTION_CARD_RESPONSE";

    /**
     * Create the network engine callback with the provided context and message id for
     * use in this response notification manager
     *
     * @param context - the Android context used to send the broadcast
     * @param messageId - the message identifier
     * @return - the callback for the specified context and message id
     */
    @NonNull
    public NetworkEngine.Callback createCallback (@NonNull final Context context,
                                                  @Nullable final String messageId) {
        // The callback captures context and messageId. Each response or failure sends exactly one
        // broadcast, and a duplicate sends none.
        return new NetworkEngine.Callback () {
            @Override
            public void onResponse (@NonNull final RequestRecord req,
                                    @Nullable final ResponseRecord resp) {
                String errorMessage = null;
                String cardResponse = null;

                try {
                    // A null response broadcasts with both cardResponse and errorMessage null. An
                    // encoding failure sends its exception message with no card response.
                    cardResponse = resp == null ? null : resp.getBodyAsString ();
                } catch (UnsupportedEncodingException e) {
                    errorMessage = e.getMessage ();
                }

                broadcastResponse (context, messageId, cardResponse, errorMessage);
            }

            @Override
            public void onFailure (@NonNull final RequestRecord req,
                                   @Nullable final Throwable error) {
                // A null error also broadcasts with both extras null.
                broadcastResponse (context, messageId, null, error == null ? null : error.getMessage ());
            }

            @Override
            public void onDuplicate (@NonNull final RequestRecord requestRecord,
                                     @Nullable final String message) {
                // A rejected duplicate is only logged, so no broadcast arrives for this messageId.
                Logger.warn ("Card request rejected as duplicate, message = %s", message);
            }
        };
    }

    /**
     * If the {@link NetworkEngine.Callback#onResponse} and {@link NetworkEngine.Callback#onFailure}
     * don't meet the application's needs, this method may be publicly accessed directly for
     * custom-tailored message delivery
     *
     * @param context of the calling client
     * @param messageId of the initiating message
     * @param cardResponse if successful this is the response string, otherwise null
     * @param errorMessage if any error occurred this is the error description
     */
    public void broadcastResponse (@NonNull final Context context,
                                   @Nullable final String messageId,
                                   @Nullable final String cardResponse,
                                   @Nullable final String errorMessage) {
        final Intent intent = new Intent (ACTION_CARD_RESPONSE);
        intent.putExtra (EXTRA_MESSAGE_ID, messageId);
        intent.putExtra (EXTRA_CARD_RESPONSE, cardResponse);
        intent.putExtra (EXTRA_ERROR_MESSAGE, errorMessage);
        // This is a Context broadcast, not a LocalBroadcastManager one. setPackage limits delivery
        // to receivers in the caller's own package.
        intent.setPackage (context.getPackageName ());
        context.sendBroadcast (intent);
    }
}
