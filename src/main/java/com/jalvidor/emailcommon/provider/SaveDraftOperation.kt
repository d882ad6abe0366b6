package com.jalvidor.emailcommon.provider

import android.content.ContentValues
import android.content.Context
import logging.Logger
import v.l1_2
import java.util.UUID

/**
 * ProviderOperation that tracks a pending draft save.
 *
 * Serialized fields (`value1..value3`):
 * - `value1` — [clientId], a client-generated UUID.
 * - `value2` — last recorded error reason.
 * - `value3` — defer count, persisted as a string.
 *
 * `srcServerId` holds the server id passed in when the operation is created.
 */
class SaveDraftOperation : ProviderOperation() {

    /**
     * Every instance carries the action name, so the ACTION_NAME-filtered queries in the companion
     * match operations built here as well as those loaded from rows.
     */
    init {
        action = ACTION_NAME
    }

    /**
     * Client-generated id of the pending draft save (stored in `value1`).
     */
    val clientId: String?
        get() = value1

    /**
     * Last recorded error reason, if any.
     */
    val error: String?
        get() = value2

    /**
     * Number of times this save has been deferred. Zero when no count is
     * stored or the stored value is not a number.
     */
    fun getDeferCount(): Int = value3?.toIntOrNull() ?: 0

    /**
     * Increment the defer counter and persist it. Uses [ProviderOperation.update]
     * with a targeted ContentValues (value3 only) so unrelated columns are not
     * touched. Returns the new count.
     */
    @l1_2
    fun incrementDeferCount(context: Context): Int {
        // A missing or non-numeric value3 counts as 0, so the first call stores "1".
        val next = getDeferCount() + 1
        value3 = next.toString()
        // Only value3 is written; other fields changed in memory since loading are not persisted
        // by this call.
        val values = ContentValues(1).apply {
            put("value3", value3)
        }
        // Zero rows updated leaves the in-memory count ahead of storage, and the incremented value
        // is still returned.
        if (update(context, values) == 0) {
            Logger.warn(
                EmailContent.LOG_TAG,
                "incrementDeferCount: no operation row updated for message $messageKey; " +
                    "the defer-count persist did not find a row to update"
            )
        }
        return next
    }

    /**
     * Record an error reason, push the execute counter up by the failure cap
     * and persist the change.
     */
    @l1_2
    fun recordFailure(context: Context, error: String) {
        // Adding 5, the same value as MAX_EXECUTE_COUNT, moves any non-negative count to the cap
        // or above in one call. The op then drops out of getPendingForAccount and shows up in
        // getFailedOperations.
        executeCount += 5
        value2 = error
        saveOrUpdate(context)
    }

    /**
     * Reset the execute counter and the defer count, then save.
     */
    @l1_2
    fun resetRetries(context: Context) {
        // A zero count puts the op back in getPendingForAccount results; the error in value2 is
        // left as it was.
        executeCount = 0
        value3 = null
        save(context)
    }

    /**
     * Clear only the defer counter and persist it (value3 only).
     * Always returns 0.
     */
    @l1_2
    fun resetDeferCount(context: Context): Int {
        // Like incrementDeferCount, this clears value3 in memory and in storage only, and 0 is
        // returned even when no row was updated.
        value3 = null
        val values = ContentValues(1).apply {
            putNull("value3")
        }
        if (update(context, values) == 0) {
            Logger.warn(
                EmailContent.LOG_TAG,
                "resetDeferCount: no operation row updated for message $messageKey; " +
                    "the defer-count persist did not find a row to update"
            )
        }
        return 0
    }

    /**
     * Delete this operation together with the attachment operations queued
     * for the same message.
     */
    @l1_2
    fun saveWithRelated(context: Context) {
        // This operation comes first, followed by the message's add-attachment and
        // delete-attachment operations, all passed to a single deleteOperations call.
        val ops: MutableList<ProviderOperation> = mutableListOf(this)
        ops.addAll(AddAttachmentOperation.getOperationsForMessage(context, messageKey))
        ops.addAll(DeleteAttachmentOperation.listByMessageKey(context, messageKey))
        deleteOperations(context, ops)
    }

    companion object {
        const val ACTION_NAME = "SaveDraftOperation"
        const val DISPLAY_NAME = "Save Draft"

        /** Execute count at which a save is considered failed. */
        const val MAX_EXECUTE_COUNT = 5

        /**
         * Construct a fresh [SaveDraftOperation]. A client id is generated
         * unless [srcServerId] passes the server id check. Does NOT persist.
         */
        fun createDraft(messageKey: Long, accountKey: Long, srcServerId: String?): SaveDraftOperation {
            val op = SaveDraftOperation()
            op.messageKey = messageKey
            op.accountKey = accountKey
            op.srcServerId = srcServerId
            // A valid server id leaves value1 null, so findByClientId finds only drafts created
            // without one.
            if (!EmailContent.Message.isValidServerId(srcServerId)) {
                op.value1 = UUID.randomUUID().toString()
            }
            return op
        }

        /**
         * Find the outstanding save for a Message row, if any.
         */
        @JvmStatic
        @l1_2
        fun findByMessageKey(context: Context, messageKey: Long): SaveDraftOperation? {
            // When several rows share the message key, only the first is returned.
            return queryByMessage(ACTION_NAME, context, messageKey, SaveDraftOperation::class.java)
                .getOrNull(0) as SaveDraftOperation?
        }

        /**
         * The outstanding saves of an account.
         */
        @JvmStatic
        fun findByAccount(context: Context, accountId: Long): Array<SaveDraftOperation> =
            queryByAccountAndActions(context, accountId, SaveDraftOperation::class.java, ACTION_NAME)

        /**
         * Find an outstanding save by its client id.
         */
        @JvmStatic
        @l1_2
        fun findByClientId(context: Context, clientId: String): SaveDraftOperation? {
            return queryWithSelectorAndArgs(
                context,
                "value1 = ?",
                arrayOf(clientId),
                SaveDraftOperation::class.java,
                ACTION_NAME
            ).getOrNull(0) as SaveDraftOperation?
        }

        /**
         * Find an outstanding save by its server id.
         */
        @JvmStatic
        @l1_2
        fun findByServerId(context: Context, serverId: String): SaveDraftOperation? =
            queryWithSelectorAndArgs(
                context,
                "srcServerId = ?",
                arrayOf(serverId),
                SaveDraftOperation::class.java,
                ACTION_NAME,
                serverId
            ).getOrNull(0) as SaveDraftOperation?

        /**
         * All save ops of the given account that are below [MAX_EXECUTE_COUNT].
         */
        @JvmStatic
        @l1_2
        fun getPendingForAccount(context: Context, accountKey: Long): List<SaveDraftOperation> {
            // The strict "<" complements ">=" in getFailedOperations, so every op lands in exactly
            // one of the two lists. accountKey is a Long, so the interpolated text is a plain
            // number.
            return queryWithSelector(context, "executeCount<$MAX_EXECUTE_COUNT AND accountKey=$accountKey", SaveDraftOperation::class.java, ACTION_NAME).asList()
        }

        /**
         * All save ops at or over [MAX_EXECUTE_COUNT] failures.
         */
        @JvmStatic
        @l1_2
        fun getFailedOperations(context: Context): List<SaveDraftOperation> =
            queryWithSelector(
                context,
                "executeCount >= $MAX_EXECUTE_COUNT",
                SaveDraftOperation::class.java,
                ACTION_NAME
            ).asList()

        /**
         * Delete the failed save ops of the given account, each together with
         * its related operations (see [saveWithRelated]).
         */
        @JvmStatic
        @l1_2
        fun retryFailedForAccount(context: Context, accountKey: Long) {
            // Same threshold as getFailedOperations, narrowed to one account, with both values
            // bound as arguments.
            val failed = queryWithSelectorAndArgs(
                context,
                "executeCount >= ? AND accountKey = ? ",
                arrayOf(MAX_EXECUTE_COUNT.toString(), accountKey.toString()),
                SaveDraftOperation::class.java,
                ACTION_NAME
            )
            // Each failed op is removed together with its attachment operations, one
            // deleteOperations call per op.
            for (op in failed) {
                op.saveWithRelated(context)
            }
        }

        /**
         * Returns the existing op for the message, or builds a new one
         * for the (account, message) pair if none exists.
         */
        @JvmStatic
        @l1_2
        fun getOrCreate(
            context: Context,
            accountKey: Long,
            messageKey: Long,
            srcServerId: String?
        ): SaveDraftOperation =
            findByMessageKey(context, messageKey)
                ?: createDraft(messageKey, accountKey, srcServerId)
    }
}
