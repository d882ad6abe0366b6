package ens.notification

import android.text.TextUtils
import android.util.Base64
import app.prefs.HashUtils

/**
 * A MessageToken represents a unique identification for a message received via ENS.
 *
 * The format of the token is base64 encoded string of the Message ID,
 * separator,
 * timestamp of the token,
 * separator,
 * and an expiration time of when the token is no longer valid.
 */
class MessageToken internal constructor(val msgId: String, val timestamp: Long) {

    /**
     * The expiration of the token, or [NO_EXPIRY] until it is set.
     */
    var expiration: Long = NO_EXPIRY

    companion object {
        const val SEPARATOR = ":"
        /**
         * Long.MAX_VALUE is greater than any real expiration value.
         */
        const val NO_EXPIRY = Long.MAX_VALUE

        /**
         * Parse a string in order to return a MessageToken object representing the unique
         * identifier of a message sent via ENS.
         * @param token the string to be parsed.
         * @return a new MessageToken object based on the parsed string, or null if the string
         * is empty or does not have three parts.
         */
        @JvmStatic
        fun parse(token: String): MessageToken? {
            // Only empty input or a wrong part count gives null. Bad Base64 or non-numeric parts
            // throw instead.
            if (TextUtils.isEmpty(token)) return null

            // The Base64 alphabet has no ':', so only the separators split the token.
            val parts = token.split(SEPARATOR)
            if (parts.size != 3) return null

            val messageToken = MessageToken(
                String(Base64.decode(parts[0], Base64.DEFAULT), Charsets.UTF_8),
                parts[1].toLong()
            )

            messageToken.expiration = parts[2].toLong()

            return messageToken
        }
    }

    /**
     * Equality and hash use msgId only, so tokens for one message are equal even with a different
     * timestamp or expiration.
     */
    override fun equals(other: Any?): Boolean {
        return other is MessageToken && HashUtils.areEqual(msgId, other.msgId) // ignore timestamp for this comparison
    }

    override fun hashCode(): Int {
        return HashUtils.hashOf(msgId)
    }

    /**
     * Writes the same three-part layout that parse reads.
     */
    override fun toString(): String {
        return Base64.encodeToString(msgId.toByteArray(Charsets.UTF_8), Base64.DEFAULT) +
            SEPARATOR + timestamp + SEPARATOR + expiration
    }
}
