/*
 * Carries ids of messages that failed to send. equals and hashCode compare array contents, so
 * separate arrayOf(1L, 2L) instances count as equal.
 */
package com.jalvidor.unified.ui

data class MsgSendFailedEventObject(
        val msgSendFailedUris: Array<Long>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MsgSendFailedEventObject

        if (!msgSendFailedUris.contentEquals(other.msgSendFailedUris)) return false

        return true
    }

    override fun hashCode(): Int {
        return msgSendFailedUris.contentHashCode()
    }
}
