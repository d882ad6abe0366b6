package msgraph.requests

/**
 * The name the calendar API (CalendarAPIImpl) imports this request by; its requestName is "ForwardEvent".
 */
typealias ForwardEvent = CalendarForwardEvent
