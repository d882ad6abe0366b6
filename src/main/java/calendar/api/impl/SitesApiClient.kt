package calendar.api.impl

import api.SitesApi
import app.repo.result.BaseRepoResult
import client.GraphServiceClientProvider
import logging.Logger2
import meetingrequest.MeetingRequest2
import app.calendar.availability.OnlineMeetingInfoRM as MeetingResult
import msgraph.request.GraphApi
import msgraph.requests.NewMeeting

/**
 * Creates the online meeting of a request on the Graph client of its organizer's account.
 */
class SitesApiClient(
    override val graphClientProvider: GraphServiceClientProvider,
    private val log: Logger2,
) : GraphApi, SitesApi {

    override suspend fun getMeeting(request: MeetingRequest2): BaseRepoResult<MeetingResult> =
        NewMeeting(log).requestAsync(getGraphClient(request.getOrganizerAddress()), request)
}
