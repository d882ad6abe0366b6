/*
 * Lets the user choose a repository folder for an email or calendar attachment, then starts the
 * save there. saveAttachment and saveCalendarAttachment open the save-location picker with this
 * object as its listener. onSaveLocationSelected then enqueues a download of the held attachment
 * and sends a save request to ContentAttachmentManagerService. The object is Parcelable and writes
 * and reads both attachment fields.
 */
package com.jalvidor.unified.content

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.VisibleForTesting
import app.attachment2.AttachmentHolder
import com.jalvidor.unified.browse.AttachmentCommandHandler as CommandHandler
import com.lanrilor.contentuiframework.common.IAttachmentSaveLocationSelectedListener
import com.lanrilor.contentuiframework.save.FileLocation
import com.jalvidor.unified.providers.Attachment
import app.content3.FileHelper
import app.di4.AppComponent
import app.content.FileUtils2
import com.jalvidor.calendar.event.Attachment as EventAttachment

class ContentSaveAttachmentLocationHandler() : AttachmentHolder(), IAttachmentSaveLocationSelectedListener
{
    // A companion named CREATOR is exposed as a static CREATOR field, which is where Android's
    // Parcelable machinery looks for the creator.
    companion object CREATOR : Parcelable.Creator<ContentSaveAttachmentLocationHandler>
    {
        override fun createFromParcel(source: Parcel): ContentSaveAttachmentLocationHandler {
            return ContentSaveAttachmentLocationHandler(source)
        }

        override fun newArray(size: Int): Array<ContentSaveAttachmentLocationHandler?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(source: Parcel) : this() {
        // Reads the fields in the order writeToParcel writes them, attachment then
        // eventAttachment; changing one order without the other swaps the fields.
        attachment = source.readParcelable<Attachment>(Attachment::class.java.classLoader)
        eventAttachment = source.readParcelable<EventAttachment>(EventAttachment::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Let the user pick a save location; the choice comes back through u2
    @VisibleForTesting
    override fun saveAttachment(context: Context, attachment: Attachment) {
        super.saveAttachment(context, attachment)
        FileHelper.startSaveFileActivityWithListener(context, attachment.name, this)
    }

    @VisibleForTesting
    override fun saveCalendarAttachment(context: Context, eventAttachment: EventAttachment) {
        super.saveCalendarAttachment(context, eventAttachment)
        FileHelper.startSaveFileActivityWithListener(
                context, eventAttachment.name, this)
    }

    @VisibleForTesting
    override fun onSaveLocationSelected(repoId: Long, folderId: Long, attachmentName: String) {
       // A non-null email attachment takes precedence. Otherwise eventAttachment must be set, or
       // the !! throws NullPointerException. Size and content URI come from the held attachment,
       // while the name is the one the picker returned.
       if (attachment != null) {
           saveEmailAttachment()
           saveToLocation(repoId, folderId, attachmentName, attachment!!.size.toLong(), attachment!!.contentUri.toString())
       }
       else {
           saveEventAttachment()
           saveToLocation(repoId, folderId, attachmentName, eventAttachment!!.size.toLong(), eventAttachment!!.contentUri.toString())
       }
    }

    fun saveToLocation(repoId: Long, folderId: Long, name: String, size: Long, contentUri: String) {
        // Uses the application context from AppComponent; the !! throws if that context is null.
        ContentAttachmentManagerService.sendSaveAttachment(AppComponent.getInstance().context!!,
                FileLocation(repoId, folderId, name, size, 2),
                contentUri)
    }


    @VisibleForTesting
    fun saveEmailAttachment() {
        val handler = CommandHandler(AppComponent.getInstance().context)
        // The download is enqueued before saveToLocation is called. The last argument is the
        // holder's isSaveEnabled flag, while the calendar variant below passes
        // isCalendarSaveEnabled instead.
        FileUtils2.enqueueDownload(handler, attachment!!.uri.toString(), attachment!!.destinationPath, attachment!!.destination, this.isSaveEnabled)
    }


    @VisibleForTesting
    fun saveEventAttachment() {
        val handler = CommandHandler(AppComponent.getInstance().context)
        FileUtils2.enqueueDownload(handler, eventAttachment!!.uri.toString(), eventAttachment!!.destinationPath, eventAttachment!!.destination, this.isCalendarSaveEnabled)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Both fields are written with flags 0; a null field is written as null and read back as
        // null.
        dest.writeParcelable(attachment, 0)
        dest.writeParcelable(eventAttachment, 0)
    }
}
