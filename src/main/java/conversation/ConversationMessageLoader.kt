package conversation

import android.content.Context
import android.net.Uri
import androidx.loader.content.AsyncTaskLoader
import app.di4.AppComponent
import app.email.fileusecase.GetMessageFromFileUseCase
import app.lifecycle.MimeTypeUtils
import com.jalvidor.unified.browse.ConversationMessage
import com.jalvidor.unified.providers.Account
import email.viewer.EmailFileLoader
import kotlinx.coroutines.runBlocking

/**
 * Loads the message of an email file (an .eml or .msg attachment or file, by its content URI)
 * as a ConversationMessage, for the screens that show or answer one (the message fragment of an
 * email file, the compose screen replying to or forwarding it). The file is read and parsed by
 * the tree's GetMessageFromFileUseCase (EmailFileLoader's stream and parser for the file's type,
 * the account settings' S/MIME choice); a file that cannot be read or parsed loads as null.
 */
class ConversationMessageLoader(
    context: Context,
    private val messageUri: Uri?,
    private val account: Account?
) : AsyncTaskLoader<ConversationMessage>(context) {

    private var message: ConversationMessage? = null

    override fun loadInBackground(): ConversationMessage? {
        val uri = messageUri ?: return null
        // A file whose provider states no type is read as a MIME message.
        val mimeType = context.contentResolver.getType(uri) ?: MimeTypeUtils.MIME_TYPE_EML
        val useCase = GetMessageFromFileUseCase(
            EmailFileLoader(context), AppComponent.get().getAccountPreferences())
        return runBlocking { useCase(uri.toString(), mimeType, account) }.getOrNull()
    }

    override fun deliverResult(data: ConversationMessage?) {
        message = data
        if (isStarted) {
            super.deliverResult(data)
        }
    }

    override fun onStartLoading() {
        // A loaded message is handed out again; a first start (or a changed content) loads it.
        message?.let { deliverResult(it) }
        if (message == null || takeContentChanged()) {
            forceLoad()
        }
    }

    override fun onStopLoading() {
        cancelLoad()
    }

    override fun onReset() {
        super.onReset()
        onStopLoading()
        message = null
    }
}
