/*
 * Provides the calendar "save as" action: it is labelled with the save_as string, is offered only
 * for attachments whose content URI is non-empty and not restricted by AccountColumns, and opens a
 * CalendarSaveHandler for the sheet.
 */
package app.attachment3

import android.content.Context
import android.text.TextUtils
import app.attachment2.SheetListener
import app.calendar.event.AttachmentListener
import app.calendar.event.AttachmentViewHost
import com.jalvidor.calendar.event.Attachment
import com.jalvidor.email.R
import com.jalvidor.unified.providers.AccountColumns

class CalendarSaveActionProvider : AttachmentViewHost {

    private var position: Int = 0

    override fun setDisplayMode(displayMode: Int) {
        // The mode is kept in position, but getDisplayMode still returns the fixed label.
        this.position = displayMode

    }

    override fun getDisplayMode(): Int {
        return R.string.save_as
    }

    override fun canOpenAttachment(attachment: Attachment, hasPermission: Boolean): Boolean {
        return !TextUtils.isEmpty(attachment.contentUri) && !AccountColumns.isRestrictedUri(attachment.contentUri)
    }

    override fun createAttachmentPresenter(context: Context, view: SheetListener): AttachmentListener {
        return CalendarSaveHandler(context, view)
    }
}
