/*
 * Shows a non-cancelable dialog about a failed mail send. Two factory methods put the title,
 * description, send-operation id and flags into the fragment arguments. On creation it reports to
 * ConversationNotifier that the dialog for that operation is showing. In the base class's
 * draft-action callback it clears the stored failed-send count, deletes the matching send
 * operations on the IO dispatcher, then dismisses.
 */
package com.jalvidor.unified.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.emailcommon.provider.SendMailOperation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.email.util.ConversationNotifier
import kotlin.coroutines.CoroutineContext

/**
 * Implements a generic dialog for notifying users of send errors.
 */
class MsgSendFailedDialogFragment : BaseDraftRedirectDialogFragment(), CoroutineScope {

    /**
     * Each launch starts on the main thread, and its preference and database work is moved to IO
     * with withContext.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    override fun onDraftActionCompleted(context: Context?, sendMailOpId: Long) {
        context?.let {
            launch {
                withContext(Dispatchers.IO) {
                    // Reset the preference tracking failed sends.
                    EmailPreferences.getInstance(it).clearNumFailedSends()
                    // This call launches its own coroutine, so the block does not wait for the
                    // deletion to finish.
                    deleteSendOpsWithFatalError(it, sendMailOpId)
                }
            }
        }
        // Dismissal does not wait for the IO work. Allowing state loss lets it run even after the
        // fragment's state has been saved.
        dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Bundle.getLong yields 0 when the key is absent, so this is null only when there are no
        // arguments at all.
        val sendMailOpId: Long? = arguments?.getLong("sendMailOpIdKey")
        context?.applicationContext?.let {
            sendMailOpId?.let { sendOperationIdLong ->
                ConversationNotifier.getInstance(it).onSendFailedDialogShown(sendOperationIdLong)
            }
        }
        return super.onCreateDialog(savedInstanceState)
    }

    fun deleteSendOpsWithFatalError(context: Context, sendMailOpId: Long) {
        launch {
            withContext(Dispatchers.IO) {
                // If a send operation id is known, delete only that operation,
                // otherwise clear all the send operations.
                if (sendMailOpId > 0) {
                    SendMailOperation.deleteOperation(context, sendMailOpId)
                } else {
                    // An id of 0 or below takes this branch, including the 0 read back when no id
                    // was stored, so every queued send operation is removed.
                    SendMailOperation.deleteAllOperations(context)
                }
            }
        }
    }

    companion object {

        internal const val DIALOG_TAG = "msgSendFailDialogTag"

        /**
         * This variant stores genericError=false and no singleAccount flag. The capacity 5 only
         * sizes the Bundle.
         */
        @JvmStatic
        fun createWithError(sendMailOpId: Long, errorTitle: String, errorDescription: String,
                            showingInDraft: Boolean = false): MsgSendFailedDialogFragment {
            val fragment = MsgSendFailedDialogFragment()
            val bundle = Bundle(5)
            bundle.putString("errorTitle", errorTitle)
            bundle.putString("errorDesc", errorDescription)
            bundle.putLong("sendMailOpIdKey", sendMailOpId)
            bundle.putBoolean("showingInDraft",
                    showingInDraft)
            bundle.putBoolean("genericError", false)
            fragment.arguments = bundle
            // The dialog cannot be dismissed with back or an outside tap, only through its own
            // dismiss calls.
            fragment.isCancelable = false
            return fragment
        }

        /**
         * sendMailOpId follows a defaulted parameter, so Kotlin callers that omit showingInDraft
         * must name it.
         */
        @JvmStatic
        fun createGenericError(errorTitle: String, errorDescription: String,
                               singleAccount: Boolean, showingInDraft: Boolean = false,
                               sendMailOpId: Long): MsgSendFailedDialogFragment {
            val fragment = MsgSendFailedDialogFragment()
            val bundle = Bundle(6)
            bundle.putString("errorTitle", errorTitle)
            bundle.putCharSequence("errorDesc", errorDescription)
            bundle.putBoolean("showingInDraft",
                    showingInDraft)
            bundle.putLong("sendMailOpIdKey", sendMailOpId)
            bundle.putBoolean("genericError", true)
            bundle.putBoolean("singleAccount", singleAccount)
            fragment.arguments = bundle
            fragment.isCancelable = false
            return fragment
        }
    }
}
