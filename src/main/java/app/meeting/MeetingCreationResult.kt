/*
 * Sealed root of meeting creation outcomes, each carrying the requested meetingType.
 */
package app.meeting

sealed class MeetingCreationResult(open val meetingType: Int = 0)
