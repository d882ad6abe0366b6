/*
 * Gathers folder statistics into a "Folder Collection Change" event. It queries mailboxes for _id
 * and parentKey, and custom mailboxes for _id. It returns null only when both queries return null.
 * Otherwise the cursor overload adds properties for each cursor that exists and closes it.
 */
package analytics2

import analytics.AnalyticsEvent
import android.content.Context
import android.database.Cursor
import annotation2.Annotated
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox

@Annotated
fun buildFolderCollectionEvent(context: Context): AnalyticsEvent? {
    // The sixth argument is the CancellationSignal parameter of ContentResolver.query.
    val allMailboxesCursor = context.contentResolver.query(
            Mailbox.CONTENT_URI,
            arrayOf("_id", "parentKey"),
            null,
            null,
            null,null
    )
    val allAccountsCursor = context.contentResolver.query(
            EmailContent.CustomMailbox.CONTENT_URI,
            arrayOf("_id"),
            null,
            null,
            null
    )

    // When only one cursor is null, the event is still built from the other.
    if(allMailboxesCursor == null && allAccountsCursor == null) {
        return null
    }
    return buildFolderCollectionEvent(allMailboxesCursor, allAccountsCursor)
}

fun buildFolderCollectionEvent(
    allMailboxesCursor: Cursor?,
    allAccountsCursor: Cursor?
): AnalyticsEvent {
    val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder("Event")
        .setEventName("Folder Collection Change")

    // use closes the cursor even if calculateMaxDepth throws. The row count does not depend on the
    // position that calculateMaxDepth leaves the cursor at.
    allMailboxesCursor?.use {
        eventBuilder.addProperty("Maximum Email Folder Depth", calculateMaxDepth(allMailboxesCursor))
            .addProperty("Total Number Of Folders", allMailboxesCursor.count)
    }

    // Adds only the row count for this cursor, then closes it.
    allAccountsCursor?.use {
        eventBuilder.addProperty("Number Of Custom Folders", allAccountsCursor.count)
    }
    return eventBuilder.build()
}
