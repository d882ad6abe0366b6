/*
 * Opens a calendar day view for the meeting stored in an email message. It reads the message id
 * from the last segment of the intent's data URI. On a background task it then reads the message's
 * meetingInfo and parses the start time, time zone and all-day flag. From these it builds a time
 * URI and starts a day-view intent for that URI. The activity finishes in every case, whether or
 * not an intent was built or the task failed.
 */
package com.jalvidor.email.activity

import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.calendar.provider.AttachmentAuthority
import com.jalvidor.common.activity.SecureActivity
import com.jalvidor.emailcommon.provider.EmailContent
import app.di4.AppComponent
import eventlog.EventLog
import app.logging11.Logger2
import app.mail.body.AppointmentIdParser
import app.task.FullCallback
import timezones.CalendarTimeZones
import app.archive.ProviderQueries
import v.VisibleForTesting
import v.WorkerThread
import v.j1_2

class EventViewer : SecureActivity() {

    override fun requiresWatermark() = true

    @j1_2
    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)
        val uri: Uri? = intent.data
        if (uri == null) {
            // Nothing can be looked up without a data URI, so the activity closes at once.
            finish()
        } else {
            var messageId: Long

            // parseId throws UnsupportedOperationException for non-hierarchical URIs and
            // NumberFormatException when the last segment is not a number, and both cases map to
            // -1.
            try {
                messageId = ContentUris.parseId(uri)
            } catch (e: UnsupportedOperationException) {
                Logger2.errorWithThrowable(EventLog.getTag(), e, "Failed to parse message id")
                messageId = -1
            } catch (e: NumberFormatException) {
                Logger2.errorWithThrowable(EventLog.getTag(), e, "Failed to parse message id")
                messageId = -1
            }

            // A URI that ends in -1 is treated the same as a parse failure.
            if (messageId == -1L) {
                finish()
            } else {
                // A val copy gives the background lambda a fixed value.
                val messageIdF = messageId
                AppComponent.get().taskExecutor().submit(0, { buildViewIntent(messageIdF) })
                    .addCallback(object : FullCallback<Intent?> {
                        override fun onSuccess(result: Intent?) {
                            val intent = result
                            // A null intent means the message has no meeting info, so the activity
                            // just finishes.
                            if (intent != null) {
                                startActivity(intent)
                            }
                            finish()
                        }

                        override fun onFailure(e: Exception) {
                            Logger2.errorWithThrowable(EventLog.getTag(), e, "Failed to handle message")

                            finish()
                        }
                    })
            }
        }
    }

    fun queryMeetingInfo(messageId: Long): String? {
        // Reads column 0 of the first row for this message's meetingInfo.
        val info = ProviderQueries.getFirstRowString(this,
            ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId),
            arrayOf("meetingInfo"), null, null, null, 0)
        return info
    }

    @VisibleForTesting
    @WorkerThread
    fun buildViewIntent(messageId: Long): Intent? {
        val info = queryMeetingInfo(messageId)
        val intent: Intent?
        if (info == null) {
            intent = null
        } else {
            val parser = AppointmentIdParser(info)
            val tz = parser.getValue("MEETING_TIME_ZONE")
            var dtstart = parser.getValue("DTSTART")
            if (dtstart == null) {
                // With no DTSTART value the time comes from "0".
                dtstart = "0"
            }
            val allDayStr = parser.getValue("ALLDAY")
            // Only the exact string "1" means all day; a missing or other value means a timed
            // event.
            val allDay = allDayStr == "1"
            val time = CalendarTimeZones.toCalendar(tz, allDay, dtstart)
            // For example, a computed time of 1000 ms gives the calendar attachment content URI
            // followed by /time/1000.
            val eventUri = AttachmentAuthority.getContentUri().buildUpon()
                .appendPath("time")
                .appendPath(time.timeInMillis.toString())
                .build()
            intent = createDayViewIntent(eventUri)
        }
        return intent
    }

    @VisibleForTesting
    fun createDayViewIntent(eventUri: Uri): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.putExtra("VIEW", "DAY")
        intent.data = eventUri
        // Restricting the package means only the com.jalvidor.email app can resolve this view
        // intent.
        intent.`package` = "com.jalvidor.email"
        return intent
    }
}
