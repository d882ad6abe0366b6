package app.calendar.availability

/**
 [FlaggedPair] pairs an attendee with an organizer, together with a flag.
 */
class FlaggedPair (val primary: Attendee2?, val secondary: Organizer2?, val flag: Boolean = false)
