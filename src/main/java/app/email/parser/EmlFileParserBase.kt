/*
 * Shared helpers for eml parsers: an S/MIME gate that wipes a message's encrypted content, and
 * removal of temp body files. EmlFileParser calls the gate right after building a message and
 * calls the cleanup in its finally block.
 */
package app.email.parser

import android.content.Context
import com.jalvidor.unified.browse.ConversationMessage
import com.jalvidor.unified.providers.Account
import app.logging11.LogRedactor
import app.logging11.Logger2
import email.util.TempDirectory
import java.io.File
import java.io.IOException
import java.io.InputStream
import com.jalvidor.emailcommon.provider.Account as EmailAccount

abstract class EmlFileParserBase {

    internal fun clearEncryptedContent(context: Context, convMessage: ConversationMessage, account: Account?, smimeEnabled: Boolean) {
        if (isSmimeEnabled(context, account, smimeEnabled)) {

            convMessage.encryptedContent = null
        }
    }

    /**
     * True only when the account is non-null, a local record exists for its address, that record
     * is managed and the flag is set. The flag is checked last, so the lookup still runs when it
     * is false.
     */
    internal fun isSmimeEnabled(context: Context, account: Account?, smimeEnabled: Boolean): Boolean {
        return if (account == null) {
            false
        } else {
            val localAccount = EmailAccount.findByEmailAddress(context, account.emailAddress) ?: return false
            localAccount.isManaged && smimeEnabled
        }
    }

    internal fun deleteTempFiles() {
        try {
            val tempDir = TempDirectory.tempDirectory
            // Per java.io.File, listFiles returns null when the path is not a directory or cannot
            // be read, so that case is logged and skipped.
            val files: Array<File>? = tempDir.listFiles()
            if (files == null) {
                Logger2.warn(EmlFileParser.TAG, "Failed to get temp directory")
                return
            }
            for (file: File in files) {
                // Only names starting with "body" are removed; a failed delete is logged with a
                // redacted name and the loop continues.
                if (file.name.startsWith("body") && !file.delete()) {
                    Logger2.debug(EmlFileParser.TAG,"Failed to delete temp file %s", LogRedactor.redactFileName(file.name))
                }
            }
        }
        catch (e: IOException) {
            // An IOException from obtaining the directory is logged and swallowed, so cleanup
            // never turns a parse into a failure.
            Logger2.warnWithThrowable(EmlFileParser.TAG, e, "Failed to get temp directory")
        }
    }

    internal abstract suspend fun parseFromStream(stream: InputStream, emailFileUriString: String): Result<ConversationMessage>

}
