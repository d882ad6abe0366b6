/*
 * Reads user-selected email files through the Android content resolver on a replaceable dispatcher
 * (IO by default), and picks a parser by MIME type. The stream and display-name lookups each parse
 * the URI string themselves, so callers can use them in any order. Parser creation is not a
 * suspend function and runs on the caller's thread.
 */
package email.viewer

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import app.email.parser.EmlFileParser
import app.email.parser.EmlFileParserBase
import app.email.parser.MsgFileParser
import app.lifecycle.MimeTypeUtils
import app.logging11.LogRedactor
import app.logging11.Logger2
import com.jalvidor.unified.providers.Account
import email.util.TempDirectory
import java.io.FileNotFoundException
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmailFileLoader @Inject constructor(val context: Context, var dispatcher: CoroutineDispatcher = Dispatchers.IO): EmailFileProvider {

    override suspend fun getFileStream(uriString: String): InputStream? = withContext(dispatcher) {
        // The temp directory is set from the context on every call, before the stream is opened,
        // and stays set even if opening fails.
        TempDirectory.setTempDirectory(context)
        try {
            val uri = Uri.parse(uriString)
            context.contentResolver.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            // Only a missing file becomes null; any other exception reaches the caller. The URI is
            // sanitized before it is logged.
            Logger2.errorWithThrowable(TAG, e, "Could not find email file at uri: ${LogRedactor.sanitizeUrl(uriString)}")
            null
        }
    }
    override suspend fun getEmailFileProperties(uriString: String): String = withContext(dispatcher) {
        // Column order matters: index 0, read below, is DISPLAY_NAME.
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        val uri = Uri.parse(uriString)
        // A null cursor and a cursor with no rows both give an empty string, and use closes the
        // cursor.
        val cursor = context.contentResolver.query(uri, projection, null, null, null)
        // Returns the display name of the first row, or an empty string
        cursor?.use {
            if (it.moveToNext()) {
                it.getString(0)
            } else ""
        } ?: ""
    }

   override  fun createParser(mimeType: String, account: Account?, smimeEnabled : Boolean): EmlFileParserBase? {
       // Order matters: a type that passes both checks gets the MSG parser. Unknown types give
       // null, so callers must handle a missing parser.
       return  when {
           MimeTypeUtils.isMsgType(mimeType) -> MsgFileParser(context, account, smimeEnabled)
           MimeTypeUtils.isEmlType(mimeType) -> EmlFileParser(context, account, smimeEnabled)
           else -> {
               Logger2.warn(TAG,"No parser found for email type: $mimeType")
               null
           }
       }
    }
    companion object {
        const val TAG = "EmailFileLoader"
    }
}
