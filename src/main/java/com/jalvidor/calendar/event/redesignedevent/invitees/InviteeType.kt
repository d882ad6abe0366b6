package com.jalvidor.calendar.event.redesignedevent.invitees

/**
 * Whether an invitee added to an event is a required or an optional attendee. Saved as the
 * attendee type 1 (required) or 2 (optional).
 */
enum class InviteeType {
    REQUIRED,
    OPTIONAL
}
