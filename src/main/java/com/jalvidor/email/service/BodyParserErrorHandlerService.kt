/*
 * A background service that re-fetches message bodies for one account and mailbox when given the
 * server ids of those messages. createIntent packs the account id, mailbox id and server-id list
 * into extras. handleUnlockedIntent first copies those extras into fields through readExtras. It
 * then resolves each server id to a local row id with findMessageId and passes that row id to
 * fetchBody, sorting each outcome by its result code. fetchBody is open, so tests can replace the
 * network call.
 */
package com.jalvidor.email.service

import android.content.Context
import android.content.Intent
import android.provider.BaseColumns
import androidx.annotation.VisibleForTesting
import app.archive.ProviderQueries
import com.jalvidor.common.app.locked.LockSafeSMIntentService
import com.jalvidor.common.app.v26support.ServiceCompat
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.EmailContent
import exchange.ops.FetchMessageBodiesOperation
import exchange.ops.FetchMsgBody
import logging.logError

@ServiceCompat.ServiceDescriptor(serviceImportance = 1, isNetworkDependent = true)
open class BodyParserErrorHandlerService : LockSafeSMIntentService(BodyParserErrorHandlerService::class.java.simpleName) {

    /**
     * -1 marks "not set"; readExtras rejects -1 for both ids, so a real id can never be -1.
     */
    private var accountId : Long = -1L
    private var mailboxId : Long = -1L
    /**
     * Server ids are kept as strings, and each must parse as a Long in handleUnlockedIntent, or
     * toLong throws NumberFormatException.
     */
    private var messageIds : ArrayList<String> = arrayListOf()
    @VisibleForTesting
    var fetchedMessageIds : ArrayList<Long> = arrayListOf()

    override fun getPriorityInfo() : ServiceCompat.ServicePriorityInfo {
        // Returns the same pair of values declared in the ServiceDescriptor annotation above.
        return ServiceCompat.ServicePriorityInfo(1, true)
    }

    override fun handleUnlockedIntent(intent : Intent) {
        // Must run first: it fills the fields that fetchBody and findMessageId use, and throws
        // IllegalArgumentException before any fetch if an extra is missing.
        readExtras(intent)

        val errorMessages = arrayListOf<String>()

        messageIds.forEach {
            // For example, server id "42" becomes 42L and is looked up; a result of -1 means no
            // local row, and that id is skipped without any log.
            val msgId = findMessageId(accountId, mailboxId, it.toLong())
            if (msgId != -1L) {
                // -1: fetch failed, 1: body fetched, -2: no body returned
                when(fetchBody(FetchMsgBody(msgId, it, false, false))) {
                    -1L -> {
                        // Failed ids are collected by their server id, not their local row id.
                        errorMessages += it
                    }
                    1L -> {
                        fetchedMessageIds.add(msgId)
                    }
                    -2L -> {
                        // Only this code is logged; any other result code is ignored.
                        logError(LOG_TAG, "Failed to fetch msg body for msg id: %s", msgId)
                    }
                    else -> {}
                }
            }
        }
    }

    @VisibleForTesting
    open fun fetchBody(bodyToFetch : FetchMsgBody) : Long {
        // Uses the account and mailbox ids that readExtras set, so it is only meaningful after
        // readExtras.
        return FetchMessageBodiesOperation.fetchMessages(this, accountId,
                mailboxId, bodyToFetch)
    }

    fun findMessageId(accountKey : Long, mailboxKey : Long, syncServerId : Long) : Long {
        // Returns the _ID of the first row matching all three keys, or -1L when no row matches.
        ProviderQueries.getFirstRowLong(this,
                EmailContent.Message.buildQueryUri(EmailContent.Message.CONTENT_URI),
                arrayOf(BaseColumns._ID),
                "accountKey=? AND mailboxKey=? AND syncServerId=?",
                arrayOf(accountKey.toString(), mailboxKey.toString(), syncServerId.toString()), null, 0, -1L).let{
            return it.toLong()
        }
    }

    private fun readExtras(intent : Intent) {
        // The extras are checked in order: account, mailbox, then message list. The first one
        // missing throws, and the later ones are not read.
        accountId = intent.getLongExtra(EXTRA_ACCOUNT_ID, -1L)
        if (accountId == -1L) {
            throw IllegalArgumentException("Missing or invalid extra $EXTRA_ACCOUNT_ID")
        }

        mailboxId = intent.getLongExtra(EXTRA_MAILBOX_ID, -1L)
        if (mailboxId == -1L) {
            throw IllegalArgumentException("Missing or invalid extra $EXTRA_MAILBOX_ID")
        }

        // An empty list passes this check and leads to no fetches.
        messageIds = intent.getStringArrayListExtra(EXTRA_MESSAGE_ID) ?:
                throw IllegalArgumentException("Missing or invalid extra $EXTRA_MESSAGE_ID")
    }

    companion object {

        const val EXTRA_ACCOUNT_ID = "extra.account.id"
        const val EXTRA_MAILBOX_ID = "extra.mailbox.id"
        const val EXTRA_MESSAGE_ID = "extra.message.id"

        private val LOG_TAG: String = LogTags.prefixTag("BodyErrSvc")

        /**
         * Creates an intent to use when starting the service.
         *
         * @return the intent to use when starting the service.
         */
        @JvmStatic
        fun createIntent(accountId : Long, mailboxId : Long,
                         msgServerIdList : ArrayList<String>, context : Context) : Intent {
            // The extra keys here must match the ones readExtras reads.
            return Intent().apply {
                putExtra(EXTRA_ACCOUNT_ID, accountId)
                putExtra(EXTRA_MAILBOX_ID, mailboxId)
                setClass(context, BodyParserErrorHandlerService::class.java)
                putStringArrayListExtra(EXTRA_MESSAGE_ID, msgServerIdList)
            }
        }
    }
}
