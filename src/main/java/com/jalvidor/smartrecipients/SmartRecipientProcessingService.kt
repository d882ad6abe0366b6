/*
 * Runs smart-recipient jobs queued as intents, each carrying an account id and a job type.
 * processIntent reads the extras, rejects intents without an account id and dispatches to one of
 * three jobs: replay the newest sent messages of the account, record the recipients of one
 * just-sent message, or delete the account's smart-recipient rows. Both recording jobs read only
 * the recipient lists and timestamp of each message row into Message objects. They pass each
 * message to SmartRecipientsUtils.collectRecipients, call recordSent for every recipient with the
 * message date, and then call save. The companion builds the matching intents and enqueues them
 * under the job id from readJobId.
 */
package com.jalvidor.smartrecipients

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import androidx.annotation.VisibleForTesting
import androidx.core.app.JobIntentService

import com.jalvidor.common.app.locked.LockSafeJobIntentService
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.EmailContent.Message
import com.jalvidor.emailcommon.provider.Mailbox

import app.mail.store.SmartRecipient

import app.di4.AppComponent

import app.locked.sync.JobId

import java.util.ArrayList
import java.util.Date

import app.logging11.Logger2

/**
 * Service receiving intents to be processed by [SmartRecipientsTracker].
 *
 * Processing of the SENT folder can be specified with custom message count.
 * Default number of messages is 50.
 */
@JobId(id = 2009)
class SmartRecipientProcessingService : LockSafeJobIntentService() {

    /**
     * Built from the application context of AppComponent, not from this service instance.
     */
    override val componentName: ComponentName
        get() = ComponentName(AppComponent.instance().appContext(), SmartRecipientProcessingService::class.java)

    @VisibleForTesting
    override fun processIntent(intent: Intent) {
        // Missing extras fall back to sentinels: count 50 and ids -1. A missing job type becomes
        // -1, which lands in the else branch and is only logged.
        val messageCount = intent.getIntExtra(MSG_COUNT_EXTRA, DEFAULT_MSG_COUNT)
        val accountId = intent.getLongExtra(ACCOUNT_ID_EXTRA, NO_ID)
        val jobType = intent.getIntExtra(JOB_TYPE_EXTRA, NO_JOB_TYPE)
        val messageId = intent.getLongExtra(RECENT_SENT_MESSAGE_ID_EXTRA, NO_ID)

        // An intent without an account id is dropped here, before any tracker is created or any
        // job runs.
        if (accountId != NO_ID) {
            val recipientTracker = getRecipientTracker()
            when (jobType) {
                JOB_TYPE_SENT_FOLDER -> processSentFolder(recipientTracker, accountId, messageCount)
                JOB_TYPE_RECENT_SENT_MESSAGE -> processRecentSentMessage(recipientTracker, accountId, messageId)
                JOB_TYPE_ACCOUNT_REMOVAL -> removeAccountRecipients(accountId)
                else -> Logger2.warn(LOG_TAG, "Incorrect Job type!")
            }
        } else {
            Logger2.error(LOG_TAG, "invalid request, missing accountId!")
        }
    }

    /**
     * Access to [SmartRecipientsTracker] for testing.
     */
    @VisibleForTesting
    fun getRecipientTracker() = SmartRecipientsTracker(this)

    /**
     * Method loading [count] most recent sent messages.
     */
    fun loadRecentMessages(accountId: Long, count: Int): List<Message> {
        // Selection arguments must be strings, so the account id and the id returned by
        // findMailboxOfType are converted before the query.
        val selectionaAccountAndMailbox = accountId.toString() to
                Mailbox.findMailboxOfType(this, accountId, 5).toString()
        // The limit rides on the sort order string: with count 50 this yields at most the 50 rows
        // with the highest syncServerTimeStamp, newest first.
        val orderByTimestampAndLimit = "syncServerTimeStamp DESC LIMIT $count"

        // Only these four columns are read, so the Message objects built below carry nothing but
        // to, bcc, cc and timeStamp.
        val cursorColumns = arrayOf(
                "toList",
                "bccList",
                "ccList",
                "timeStamp"
        )
        // use closes the cursor after reading; a null cursor yields an empty list instead of null.
        return contentResolver.query(Message.CONTENT_URI, cursorColumns,
                "accountKey =? AND mailboxKey =?",
                arrayOf(selectionaAccountAndMailbox.first, selectionaAccountAndMailbox.second),
                orderByTimestampAndLimit)?.use {
            ArrayList<Message>().apply {
                // An empty cursor fails moveToFirst and leaves the list empty.
                if (it.moveToFirst()) {
                    do {
                        val message2 = Message()
                        // Indices 0 to 3 follow the order of cursorColumns, so both must change
                        // together.
                        message2.to = it.getString(0)
                        message2.bcc = it.getString(1)
                        message2.cc = it.getString(2)
                        message2.timeStamp = it.getLong(3)
                        add(message2)
                    } while (it.moveToNext())
                }
            }
        } ?: emptyList<Message>()
    }

    /**
     * Method loading and processing recent messages from SENT folder.
     *
     * @param recipientTracker tracker of recipients specific to given [accountId]
     * @param accountId account whose SENT folder is being processed
     * @param count number of most recent sent messages to process
     */
    @VisibleForTesting
    fun processSentFolder(recipientTracker: SmartRecipientsTracker, accountId: Long, count: Int) {
        Logger2.debug(LOG_TAG, "Processing sent folder for account (id=$accountId) for smart recipients..")

        // Every recipient of a message gets that message's timestamp, read as milliseconds by
        // Date.
        loadRecentMessages(accountId, count).forEach { message ->
            val recipients = SmartRecipientsUtils.collectRecipients(accountId, message)
            recipients.forEach {
                recipientTracker.recordSent(it, Date(message.timeStamp))
            }
        }

        // finishing remaining data from the batch
        recipientTracker.save()
    }

    /**
     * Method processing recently sent message to update smart recipients statistics.
     *
     * @param recipientTracker tracker of recipients specific to given [accountId] and [messageId]
     * @param accountId account for which given message is being processed
     * @param messageId ID of the recently sent message
     */
    @VisibleForTesting
    fun processRecentSentMessage(recipientTracker: SmartRecipientsTracker,
                                 accountId: Long, messageId: Long) {
        // NO_ID means the intent had no message id extra, which enqueueRecentSentMessage never
        // checks.
        if (messageId == NO_ID) {
            Logger2.error(LOG_TAG, "Message ID not set while processing recent sent message for smart recipients")
            return
        }
        Logger2.debug(LOG_TAG, "Processing sent message for account (id=$accountId) for smart recipients..")

        // Null when the query returns no cursor or no row for this id.
        val message = loadMessage(messageId)

        if (message == null) {
            Logger2.error(LOG_TAG, "Message with ID: $messageId not found while updating smart recipients data")
            return
        }

        val recipients = SmartRecipientsUtils.collectRecipients(accountId, message)
        // save is reached only when at least one recipient was recorded; for a message without
        // recipients, save is not called.
        if (!recipients.isEmpty()) {
            recipients.forEach {
                recipientTracker.recordSent(it, Date(message.timeStamp))
            }

            // finishing remaining data from the batch
            recipientTracker.save()
        }
    }

    /**
     * Reads the same four columns as loadRecentMessages, selected by _id with no sort order; the
     * first row found becomes the result.
     */
    private fun loadMessage(messageId: Long): Message? {
        val cursorColumns = arrayOf(
                "toList",
                "bccList",
                "ccList",
                "timeStamp"
        )

        return contentResolver.query(Message.CONTENT_URI, cursorColumns,
                "_id =?", arrayOf(messageId.toString()),
                null)?.use {
            if (it.moveToFirst()) {
                val message2 = Message()
                message2.to = it.getString(0)
                message2.bcc = it.getString(1)
                message2.cc = it.getString(2)
                message2.timeStamp = it.getLong(3)
                message2
            } else {
                null
            }
        }
    }

    /**
     * Method removing all smart recipients from the data tables for the given [accountId].
     */
    @VisibleForTesting
    fun removeAccountRecipients(accountId: Long) {
        // Deletes straight through the content resolver; the tracker passed to the other jobs is
        // not used for removal.
        contentResolver.delete(SmartRecipient.CONTENT_URI, "accountId=?", arrayOf(accountId.toString()))
    }

    companion object {
        private val LOG_TAG = LogTags.prefixTag("RecipientSrv")

        /**
         * Used both for a missing count extra and as the default of enqueueSentFolder.
         */
        const val DEFAULT_MSG_COUNT = 50
        const val ACCOUNT_ID_EXTRA = "EXTRA_ACCOUNT_ID"
        const val MSG_COUNT_EXTRA = "EXTRA_MSG_COUNT"
        const val RECENT_SENT_MESSAGE_ID_EXTRA = "EXTRA_RECENT_SENT_MESSAGE_ID"
        const val JOB_TYPE_EXTRA = "EXTRA_JOB_TYPE"

        /**
         * Job types read from JOB_TYPE_EXTRA; any other value is logged as incorrect.
         */
        const val JOB_TYPE_SENT_FOLDER = 1
        const val JOB_TYPE_RECENT_SENT_MESSAGE = 2
        const val JOB_TYPE_ACCOUNT_REMOVAL = 3
        /**
         * Sentinel for an absent account or message id extra.
         */
        const val NO_ID = -1L
        const val NO_JOB_TYPE = -1

        @VisibleForTesting
        fun createSentFolderIntent(context: Context, accountId: Long, messageCount: Int): Intent {
            // Every factory sets the account id and job type; beyond those, it adds only the
            // extras its job reads.
            val intent = Intent(context, SmartRecipientProcessingService::class.java)
            intent.putExtra(ACCOUNT_ID_EXTRA, accountId)
            intent.putExtra(MSG_COUNT_EXTRA, messageCount)
            intent.putExtra(JOB_TYPE_EXTRA, JOB_TYPE_SENT_FOLDER)
            return intent
        }

        @VisibleForTesting
        fun createRecentSentMessageIntent(context: Context, accountId: Long, messageId: Long): Intent {
            val intent = Intent(context, SmartRecipientProcessingService::class.java)
            intent.putExtra(ACCOUNT_ID_EXTRA, accountId)
            intent.putExtra(RECENT_SENT_MESSAGE_ID_EXTRA, messageId)
            intent.putExtra(JOB_TYPE_EXTRA, JOB_TYPE_RECENT_SENT_MESSAGE)
            return intent
        }

        @VisibleForTesting
        fun createAccountRemovalIntent(context: Context, accountId: Long): Intent {
            val intent = Intent(context, SmartRecipientProcessingService::class.java)
            intent.putExtra(ACCOUNT_ID_EXTRA, accountId)
            intent.putExtra(JOB_TYPE_EXTRA, JOB_TYPE_ACCOUNT_REMOVAL)
            return intent
        }

        /**
         * Convenience method for enqueuing work in to this service.
         */
        @JvmStatic
        @JvmOverloads
        fun enqueueSentFolder(
            context: Context,
            accountId: Long,
            msgCount: Int = DEFAULT_MSG_COUNT
        ) {
            // Nothing is enqueued when hasAccountRow reports true for this account.
            if (SmartRecipientsUtils.hasAccountRow(context, accountId)) {
                return
            }
            val intent = createSentFolderIntent(context, accountId, msgCount)
            // All three enqueue methods use the same job id, as JobIntentService requires one id
            // per service class.
            JobIntentService.enqueueWork(context, SmartRecipientProcessingService::class.java,
                    LockSafeJobIntentService.readJobId(SmartRecipientProcessingService::class.java), intent)
        }

        /**
         * Convenience method for enqueuing work in to this service.
         */
        @JvmStatic
        fun enqueueRecentSentMessage(context: Context, accountId: Long, messageId: Long) {
            // The message id is not checked here; processRecentSentMessage drops -1 when the job
            // runs.
            val intent = createRecentSentMessageIntent(context, accountId, messageId)
            JobIntentService.enqueueWork(context, SmartRecipientProcessingService::class.java,
                    LockSafeJobIntentService.readJobId(SmartRecipientProcessingService::class.java), intent)
        }

        @JvmStatic
        fun enqueueAccountRemoval(context: Context, accountId: Long) {
            val intent = createAccountRemovalIntent(context, accountId)
            // Only the account id goes along; removal needs no count or message id.
            JobIntentService.enqueueWork(context, SmartRecipientProcessingService::class.java,
                    LockSafeJobIntentService.readJobId(SmartRecipientProcessingService::class.java), intent)
        }

    }
}
