package com.jalvidor.emailcommon.provider

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.database.Cursor
import android.text.TextUtils
import com.jalvidor.common.logging.LogTags
import com.jalvidor.unified.ui.MsgSendFailedEvent
import app.di4.AppComponent
import logging.Logger
import v.l1_2

class SendMailOperation : ProviderOperation() {

    /**
     * Error reasons recorded for this send; persisted in value1..value6.
     */
    val errorReasons: HashSet<String>

    /**
     * Moves the message to the account's Drafts mailbox.
     * @param context A context
     * @return True if exactly one row was moved. False otherwise.
     */
    @l1_2
    fun moveToDrafts(context: Context): Boolean {
        var result = false
        // 3 is the drafts mailbox type
        val draftsId: Long = Mailbox.findMailboxOfType(context, accountKey, 3)
        // -1 is treated as no Drafts mailbox, and no update is attempted.
        if (draftsId != -1L) {
            val cv = ContentValues(1)
            cv.put("mailboxKey", draftsId)
            // Only an update of exactly one row counts as success; zero rows and several rows both
            // give false.
            result = context.getContentResolver().update(EmailContent.Message.CONTENT_URI, cv, "messageKey=?",
                    arrayOf(java.lang.Long.toString(messageKey))) == 1
            if (result) {
                Logger.info(LOG_TAG, "Message failed to send. Moved to drafts folder")
            }
        } else {
            Logger.warn(LOG_TAG, "Unable to find draft mailbox. Msg move to drafts failed ")
        }
        return result
    }

    init {
        action = ACTION_NAME
        // Sized to MAX_ERROR_COUNT, one entry per persisted slot value1..value6.
        errorReasons = HashSet<String>(MAX_ERROR_COUNT)
    }

    override fun hasExceededMaxExecutions(): Boolean {
        // The check is at or above 5, so a single recordFatalError from a count of 0 already
        // reaches it.
        return executeCount >= MAX_EXECUTE_COUNT
    }

    fun collectErrorReasons() {
        // Null slots are skipped and equal strings collapse into one entry, so a reloaded set can
        // hold fewer than six reasons.
        value1?.let { errorReasons.add(it) }
        value2?.let { errorReasons.add(it) }
        value3?.let { errorReasons.add(it) }
        value4?.let { errorReasons.add(it) }
        value5?.let { errorReasons.add(it) }
        value6?.let { errorReasons.add(it) }
    }

    fun getLastErrorReason(): String? {
        var lastError: String? = null
        // The result is the final non-empty reason in HashSet iteration order, which need not be
        // insertion order.
        for (s in errorReasons) {
            if (!TextUtils.isEmpty(s)) {
                lastError = s
            }
        }
        return lastError
    }

    private fun addErrorReason(context: Context, errorReason: String) {
        // Once six distinct reasons are held, new ones are dropped and save is skipped, so the
        // caller's executeCount change stays in memory only. A duplicate reason still triggers a
        // save.
        if (errorReasons.size < MAX_ERROR_COUNT) {
            errorReasons.add(errorReason)
            save(context)
        } else {
            Logger.info(LOG_TAG, "Ignoring error reason " + errorReason + " as this operation has failed with more than "
                    + MAX_ERROR_COUNT + " errors.")
        }
    }

    @l1_2
    fun recordFatalError(context: Context, errorReason: String) {
        // One fatal error adds the whole cap, so the op counts as exceeded and becomes eligible
        // for deleteFailedForAccount and deleteFailedForAll.
        executeCount += MAX_EXECUTE_COUNT
        addErrorReason(context, errorReason)
    }

    @l1_2
    fun recordError(context: Context, errorReason: String) {
        // Ordinary errors count one each; five of them from 0 reach MAX_EXECUTE_COUNT.
        executeCount++
        addErrorReason(context, errorReason)
    }

    @l1_2
    fun resetFailures(context: Context) {
        executeCount = 0
        // An empty set makes saveErrorReasons write null into all six slots on this save.
        errorReasons.clear()
        save(context)
    }

    fun saveErrorReasons() {
        var index = 0
        // Slots are filled in set iteration order, and unused slots become null, so reasons stored
        // by earlier saves are overwritten.
        value1 = errorReasons.elementAtOrNull(index++)
        value2 = errorReasons.elementAtOrNull(index++)
        value3 = errorReasons.elementAtOrNull(index++)
        value4 = errorReasons.elementAtOrNull(index++)
        value5 = errorReasons.elementAtOrNull(index++)
        value6 = errorReasons.elementAtOrNull(index++)
    }

    override fun restoreFromCursor(cursor: Cursor) {
        super.restoreFromCursor(cursor)
        // The set is rebuilt from value1..value6 only after the base load has run.
        collectErrorReasons()
    }

    @l1_2
    override fun save(context: Context): Uri? {
        // Keys must be positive; a new op from getOrCreate with a key of 0 or below throws here
        // instead of being stored.
        if (messageKey <= 0) {
            throw IllegalStateException("SendMailOperation must be associated with a valid message before it can be saved")
        }
        if (accountKey <= 0) {
            throw IllegalStateException("SendMailOperation must be associated with a valid account before it can be saved")
        }
        // The set is copied into value1..value6 just before the base save, so the stored slots
        // match it.
        saveErrorReasons()
        return super.save(context)
    }

    companion object {
        const val ACTION_NAME = "SendMailOperation"
        private val LOG_TAG = LogTags.prefixTag("SendMailOp")
        const val DISPLAY_NAME = "Send Mail"

        const val MAX_EXECUTE_COUNT = 5

        // If we record more errors than this for a SendMailOperation, we won't save them.
        const val MAX_ERROR_COUNT = 6

        /**
         * Get or create an operation object. If one already exists matching the provided mail, it will be returned. If
         * none exist, a new one will be constructed.
         *
         * @param context    Context under which to run the database queries.
         * @param accountKey The account key for the send operation.
         * @param messageKey The message key for the send operation.
         * @return A [SendMailOperation] object associated with the message key provided.
         */
        @JvmStatic
        @l1_2
        fun getOrCreate(context: Context, accountKey: Long, messageKey: Long): SendMailOperation {
            val ops = queryByMessage(ACTION_NAME, context, messageKey, SendMailOperation::class.java)
            // Only the first matching row is used, and a newly built op is not persisted until
            // save is called.
            var op = ops.getOrNull(0) as SendMailOperation?
            if (op == null) {
                op = SendMailOperation()
                op.messageKey = messageKey
                op.accountKey = accountKey
            }
            return op
        }

        @JvmStatic
        @l1_2
        fun deleteFailedForAccount(context: Context, accountKey: Long): Int {
            val selection = "executeCount >= ? AND accountKey = ? "
            // The rows matched are exactly those getPendingForAccount leaves out for this account.
            val selectionArgs = arrayOf(java.lang.Long.toString(MAX_EXECUTE_COUNT.toLong()), java.lang.Long.toString(accountKey))
            val deletedOps: Int = deleteByAction(context, ACTION_NAME, selection, selectionArgs)
            // Zero deletions only log a warning; the count is still returned.
            if (deletedOps <= 0) {
                Logger.warn(LOG_TAG, "No send records with fatal error deleted.")
            }
            return deletedOps
        }

        @JvmStatic
        @l1_2
        fun deleteFailedForAll(context: Context): Int {
            val selection = "executeCount >= ? "
            val selectionArgs = arrayOf(java.lang.Long.toString(MAX_EXECUTE_COUNT.toLong()))
            val deletedOps: Int = deleteByAction(context, ACTION_NAME, selection, selectionArgs)
            if (deletedOps <= 0) {
                Logger.warn(LOG_TAG, "No send records with fatal error deleted.")
            }
            return deletedOps
        }

        /** Deletes the send operation with the given id. */
        @JvmStatic
        fun deleteOperation(context: Context, id: Long) {
            deleteById(context, id)
        }

        /** Deletes every send operation; returns the number of rows deleted. */
        @JvmStatic
        fun deleteAllOperations(context: Context): Int {
            return deleteByAction(context, ACTION_NAME, null, null)
        }

        @JvmStatic
        @l1_2
        fun getPendingForAccount(context: Context, accountKey: Long): List<SendMailOperation> {
            return queryWithSelector(context, "executeCount<$MAX_EXECUTE_COUNT AND accountKey=$accountKey", SendMailOperation::class.java, ACTION_NAME).asList()
        }

        @JvmStatic
        fun markMovedToDrafts(msgsMovedToDrafts: List<Long>) {
            // Tell the UI which messages were moved back to Drafts.
            if (!msgsMovedToDrafts.isEmpty()) {
                AppComponent.getInstance().eventBus().post(MsgSendFailedEvent(msgsMovedToDrafts.toTypedArray()))
            }
        }
    }
}
