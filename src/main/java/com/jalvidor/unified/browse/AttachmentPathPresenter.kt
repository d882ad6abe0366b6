package com.jalvidor.unified.browse

import android.content.Context
import app.attachment2.SheetListener
import app.di4.AppComponent

/**
 * Presenter for attachment storage location selection.
 */
class AttachmentPathPresenter(context: Context, view: SheetListener)
    : AppType(context, view) {

    /**
     * We've chosen a path to save the attachment to.
     * save it out and mark it down.
     */
    override fun onPathSelected(id: Int, path: String) {
        // The destination id and path are set before saving, so the save handler receives the
        // chosen location.
        mAttachment.destination = id
        mAttachment.destinationPath = path
        AppComponent.getInstance().getAttachmentSaveHandler().saveAttachment(mContext, mAttachment)
    }
}
