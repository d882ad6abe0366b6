package com.jalvidor.emailcommon.provider

import android.content.Context
import androidx.annotation.WorkerThread
import com.jalvidor.common.logging.LogTags
import logging.Logger
import java.util.UUID

/**
 * [value1] contains a client id for this operation.
 * [ProviderOperation.value2] contains the `id` of the attachment to add.
 */
class AddAttachmentOperation : ProviderOperation() {
    /**
     * The base's value2 field holds the attachment id as text. toLong throws NumberFormatException
     * if that text is not a number.
     */
    val value2: Long
        get() = (this as ProviderOperation).value2.toLong()


    /**
     * This is the random UUID set by newOperation and the key findOperationByClientId queries.
     */
    val clientId: String?
        get() = value1

    init {
        action = ACTION_NAME
    }

    companion object {

        const val DISPLAY_NAME = "Add Attachment"
        const val ACTION_NAME = "AddAttachmentOperation"

        /**
         * This method is meant to be run off the main thread.
         *
         * Given an `attachmentsInfo` in the form specified by
         * [EmailContent.Attachment.getAttachmentListFromJson], creates an
         * [AddAttachmentOperation] for every attachment that doesn't have one yet.
         *
         * @param context The Android `Context`.
         * @param attachmentsInfo A `String` containing information about the attachments that
         * are to be added to the [EmailContent.Message] with an `id`
         * equal to `messageId`.
         * @param messageId The `id` of the [EmailContent.Message] to which
         * the attachments are to be added.
         */
        @JvmStatic
        @WorkerThread
        fun addAttachments(context: Context, attachmentsInfo: String, messageId: Long) {

            // Parse the attachments info JSON into a list of attachments
            val attachments = EmailContent.Attachment.getAttachmentListFromJson(attachmentsInfo)

            // Query all previously associated AddAttachmentOperations for the current message id
            val operations = getOperationsForMessage(context, messageId)
            // Skip all attachments that have already been scheduled for addition, so that
            // no attachment is added twice.

            val operationValue2s = ArrayList<Long>(operations.size)
            // These are the attachment ids that already have an operation. For stored ids 3 and 7
            // and attachments 3, 7 and 9, only 9 gets a new operation. Repeated calls with the
            // same JSON therefore add nothing.
            operations.forEach {
                operationValue2s.add(it.value2)
            }
            val missingAttachments = ArrayList<EmailContent.Attachment>()
            attachments.forEach {
                if (!operationValue2s.contains(it.id)) {
                    missingAttachments.add(it)
                }
            }
            // Create AddAttachmentOperations for all attachments that have not already been
            // scheduled for addition.
            missingAttachments.forEach {
                Logger.v(LogTags.LOG_TAG, "Creating AddAttachment op")
                newOperation(context, messageId, it.id)
            }
        }

        /**
         * This method is meant to be run off the main thread.
         *
         * Create and save an [AddAttachmentOperation].
         *
         * @param context The Android [Context].
         * @param messageKey The ID of the [EmailContent.Message] to which operations will apply.
         * @param attachmentId The Attachment ID of the attachment to add to the Message.
         */
        @JvmStatic
        @WorkerThread
        fun newOperation(context: Context, messageKey: Long, attachmentId: Long): AddAttachmentOperation {
            val op = AddAttachmentOperation().apply {
                this.messageKey = messageKey
                // A new UUID per operation gives each one a distinct clientId.
                value1 = UUID.randomUUID().toString()
                // The id is stored in its decimal text form, the same form findOperation binds
                // when matching value2.
                (this as ProviderOperation).value2 = attachmentId.toString()
            }
            op.save(context)

            return op
        }

        /**
         * This method is meant to be run off the main thread.
         *
         * Returns all [AddAttachmentOperation]s of the given message.
         *
         * @param context The Android `Context`.
         * @param messageKey The `id` of the `Message` for which we want to find all
         * operations.
         * @return A `List` of [AddAttachmentOperation]s.
         */
        @JvmStatic
        @WorkerThread
        fun getOperationsForMessage(context: Context, messageKey: Long): List<AddAttachmentOperation> {
            return ProviderOperation.queryByMessage(ACTION_NAME, context, messageKey,
                    AddAttachmentOperation::class.java)
        }

        /**
         * This method is meant to be run off the main thread.
         *
         * Finds an [AddAttachmentOperation] that matches the given parameters.
         *
         * @param context The Android [Context].
         * @param messageId The ID of the [EmailContent.Message].
         * @param attachmentId The Attachment ID of the attachment to add to the Message.
         * @return An [AddAttachmentOperation] that matches the parameters passed in, or
         * `null` if no such `Operation` exists.
         */
        @JvmStatic
        @WorkerThread
        fun findOperation(context: Context, messageId: Long, attachmentId: Long): AddAttachmentOperation? {
            // Both ids are bound as their decimal strings, matching what newOperation writes.
            val selectionArgs = arrayOf(messageId.toString(), attachmentId.toString())
            val selector = "messageKey = ? AND value2 = ?"
            val ops = ProviderOperation.queryWithSelectorAndArgs(context, selector,
                    selectionArgs, AddAttachmentOperation::class.java, ACTION_NAME)
            // When several operations match, only the first one returned is used.
            return if (ops.isNotEmpty()) {
                ops[0]
            } else {
                null
            }
        }

        /**
         * This method is meant to be run off the main thread.
         *
         * Finds an [AddAttachmentOperation] that matches the given parameters.
         *
         * @param context The Android [Context].
         * @param clientId The `clientId` used by the [AddAttachmentOperation].
         * @return An [AddAttachmentOperation] that matches the parameters passed in, or
         * `null` if no such `Operation` exists.
         */
        @JvmStatic
        @WorkerThread
        fun findOperationByClientId(context: Context, clientId: String): AddAttachmentOperation? {
            val selectionArgs = arrayOf(clientId)
            val selector = "value1 = ?"
            val ops = ProviderOperation.queryWithSelectorAndArgs(context, selector,
                    selectionArgs, AddAttachmentOperation::class.java, ACTION_NAME)
            // When several operations share the clientId, only the first one returned is used.
            return if (ops.isNotEmpty()) {
                ops[0]
            } else {
                null
            }
        }
    }

}
