package email.viewer

import app.email.parser.EmlFileParserBase
import com.jalvidor.unified.providers.Account
import java.io.InputStream

/**
 * Gives access to an email file (.eml / .msg) that the app was asked to open: its content, its
 * display name, and the parser for its type. [EmailFileLoader] is the app's one.
 */
interface EmailFileProvider {

    /** Opens the file at [uriString]; null when it cannot be found. The caller closes the stream. */
    suspend fun getFileStream(uriString: String): InputStream?

    /** The display name of the file at [uriString]; empty when the provider names none. */
    suspend fun getEmailFileProperties(uriString: String): String

    /** The parser for an email file of [mimeType]; null when the type is not an email file. */
    fun createParser(mimeType: String, account: Account?, smimeEnabled: Boolean): EmlFileParserBase?
}
