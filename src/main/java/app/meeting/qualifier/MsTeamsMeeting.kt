package app.meeting.qualifier

import javax.inject.Qualifier

/** Marks the binding of the Microsoft Teams meeting creator. */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class MsTeamsMeeting
