/*
 * Checks whether a pending draft carries an error after drafts fail to sync, and if so shows a
 * DraftFailDialog for it. onMsgsFailedToSync clears the draftSyncFailed preference on the main
 * dispatcher and reads the pending drafts on backgroundDispatcher. It then returns to the main
 * dispatcher to show the dialog. The host is held weakly, and the reading and showing steps skip
 * their work once it has been cleared.
 */
package com.jalvidor.unified.ui

import androidx.annotation.VisibleForTesting
import com.jalvidor.email.R
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.emailcommon.provider.SaveDraftOperation
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Evaluates a draft save fail to determine if a UI dialog needs to be shown to user
 */
open class DraftMsgFailedHandler(private val activityController: WeakReference<ConversationListHost2>, val notifyOnFailure: Boolean) {

    @VisibleForTesting
    lateinit var job: Job
    @VisibleForTesting
    open val backgroundDispatcher: CoroutineDispatcher
        get() = Dispatchers.IO
    @VisibleForTesting
    open val scope: CoroutineScope
        get() = CoroutineScope(Dispatchers.Main.plus(Job()))

    fun onMsgsFailedToSync() {
        job = scope.launch {
            EmailPreferences.getInstance(activityController.get()?.context).draftSyncFailed = false

            val failedDraftInfo = withContext(backgroundDispatcher) { getFailedDraftInfo() } ?: return@launch
            showDraftFailDialog(failedDraftInfo.first, failedDraftInfo.second)
        }
    }

    @VisibleForTesting
    fun getFailedDraftInfo(): Pair<Long, String>? {
        // Only the first pending draft is inspected. It yields its messageKey and error when error
        // is non-null; otherwise the method falls through to null, as it also does when the host
        // or its activity is gone.
        activityController.get()?.activity?.applicationContext?.let { context ->
            //Get pending drafts.
            val drafts = SaveDraftOperation.getPendingDrafts(context)
            if (drafts.isNotEmpty()) {
                drafts[0].run { error?.let { messageKey to it } }
            } else {
                Logger.warn(DraftFailTag.TAG, "save draft failure notified but no errors present")
                return null
            }?.also { return it }
        }

        return null
    }

    private fun showDraftFailDialog(messageKey: Long, error: String) {
        activityController.get()?.let { controller: ConversationListHost2 ->
            controller.activity?.let { activity ->
                val fragMgr = activity.supportFragmentManager
                // Skipped when a fragment with this tag is already added or the host is switching
                // accounts, so repeated failures do not stack dialogs.
                if (fragMgr.findFragmentByTag("draftFailDialogTag") == null && !controller.isAccountSwitching) {
                    val title = activity.context.getString(R.string.draft_sync_failed_title)
                    DraftFailDialog.newInstance(messageKey, title, error, notifyOnFailure)
                            .show(fragMgr, "draftFailDialogTag")
                }
            }

        }
    }
}
