package calendar.sync;

import android.util.Base64;

import java.util.Locale;

import androidx.annotation.NonNull;

/**
* Utility used to encode AccountID + ConversationID strings.
* Slashes in the result are replaced so the key can be used in a Uri.
*/

public final class ConversationKeyEncoder
{

    public static final String keyFormat = "AccKey: %d, ConvID: %s";

    /**
    * Encodes a conversation key combining the account and server conversation
    * ids to create a unique key that can be used by the Calendar Provider.
    *
    * @param accountId the account ID
    * @param serverConversationId the server conversation ID
    * @return the Base64-encoded key
    */
    public static String encodeConversationKey(final long accountId, @NonNull final String serverConversationId) {
        // NO_WRAP keeps the output on a single line. For example, account 7 and "abc" encode the
        // text "AccKey: 7, ConvID: abc".
        byte[] bytes = Base64.encode(String.format(Locale.US, keyFormat, accountId, serverConversationId).getBytes(), Base64.NO_WRAP);
        // Only '/' is replaced, so the key can sit in a Uri path. Other Base64 characters,
        // including '+', are left as they are.
        return new String(bytes).replaceAll("/", "_");

    }

    /**
    * Encodes a conversation key combining the account and server conversation
    * ids to create a unique key that can be used by the Calendar Provider,
    * accepting the server conversation ID as a byte array
    *
    * @param accountId the account ID
    * @param serverConversationId the server conversation ID bytes
    * @return the Base64-encoded key
    */
    public static String encodeConversationKeyBytes(final long accountId, @NonNull final byte[] serverConversationId) {
        // The bytes are decoded with the platform's default charset before encoding.
        return encodeConversationKey(accountId, new String(serverConversationId));
    }
}
