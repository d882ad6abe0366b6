/*
 * Fetches one page of calendar event changes through the Graph delta endpoint, for a calendar that
 * may belong to a user other than the signed-in account. invokeSdk builds the request path and
 * optionally swaps in a stored sync URL. Inside the get call, applyDeltaWindow sets the view
 * window, field list, time zone and page size. The page's events and its next sync token come back
 * together in a CalendarDeltaResult wrapped in SuccessRepoResult. Callers keep the returned token
 * and pass it back as syncToken to continue paging or to fetch later changes.
 */
package msgraph.requests

import com.microsoft.graph.serviceclient.GraphServiceClient
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.preferMaxPageSize
import msgraph.request.preferTimeZone
import msgraph.request.resolveUserClient
import mail.request.CalendarDeltaRequestModel
import logging.Logger2
import outlook.sync.model.CalendarDeltaResult
import app.repo.result.SuccessRepoResult
import app.repo.result.BaseRepoResult
import com.microsoft.graph.users.item.calendars.item.events.delta.DeltaRequestBuilder.GetRequestConfiguration as DeltaRequestConfiguration
import graphutils.validateDeltaLink
import graphutils.toIsoUtcString
import java.util.TimeZone

/**
 * Performs delta synchronization of calendar events using Microsoft Graph SDK.
 *
 * When [CalendarDeltaRequestModel.syncTokenAlias] is present, it is applied to the delta request
 * before fetching; otherwise the events of the view window are requested.
 *
 * The [CalendarDeltaResult.isFullSync] flag is set when the response carries a delta link.
 */
class CalendarDeltaSyncRequest(
    override val log: Logger2,
) : MSGraphSDKBaseRequest<CalendarDeltaRequestModel, CalendarDeltaResult>(log, 90_000L) {
    override val requestName: String = "CalendarDownSync"

    /**
     * resolveUserClient receives both the login account and the calendar owner and picks the base
     * path; the path is then narrowed to the events delta of calendarServerId. No exception is
     * caught here.
     */
    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: CalendarDeltaRequestModel,
    ): BaseRepoResult<CalendarDeltaResult> {
        val deltaRequest =
            resolveUserClient(
                    graphClient = graphClient,
                    loginAccountEmail = requestModel.loginAccountEmail,
                    requestForEmail = requestModel.calendarOwnerEmail,
                ).calendars()
                .byCalendarId(requestModel.calendarServerId)
                .events()
                .delta()
        // If validateDeltaLink yields null or blank, applyOptionalExpand leaves the builder
        // unchanged and only the view window applies.
        val deltaBuilder =
            deltaRequest
                .applyOptionalExpand(validateDeltaLink(requestModel.syncToken, log))
                .get { config ->
                    applyDeltaWindow(
                        config,
                        viewStartMillis = requestModel.viewStartMillis,
                        viewEndMillis = requestModel.viewEndMillis,
                        timeZone = requestModel.timeZone,
                        maxPageSize = requestModel.batchSize,
                    )
                }
        // A null response leaves the events and both links null, giving a result with no events,
        // no token and isFullSync false rather than an error.
        val events = deltaBuilder?.value
        // The delta link wins over the next link. A page carrying only a next link stores that
        // link as the token, so the next call resumes paging, while the last page stores the delta
        // link for later incremental syncs.
        val deltaLink = deltaBuilder?.odataDeltaLink ?: deltaBuilder?.odataNextLink
        // For example, a sync spanning three pages reports false for the first two pages and true
        // for the third.
        val isFullSync = deltaBuilder?.odataDeltaLink != null
        return SuccessRepoResult(
            CalendarDeltaResult(
                eventList = events,
                syncToken = deltaLink,
                isFullSync = isFullSync,
            ),
        )
    }

    /**
     * Configures delta query parameters: time window, field selection, timezone, and page size.
     */
    fun applyDeltaWindow(
        config: DeltaRequestConfiguration,
        viewStartMillis: Long,
        viewEndMillis: Long,
        timeZone: TimeZone,
        maxPageSize: Int,
    ) {
        // Set date range (filters results to this window)
        config.queryParameters?.startDateTime = toIsoUtcString(viewStartMillis)
        // Both window bounds are epoch milliseconds turned into ISO UTC strings by toIsoUtcString,
        // whatever timeZone is.
        config.queryParameters?.endDateTime = toIsoUtcString(viewEndMillis)
        config.queryParameters?.select = getEventFields()
        // Time zone and page size go through the msgraph.request helpers; batchSize from the model
        // becomes the page-size cap.
        config.preferTimeZone(timeZone)
        config.preferMaxPageSize(maxPageSize)
    }

    /**
     * Builds a new array of 43 property names on each call. Event properties not listed here are
     * not requested, so any field the sync starts reading must be added here.
     */
    fun getEventFields(): Array<String> =
        arrayOf(
            "changeKey",
            "transactionId",
            "occurrenceId",
            "start",
            "end",
            "originalStart",
            "originalStartTimeZone",
            "originalEndTimeZone",
            "createdDateTime",
            "lastModifiedDateTime",
            "iCalUId",
            "uid",
            "reminderMinutesBeforeStart",
            "isReminderOn",
            "hasAttachments",
            "subject",
            "bodyPreview",
            "body",
            "importance",
            "sensitivity",
            "isAllDay",
            "isCancelled",
            "isOrganizer",
            "responseRequested",
            "seriesMasterId",
            "showAs",
            "type",
            "webLink",
            "allowNewTimeProposals",
            "isDraft",
            "hideAttendees",
            "responseStatus",
            "location",
            "locations",
            "recurrence",
            "attendees",
            "organizer",
            "categories",
            "cancelledOccurrences",
            "isOnlineMeeting",
            "onlineMeeting",
            "onlineMeetingUrl",
            "onlineMeetingProvider",
        )
}
