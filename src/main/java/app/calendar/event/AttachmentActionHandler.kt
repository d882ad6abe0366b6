/*
 * Decides whether an attachment offers a save action, stores the string resource for the matching
 * label as the display mode, and creates an AttachmentDownloader as the presenter for a sheet
 * listener.
 */
package app.calendar.event

import android.content.Context
import app.attachment2.SheetListener
import com.jalvidor.calendar.event.Attachment
import com.jalvidor.email.R
import v.k1_2

/**
 * Calendar implementation of [AttachmentViewHost]
 */
class AttachmentActionHandler: AttachmentViewHost {

    private var mode: Int = 0

    @k1_2
    override fun getDisplayMode(): Int = mode

    @k1_2
    override fun setDisplayMode(mode: Int) {
        this.mode = mode
    }

    @k1_2
    override fun canOpenAttachment(attachment: Attachment, isExternalFile: Boolean): Boolean {
        val isDownloading = attachment.isStored
        // Save is offered only when the file is not external, isStored is false and bit 0x400 of
        // flags is clear; any one of these selects the saved label instead.
        val showSave = !(isExternalFile || isDownloading
                || (attachment.flags and 0x400) != 0)

        if (showSave) {
            mode = R.string.save_attachment_boxer
        } else {
            mode = R.string.saved_attachment_boxer
        }
        return showSave
    }

    @k1_2
    override fun createAttachmentPresenter(context: Context, view: SheetListener): AttachmentListener {
        return AttachmentDownloader(context, view)
    }
}
