/*
 * Maps download MIME types to drawable icons and derives MIME types and extensions from MIME
 * strings, URLs and data URIs. A single process-wide HashMap, filled once by the init block when
 * the object is first touched, backs the icon lookup. addMimeTypeIcon is the only writer and keeps
 * the first icon registered for a key. The extension and URL helpers go through Android's
 * MimeTypeMap singleton and fall back to fixed values where it has no answer, while the data URI
 * helper only slices the string.
 */
package com.bradaria.websdk.download

import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.bradaria.websdk.R
import java.util.HashMap
import java.util.Locale
import org.apache.commons.lang3.StringUtils

object DownloadUtility {
    /**
     * Used only by the extension fallback and compared ignoring case, so "TEXT/CSV" also takes
     * that path.
     */
    private const val TEXT_CSV = "text/csv"
    /**
     * Keys are MIME strings matched exactly and case-sensitively; values are drawable resource
     * ids. It is declared above the init block so that it exists when init fills it.
     */
    private val mDownloadedFileIcon = HashMap<String, Int>()

    /**
     * First registration wins: a later call with a key already present leaves its icon unchanged,
     * so it cannot override a type registered in init.
     */
    fun addMimeTypeIcon(mimeType: String, icon: Int) {
        if (!mDownloadedFileIcon.containsKey(mimeType)) {
            mDownloadedFileIcon[mimeType] = icon
        }
    }

    /**
     * Asks MimeTypeMap for the extension of the lowercased type, so "Application/PDF" is looked up
     * as "application/pdf". Null input gives null without touching the map.
     */
    fun getExtensionFromMimeType(mimeType: String?): String? {
        if (mimeType == null) {
            return null
        }
        val mimeTypeMap = MimeTypeMap.getSingleton()
        val extension: String? =
            mimeTypeMap.getExtensionFromMimeType(mimeType.lowercase(Locale.getDefault()))
        // The literal ".csv" is returned only when the map gives null or empty and the type is
        // text/csv in any case. Other unknown types return the map's null or empty value
        // unchanged.
        if (TextUtils.isEmpty(extension) && TEXT_CSV.equals(mimeType, ignoreCase = true)) return ".csv"
        return extension
    }

    /**
     * Returns a drawable id for the type, defaulting to the unknown-document icon for null, empty
     * or unregistered types.
     */
    fun getImageIconForDownloads(mimeType: String?): Int {
        if (mimeType == null || mimeType.isEmpty()) {
            return R.drawable.doc_icon_unknown
        }
        // No case folding happens here, so "IMAGE/PNG" misses the "image/png" entry and gets the
        // unknown icon.
        return if (mDownloadedFileIcon.containsKey(mimeType)) {
            mDownloadedFileIcon[mimeType]!!
        } else {
            R.drawable.doc_icon_unknown
        }
    }

    /**
     * Derives a MIME type from the extension MimeTypeMap finds in the URL. It returns an empty
     * string rather than null whenever no extension or no mapping is found.
     */
    fun getMimeType(url: String): String {
        var extension = MimeTypeMap.getFileExtensionFromUrl(url)
        // When the raw URL yields no extension, apostrophes and exclamation marks are stripped and
        // the rest is percent-encoded with Uri.encode before one more attempt. The second result
        // is used whatever it is.
        if (extension == null || "" == extension) {
            val filteredUrl = url.replace("'", "").replace("!", "")
            val encodedUrl = Uri.encode(filteredUrl)
            extension = MimeTypeMap.getFileExtensionFromUrl(encodedUrl)
        }
        // The extension is lowercased before lookup, so an uppercase extension such as "JPG"
        // resolves through "jpg".
        if (extension != null) {
            val mime = MimeTypeMap.getSingleton()
            return mime.getMimeTypeFromExtension(extension.lowercase(Locale.getDefault()))
                ?: ""
        }
        return ""
    }

    /**
     * Takes the text between the first colon and the next semicolon, so
     * "data:image/png;base64,AAAA" gives "image/png". If that is empty or absent, it retries up to
     * the next comma, so "data:text/plain,hi" gives "text/plain".
     */
    fun getMimeTypeForDataUri(uriString: String?): String {
        var mimeType = StringUtils.substringBetween(uriString, ":", ";")
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = StringUtils.substringBetween(uriString, ":", ",")
        }
        // Callers must pass a string with a colon followed later by a semicolon or comma, since
        // the result is asserted non-null.
        return mimeType!!
    }

    /**
     * Runs once, on first access to the object and after the map above is initialized. Every
     * built-in icon comes from these calls.
     */
    init {
        addMimeTypeIcon("application/pdf", R.drawable.doc_icon_pdf)
        addMimeTypeIcon("text/comma-separated-values", R.drawable.doc_icon_csv)
        addMimeTypeIcon("text/csv", R.drawable.doc_icon_csv)
        addMimeTypeIcon("application/epub+zip", R.drawable.doc_icon_epub)
        addMimeTypeIcon("application/msword", R.drawable.doc_icon_word)
        addMimeTypeIcon(
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            R.drawable.doc_icon_word
        )
        addMimeTypeIcon(
            "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
            R.drawable.doc_icon_word
        )
        addMimeTypeIcon("application/vnd.ms-excel", R.drawable.doc_icon_excell)
        addMimeTypeIcon(
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            R.drawable.doc_icon_excell
        )
        addMimeTypeIcon(
            "application/vnd.openxmlformats-officedocument.spreadsheetml.template",
            R.drawable.doc_icon_excell
        )
        // The photo icon also covers some application types such as disk and ISO images, not only
        // image types.
        addMimeTypeIcon("application/vnd.oasis.opendocument.image", R.drawable.doc_icon_photo)
        addMimeTypeIcon("application/x-apple-diskimage", R.drawable.doc_icon_photo)
        addMimeTypeIcon("application/x-iso9660-image", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-ms-bmp", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/bmp", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/gif", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-icon", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/ico", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/ief", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/jpeg", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/pcx", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/png", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/svg+xml", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/tiff", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/vnd.djvu", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/vnd.wap.wbmp", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/webp", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-cmu-raster", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-coreldraw", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-coreldrawpattern", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-coreldrawtemplate", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-corelphotopaint", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-jg", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-jng", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-photoshop", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-portable-anymap", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-portable-bitmap", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-portable-graymap", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-portable-pixmap", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-rgb", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-xbitmap", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-xpixmap", R.drawable.doc_icon_photo)
        addMimeTypeIcon("image/x-xwindowdump", R.drawable.doc_icon_photo)
        // Chat, email and HTML each get their own icon, matched only by these exact strings.
        addMimeTypeIcon("application/x-chat", R.drawable.doc_icon_chat)
        addMimeTypeIcon("message/rfc822", R.drawable.doc_icon_email)
        addMimeTypeIcon("text/html", R.drawable.doc_icon_html)
        addMimeTypeIcon(
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            R.drawable.doc_icon_ppt
        )
        addMimeTypeIcon("application/vnd.ms-powerpoint", R.drawable.doc_icon_ppt)
        addMimeTypeIcon("text/plain", R.drawable.doc_icon_text)
        // Repeated keys in this block have no effect, because addMimeTypeIcon skips a key that is
        // already present.
        addMimeTypeIcon("video/3gpp", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/3gpp", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/3gpp2", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/3gpp2", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/avi", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/dl", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/dv", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/dv", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/fli", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/m4v", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/mp2ts", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/mp4", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/mpeg", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/quicktime", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/quicktime", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/vnd.mpegurl", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/webm", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/x-la-asf", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/x-la-asf", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/x-matroska", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/x-mng", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/x-ms-asf", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/x-ms-asf", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/x-ms-wm", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/x-ms-wmv", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/x-ms-wmx", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/x-ms-wvx", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/x-sgi-movie", R.drawable.doc_icon_video)
        addMimeTypeIcon("video/x-webex", R.drawable.doc_icon_video)
        // All audio types share one icon, so the wave drawable is not limited to WAV.
        addMimeTypeIcon("audio/x-wav", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/3gpp", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/aac", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/aac-adts", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/amr", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/amr-wb", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/basic", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/flac", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/imelody", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/midi", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/mobile-xmf", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/mpeg", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/mpegurl", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/prs.sid", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/x-aiff", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/x-gsm", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/x-matroska", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/x-mpegurl", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/x-ms-wma", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/x-ms-wax", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/x-pn-realaudio", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/x-realaudio", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/x-scpls", R.drawable.doc_icon_wave)
        addMimeTypeIcon("audio/x-sd2", R.drawable.doc_icon_wave)
        addMimeTypeIcon("text/xml", R.drawable.doc_icon_xml)
        addMimeTypeIcon("application/zip", R.drawable.doc_icon_zipped)
        addMimeTypeIcon("application/rar", R.drawable.doc_icon_zipped)
        addMimeTypeIcon("application/x-7z-compressed", R.drawable.doc_icon_zipped)
    }
}
