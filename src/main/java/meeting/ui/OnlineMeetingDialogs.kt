/*
 * Shows alert dialogs about online meetings in the given activity and builds the data needed to
 * create one. Each dialog method resolves its title and message from string resources, often
 * formatted with a caller-supplied title. It then shows an AlertDialogFragment through the
 * activity's supportFragmentManager under a fixed or caller-given tag. Apart from the dialogs, the
 * class turns an EventDetailsProvider into OnlineMeetingCreationDetails and reduces an HTML
 * meeting body to plain text with Jsoup.
 */
package meeting.ui

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.archive.ProfilingTimer
import app.meeting.OnlineMeetingCreationDetails
import app.recurrence.AlertDialogFragment
import com.jalvidor.email.R
import com.jalvidor.onlinemeeting.MeetingCreationFailureReason
import org.jsoup.Jsoup
import java.util.Calendar
import org.jsoup.nodes.Document

/**
 * Holds only the activity, which every method uses for string lookup and, for the dialogs, its
 * fragment manager.
 */
@Suppress("SameParameterValue")
class OnlineMeetingDialogs(private val activity: FragmentActivity) {

    val removeAlertTag = "MeetingRemoveAlert"
    /**
     * showAlert uses this tag, so the save-while-loading, network-error and creation-failure
     * dialogs are all shown under it.
     */
    val createFailedTag = "MeetingCreateFailed"

    fun showRemoveAlert(meetingTitle: String) {
        val title = activity.getString(R.string.remove_meeting_alert_title, meetingTitle)
        val message = activity.getString(R.string.cannot_remove_online_meeting_alert_message,
                meetingTitle)

        // This dialog offers a single got_it button and is shown under removeAlertTag.
        val alert = AlertDialogFragment.newInstanceWithBodyRes(activity, title, message,
                R.string.got_it)

        alert.show(activity.supportFragmentManager, removeAlertTag)
    }

    fun showSaveWhileLoadingAlert(errorTitle: String) {
        val title = activity.getString(R.string.title_save_while_online_meeting_loading_text,
                errorTitle)

        val message = activity.getString(R.string.save_while_online_meeting_loading_text,
                errorTitle)

        showAlert(title, message)
    }

    fun showNetworkErrorAlert(errorTitle: String) {
        val title = activity.getString(R.string.title_unable_to_create_new_online_meeting,
                errorTitle)
        val message = activity.getString(R.string.network_error_dialog_body)

        showAlert(title, message)
    }

    /**
     * Starts from the generic "unable to create" title and retry message, both formatted with
     * errorTitle. Each listed reason then replaces both with fixed strings that do not include
     * errorTitle. For example, API_INIT_ERROR shows the missing-configuration title and
     * description, while any reason not listed keeps the generic pair.
     */
    fun showCreationFailedAlert(errorTitle: String, failureReason: MeetingCreationFailureReason) {
        var title =
                activity.getString(R.string.title_unable_to_create_new_online_meeting, errorTitle)
        var message = activity.getString(R.string.retry_adding_online_meeting, errorTitle)
        when (failureReason) {
            MeetingCreationFailureReason.API_DAILY_RATE_LIMIT_ERROR -> {
                title = activity.getString(R.string.title_daily_rate_limit_error)
                message = activity.getString(R.string.daily_rate_limit_error)
            }
            MeetingCreationFailureReason.API_PER_SECOND_RATE_LIMIT_ERROR -> {
                title = activity.getString(R.string.title_per_second_rate_limit_error)
                message = activity.getString(R.string.per_second_rate_limit_error)
            }
            MeetingCreationFailureReason.API_INIT_ERROR -> {
                title = activity.getString(R.string.zoom_missing_configuration_error_title)
                message = activity.getString(R.string.zoom_missing_configuration_error_description)
            }
            MeetingCreationFailureReason.UNKNOWN_ERROR -> {
                title = activity.getString(R.string.zoom_ens_server_error_title)
                message = activity.getString(R.string.zoom_ens_server_error_description)
            }
            MeetingCreationFailureReason.API_ERROR_STATUS -> {
                title = activity.getString(R.string.zoom_ens_service_error_title)
                message = activity.getString(R.string.zoom_ens_service_error_description)
            }
            MeetingCreationFailureReason.API_ERROR_INVALID_DATA -> {
                title = activity.getString(R.string.zoom_ens_invalid_data_error_title)
                message = activity.getString(R.string.zoom_ens_invalid_data_error_description)
            }
            else -> {}
        }

        showAlert(title, message)
    }

    fun showAlert(title: String, message: String) {
        val alert = AlertDialogFragment.newInstanceWithText(title, message)

        alert.show(activity.supportFragmentManager, createFailedTag)
    }

    fun showRemoveConfirmAlert(meetingTitle: String, callback: AlertDialogFragment.ActionListener, tag: String) {
        val title = activity.getString(R.string.remove_meeting_alert_title, meetingTitle)
        // meetingTitle fills two format arguments of the confirm message.
        val message = activity.getString(R.string.online_meeting_remove_confirm_message, meetingTitle, meetingTitle)

        // The remove and cancel buttons come from resources, the caller supplies the listener and
        // tag, and nothing here calls show on the result.
        AlertDialogFragment.createWithMessageTag(activity, title, message,
                R.string.remove_meeting_alert_title_remove_button,
                R.string.cancel_action, callback, tag
        )
    }

    fun buildMeetingEvent(meetingType: Int, eventDetailsProvider: EventDetailsProvider, subject: String): OnlineMeetingCreationDetails {

        val start = Calendar.getInstance()
        // Both calendars take the provider's epoch milliseconds. The provider's timezone is passed
        // to the details separately.
        start.timeInMillis = eventDetailsProvider.startTime

        val end = Calendar.getInstance()
        end.timeInMillis = eventDetailsProvider.endTime

        // Attendees are the keys of the event's attendee map, copied into a new list.
        val attendees = ArrayList(eventDetailsProvider.eventInfo.attendees.keys)

        // Only a recurrence with an interval whose type is not 1 counts as recurring
        val recurring = if (eventDetailsProvider.recurrence.interval == 0) {
            false
        } else {
            // For example, interval 0 gives false whatever the type, interval 2 with type 1 gives
            // false, and interval 2 with type 3 gives true.
            eventDetailsProvider.recurrenceType != 1
        }

        // The arguments are positional, so their order must match the OnlineMeetingCreationDetails
        // constructor.
        return OnlineMeetingCreationDetails(
                eventDetailsProvider.eventInfo.organizer,
                subject,
                start,
                end,
                eventDetailsProvider.timezone,
                attendees,
                meetingType,
                recurring
        )
    }

    /**
     * Returns the plain text of the HTML body, with each link's target appended
     * to its text as `text<href>`.
     */
    fun extractBodyText(meetingBody: String): String {
        // Only the Jsoup parse is timed. The link rewriting below is not.
        val profilingTimer = ProfilingTimer("ParseOnlineMeetingBody")

        // A one-element array lets the measured lambda store the parsed document, which is read
        // with !! after measure returns.
        val document = arrayOfNulls<Document>(1)

        profilingTimer.measure {
            document[0] = Jsoup.parse(meetingBody)
        }

        var body = document[0]!!.text()

        for (link in document[0]!!.getElementsByTag("a")) {
            // "abs:" resolves the href against the document's base URI. Jsoup.parse(String) has no
            // base URI, so relative links resolve to empty and are skipped by the check below.
            val href = link.attr("abs:href")
            val textHref = link.text()
            if (!TextUtils.isEmpty(href) && !TextUtils.isEmpty(textHref)) {
                // Replaces every occurrence of the link text in the whole body, not only the
                // link's own position. For example, the text "Join" with target H becomes
                // "Join<H>" everywhere it appears.
                body = body.replace(textHref, "$textHref<$href>")
            }
        }

        return body
    }
}
