/*
 * Saves a calendar attachment by setting the chosen location and path on it before handing it to
 * the app-wide save handler; the progress dialog appears only when isViewOnFinish is set.
 */
package app.attachment3

import android.content.Context
import app.attachment2.SheetListener
import app.calendar.event.BaseAttachmentPresenter
import app.di4.AppComponent

class CalendarSaveHandler(context: Context, view: SheetListener) : BaseAttachmentPresenter(context, view) {

    override fun requestSaveAs(saveLocation: Int, path: String) {
        attachment.destination = saveLocation
        attachment.destinationPath = path
        AppComponent.getInstance().attachmentSaveHandler.saveCalendarAttachment(context, attachment)
    }

    override fun showProgressDialog() {
        if (isViewOnFinish) {
            super.showProgressDialog()
        }
    }
}
