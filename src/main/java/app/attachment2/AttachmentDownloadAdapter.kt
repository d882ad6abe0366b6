/*
 * Stores an email or calendar attachment through the base holder, then queues its download with
 * the app-wide context. The base store must run first, because each download method reads the
 * field it sets and throws if that field is null.
 */
package app.attachment2

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.content.FileUtils2
import app.di4.AppComponent
import com.jalvidor.unified.browse.AttachmentCommandHandler
import com.jalvidor.unified.providers.Attachment

class AttachmentDownloadAdapter : AttachmentHolder() {

    @VisibleForTesting
    override fun saveAttachment(context: Context, attachment: Attachment) {
        // Forward call to the base class to store the attachment.
        super.saveAttachment(context, attachment)

        startAttachmentDownload()
    }

    @VisibleForTesting
    override fun saveCalendarAttachment(context: Context, eventAttachment: com.jalvidor.calendar.event.Attachment) {
        super.saveCalendarAttachment(context, eventAttachment)

        startEventAttachmentDownload()
    }

    @VisibleForTesting
    fun startAttachmentDownload() {
        val baseContext = AppComponent.get().context
        val commandHandler = AttachmentCommandHandler(baseContext)

        val a = attachment!!
        // Passes the URI as a string, the destination path and destination, and whether saving is
        // still enabled according to the holder's check on the same attachment.
        FileUtils2.enqueueDownload(commandHandler, a.uri.toString(),
                a.destinationPath, a.destination, isSaveEnabled())
    }

    @VisibleForTesting
    fun startEventAttachmentDownload() {
        val baseContext = AppComponent.get().context
        val commandHandler = AttachmentCommandHandler(baseContext)

        val ea = eventAttachment!!
        FileUtils2.enqueueDownload(commandHandler, ea.uri.toString(),
                ea.destinationPath, ea.destination, isCalendarSaveEnabled())
    }
}
