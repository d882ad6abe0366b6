/*
 * Holds one calendar event as an immutable value in which every property is nullable, so a record
 * can be built from partial data without placeholder values. Times, body, locations, attendees,
 * organizer, online meeting details and attachments are held as their own model types, and
 * status-like fields use the imported response types. Equality, hashing, printing and copying come
 * from the data class over all constructor properties.
 */
package app.calendar.model

import attachment.calendar.AttachmentDM
import com.jalvidor.msgraph.domain.calendar.model.response.EventTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.FreeBusyStatusDM
import com.jalvidor.msgraph.domain.calendar.model.response.ImportanceDM
import com.jalvidor.msgraph.domain.calendar.model.response.OnlineMeetingProviderTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.RemovedDM
import com.jalvidor.msgraph.domain.calendar.model.response.SensitivityDM
import java.time.OffsetDateTime
import java.util.TimeZone

/**
 * Only removedType has a default, so every other argument must be supplied, and positional calls
 * must keep this exact order, since many neighbouring parameters share a type and a swap still
 * compiles. Two events are equal only when every property matches, lists included, so two copies
 * that differ only in changeKey or lastModifiedDateTime are unequal. To mark an existing event,
 * use copy(removedType = value), which keeps all other fields and leaves the original unchanged.
 */
data class EventDM(val id: String?,
                        val seriesMasterId: String?,
                        val iCalUId: String?,
                        val subject: String?,
                        val createdDateTime: OffsetDateTime?,
                        val lastModifiedDateTime: OffsetDateTime?,
                        val changeKey: String?,
                        val categories: List<String>?,
                        val transactionId: String?,
                        val originalStart: OffsetDateTime?,
                        val originalStartTimeZone: TimeZone?,
                        val originalEndTimeZone: TimeZone?,
                        val reminderMinutesBeforeStart: Int?,
                        val isReminderOn: Boolean?,
                        val hasAttachments: Boolean?,
                        val body: Body?,
                        val bodyPreview: String?,
                        val importance: ImportanceDM?,
                        val sensitivity: SensitivityDM?,
                        val isAllDay: Boolean?,
                        val isCancelled: Boolean?,
                        val isOrganizer: Boolean?,
                        val responseRequested: Boolean?,
                        val showAs: FreeBusyStatusDM?,
                        val type: EventTypeDM?,
                        val webLink: String?,
                        val allowNewTimeProposals: Boolean?,
                        val cancelledOccurrences: List<String>?,
                        val isDraft: Boolean?,
                        val responseStatus: ResponseStatusDM?,
                        val start: DateTimeTimeZoneDM?,
                        val end: DateTimeTimeZoneDM?,
                        val location: LocationDM?,
                        val locations: List<LocationDM>?,
                        val recurrence: MeetingTimeSlotDM?,
                        val attendees: List<AttendeeDM>?,
                        val hideAttendees: Boolean?,
                        val organizer: RecipientDM?,
                        val isOnlineMeeting: Boolean?,
                        val onlineMeeting: OnlineMeetingInfoDM?,
                        val onlineMeetingUrl: String?,
                        val onlineMeetingProvider: OnlineMeetingProviderTypeDM?, val attachments: List<AttachmentDM>?, val removedType : RemovedDM? = null)
