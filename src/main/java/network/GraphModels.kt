package network

/**
 * The names the event mapping (MapEventToRMKt) uses for the Microsoft Graph SDK event models it
 * reads.
 */
typealias AttendeeNtw = com.microsoft.graph.models.Event

typealias AttendeeEntry = com.microsoft.graph.models.Attendee

typealias DateTimeNtw = com.microsoft.graph.models.DateTimeTimeZone

typealias ItemBodyNtw = com.microsoft.graph.models.ItemBody

typealias OnlineMeetingNtw = com.microsoft.graph.models.OnlineMeetingInfo

typealias OrganizerNtw = com.microsoft.graph.models.Recipient

typealias PhoneNtw = com.microsoft.graph.models.Phone

typealias RecurrenceNtw = com.microsoft.graph.models.PatternedRecurrence

typealias RecurrencePatternNtw = com.microsoft.graph.models.RecurrencePattern

typealias RecurrenceRangeNtw = com.microsoft.graph.models.RecurrenceRange

typealias ResponseStatusNtw = com.microsoft.graph.models.ResponseStatus
