/*
 * Listens to a send or save started from compose. Each message update queues a SendTask on a
 * high-priority task, and in-progress tasks are tracked in a list the caller supplies, with
 * cleanUpTask invoked once the last one finishes.
 */
package com.jalvidor.unified.compose

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.providers.Message
import concurrency.Tasks
import app.email.util.SendTask

/**
 * activeTasks may be shared with other holders; every access here locks the list itself, so a
 * remove followed by the size check is atomic against them.
 */
class SendOrSaveCallbackImpl(val context: Context,
                             val account: Account,
                             private val activeTasks: MutableList<ComposeActivity.SendOrSaveTask>,
                             private val cleanUpTask: () -> Unit): ComposeMessageListener {

    override fun onMessageUpdated(sendOrSaveMessage: ComposeActivity.PendingMessage, message: Message) {
        // Goes through createSendTask, building one SendTask per update.
        Tasks.submitHighPriority { createSendTask(context, account, message).execute() }
    }

    // /=============================================================================================
    // Compose Message Listeners
    // /=============================================================================================

    override fun getMessage(): Message? {
        return null
    }

    /**
     * Despite its name, this marks the task as in progress by adding it to the list.
     */
    override fun onRecipientRemoved(sendOrSaveTask: ComposeActivity.SendOrSaveTask) {
        synchronized(activeTasks) {
            activeTasks.add(sendOrSaveTask)
        }
    }

    override fun onRecipientChanged(task: ComposeActivity.SendOrSaveTask, savingDraft: Boolean) {
        // With no provider instance the account is not recorded, but the task is still removed.
        MailAppProvider.getInstance()?.setLastSendFromAccount(account.uri.toString())

        synchronized(activeTasks) {
            activeTasks.remove(task)
            // Cleanup the thread if there are no more tasks in progress
            if (activeTasks.size == 0) {
                // Runs while the list lock is held, so the cleanup must not wait on a thread that
                // needs this list.
                cleanUpTask.invoke()
            }
        }
    }

    /**
     * Builds the task that onMessageUpdated runs for each update.
     */
    @VisibleForTesting
    fun createSendTask(context: Context,
                               account: Account,
                               message: Message): SendTask {
        return SendTask(context, account, message)
    }
}
