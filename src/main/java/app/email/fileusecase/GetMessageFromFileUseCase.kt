/*
 * Parses an email file, given by URI string and MIME type, into a conversation message on the
 * injected dispatcher, which defaults to IO. It opens the file stream first, then reads account
 * settings to choose plain-text parsing, then asks the provider for a parser. A missing stream or
 * parser ends in a failed Result rather than a thrown exception.
 */
package app.email.fileusecase

import app.security4.AccountPreferences
import com.jalvidor.unified.browse.ConversationMessage
import com.jalvidor.unified.providers.Account
import email.viewer.EmailFileProvider
import java.io.FileNotFoundException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetMessageFromFileUseCase @Inject constructor(
    private val emailFileLoader: EmailFileProvider,
    private val secureApplicationDelegate: AccountPreferences,
    private val dispatcherIO: CoroutineDispatcher = Dispatchers.IO
){
    suspend operator fun invoke(
        emailFileUriString: String,
        mimeType: String,
        messageAccount: Account? = null
    ): Result<ConversationMessage> = withContext(dispatcherIO) {

        // With no stream, this returns a FileNotFoundException failure before settings are read or
        // a parser is created.
        val stream = emailFileLoader.getFileStream(emailFileUriString)?: return@withContext Result.failure(
            FileNotFoundException("Unable to get file")
        )

        val accountSettings = secureApplicationDelegate.getAccountSettings()
        // Plain text is chosen only when settings exist and enabled is true; null settings give
        // false.
        val usePlainText = (accountSettings?.enabled == true)

        val parser = emailFileLoader.createParser(mimeType, messageAccount, usePlainText)?: return@withContext Result.failure(
            UnsupportedOperationException("Unable to get file")
        )

        // The parser's Result is returned directly, so its failures reach the caller unchanged.
        parser.parseFromStream(stream, emailFileUriString)
    }

    companion object{
        const val TAG = "EmailFileLoader"
    }
}
