/*
 * Reports the selected conversations as phishing and can be recreated from a Parcel through
 * CREATOR. performAction rejects outbox and draft folders and returns false. Otherwise it
 * refreshes the conversations if the action began in the conversation view, then marks them
 * through the callback's cursor, or updates them directly when there is no cursor. It then
 * schedules the background phishing reporting job and returns true.
 */
package com.jalvidor.unified.providers.executor

import android.os.Parcel
import android.os.Parcelable
import com.jalvidor.email.R
import com.jalvidor.email.service.PhishingReportingJobSchedulerService
import com.jalvidor.unified.providers.action.Action

class PhishingActionExecutor : ActionExecutor {

    constructor(action: Action) : super(action)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0

    override fun performAction(): Boolean {

        val folder = callback.folder

        // Nothing is reported or scheduled for these folders; the error message is set first so
        // the caller can show it alongside the false result.
        if (folder.isOutbox() || folder.isDraft()) {
            setErrorMessage(callback.context.getString(R.string.action_not_supported_for_folder))
            return false
        }

        // Refresh the conversations first when the action was started from the conversation view
        if (fromConversationView) {
            // Done before reporting, so the conversations are current when the action started from the
            // conversation view.
            refreshConversations()
        }

        val cursor = callback.cursor
        // With a cursor, the conversations and mailbox key go to it; with no cursor, the
        // conversations are updated under the "report_phishing" name instead.
        if (cursor != null) {
            cursor.reportPhishing(conversations, mailboxKey)
        } else {
            updateConversations(null, "report_phishing")
        }

        // The job is scheduled on both branches above, once per successful call.
        PhishingReportingJobSchedulerService.scheduleJob(callback.context)
        return true
    }

    override fun getMenuItemId(): Int = R.id.report_phishing

    /**
     * Always true for this executor.
     */
    override fun needsCursorUpdate(): Boolean {
        return true
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<PhishingActionExecutor?> = object : Parcelable.Creator<PhishingActionExecutor?> {
            override fun createFromParcel(source: Parcel): PhishingActionExecutor? {
                return PhishingActionExecutor(source)
            }

            override fun newArray(size: Int): Array<PhishingActionExecutor?> {
                return arrayOfNulls(size)
            }
        }
    }

}
