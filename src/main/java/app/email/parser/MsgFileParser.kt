package app.email.parser

import android.content.Context
import android.net.Uri
import logging.Logger
import com.jalvidor.emailcommon.mail.MessagingException
import com.jalvidor.unified.browse.ConversationMessage
import com.jalvidor.unified.providers.Account
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.simplejavamail.outlookmessageparser.OutlookMessageParser

/** Parser that converts a Msg file into a [ConversationMessage]. */
class MsgFileParser(
  private val context: Context,
  private val account: Account? = null,
  private val verbose: Boolean,
  private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : EmlFileParserBase() {
  /**
   * Parses [ConversationMessage] from a [fileStream].
   *
   * @param fileStream [InputStream] for the Msg file.
   * @param emailFileUriString Uri from the source of the stream.
   * @return [Result] of a [ConversationMessage] if successful, or a failure holding an [IOException]
   * when the Msg file could not be read or a [MessagingException] in case of an error while parsing
   * the file.
   */
  override suspend fun parseFromStream(
    fileStream: InputStream,
    emailFileUriString: String,
  ): Result<ConversationMessage> =
    withContext(dispatcher) {
      // The outlook-message-parser library reads the file; only IOException and MessagingException
      // become failures, and any other exception propagates after the finally block.
      try {
        val msgDocument = OutlookMsgDocument(OutlookMessageParser().parseMsg(fileStream))
        val parsedMessage =
          ConversationMessage(context, msgDocument, Uri.parse(emailFileUriString))
        // Runs on the parsed message before it is returned, so callers never get it without this
        // step.
        clearEncryptedContent(context, parsedMessage, account, verbose)
        parsedMessage.alwaysShowImages = true
        return@withContext Result.success(parsedMessage)
      } catch (e: IOException) {
        // Only the old exception's text is kept in the message; it is not attached as the cause.
        return@withContext Result.failure(IOException("Could not read msg file. $e"))
      } catch (e: MessagingException) {
        return@withContext Result.failure(MessagingException("Error in parsing msg file. $e"))
      } finally {
        // The stream is closed whatever the outcome, and a close error is only logged, so it never
        // replaces the returned result.
        try {
          fileStream.close()
        } catch (e: IOException) {
          Logger.warnWithThrowable("EmlFileParser", e, "Failed to close fileStream")
        }
        // Runs after the close, on success and failure alike.
        deleteTempFiles()
      }
    }
}
