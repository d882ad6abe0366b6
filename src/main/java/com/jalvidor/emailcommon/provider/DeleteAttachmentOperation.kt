package com.jalvidor.emailcommon.provider

import android.content.Context
import androidx.annotation.WorkerThread
import kotlin.jvm.JvmStatic

/**
 * An operation for deleting an attachment.
 */
class DeleteAttachmentOperation : ProviderOperation() {

    init {
        // Operations of every kind share one store, and the action value is what deleteByAction
        // and the listing queries filter on.
        action = ACTION
    }

    /**
     * The attachment location is kept in the generic value1 slot that create fills.
     */
    val location: String?
        get() = value1

    companion object {
        const val ACTION = "DeleteAttachmentOperation"
        const val DISPLAY_NAME = "Delete Attachment"

        /**
         * @param context how we access the database.
         * @param messageKey the owning message of the attachments to delete.
         */
        @JvmStatic
        @WorkerThread
        fun deleteByMessageKey(context: Context, messageKey: Long) {
            // Removes every delete-attachment operation for the message, not a single location.
            ProviderOperation.deleteByAction(context, ACTION,
                    "messageKey = ?", arrayOf(messageKey.toString()))
        }

        /**
         * Factory method for creating new `DeleteAttachmentOperation`.
         *
         * @param context how we access the database.
         * @param messageKey the owning message of the attachments to delete.
         * @param location the location of the attachment.
         */
        @JvmStatic
        @WorkerThread
        fun create(context: Context, messageKey: Long, location: String): DeleteAttachmentOperation {
            val operation = DeleteAttachmentOperation()
            operation.messageKey = messageKey
            operation.value1 = location
            // The operation is saved at once, which is why create has to run off the main thread.
            operation.save(context)
            return operation
        }

        /**
         * @param context how we access the database.
         * @param messageKey the owning message of the attachments to delete.
         * @return the `DeleteAttachmentOperation`s associated with the input
         * message ID.
         */
        @JvmStatic
        @WorkerThread
        fun listByMessageKey(context: Context, messageKey: Long): List<DeleteAttachmentOperation> {
            // Rows are filtered by ACTION, so other operation types on the same message are
            // excluded.
            return ProviderOperation.queryByMessage(ACTION, context, messageKey, DeleteAttachmentOperation::class.java)
        }
    }
}
