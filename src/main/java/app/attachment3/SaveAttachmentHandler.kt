/*
 * Saves a mail attachment by writing the chosen location and path onto mAttachment, then passing
 * it with mContext to the app-wide attachmentSaveHandler.
 */
package app.attachment3

import android.content.Context
import app.attachment2.SheetListener
import app.di4.AppComponent
import com.jalvidor.unified.browse.BaseAttachmentController

class SaveAttachmentHandler(context: Context, view: SheetListener) : BaseAttachmentController(context, view) {
    override fun saveAttachment(saveLocation: Int, path: String) {
        mAttachment.destination = saveLocation
        mAttachment.destinationPath = path
        AppComponent.getInstance().attachmentSaveHandler.saveAttachment(mContext, mAttachment)
    }
}
