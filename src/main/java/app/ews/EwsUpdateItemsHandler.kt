package app.ews

import app.availability.AccountInfo
import app.availability.CommonProtAPIAccount
import app.availability.ItemResult
import app.ews.mapping.AppointmentWrapper
import app.ews.mapping.toCreateItemResults
import app.logging11.Logger2
import app.ralbenix.EwsCommandExecutor
import ews.command.UpdateItemsCommand
import javax.inject.Inject
import microsoft.exchange.webservices.data.core.enumeration.service.SendInvitationsOrCancellationsMode
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.property.complex.FolderId

/**
 * Constructs a new EwsUpdateItemsHandler.
 *
 * @param ewsCommandMgr Command manager for EWS commands
 */
class EwsUpdateItemsHandler @Inject constructor(private val ewsCommandMgr: EwsCommandExecutor) {

    /**
     * Updates Calendar items via ExchangeService.
     *
     * @param account The Exchange account
     * @param calendarId Calendar folder holding the items
     * @param items Items to update (expects AppointmentWrapper)
     * @param sendUpdates Whether to send updates to attendees
     * @return List of ItemResult or null on failure
     */
    fun updateItems (account: CommonProtAPIAccount, calendarId: String, items: List<AccountInfo?>, sendUpdates: Boolean): List<ItemResult>? {
        // Any Throwable, including a failed cast of the command result, is logged and returned as
        // null, so callers only ever see null on failure.
        try {
            // An empty list counts as a failure and yields null, not an empty result.
            if (items.isEmpty()) {
                Logger2.error(EwsUpdateItemsLogTag.TAG, "No items provided for update")
                return null
            }

            // Null entries and entries that are not AppointmentWrapper are dropped without
            // logging. The mapper gets this filtered list, not items.
            val appointments = items.mapNotNull { it as? AppointmentWrapper}

            if (appointments.isEmpty()) {
                Logger2.error(EwsUpdateItemsLogTag.TAG, "No valid EWS appointments found")
                return null
            }


            val appointmentCollection = appointments.map { it.appointment }

            // Determine send mode
            val sendMode = if (sendUpdates)
                // Attendees are notified and a copy is saved; SendToNone updates without notifying
                // anyone.
                SendInvitationsOrCancellationsMode.SendToAllAndSaveCopy
            else
                SendInvitationsOrCancellationsMode.SendToNone

            val command = UpdateItemsCommand(
                appointmentCollection,
                FolderId(calendarId),
                sendMode,
                accountId = account.id
            )

            val result = ewsCommandMgr.execute(command)

            if (!result.isSuccessful) {
                Logger2.error(EwsUpdateItemsLogTag.TAG, "Update items command failed: ${result.errorMessage}")
                return null
            }

            // A successful command with a null result also yields null, the same as a failure. Each
            // response is paired with its wrapper, as CreateItemsHandler pairs them.
            return result.value?.toCreateItemResults(appointments)
        } catch (error: Throwable) {
            Logger2.errorWithThrowable(EwsUpdateItemsLogTag.TAG, error, "UpdateItems method failed")
            return null
        }
    }
}
