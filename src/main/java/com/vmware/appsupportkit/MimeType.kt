package com.vmware.appsupportkit

import android.webkit.MimeTypeMap

/**
 * The MIME type of a file from the extension of its path, as Feedback checks log files against its
 * supported types and labels attachments; null when the extension is missing or unknown.
 */
class MimeType {
    fun getMimeTypeFromPath(path: String): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substringAfterLast('.', "").lowercase())
}
