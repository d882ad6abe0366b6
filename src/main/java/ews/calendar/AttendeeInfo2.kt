package ews.calendar

import android.content.ContentValues
import annotation2.Keep2

/**
 * Composite class for related attendee data.
 */
@Keep2
data class AttendeeInfo2(val attendeeList: List<ContentValues>,
                    val ownerCv: ContentValues,
                    val organizerEmail: String,
                    val statusCode: Int)
