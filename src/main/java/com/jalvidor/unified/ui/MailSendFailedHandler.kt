package com.jalvidor.unified.ui

import android.support.annotation.VisibleForTesting
import com.lanrilor.task.IFutureSuccessCallback
import com.jalvidor.common.concurrent.TaskSchedulerFacade
import com.jalvidor.common.logging.LogUtils
import com.jalvidor.common.logging.Logging
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.SendMailOperation
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

/**
 * Manager for send failure notifications. Shows a send failure dialog when appropriate.
 */
class MailSendFailedHandler(private val activityController: WeakReference<ActivityController>, private var inDraftsFolder: Boolean) {

    val logTag: String = Logging.subTag("MailSendFailCb")

    /**
     * Handles a send failure for the given messages; only the first id is used.
     */
    fun onMessagesSendFailed(msgIds: LongArray) {
        // Callers must pass at least one id; an empty array throws ArrayIndexOutOfBoundsException.
        notifySendFailure(msgIds[0])
    }

    /**
     * Asynchronously load the send failure reason from the provider. Then deliver it to the UI
     * thread, where it may be shown as a failed dialog depending on the state of that UI thread.
     */
    private fun notifySendFailure(msgId: Long) {
        // Provider reads run on a low-priority background task. A null result, from a gone
        // activity, a missing message or no recorded error, shows nothing.
        TaskSchedulerFacade.submitLowPriority(Callable<Pair<Long, String>?> {
            loadFailureDetails(msgId)
        }).a(IFutureSuccessCallback<Pair<Long, String>?> {

            it?.let{ (first, second) ->
                showSendFailedDialog(first, second)
            }
        })
    }

    /**
     * Loads the message's account key and the last send error reason. These are used to populate
     * the error dialog.
     */
    @VisibleForTesting
    fun loadFailureDetails(msgId: Long): Pair<Long, String>? {
        // Weak reference: once the controller or its activity is gone, nothing is loaded.
        val controller = activityController.get()
        val mainActivity = controller?.activity ?: return null
        val context = mainActivity.applicationContext
        context ?: return null

        val message: EmailContent.Message = EmailContent.Message.loadById(context, msgId)
                ?: run {
                    LogUtils.warn(logTag, "send fail notification received but no errors present")
                    return null
                }
        val controlOp = SendMailOperation.getOrCreate(context, message.accountKey, message.id)
        // No recorded error reason means no dialog is shown.
        val lastErrorReason = controlOp.lastErrorReason ?: return null

        return Pair(message.accountKey, lastErrorReason)
    }

    /**
     * Invoked to actually launch the send failure dialog.
     */
    private fun showSendFailedDialog(msgId: Long, reason: String) {
        // Checked again because the activity may have gone while the load ran in the background.
        val controller = activityController.get()
        val mainActivity = controller?.activity ?: return

        // Check for an existing dialog so it is not shown twice
        val existingDialog = mainActivity.supportFragmentManager
                .findFragmentByTag("msgSendFailDialogTag")

        if (existingDialog == null) {
            // The dialog is suppressed while in conversation mode.
            if (!controller.isConversationMode()) {
                val dialogFragment = MsgSendFailedDialogFragment.newInstance(msgId, reason, inDraftsFolder)
                dialogFragment.show(mainActivity.supportFragmentManager, "msgSendFailDialogTag")
            }
        }
    }

    companion object {
        @VisibleForTesting
        @JvmStatic
        fun testHook() {
            // Intentionally empty test hook.
        }
    }
}
