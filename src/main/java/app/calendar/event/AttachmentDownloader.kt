package app.calendar.event

import android.content.Context
import app.attachment2.SheetListener
import app.di4.AppComponent

/**
 * Calendar attachment presenter that saves an attachment to the chosen destination.
 */
class AttachmentDownloader(context: Context, view: SheetListener): BaseAttachmentPresenter(context, view) {
    /**
     * Both fields are set on the attachment before it is passed to the saver.
     */
    override fun requestSaveAs(option: Int, path: String) {
        attachment.destination = option
        attachment.destinationPath = path

        AppComponent.get().attachmentSaveHandler.saveCalendarAttachment(context, attachment)
    }
}
