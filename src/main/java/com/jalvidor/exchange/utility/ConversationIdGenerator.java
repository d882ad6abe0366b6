package com.jalvidor.exchange.utility;

import android.support.annotation.NonNull;
import android.util.Base64;

import java.util.Locale;

/**
 * Helper class to maintain all conversation id related utilities at one place.
 */
public final class ConversationIdGenerator {

    private static final String ACCOUNT_CONVERSATION_FORMAT = "AccKey: %d, ConvID: %s";

    /**
     * {@code private} helper constructor.
     */
    private ConversationIdGenerator() {}

    /**
     * @param accountId primary key of the account whose conversation it is.
     * @param conversatioIdBytes Bytes of conversation Id for which id has to be generated.
     * @return Generated conversation Id.
     */
    public static String generate(final long accountId, @NonNull final byte[] conversatioIdBytes) {
        // Decodes the bytes with the platform default charset, so the same conversation bytes give
        // the same id only while that charset stays the same.
        final String conversationIdString = new String(conversatioIdBytes);
        // Locale.US keeps the account digits ASCII. For example, account 5 and conversation "abc"
        // give "AccKey: 5, ConvID: abc" before encoding.
        final String accountConversationId = String.format(Locale.US, ACCOUNT_CONVERSATION_FORMAT,
                accountId, conversationIdString);

        // NO_WRAP will avoid adding newline char
        byte[] encodedConversationId = Base64.encode(accountConversationId.getBytes(), Base64.NO_WRAP);

        // `/` is replaced with `_`.
        return new String(encodedConversationId).replaceAll("/", "_");
    }
}
