package app.exchange.sync

import android.content.ContentUris
import android.content.ContentValues
import android.content.Entity
import android.provider.CalendarContract
import app.availability.AccountInfo
import app.availability.MeetingResponseResult
import app.calendar.provider.AttachmentAuthority
import com.jalvidor.common.calendar.contract.CalendarUris
import app.tortero.request.RespondToMeetingRequest
import app.logging11.Logger2
import app.logging.redact
import app.mail.store.AccountSettingsResolver
import calendar.sync.CalendarUpSyncUtils
import com.jalvidor.msprotocols.models.request.MeetingResponseTORTERO
import exchange.ews.command.SyncParserBase
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Delegate class for responding to meeting requests (accept, decline, tentative).
 *
 * The response is sent when the selected attendee status of an event differs from the stored one; after a
 * successful response the stored attendee status is updated.
 */
class MSUpsyncMeetingResponseDelegate @Inject constructor() : SyncParserBase() {

    /**
     * Send response to meeting invite if necessary based on the specified event entity and account. The response will be
     * sent, if the selected attendee status is different from attendee status from the calendar event entity.
     *
     * @param appointment the appointment to respond to
     * @param entity the calendar event entity
     * @param onDeclineSucceed the callback that needs to be called if the meeting response was decline and it was
     * successful.
     */
    fun sendMeetingResponse(
        appointment: AccountInfo,
        entity: Entity,
        onDeclineSucceed: () -> Unit = {}
    ): Boolean {
        // A cancelled appointment (the server's state of a meeting called off) never gets a
        // response, and returning false here also means the decline callback is never run.
        if (appointment.isCancelled() == true) {
            return false
        }

        // Without a selected attendee status there is nothing to compare against, so no request is
        // sent.
        val attendeeStatus = entity.entityValues.getAsInteger(CalendarContract.Events.SELF_ATTENDEE_STATUS)
            ?: run {
                Logger2.warn(MeetingResponseLogTags.TAG, "Null attendee status for a given event, returning..")
                return false
            }

        return sendIfNecessary(attendeeStatus, appointment, entity, onDeclineSucceed)
    }

    /**
     * There are two valid ways for the response to be refused to be sent:
     * a) Selected attendee status is the same as attendee status from the given entity
     * b) Selected attendee status is invalid
     */
    private fun sendIfNecessary(
        attendeeResponse: Int,
        appointment: AccountInfo,
        entity: Entity,
        onDeclineSucceed: () -> Unit
    ): Boolean {
        // The stored status comes from the "userAttendeeStatus" extended property. It is 0 with id
        // NO_ID when that row is absent.
        val attendeeStatusData = getAttendeeStatusData(entity)

        // Ignore request when nothing has been changed
        if (attendeeResponse == attendeeStatusData.attendeeStatus) {
            return false
        }

        // Only accepted, declined and tentative map to a response. Any other status returns false
        // without contacting the server.
        val responseType = toMeetingResponse(attendeeResponse) ?: return false
        // The method returns true for any decline, whether or not the server reported success.
        // Only the callback and the database write depend on success.
        val shouldSendDeclinedResponse = responseType == MeetingResponseTORTERO.DECLINE

        if (respondToMeeting(appointment, responseType, attendeeStatusData) is MeetingResponseResult.Success) {
            Logger2.debug(
                MeetingResponseLogTags.TAG,
                "Appointment response $responseType is sent successfully, updating the db.."
            )

            // The new status is persisted only when an extended-property row exists to update.
            // Otherwise the local status stays as it was.
            if (attendeeStatusData.attendeeStatusId != MeetingResponseLogTags.NO_ID) {
                writeAttendeeStatus(attendeeResponse, attendeeStatusData)
            }

            if (shouldSendDeclinedResponse) {
                onDeclineSucceed.invoke()
            }
        }

        return shouldSendDeclinedResponse
    }

    fun writeAttendeeStatus(value: Int, attendeeStatusData: AttendeeStatusData) {
        // VALUE is stored as text, so the integer status is written as its string form.
        val contentValues = ContentValues(1).apply {
            put(CalendarContract.ExtendedProperties.VALUE, value.toString())
        }

        val statusUri = ContentUris.withAppendedId(
            CalendarUris.getExtendedPropertiesUri(account()),
            attendeeStatusData.attendeeStatusId
        )

        val uri = CalendarUpSyncUtils.buildAccountUri(statusUri, account().emailAddress)
        context().contentResolver.update(uri, contentValues, null, null)
    }

    /**
     * If several matching rows exist, the last one in subValues wins. Defaults are status 0, id
     * NO_ID, no send flag and a null comment.
     */
    fun getAttendeeStatusData(entity: Entity): AttendeeStatusData {
        var uservalue = 0
        var userid: Long = MeetingResponseLogTags.NO_ID
        var sendMeetingResponse: Boolean
        var commentString: String? = null
        var sendResponse = false

        for (values in entity.subValues) {
            when (values.uri) {
                CalendarUris.getExtendedPropertiesUri(account()) -> {
                    val cv: ContentValues = values.values
                    if (cv.getAsString(CalendarContract.ExtendedProperties.NAME)
                            .equals("userAttendeeStatus")
                    ) {
                        uservalue = cv.getAsInteger(CalendarContract.ExtendedProperties.VALUE).toInt()
                        userid = cv.getAsLong(CalendarContract.ExtendedProperties._ID).toLong()
                    }
                }
                AttachmentAuthority.CalendarEventCommentUris.contentUri() -> {
                    // Only a send_mail value of exactly 1 counts as true. A null or any other
                    // value means false.
                    sendMeetingResponse = values.values.getAsInteger("send_mail")?.toInt() == 1
                    sendResponse = sendMeetingResponse
                    commentString = values.values.getAsString("comment")
                }
            }
        }

        return AttendeeStatusData(uservalue, userid, sendResponse, commentString)
    }

    /**
     * Sends a response request via CommonProtocol API.
     */
    fun respondToMeeting(
        appointment: AccountInfo,
        responseType: MeetingResponseTORTERO,
        attendeeStatusData: AttendeeStatusData
    ): MeetingResponseResult {
        // runBlocking blocks the calling thread until the service answers or a failure result is
        // returned.
        return runBlocking<MeetingResponseResult> {
            val commonProtAPIAccount = AccountSettingsResolver.toCommonProtAPIAccount(account())
            // The response is sent on behalf of the calendar owner when one is set, else the
            // account's own address.
            val accountEmail = (anchorEmail ?: account().emailAddressValue)!!
            // Without a server item id there is nothing to respond to, so this reports
            // ServiceError2 and sends nothing.
            val eventId = appointment.id ?: return@runBlocking MeetingResponseResult.ServiceError2

            val request = RespondToMeetingRequest(
                account = commonProtAPIAccount,
                calendarOwnerEmail = accountEmail,
                eventId = eventId,
                response = responseType,
                comment = attendeeStatusData.comment,
                sendResponse = attendeeStatusData.sendResponse,
                responseSource = "RespondToMeeting"
            )

            val api = commonProtocol.resolveApi(
                "calendar_meeting",
                account().accountType,
                account = account()
            ) ?: run {
                Logger2.warn(
                    MeetingResponseLogTags.TAG,
                    "Missing API for account ${account().emailAddress.redact()}"
                )
                return@runBlocking MeetingResponseResult.ServiceError2
            }

            api.getSyncState(request) ?: MeetingResponseResult.ServiceError2
        }
    }

    fun toMeetingResponse(status: Int): MeetingResponseTORTERO? {
        return when (status) {
            CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED -> MeetingResponseTORTERO.ACCEPT
            CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED -> MeetingResponseTORTERO.DECLINE
            CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE -> MeetingResponseTORTERO.TENTATIVE
            else -> {
                Logger2.error(
                    MeetingResponseLogTags.TAG,
                    "Unknown attendee response status " + status + ", returning.."
                )
                null
            }
        }
    }

    data class AttendeeStatusData(
        val attendeeStatus: Int,
        val attendeeStatusId: Long,
        val sendResponse: Boolean,
        val comment: String?
    )
}
