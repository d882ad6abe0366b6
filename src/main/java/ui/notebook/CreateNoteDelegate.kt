/*
 * Exports a conversation as a note, carrying its attachments. In a coroutine on the shared scope,
 * collectAttachmentData loads the message and fills two parallel lists, where the name at index i
 * belongs to the URI at index i. sendShareIntent then packs both lists into a multi-send intent.
 * Nothing is sent when the loaded message has no messageUri.
 */
package ui.notebook

import android.content.Intent
import android.net.Uri
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import com.jalvidor.unified.providers.Conversation
import kotlinx.coroutines.launch

internal class CreateNoteDelegate : BaseNoteDelegate() {

    @VisibleForTesting
    val attachmentUris = ArrayList<Uri>()

    @VisibleForTesting
    val attachmentNames = ArrayList<String>()

    override fun exportConversation(activity: AppCompatActivity, conversation: Conversation) {
        scope.launch {
            collectAttachmentData(activity, conversation)
            if (message.messageUri != null) sendShareIntent(activity)
        }
    }

    @VisibleForTesting
    fun collectAttachmentData(activity: AppCompatActivity, conversation: Conversation) {
        loadMessageForConversation(activity, conversation)
        if (message.messageUri != null) {
            loadAttachments(activity, message).also { attachments ->
                attachmentUris.addAll(attachments.map { it.contentUri })
                // A null name becomes an empty string so the two lists keep the same length.
                attachmentNames.addAll(attachments.map { it.name ?: "" })
            }
        }
    }

    @VisibleForTesting
    suspend fun sendShareIntent(activity: AppCompatActivity) {
        Intent("android.intent.action.SEND_MULTIPLE").apply {
            applyMessageExtras(this@apply, message)
            // Lets the receiving app read the attachment content URIs in EXTRA_STREAM.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(Intent.EXTRA_STREAM, attachmentUris)
            putExtra("com.lanrilor.notebook.extras.attachmentContentId", attachmentNames)
        }.also { intent ->
            launchNotebookApp(activity, intent)
        }
    }
}
