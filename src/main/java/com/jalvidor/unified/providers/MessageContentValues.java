package com.jalvidor.unified.providers;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The content of an outgoing message as the compose screen hands it to the mail provider: a
 * {@link ContentValues} keyed by the UI provider's message columns ({@link UIProvider#MESSAGE_PROJECTION}).
 */
public final class MessageContentValues {

    /** The UI provider's column of the message's HTML body. */
    public static final String BODY_HTML = "bodyHtml";

    private MessageContentValues() {
    }

    /**
     * Sets the HTML body of the message; {@code null} removes it, so only the plain-text body is
     * sent (what the compose screen does when the account's data-loss policy forbids HTML).
     */
    public static void setBodyHtml(@NonNull final ContentValues values, @Nullable final String bodyHtml) {
        values.put(BODY_HTML, bodyHtml);
    }
}
