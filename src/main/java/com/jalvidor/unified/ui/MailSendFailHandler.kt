package com.jalvidor.unified.ui

import android.app.Activity
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.SendMailOperation
import logging.Logger
import concurrency.Tasks
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

/**
 * Callback for initiating message-send failure UI.
 *
 */
class MailSendFailHandler(private val activityRef: WeakReference<Activity>?, private var showDialog: Boolean) {

    @VisibleForTesting
    val TAG: String = LogTags.prefixTag("MailSendFailCb")

    /**
     * Show failure details in an app-owned dialog. These details specifically
     * come from the message-send related operation.
     */
    fun showFailureDialog(messageId: Long, errorDesc: String?) {
        // The activity is held weakly; once it has been collected no dialog is shown.
        val activity = activityRef?.get()

        if (canShowFailureDialog(activity)) {
            // The cast holds because canShowFailureDialog accepts only an AppCompatActivity.
            val compatActivity = activity as AppCompatActivity
            val resources = compatActivity.getString(R.string.msg_send_fail_title)
            val dialog = MsgSendFailedDialogFragment
                    .createWithError(messageId, resources, errorDesc ?: "", showDialog)
            dialog.show(compatActivity.supportFragmentManager,
                    MSG_SEND_FAIL_MSG_TAG)
        }
    }

    /**
     * Shows a failure dialog for the given message ids. Several failures show a generic
     * dialog; a single failure has its error details looked up first.
     */
    fun showFailuresForIds(msgIds: Array<Long>, conversationId: Long = -1) {
        // Empty input shows nothing; more than one id shows the generic large-attachment dialog
        // with the count, while a single id looks up its error first.
        if (msgIds.size == 0) {
            return
        }
        if (msgIds.size > 1) {
            showLargeAttachmentFailure(msgIds.size, true, conversationId)
        } else {
            scheduleFailureDialog(msgIds[0])
        }
    }

    /**
     * Checks whether a failure dialog can be shown. Dialogs can not be shown when in an undefined
     * state or from an activity that is not an instance of AppCompatActivity.
     *
     * @param activity Activity from which a dialog would be shown
     */
    @VisibleForTesting
    fun canShowFailureDialog(activity: Activity?): Boolean {
        // Refuses while a dialog with the same tag is attached, so failure dialogs never stack,
        // and while the activity is finishing.
        return (activity is AppCompatActivity
                && activity.supportFragmentManager.findFragmentByTag(MSG_SEND_FAIL_MSG_TAG) == null
                && !activity.isFinishing)
    }

    /**
     * Fetches failure information for a message that failed to send in the background,
     * then shows a dialog.
     *
     * @param messageId id of the message that failed to send
     */
    fun scheduleFailureDialog(messageId: Long) {
        // The lookup runs as a background task; the result path re-reads the weak reference, so an
        // activity gone by then gets no dialog.
        Tasks.callHighPriority(Callable { findFailureInfo(messageId) })
                .withSuccessCallback { failureInfo ->
                    if (failureInfo != null) {
                        showFailureDialog(
                                failureInfo.first,
                                failureInfo.second)
                    }
                }
    }

    /**
     * Finds the failure info for the given message.
     *
     * @param messageId id of the message.
     */
    @VisibleForTesting
    fun findFailureInfo(messageId: Long): Pair<Long, String>? {
        // Returns null when the activity is gone, the message no longer exists, or the send
        // operation has no error reason; only the missing message is logged.
        val context = activityRef?.get()?.applicationContext
        if (context != null) {
            val message = EmailContent.Message.findById(context, messageId)
            if (message != null) {
                val op = SendMailOperation.getOrCreate(context, message.accountKey, message.id)
                val errStr = op.getLastErrorReason()
                if (errStr != null) {
                    return Pair(message.id, errStr)
                }
            } else {
                Logger.warn(TAG, "send fail notification received but no errors present")
            }
        }
        return null
    }

    /**
     * Shows a failure dialog when the message send fails due to large attachment being present in the
     * draft.
     */
    fun showLargeAttachmentFailure(numOfUnsent: Int, isInbox: Boolean, conversationId: Long) {
        activityRef?.get()?.let {
            if (canShowFailureDialog(it)) {
                val title = it.getString(R.string.msg_send_fail_title)
                // isInbox is passed through as given; showFailuresForIds always passes true.
                MsgSendFailedDialogFragment.createGenericError(title,
                        it.getString(R.string.generic_msg_failure_due_to_large_attachment, numOfUnsent),
                        isInbox,
                        showDialog,
                        conversationId)
                        .show((it as AppCompatActivity).supportFragmentManager, MSG_SEND_FAIL_MSG_TAG)
            }
        }
    }
}

private const val MSG_SEND_FAIL_MSG_TAG = "msgSendFailDialogTag"
