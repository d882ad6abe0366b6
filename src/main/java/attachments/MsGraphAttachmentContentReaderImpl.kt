package attachments

import android.content.Context
import android.net.Uri
import app.routing.AttachmentContentReader
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * Reads a local attachment for upload to Microsoft Graph through the content resolver.
 */
class MsGraphAttachmentContentReaderImpl(private val context: Context) : AttachmentContentReader {

    override fun openInputStream(uri: String): InputStream? = try {
        context.contentResolver.openInputStream(Uri.parse(uri))
    } catch (e: FileNotFoundException) {
        null
    }
}
