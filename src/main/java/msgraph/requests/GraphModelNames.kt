package msgraph.requests

/**
 * The name the calendar API (MeApi, CalendarAPIImpl) imports the event model of these requests by:
 * the Microsoft Graph SDK Event.
 */
typealias Event = com.microsoft.graph.models.Event
