/*
 * Turns a message's To, CC and BCC header strings into tracker recipients for one account, and
 * checks whether any smart-recipient row exists for an account. parseAddresses feeds
 * collectRecipients, which merges the three lists.
 */
package com.jalvidor.smartrecipients

import android.content.Context
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.unified.providers.Address
import app.mail.store.SmartRecipient

/**
 * Provides support methods for managing smart recipients.
 */
object SmartRecipientsUtils {

    /**
     * Collects recipients (i.e., To, CC, BCC) from [EmailContent.Message] and returns a [List] of
     * unique [SmartRecipientsTracker.Recipient]s.
     */
    @JvmStatic
    fun collectRecipients(accountId: Long, msg: EmailContent.Message): List<SmartRecipientsTracker.Recipient> {
        // Recipient equality compares only account ID and email, so an address in both To and CC
        // is kept once, with its To name, and insertion order puts To before CC before BCC.
        val recipientSet = LinkedHashSet<SmartRecipientsTracker.Recipient>()

        val toAddrList = parseAddresses(accountId, msg.to)
        val ccAddrList = parseAddresses(accountId, msg.cc)
        val bccAddrList = parseAddresses(accountId, msg.bcc)

        recipientSet.addAll(toAddrList + ccAddrList + bccAddrList)
        return recipientSet.toList()
    }

    @JvmStatic
    fun hasAccountRow(context: Context, accountId: Long): Boolean {
        val whereClause = "accountId =?"
        val args = arrayOf(accountId.toString())

        // True only if at least one row matches; a null cursor falls through to false.
        context.contentResolver.query(SmartRecipient.CONTENT_URI, SmartRecipient.PROJECTION, whereClause, args, null)?.use { cursor ->
            return cursor.moveToFirst()
        }

        return false
    }

    fun parseAddresses(accountId: Long, addressList: String?): List<SmartRecipientsTracker.Recipient> =
            mutableListOf<SmartRecipientsTracker.Recipient>().apply {
                // A null header string yields an empty list.
                addressList?.let { Address.parse(it).forEach { this.add(SmartRecipientsTracker.Recipient(accountId, CaseInsensitiveString(it.address), it.personal)) }}
            }
}
