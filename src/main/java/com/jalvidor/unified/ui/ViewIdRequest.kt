package com.jalvidor.unified.ui

import android.net.Uri
import android.os.Bundle
import androidx.core.os.BundleCompat
import app.recurrence.PermissionsRequestHandler

/**
 * A pending permission request about one attachment view (its [viewId], the attachment's URI):
 * kept while the permission dialog is up, saved with the fragment's state and run once the
 * permission is granted. The request code is the [attachmentType] unless a subclass gives its own.
 */
abstract class ViewIdRequest : PermissionsRequestHandler {

    val viewId: Uri

    constructor(viewId: Uri) : super() {
        this.viewId = viewId
    }

    /** Restores a request from the bundle [createStateBundle] made. */
    constructor(extras: Bundle) : super() {
        this.viewId = requireNotNull(BundleCompat.getParcelable(extras, VIEW_ID_KEY, Uri::class.java)) {
            "no view id saved"
        }
    }

    /** The kind of attachment the request is about; -1 when the subclass names none. */
    open val attachmentType: Int
        get() = -1

    override fun getRequestCode(): Int = attachmentType

    override fun createStateBundle(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(VIEW_ID_KEY, viewId)
        return bundle
    }

    companion object {
        const val VIEW_ID_KEY = "com.jalvidor.unified.ui.ViewIdRequest.viewId"
    }
}
