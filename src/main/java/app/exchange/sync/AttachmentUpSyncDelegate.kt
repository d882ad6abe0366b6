package app.exchange.sync

import android.content.ContentValues
import android.provider.BaseColumns
import androidx.annotation.VisibleForTesting
import logging.Logger
import app.ralbenix.EwsResult
import calendar.sync.CalendarAttachmentUtils
import ews.calendar.getOrNull
import ews.command.SaveAttachmentCollectionCommand
import exchange.ews.command.SyncParserBase
import javax.inject.Inject
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.property.complex.Attachment
import microsoft.exchange.webservices.data.property.complex.AttachmentCollection
import microsoft.exchange.webservices.data.property.complex.FileAttachment

/**
 * Sync handler for up syncing EWS attachments.
 */
class AttachmentUpSyncDelegate @Inject constructor() : SyncParserBase() {

    /**
     * Maps the attachmentId of each opened entry to the FileAttachment added to the collection;
     * that attachment's id is read back once the save succeeds.
     */
    @VisibleForTesting
    internal val filesToUpdate = mutableMapOf<Int, FileAttachment>()
    @VisibleForTesting
    internal val openedAttachments = mutableListOf<CalendarAttachmentUtils.OpenedAttachment>()
    @VisibleForTesting
    internal val candidates = mutableListOf<ContentValues>()

    /** Check to see if the attachment has been locally deleted. */
    private fun filterLocallyDeleted(values: ContentValues): ContentValues? {
        // If the attachment is locally deleted, then we should have a valid attachment id
        // after the command completes.
        val id: String? = values.getAsString("location")
        val isRowDeleted: Boolean = values.getAsInteger("deleted")?.let { delete ->
            delete > 0
        } ?: false

        // Only rows marked deleted that already carry a server id in location qualify. A deleted
        // row that was never uploaded has nothing to remove on the server. A missing "deleted"
        // counts as not deleted.
        return if (!id.isNullOrEmpty() && isRowDeleted) values else null
    }

    private fun handleUpSyncResult(response: EwsResult<Unit>): Unit {
        // On failure nothing is written back. Locations stay empty and deleted rows remain, so a
        // later sync sees the same rows again.
        if (!response.isSuccessful) {
            Logger.error(logTag, "Failed to up sync attachments.")
            return
        }

        // Create the set of updates for all of the files we need up sync.
        val filesUpdated = openedAttachments.map { openFile ->
            val changes = openFile.updates
            val values = changes.values

            // Find corresponding attachment and get the server id from it, and store
            // it in the location field.
            val attachment: FileAttachment = filesToUpdate[changes.attachmentId]!!
            // Once location is non-empty, createAttachmentEntry will not open and upload this row
            // again on the next pass.
            values.put("location", attachment.id)

            changes
        }

        // Apply the updates to the database.
        CalendarAttachmentUtils.applyAttachmentUpdates(context, account, filesUpdated)

        // Delete cached attachment files that we opened and copied.
        deleteAttachmentFiles()

        Logger.debug(logTag, "Updated local attachments.")
    }

    /**
     * Goes through the list of attachments and for any attachment that shouldn't be in
     * the collection (removed via UI) we remove it from the attachment collection.
     *
     * @param attachmentValuesList The list of attachments to process.
     * @param collection The collection holding the attachments in memory.
     */
    private fun removeMatchingAttachments(attachmentValuesList: List<ContentValues>,
                                          collection: AttachmentCollection): Unit {

        // No row is both added and removed here, because an addition needs an empty location and a
        // removal needs a non-empty one.
        for (attachmentValues in attachmentValuesList) {
            val filteredAttachment: ContentValues? = filterLocallyDeleted(attachmentValues)
            if (filteredAttachment != null) {
                val id: String? = filteredAttachment.getAsString("location")

                // Local attachment & valid id, so is a server attachment that needs to be deleted.
                val matchingAttachments: List<Attachment> =
                        collection.filter { attachment -> attachment.id == id }

                // now remove it from the collection
                matchingAttachments.forEach { attachment ->
                    collection.remove(attachment)
                }

                // Need to keep track of the attachment id that was deleted for this specific
                // event in order to properly delete if from the local database.
                candidates.add(filteredAttachment)
            }
        }
    }

    /**
     * Builds the SaveAttachmentCollectionCommand from an attachment collection and executes it.
     *
     * @param attachmentCollection The collection of attachments to save.
     * @return the result of executing the command.
     */
    @VisibleForTesting
    internal fun buildUpSyncCommand(
            attachmentCollection: AttachmentCollection
    ): EwsResult<Unit> {
        val command = SaveAttachmentCollectionCommand(attachmentCollection, account.id, priority)
        return component.commandExecutor.execute(command)
    }

    /**
     * Sync the changes to the attachment list with the server.
     *
     * @param attachmentValuesList The set of attachment changes to sync with the server.
     * @param appointment The appointment who's attachments need to be synced.
     */
    fun upSyncAttachments(
            attachmentValuesList: List<ContentValues>,
            appointment: Appointment): Boolean {

        val attachmentCollection = appointment.getOrNull { apt ->
            apt.attachments
        }

        if (attachmentValuesList.isEmpty() || attachmentCollection == null) {
            Logger.debug(logTag, "No up sync needed.")
            return false
        }

        // clearState runs in finally, so opened streams are closed and the lists emptied even if
        // the command or a database step throws.
        try {
            return syncAttachments(attachmentValuesList, attachmentCollection)
        } finally {
            // Clear all state in case the this function was called before.
            clearState()
        }
    }

    /**
     * Add any attachments that have been added locally to the [collection] of attachments.
     *
     * @param attachmentValuesList The set of attachments added locally.
     * @param collection The collection of attachments that need will be synced with the server.
     */
    private fun addFileAttachments(attachmentValuesList: List<ContentValues>,
                                   collection: AttachmentCollection): Unit {

        // Add the attachments that are represented as cached file entries in the values.
        attachmentValuesList.forEach { values ->
            createAttachmentEntry(values)?.let { entry ->
                val name = values.getAsString("fileName")
                // The stream must stay open until the command has run. clearState closes it
                // afterwards.
                val attachment = collection.addFileAttachment(
                        name,
                        entry.stream)
                filesToUpdate[entry.updates.attachmentId] = attachment
                openedAttachments.add(entry)
            }
        }
    }

    /**
     * Clear all of the cached attachment state. This should should be called if the instance
     * is reused.
     */
    private fun clearState() {
        // Need to close all opened files.
        openedAttachments.forEach { input ->
            input.stream.close()
        }

        openedAttachments.clear()
        filesToUpdate.clear()
        candidates.clear()
    }

    /**
     * Delete all of the UI cached attachment copies.
     */
    private fun deleteAttachmentFiles() {
        // Only deletion candidates are handled here. Files opened for additions are closed in
        // clearState, not deleted. The list holds null for a row without _ID.
        val rowIds = candidates.map { values ->
            CalendarAttachmentUtils.getUiDestinationUri(values)?.let {
                val cachedFile = CalendarAttachmentUtils.getCachedFile(it)
                cachedFile?.let {
                    try {
                        val isDeleted = cachedFile.delete()
                        Logger.verbose(logTag, "Attachment file is deleted: $isDeleted.")
                    } catch (e: SecurityException) {
                        // The exception is logged and not rethrown, so one undeletable file does
                        // not stop the row deletion below.
                        Logger.wtfWithThrowable(
                                logTag,
                                "Failed to delete the attachment file.",
                                e)
                    }
                }
            }

            values.getAsInteger(BaseColumns._ID)
        }

        CalendarAttachmentUtils.deleteAttachmentRows(context, account, rowIds)
    }

    /**
     * Update [collection] with the changes (additions/deletions) contained in [attachmentValuesList].
     *
     * @param attachmentValuesList set of attachment values that need syncing.
     * @param collection the collection of attachments that need will be synced with the server.
     * @return true if the sync succeeded, false otherwise.
     */
    internal fun syncAttachments(attachmentValuesList: List<ContentValues>,
                                 collection: AttachmentCollection): Boolean {

        Logger.debug(logTag, "Start to up sync attachments.")
        // First add the locally added attachments.
        addFileAttachments(attachmentValuesList, collection)

        // Second, remove the locally deleted files.
        removeMatchingAttachments(attachmentValuesList, collection)

        // Nothing was added, and no attachment in the collection matched a deleted row. The
        // candidate rows are still removed locally.
        if (!collection.hasUnprocessedChanges()) {
            Logger.debug(logTag, "Found no attachments to sync.")

            // Even if there are no new attachments to be synced, still need to delete
            // all of the cached files.
            deleteAttachmentFiles()
            return false
        }

        // Then create and execute the SaveAttachmentCollection command.
        val command = buildUpSyncCommand(collection)

        // Finally, check the result of the attachment up sync.
        handleUpSyncResult(command)
        return true
    }

    /**
     * Create the attachment values entry needed for update.
     *
     * @param attachmentValues The attachment values with the relevant attributes.
     * @return the entry on success, otherwise null.
     */
    private fun createAttachmentEntry(attachmentValues: ContentValues):
            CalendarAttachmentUtils.OpenedAttachment? {

        val id = attachmentValues.getAsString("location")
        val isRowDeleted = attachmentValues.getAsInteger("deleted")?.let {
            it == 0
        } ?: false

        // Here isRowDeleted is true only when "deleted" is present and equals 0. A row is opened
        // for upload only if it is not marked deleted and has no server id yet.
        return if ((id.isNullOrEmpty() && isRowDeleted)) {
            CalendarAttachmentUtils.openCachedAttachment(context, attachmentValues, "")
        } else {
            null
        }
    }
}
