/*
 * Loads a calendar event for an invite off the main thread and fills in its attendee list.
 * loadInBackground looks the event up through the hero-card helper, then adds the account itself
 * as the first attendee, labelled as organizer, followed by the invite's other addresses.
 */
package app.attachment2

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.loader.content.AsyncTaskLoader
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.email.R
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.CalendarInvite

/**
 * {@link androidx.loader.content.Loader} implementation that loads a {@link com.jalvidor.calendar.CalendarEventModel} that
 * matches the {@link Account} and {@link CalendarInvite} supplied at construction time.
 */
class CalendarEventModelLoader(context: Context, private val invite: CalendarInvite,
        private val uiAccount: Account) : AsyncTaskLoader<CalendarEventModel>(context) {

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun onStartLoading() {
        // Always forces a fresh load on start; no earlier result is kept to deliver instead.
        forceLoad()
    }

    override fun loadInBackground(): CalendarEventModel? {
        val contentResolver = context.contentResolver
        val emailEvent = CalendarInviteHeroCardHelper.loadEventForInvite(invite, uiAccount, contentResolver)

        // If no event matches, null is returned and no attendees are added.
        emailEvent?.let {
            it.addAttendee(CalendarEventModel.Attendee(
                    context.getString(R.string.invitee_organizer, uiAccount.displayName),
                    uiAccount.emailAddress, 0, null, null, false, invite.organizer))

            // add every other attendee, skipping the account's own address
            invite.attendees?.forEach { email ->
                if (email != uiAccount.emailAddress) {
                    // Other attendees get their address as both name and email.
                    it.addAttendee(CalendarEventModel.Attendee(email, email))
                }
            }
        }

        return emailEvent
    }
}
