package com.jalvidor.unified.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.jalvidor.emailcommon.provider.SaveDraftOperation
import app.email.util.ConversationNotifier
import concurrency.Tasks
import kotlin.jvm.JvmStatic

/**
 * Dialog that handles the failure of drafts.
 */
class DraftFailDialog : BaseDraftRedirectDialogFragment() {

    /**
     * Schedules a background task to asynchronously discard the draft with the given draftId.
     *
     * @param context calling context
     * @param draftId the id of the draft message from its local store
     */
    fun discardDraftInBackground(context: Context, draftId: Long) {
        // The task holds the context until the discard finishes.
        Tasks.submitLowPriority {
            SaveDraftOperation.discard(
                    context,
                    draftId
            )
        }
    }

    /**
     * Discards the draft with the passed in id in the background when a [Context] is
     * available, then dismisses the dialog.
     *
     * @param context calling context
     * @param sendOperationId id of the draft to discard
     */
    override fun onDraftActionCompleted(context: Context?, sendOperationId: Long) {
        if (context != null) {
            // sendOperationId is used as the draft id; without a context nothing is discarded, but
            // the dialog still closes.
            discardDraftInBackground(context, sendOperationId)
        }
        // Allows dismissal even after state has been saved, where a plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Bundle.getLong returns 0 when the key is absent; the value is null only when there are
        // no arguments.
        val opId = arguments?.getLong("sendMailOpIdKey")
        context?.applicationContext?.let { context ->
            opId?.let {
                // The notification for this operation is cleared as the dialog is built.
                ConversationNotifier.getInstance(context).removeNotification(it)
            }
        }
        return super.onCreateDialog(savedInstanceState)
    }

    companion object {

        const val DRAFT_FAIL_DIALOG_TAG = "draftFailDialogTag"

        /**
         * Returns a new instance of [DraftFailDialog] with the given arguments [sendOpId],
         * [errorTitle], [errorDescription], and [showDialog].
         *
         * @param sendOpId [Long] id of the operation
         * @param errorTitle [String] title of the error message.
         * @param errorDescription [String] description of the error message.
         * @param showDialog [Boolean] stored as the showingInDraft argument
         */
        @JvmStatic
        fun create(sendOpId: Long, errorTitle: String,
                   errorDescription: String, showDialog: Boolean = false ): DraftFailDialog {
            val fragment = DraftFailDialog()
            // Capacity matches the four arguments; "sendMailOpIdKey" must match the key read in
            // onCreateDialog.
            val args = Bundle(4)
            args.putString("errorTitle", errorTitle)
            args.putString("errorDesc", errorDescription)
            args.putLong("sendMailOpIdKey", sendOpId)
            args.putBoolean("showingInDraft", showDialog)
            fragment.arguments = args
            return fragment
        }
    }
}
