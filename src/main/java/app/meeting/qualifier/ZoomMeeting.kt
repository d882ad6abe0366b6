package app.meeting.qualifier

import javax.inject.Qualifier

/** Marks the binding of the Zoom meeting creator. */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ZoomMeeting
