package calendar.sync;

import android.content.ContentValues;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.exchange.provider.CalendarOperations;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import app.logging11.Logger2;

/**
* A number of places are involved in the processing of attendees for incoming calendar items.
* This class is intended to contain any utilities common to this entire data-flow.
*/
public class AttendeeUtils
{
    /**
     * Tag for every log line written by this class.
     */
    public static final String TAG = LogTags.prefixTag("AttendeeSave");

    /** If the number of attendees is greater than this in an incoming UID, redact the list */
    public static final int maxAttendees = 50;

    /** Placeholder organizer written for events that must not be upsynced */
    public static final String uploadDisallowedEmail = "upload_disallowed@uploadisdisallowed.aaa";

    /** Extended property for an event with too many attendees */
    @VisibleForTesting
    public static final String attendeesRedactedKey = "attendeesRedacted";

    /** Extended property for an event which should never be uploaded */
    @VisibleForTesting
    public static final String upsyncProhibitedKey = "upsyncProhibited";

    /** The key to use for the "attendees" property */
    public static final String attendeesKey = "attendees";

    /** This is used to separate entries in the "attendees" property */
    public static final String separator = "\\";

    /** Event ID used when the event can't be matched yet */
    public static final long noEventId = -1;

    /**
    * Updates the user attending status of the event.
    * Nothing is recorded when the user is the organizer of the event.
    *
    * @param attendeesOps the operations collection to add update operations to
    * @param userEmail the email address of the user, for purposes of matching against attendees
    * @param orgEmail the email address of the event organizer
    * @param androidEventId the Android event ID, or noEventId if we can't match the event
    * @param userStatus the user's response to the invite; one of Attendees.ATTENDEE_STATUS_*
    */
    public static void updateSelfAttendeeStatus(@NonNull final CalendarOperations attendeesOps, @NonNull final String userEmail,
                                                @Nullable final String orgEmail, final long androidEventId, final int userStatus) {
        // The match ignores case. A null organizer never matches, so the status is still recorded
        // in that case.
        if (orgEmail != null && orgEmail.equalsIgnoreCase(userEmail)) {
            // The user is the organizer; there is no attendee status to record
            return;
        }
        // With no matched event row there is nothing to link to, so the status goes in as an
        // unlinked property.
        if (androidEventId == noEventId) {
            attendeesOps.addUnlinkedProperty("userAttendeeStatus", Integer.toString(userStatus));
        } else {
            attendeesOps.upsertEventProperty("userAttendeeStatus", Integer.toString(userStatus), androidEventId);
        }
    }

    /**
    * Create ContentValues for one attendee
    *
    * @param email the attendee's email address
    * @param name the attendee's name
    * @return the ContentValues for the attendee
    */
    @NonNull
    public static ContentValues createAttendeeValues(@NonNull final String email, @NonNull final String name) {
        // Capacity 5 matches the five keys put below. A status of 0 here is replaced later by
        // resolveAttendeeStatus or resolveRecurringStatus.
        final ContentValues attendeeValues = new ContentValues(5);
        attendeeValues.put(("attendeeEmail"), email);
        attendeeValues.put(("attendeeName"), name);
        attendeeValues.put(("attendeeStatus"), 0);
        attendeeValues.put(("attendeeType"), 0);
        attendeeValues.put(("attendeeRelationship"), 0);
        return attendeeValues;
    }

    /**
    * Saves the list to Android storage
    *
    * @param androidEventId the Android event ID, or noEventId if we can't match the event
    * @param attendees the list of {@link ContentValues} for the event's attendees
    * @param attendeesOps the operations collection to add operations to
    * @param eventValues the event's ContentValues
    * @param ownerValues the attendee ContentValues for the account owner
    * @param email the email address of the current account
    * @param organizerEmail the email address of the event's organizer
    * @param userStatus the user's response to the event
    */
    public static void saveAttendees(final long androidEventId,
                                     @NonNull final List<ContentValues> attendees,
                                     @NonNull final CalendarOperations attendeesOps,
                                     @NonNull final ContentValues eventValues,
                                     @NonNull final ContentValues ownerValues,
                                     @NonNull final String email,
                                     @NonNull String organizerEmail,
                                     final int userStatus) {
        // Case-insensitive match. Only when this is true are the upsync prohibition and the
        // placeholder organizer applied on redaction.
        final boolean userIsOrganizer = email.equalsIgnoreCase(organizerEmail);
        boolean isSelf = false;
        final int attendeeCount = attendees.size();
        // Strictly more than maxAttendees: 51 attendees are redacted and 50 are kept. A redacted
        // event gets no attendee rows, no attendee string and no hasAttendeeData flag.
        if (attendeeCount > maxAttendees) {
            if (androidEventId == noEventId) {
                attendeesOps.addUnlinkedProperty(attendeesRedactedKey, "1");
                if (userIsOrganizer) {
                    // Set an extended property that tells us not to upsync this event ever
                    attendeesOps.addUnlinkedProperty(upsyncProhibitedKey, "1");
                }
            } else {
                attendeesOps.upsertEventProperty(attendeesRedactedKey, "1", androidEventId);
                if (userIsOrganizer) {
                    // Set an extended property that tells us not to upsync this event ever
                    attendeesOps.upsertEventProperty(upsyncProhibitedKey, "1", androidEventId);
                }
            }
            // Only the event values are changed here. They are not saved by this method, so the
            // caller must write eventValues afterwards for the placeholder to take effect.
            if (userIsOrganizer) {
                // Set the organizer to a placeholder value; this will save us from allowing an
                // upsync from occurring
                eventValues.put(("organizer"), uploadDisallowedEmail);
            }
            Logger2.debug(TAG, "Maximum number of attendees exceeded; redacting");
        } else if (attendeeCount > 0) {
            eventValues.put(("hasAttendeeData"), 1);
            final StringBuilder sb = new StringBuilder();
            for (final ContentValues cv : attendees) {
                String attendeeEmail = cv.getAsString(("attendeeEmail"));
                sb.append(attendeeEmail);
                sb.append(separator);
                if (email.equalsIgnoreCase(attendeeEmail)) {
                    isSelf = true;
                    // The status is resolved before the attendee is added below, because
                    // resolution may rewrite the status inside cv and that changed value is what
                    // gets stored. Only a present rrule counts as recurring.
                    int status = resolveRecurringStatus(userStatus, eventValues.containsKey(("rrule")), cv);
                    updateSelfAttendeeStatus(attendeesOps, email, organizerEmail, androidEventId, status);
                }
                if (androidEventId == noEventId) {
                    attendeesOps.addEvent(cv);
                } else {
                    attendeesOps.addAttendee(cv, androidEventId);
                }
            }
            // Only reached when no attendee email matched the account email. The owner's status is
            // resolved before ownerValues is added, for the same reason as above.
            if (!isSelf) {
                // The user isn't in the attendee list; add the owner's own attendee entry
                int status = resolveAttendeeStatus(userStatus, ownerValues);
                updateSelfAttendeeStatus(attendeesOps, email, organizerEmail, androidEventId, status);
                // And add the attendee
                if (androidEventId == noEventId) {
                    attendeesOps.addEvent(ownerValues);
                } else {
                    attendeesOps.addAttendee(ownerValues, androidEventId);
                }
                // Tag the event as carrying a dummy attendee for the user
                attendeesOps.addEventProperty("dummyAttendee", email, androidEventId);
            }
            // Runs after the loop so the attendee string is complete. The "0" values clear any
            // redaction or prohibition left by an earlier sync of the same event.
            if (androidEventId == noEventId) {
                // Add the attendee string
                attendeesOps.addUnlinkedProperty(attendeesKey, sb.toString());
                // And mark the attendees as not redacted
                attendeesOps.addUnlinkedProperty(attendeesRedactedKey, "0");
                // We can always upsync if attendees are ok
                attendeesOps.addUnlinkedProperty(upsyncProhibitedKey, "0");
            } else {
                // Add the attendee string
                attendeesOps.upsertEventProperty(attendeesKey, sb.toString(), androidEventId);
                // And mark the attendees as not redacted
                attendeesOps.upsertEventProperty(attendeesRedactedKey, "0", androidEventId);
                // We can always upsync if attendees are ok
                attendeesOps.upsertEventProperty(upsyncProhibitedKey, "0", androidEventId);
            }
        }
    }

    /**
     * Return the proper attendee status for recurring events
     *
     * @param busyStatus the user's own attendee status
     * @param isRecurring whether or not the event is recurring
     * @param cv the {@link ContentValues} for the attendee
     * @return the attendee's status
     */
    @VisibleForTesting
    public static int resolveRecurringStatus(final int busyStatus, final boolean isRecurring, @NonNull final ContentValues cv) {
        // Only when the event is recurring and the attendee already carries a status is the user's
        // status forced onto cv. Every other case falls through to resolveAttendeeStatus.
        String key = ("attendeeStatus");
        Integer prevAttendeeStatus = cv.getAsInteger(key);
        // This also overwrites a stored 0. For example, stored 0 and busyStatus 2 gives 2 here,
        // not through the zero rule.
        if (isRecurring & prevAttendeeStatus != null) {
            if (prevAttendeeStatus != busyStatus) {
                // Make sure values are consistent
                cv.put(key, busyStatus);
                return busyStatus;
            }
        }
        // Either the event is not recurring, the status is missing, or the stored status already
        // equals busyStatus.
        return resolveAttendeeStatus(busyStatus, cv);
    }

    /**
    * Get the attendee's status from incoming data; a missing or zero status is replaced by the given one
    *
    * @param busyStatus the status to use when the attendee has none
    * @param cv the {@link ContentValues} for the attendee
    * @return the attendee's status
    */
    public static int resolveAttendeeStatus(final Integer busyStatus, @NonNull final ContentValues cv) {
        String key = ("attendeeStatus");
        Integer attendeeStatus = cv.getAsInteger(key);
        // A missing or 0 status is replaced by busyStatus and also written back into cv. For
        // example, stored 0 and busyStatus 3 returns 3 and cv now holds 3. A stored 2 is returned
        // unchanged.
        if (attendeeStatus == null || attendeeStatus == 0) {
            attendeeStatus = busyStatus;
            cv.put(key, attendeeStatus);
        }
        return attendeeStatus;
    }
}
