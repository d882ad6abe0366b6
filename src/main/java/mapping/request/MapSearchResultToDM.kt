/*
 * Copies online-meeting creation details field by field into a SearchResultDM, renaming timezone
 * to timeZone and attendees to attendee.
 */
package mapping.request

import app.meeting.OnlineMeetingCreationDetails
import app.search.SearchResultDM

fun OnlineMeetingCreationDetails.mapSearchResultToDM(): SearchResultDM {
    return SearchResultDM(
        organizer = organizer,
        subject = subject,
        start = start,
        end = end,
        timeZone = timezone,
        attendee = attendees,
        isInPerson = isRecurringFlag,
    )
}
