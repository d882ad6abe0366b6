package app.exchange.sync

import android.content.ContentValues
import android.provider.BaseColumns
import app.availability.CommonProtAPIAccount
import app.tortero.request.AttachmentAddition
import app.tortero.request.AttachmentDeletion
import app.tortero.request.CalendarUpdate

/**
 * Builds and [CalendarUpdate] request containing [additions] and [deletions].
 *
 * @param additions The collection of attachments to add.
 * @param deletions The collection of attachments to delete.
 * @param calendarOwnerEmail the email address of the calendar owner.
 * @param eventId The id for the event that has the attachments.
 * @param account The account to sync the attachments.
 *
 * @return a calendar update request object which can be deliver to the server, or null if
 * there are no changes.
 */
fun buildUpSyncRequest(
        additions: List<AttachmentAddition>,
        deletions: List<AttachmentDeletion>,
        eventId: String,
        calendarOwnerEmail: String,
        account: CommonProtAPIAccount
): CalendarUpdate? {

    // Null tells the caller there is nothing to send.
    return if (additions.isEmpty() && deletions.isEmpty()) {
        null
    } else {
        CalendarUpdate(account, account.id, eventId, calendarOwnerEmail, additions, deletions)
    }
}

/**
 * Determine the set of attachment changes that need to be synced and split them into
 * attachment additions and deletions in order to build the appropriate request.
 *
 * @param attachmentValues Collection of attachments which may contain additions and deletions.
 * @return pair where the entries represent (adds, deletes) collections.
 */
fun splitAttachmentChanges(
        attachmentValues: List<ContentValues>
): Pair<List<AttachmentAddition>, List<AttachmentDeletion>> {

    val additions = mutableListOf<AttachmentAddition>()
    val deletions = mutableListOf<AttachmentDeletion>()

    attachmentValues.forEach { attachmentValue ->
        val id = attachmentValue.getAsLong(BaseColumns._ID) ?: return@forEach
        val locationId = attachmentValue.getAsString("location")
        val deleted = (attachmentValue.getAsInteger("deleted") ?: 0) > 0
        // A missing "deleted" counts as 0. An addition is a live row with no server id yet.
        // Without cachedFile it is dropped silently.
        if (!deleted && locationId.isNullOrEmpty()) {
            // Addition.
            attachmentValue.getAsString("cachedFile")?.let { uri ->
                val name = attachmentValue.getAsString("fileName") ?: ""
                val size = attachmentValue.getAsLong("size") ?: 0L
                val contentType = attachmentValue.getAsString("mimeType") ?: ""
                additions.add(AttachmentAddition(id, name, uri, size, contentType))
            }
        } else if (deleted && (locationId?.isNotEmpty() == true)) {
            // Deletion.
            locationId?.let {
                deletions.add(AttachmentDeletion(id, it))
            }
        }
    }

    return Pair(additions, deletions)
}
