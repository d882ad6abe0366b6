/*
 * Turns an eml stream into a ConversationMessage on the injected dispatcher, reading the file into
 * memory once so the same bytes feed both MIME parsing and any later S/MIME decryption. After the
 * message is built, its encrypted content is cleared when the S/MIME gate passes, it is marked as
 * loaded from file, and it is decrypted only under the conditions noted below. IO and messaging
 * errors come back as a failed Result whose text carries the cause, and temp files are cleaned up
 * on every exit path.
 */
package app.email.parser

import android.content.Context
import android.net.Uri
import com.jalvidor.email.smime.SmimeDecrypter
import com.jalvidor.emailcommon.mail.MessagingException
import com.jalvidor.unified.browse.ConversationMessage
import com.jalvidor.unified.providers.Account
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mail.rfc822.MimePart
import smime.MdmPolicyUtils
import v.k1_2
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import com.jalvidor.emailcommon.provider.Account as EmailAccount

internal class EmlFileParser(private val context: Context, private val account: Account? = null, private val smimeEnabled: Boolean, private val dispatcher: CoroutineDispatcher = Dispatchers.IO) : EmlFileParserBase() {

    companion object {
        const val TAG: String = "EmlFileParser"
    }

    override suspend fun parseFromStream(stream: InputStream, emailFileUriString: String): Result<ConversationMessage> {
        return withContext(dispatcher) {
            try {
                // use closes the caller's stream even if reading throws; the byte array is kept
                // because decryption needs the raw file again after parsing.
                val fileBytes = stream.use { it.readBytes() }
                val emlFileUri = Uri.parse(emailFileUriString)
                val mimeMsg = createMimeMessage(ByteArrayInputStream(fileBytes))
                val message = ConversationMessage(context, mimeMsg, emlFileUri)

                clearEncryptedContent(context, message, account, smimeEnabled)

                message.setLoadedFromFile(true)

                // Decryption runs only for S/MIME messages not yet processed (smimeProcessState 1)
                // whose account has a local record and is MDM managed.
                findLocalAccount(account)?.let { emailAccount ->
                    if (message.smimeProcessState == 1 && MdmPolicyUtils.isMdmManagedAccount(emailAccount.emailAddress)) {
                        val decodedMsg = SmimeDecrypter.DecryptionResult(fileBytes, 2)
                        message.decryptAndVerifySmime(context, decodedMsg, emailAccount, emlFileUri)
                    }
                }

                Result.success(message)
            } catch (e: IOException) {
                Result.failure(IOException("Could not read eml file. $e"))
            } catch (e: MessagingException) {
                Result.failure(MessagingException("Error in parsing eml file. $e"))
            } finally {
                // Because this is a finally block, cleanup also runs before an exception not
                // caught above (such as a RuntimeException) propagates out of withContext.
                deleteTempFiles()
            }
        }

    }

    /**
     * Gives null when there is no account, no address or a blank address; otherwise it gives the
     * lookup result, which may itself be null when no local record matches.
     */
    private fun findLocalAccount(account: Account? = null): EmailAccount? {
        return account?.emailAddress?.takeUnless { it.isBlank() }?.let {
            EmailAccount.findByEmailAddress(context, it)
        }
    }

    @k1_2
    @Throws(MessagingException::class, IOException::class)
    internal fun createMimeMessage(fileStream: InputStream): MimePart {
        return MimePart(fileStream, false)
    }

}
