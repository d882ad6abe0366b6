package com.jalvidor.calendar.provider

import android.net.Uri
import com.jalvidor.common.calendar.contract.CalendarContract

/**
 * The app's own calendar provider, authority [CalendarContract.BOXER_AUTHORITY] (the managed
 * accounts' events and their attachments). Only the check its callers use stands here.
 */
object CalendarProvider2 {

    /** True when [uri] is served by this provider (its authority is the app's calendar authority). */
    @JvmStatic
    fun isProviderUri(uri: Uri?): Boolean = uri != null && CalendarContract.BOXER_AUTHORITY == uri.authority

    /**
     * True when [uri] is one of this provider's attachment file URIs: they carry the file's path in
     * their "filePath" query parameter (as EmailProvider.isAttachmentFileUri for the mail provider).
     */
    @JvmStatic
    fun isAttachmentFileUri(uri: Uri?): Boolean =
        isProviderUri(uri) && !uri!!.getQueryParameter("filePath").isNullOrEmpty()

    /**
     * True when [uri] points at a file already on the device: one of this provider's attachment
     * file URIs ([isAttachmentFileUri]), which BaseAttachmentPresenter opens without a download.
     */
    @JvmStatic
    fun isLocalUri(uri: Uri?): Boolean = isAttachmentFileUri(uri)
}
