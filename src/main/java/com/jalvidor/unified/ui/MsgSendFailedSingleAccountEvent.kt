/*
 * Describes failed sends for one account, with a draft-folder flag. equals compares the list
 * element by element, and the generated hashCode uses the same three fields.
 */
package com.jalvidor.unified.ui

data class MsgSendFailedSingleAccountEvent(
        val messagesFailedToSend: List<Long>,
        val isDraftFolder: Boolean,
        val accountId: Long) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MsgSendFailedSingleAccountEvent

        if (messagesFailedToSend != other.messagesFailedToSend) return false
        if (isDraftFolder != other.isDraftFolder) return false
        return accountId == other.accountId
    }
}
