package app.event

/** A type the ENS message trackers implement; nothing calls a member of it. */
interface MeetingService
