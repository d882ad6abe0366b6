/*
 * Exports a conversation as a task: it loads the message, and if it has a messageUri, sends a
 * create-task intent holding only the shared subject and text extras, with no attachments.
 */
package ui.notebook

import android.content.Intent
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import com.jalvidor.unified.providers.Conversation
import kotlinx.coroutines.launch

internal class CreateTaskDelegate : BaseNoteDelegate() {

    override fun exportConversation(activity: AppCompatActivity, conversation: Conversation) {
        scope.launch {
            loadMessageForConversation(activity, conversation)
            if (message.messageUri != null) launchCreateTask(activity)
        }
    }

    @VisibleForTesting
    suspend fun launchCreateTask(activity: AppCompatActivity) {
        Intent("com.vmware.notebook.CREATE_TASK").apply {
            applyMessageExtras(this, message)
        }.also { intent ->
            launchNotebookApp(activity, intent)
        }
    }
}
