package com.jalvidor.exchange.adapter

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import com.jalvidor.common.logging.LogTag
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import logging.Logger
import exchange.sync.CalendarSync
import com.jalvidor.exchange.service.EasContactsSyncHandler
import v.l1_2

class AccountWiper {

    val logTag: String = LogTag.getLogTag() + "/WipeAcc"

    var listener: AccountWiper.WipeCallback? = null

    /**
     * Wipes calendar and contacts sync data, deletes the account's mailboxes and resets its sync key.
     *
     * @return true if the account's sync key was reset
     */
    @l1_2
    @Synchronized
    fun wipeAccount(context: Context, account: Account): Boolean {
        // The method is synchronized on this instance, so wipes through the same AccountWiper
        // never overlap.
        var result = false

        Logger.info(logTag, "Wiping data for folders.")
        // Wipe calendar and contacts sync data
        CalendarSync.wipeCalendarSync(context, account)
        EasContactsSyncHandler.wipeAccount(context, account)

        // The listener fires after calendar and contact data are wiped but before mailboxes are
        // deleted and the sync key is reset.
        listener?.onAccountWiped()

        val resolver = context.contentResolver

        // Delete mailboxes
        val mailboxSelection = "accountKey=?"
        resolver.delete(Mailbox.CONTENT_URI, mailboxSelection, arrayOf(account.id.toString()))

        // Reset account
        account.syncKey = "0"
        val cv = ContentValues()
        cv.put("syncKey", account.syncKey)
        val accountResult = resolver.update(ContentUris.withAppendedId(Account.CONTENT_URI, account.id), cv, null, null)

        // Success requires exactly one account row to be updated. The number of mailboxes deleted
        // does not affect the result.
        if (accountResult == 1) {
            result = true
        }

        Logger.info(logTag, "Account sync key reset to 0 status : %s ", result)

        return result
    }

    interface WipeCallback {
        fun onAccountWiped()
    }

}
