/*
 * Builds the share intents that hand an email to an external notebook app and launches them there.
 * Subclasses implement exportConversation, usually by launching work on scope:
 * loadMessageForConversation fills message, then applyMessageExtras and launchNotebookApp build
 * the intent and start it on the main thread. The message field is shared state, so it must be
 * loaded before any extras are applied. If the target activity cannot be found, an upgrade dialog
 * is shown under TAG. reattachUpgradeListener lets an activity that has been recreated rebind the
 * dialog's buttons.
 */
package ui.notebook

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.appcompat.app.AppCompatActivity
import app.di4.ApplicationInjectionGraph
import app.di4.AppComponent
import app.di4.InjectableTarget
import app.logging11.Logger2
import app.prefs.ExternalAppUtil
import app.recurrence.AlertDialogFragment
import app.restrictions.StringFilter
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.unified.providers.AccountColumns
import com.jalvidor.unified.providers.Attachment
import com.jalvidor.unified.providers.Conversation
import com.jalvidor.unified.providers.Message
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

internal abstract class BaseNoteDelegate : InjectableTarget {

    /**
     * Checked in launchNotebookApp before any intent is sent, so injection must have finished
     * before that call.
     */
    @Inject
    lateinit var appSignatureValidator: StringFilter

    private val logTag = LogTags.prefixTag("BaseNoteDelegate")

    /**
     * Runs on the IO dispatcher. The SupervisorJob means one failed export coroutine does not
     * cancel the others started on this scope. The setter is visible so tests can swap the scope.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    var scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Set on every path of loadMessageForConversation, so subclasses read it only after that call.
     */
    protected lateinit var message: Message
    private val sortOrder = " DESC "

    init {
        // Asks for injection when the object is built, so appSignatureValidator is ready before
        // the first export.
        AppComponent.inject(this)
    }

    companion object {
        @VisibleForTesting
        const val TAG = "NotebookUpgradeDialog"

        @JvmStatic
        fun reattachUpgradeListener(activity: AppCompatActivity) {
            with(activity.supportFragmentManager) {
                findFragmentByTag(TAG)?.let { go ->
                    (go as? AlertDialogFragment)?.assignListener(createUpgradeListener(activity))
                }
            }
        }

        /**
         * Cancel does nothing. The positive button opens the notebook package's store listing.
         */
        private fun createUpgradeListener(activity: AppCompatActivity) = object : AlertDialogFragment.ActionListener {
            override fun onNegative() {
            }

            override fun onPositive() {
                ExternalAppUtil.openInMarket(activity, "com.lanrilor.notebook")
            }
        }
    }

    override fun inject(objectGraph: ApplicationInjectionGraph) {
        objectGraph.injectBaseNoteDelegate(this)
    }

    abstract fun exportConversation(activity: AppCompatActivity, conversation: Conversation)

    /**
     * The new-document flag opens the target as its own task. The subject and text come from the
     * given message, not from the field.
     */
    protected fun applyMessageExtras(intent: Intent, message: Message) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        intent.putExtra(Intent.EXTRA_SUBJECT, message.messageIdHeader)
        intent.putExtra(Intent.EXTRA_TEXT, message.bodyHtml)
    }

    @WorkerThread
    protected fun loadAttachments(context: Context, message: Message): List<Attachment> {
        val attachments = mutableListOf<Attachment>()
        val attachmentUri = message.attachmentListUri
        if (attachmentUri == null) {
            Logger2.debug(logTag, "Attachment uri is null")
            return attachments
        }
        context.contentResolver.query(attachmentUri, AccountColumns.ATTACHMENT_PROJECTION, null, null, null)?.let { cursor ->
            cursor.use {
                while (cursor.moveToNext()) {
                    Attachment(cursor).also { attachments.add(it) }
                }
            }
        }
        return attachments
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    @WorkerThread
    fun loadMessageForConversation(context: Context, conversation: Conversation) {
        conversation.messageListUri?.let { messageUri ->
            context.contentResolver.query(messageUri, AccountColumns.MESSAGE_PROJECTION, null, null, sortOrder)?.let { messageCursor ->
                messageCursor.use {
                    if (!messageCursor.moveToFirst()) {
                        Logger2.info(logTag, "No messages found for conversation")
                        message = Message()
                    } else {
                        message = Message(context, messageCursor)
                    }
                }
            } ?: run {
                Logger2.info(logTag, "Querying conversation.messageListUri returned NULL Cursor")
                message = Message()
            }
        } ?: run {
            Logger2.error(logTag, "Message uri is null")
            message = Message()
        }
    }

    /**
     * Does nothing but log when the validator rejects the package. startActivity runs on Main
     * because it and the fallback dialog touch the UI.
     */
    @WorkerThread
    protected suspend fun launchNotebookApp(activity: AppCompatActivity, intent: Intent) {
        if (appSignatureValidator.isAllowed("com.lanrilor.notebook")) {
            withContext(Dispatchers.Main) {
                try {
                    // Restricts the intent to this one package, so a missing or outdated app
                    // raises ActivityNotFoundException rather than opening a chooser.
                    intent.setPackage("com.lanrilor.notebook")
                    activity.startActivity(intent)
                } catch (anf: ActivityNotFoundException) {
                    Logger2.error(logTag, "Target activity not found. Maybe invalid Notebook version", anf)
                    showUpgradeDialog(activity)
                }
            }
        } else {
            Logger2.warn(logTag, "Notebook app compromised")
        }
    }

    private fun showUpgradeDialog(activity: AppCompatActivity) {
        // Tagged with TAG so reattachUpgradeListener can find this dialog after the activity is
        // recreated.
        AlertDialogFragment.createWithTag(
            activity,
            R.string.update_notebook_title,
            R.string.update_notebook_msg,
            R.string.update_button,
            com.ws1.wha.R.string.cancel,
            createUpgradeListener(activity),
            TAG
        )
    }
}
