/*
 * Helpers for strings, content-resolver file names and OkHttp response bodies. getFilenameFromUri
 * queries the resolver once, falls back to the uri itself, and appends an extension from the
 * resolver's MIME type when the chosen name has no dot. The ResponseBody helpers drain the body's
 * byte stream into a file or into memory.
 */
package extensions

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.privenex.util.CMLog
import okhttp3.ResponseBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

const val TAG = "KotlinExtension"

/**
 * Idempotent: "a" becomes "a/", while "a/" is returned unchanged.
 */
fun String.appendSlash(): String {
    return if (this.endsWith("/")) this else "$this/"
}

/**
 * "Photo.JPG" gives "jpg"; a string with no dot gives an empty string.
 */
fun String.normalizeExtension(): String = this.substringAfterLast('.', "").lowercase()

fun String.substringBeforeLastDot(): String = this.substringBeforeLast(".")

fun ContentResolver.getFilenameFromUri(uri: Uri): String? {
    // Prefers the display name, then the last segment of the _data path, then the uri's last path segment
    var filename: String? = null
    try {
        query(uri, null, null, null, null)?.use { cursor ->
            val columnNames = cursor.columnNames
            CMLog.i(TAG, "[getFilenameFromUri] columnNames : ${columnNames.joinToString()}")
            if (!cursor.moveToFirst()) return@use

            val mimeIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE)
            val nameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
            val dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)

            val mimeType = if (mimeIndex != -1) cursor.getString(mimeIndex) else ""
            filename = when {
                nameIndex != -1 -> cursor.getString(nameIndex)
                dataIndex != -1 -> cursor.getString(dataIndex)?.substringAfterLast('/')
                else -> null
            }
            CMLog.i(TAG, "[getFilenameFromUri] mimeType : $mimeType, filename : $filename")
        }
    } catch (e: Exception) {
        // Query failures and empty cursors leave filename null, so the uri fallback below is used.
        CMLog.trace(e.stackTrace)
    }
    // Returns null only when no usable name came from the query and the uri has no last path
    // segment.
    val resolverName = filename?.takeIf { it.isNotEmpty() } ?: uri.lastPathSegment ?: return null

    // Any dot counts as an extension, so a name like "v1.2" is returned as is.
    return if ('.' in resolverName) {
        CMLog.i(TAG, "[getFilenameFromUri] resolvedName : $resolverName")
        resolverName
    } else {
        val extension = runCatching { getType(uri) }.getOrNull()?.let {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(it)
        }
        CMLog.i(TAG, "[getFilenameFromUri] resolvedName : $resolverName, extension : $extension")
        // For example, "IMG_1" with type image/jpeg becomes "IMG_1.jpg".
        if (extension.isNullOrEmpty()) resolverName else "$resolverName.$extension"
    }
}

fun getMaxNumberFromList(forCheckName: String, fileNameList: List<String>): String? {
    var maxNum: String? = null
    // Regex metacharacters are escaped, so base "a.b" only matches "a.b_" followed by digits.
    val pattern: Pattern = Pattern.compile(
        String.format(
            "^%s_\\d+$", forCheckName.replace("[\\\\.^\$*+?()\\[\\]{}|]".toRegex(), "\\\\\$0")
        )
    )

    val filteredResult = fileNameList.filter {
        val m: Matcher = pattern.matcher(it)
        m.matches()
    }

    if (filteredResult.isNotEmpty()) {
        // For ["a.b_2", "a.b_10"] the suffixes compare numerically and "10" is returned as text;
        // null when nothing matches.
        maxNum = filteredResult.map {
            it.substringAfterLast("_")
        }.maxBy {
            it.toInt()
        }
    }

    CMLog.d(TAG, "[getMaxNumberFromList] number : $maxNum")

    return maxNum
}

fun ResponseBody.saveStreamToFile(destinationPath: String, fileName: String): Boolean {
    return try {
        val file = File(destinationPath, fileName).apply {
            // Any existing file is replaced; a missing directory makes createNewFile throw, which
            // yields false.
            if (exists()) delete()
            createNewFile()
        }

        byteStream().use { input ->
            file.outputStream().use { output ->
                input.copyTo(output)
            }
        }
        CMLog.i(
            TAG,
            "[toFile] absolutePath : ${file.absolutePath}, exists :  ${file.exists()}, length :  ${file.length()}"
        )
        true
    } catch (e: Exception) {
        e.printStackTrace()
        CMLog.trace(e.stackTrace)
        false
    }
}

/**
 * On failure the returned stream may hold partial or no data; closing a ByteArrayOutputStream does
 * not stop it being read.
 */
fun ResponseBody.readStreamToBytes(): ByteArrayOutputStream {
    val outputStream = ByteArrayOutputStream()
    try {
        byteStream().use { input ->
            outputStream.use { output ->
                input.copyTo(output)
            }
        }
        CMLog.i(TAG, "[toStream] stream size : ${outputStream.size()}")
    } catch (e: Exception) {
        e.printStackTrace()
        CMLog.trace(e.stackTrace)
    }
    return outputStream
}
