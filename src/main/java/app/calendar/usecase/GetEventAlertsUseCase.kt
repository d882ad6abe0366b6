package app.calendar.usecase

import app.calendar.request.GetEventRequestDM
import attachment.calendar.AttachmentDM
import repository.AppDependencies
import javax.inject.Inject

/**
 * UseCase responsible for retrieving calendar event attachments.
 *
 * @property calendarRepo Repository for calendar operations
 */
class GetEventAlertsUseCase @Inject constructor(private val calendarRepo: AppDependencies) {

    /**
     * Retrieves attachments associated with a calendar event.
     *
     * @param requestDM Data management object containing necessary request parameters
     * @return List of AttachmentDM objects of the event
     */
    suspend operator fun invoke(requestDM: GetEventRequestDM): List<AttachmentDM> {
        // There is no Result2 wrapper here. The list from getAttachments is returned as is, so an
        // empty list carries no failure detail.
        return calendarRepo.getAttachments(requestDM)
    }
}
