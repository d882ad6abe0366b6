package meetingresult

/** The online meeting that a meeting request created (NewMeeting's result): its join URL and conference phone. */
typealias MeetingResult = app.calendar.availability.OnlineMeetingInfoRM
