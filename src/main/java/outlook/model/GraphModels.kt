package outlook.model

/**
 * The names the calendar API (MeApi, CalendarAPIImpl) uses for the Microsoft Graph SDK models its
 * requests return: calendar permissions, attachments, calendars, categories, meeting-time
 * suggestions and schedules.
 */
typealias AttendeeNtw = com.microsoft.graph.models.CalendarPermission

typealias Attachment2 = com.microsoft.graph.models.Attachment

typealias Calendar2 = com.microsoft.graph.models.Calendar

typealias Category2 = com.microsoft.graph.models.OutlookCategory

typealias MeetingTimeSuggestionNtw = com.microsoft.graph.models.MeetingTimeSuggestion

typealias ScheduleNtw = com.microsoft.graph.models.ScheduleInformation
