/*
 * Checks for messages that failed to send because of a large attachment and posts at most one
 * event describing them. The check runs as a coroutine on the Main scope and reads the failed-id
 * map from EmailPreferences on the IO dispatcher. It then branches on how many keys the map holds.
 * No keys posts nothing, one key posts a single-account event with that key's ids, and several
 * keys post a combined event with the summed count.
 */
package app.account

import android.app.Activity
import android.util.LongSparseArray
import app.di4.AppComponent
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.unified.ui.MsgSendFailedSingleAccountEvent
import com.jalvidor.unified.ui.SendFailedCombinedAccountEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the job of the most recent check; each launch replaces the reference.
 */
var pendingJob: Job? = null

var scope = CoroutineScope(Dispatchers.Main)
/**
 * A var, so the dispatcher for the preferences read can be reassigned.
 */
var dispatcher = Dispatchers.IO

/**
 * Id sent with the combined event, since that event covers several keys rather than one.
 */
private const val NO_ID = -1L

/**
 * Looks for failed messages. If one or more messages is found, posts an event on the event bus.
 */
fun BaseActivity2.checkForMessageWithAttachmentFailure() {
    if (!shouldSkipFailureCheck()) {
        pendingJob = scope.launch {
            val activity = currentActivity()
            val failedMsgIds = getFailedMessagesForAllAccount(activity)
            when {
                // An empty map posts no event.
                failedMsgIds.size() == 0 -> {
                }
                // size() counts keys, not messages: keys holding 3 and 1 ids post a combined event
                // with a total of 4.
                failedMsgIds.size() > 1  -> {
                    val appComponent = AppComponent.get()
                    // Get total counts of failed messages
                    var totalMsgs = 0
                    for (i in 0 until failedMsgIds.size()) {
                        totalMsgs += failedMsgIds.valueAt(i).size
                    }
                    appComponent.eventBus().post(
                            SendFailedCombinedAccountEvent(totalMsgs,
                                    false, shouldShowFailureNotice(), NO_ID
                            )
                    )
                }
                else                     -> {
                    // Exactly one key: its ids and the key itself go into the single-account
                    // event.
                    val appComponent = AppComponent.get()
                    appComponent.eventBus().post(MsgSendFailedSingleAccountEvent(
                            failedMsgIds.valueAt(0).toLongArray().toList(),
                            shouldShowFailureNotice(), failedMsgIds.keyAt(0)))
                }
            }
        }
    }
}

/**
 * Loads the ids of messages that failed to send because of a large attachment, on [dispatcher].
 */
private suspend fun getFailedMessagesForAllAccount(activity: Activity
): LongSparseArray<List<Long>> =
        withContext(dispatcher) {
            // Read off the main thread; execution resumes on the scope's Main dispatcher
            // afterwards.
            EmailPreferences.getInstance(activity).largeAttachmentMessageIds
        }

private fun BaseActivity2.shouldShowFailureNotice(): Boolean {
    return if (this.isInForeground()) {
        true
    } else this.isVisibleToUser()
}
