package app.ews

import app.availability.AccountInfo
import app.availability.CommonProtAPIAccount
import app.availability.ItemResult
import app.ews.CreateItemsLogTag.logTag
import app.ews.mapping.AppointmentWrapper
import app.ews.mapping.toCreateItemResults
import app.logging11.Logger2
import app.ralbenix.EwsCommandExecutor
import ews.command.EwsCreateItems
import javax.inject.Inject
import microsoft.exchange.webservices.data.core.enumeration.service.SendInvitationsMode
import microsoft.exchange.webservices.data.property.complex.FolderId

/**
 * Handler class for creation of items in a folder EWS protocol
 */
class CreateItemsHandler @Inject constructor(private val ewsCommandMgr: EwsCommandExecutor) {

    /**
     * Method to create items in an EWS folder.
     * Method can create multiple appointments
     * @param account : The CommonProtAPIAccount object on which to perform the create operation
     * @param calendarId : The id for the folder in which the appointment should be created
     * @param items: List of AccountInfo objects
     * @param sendInvitation: Indicates if invitation needs to be sent to attendees.
     * @param mailboxEmailAlias: The E-mail alias of the mailbox to create items in. Null for non-delegate scenarios.
     * @return List of ItemResult objects
     */

    fun createItems(account: CommonProtAPIAccount,
                    calendarId: String,
                    items: List<AccountInfo>,
                    sendInvitation: Boolean,
                    mailboxEmailAlias: String? = null): List<ItemResult>? {
        // Every failure path, including any Throwable, returns null. Callers can tell empty input
        // from a failed command only through the log.
        try {
            if (items.isEmpty()) {
                Logger2.error(logTag, "No items provided for create")
                return null
            }

            // Items that are not AppointmentWrapper are dropped silently. A mixed list creates
            // only its appointments.
            val ewsWrappers = items.filterIsInstance<AppointmentWrapper>()

            if (ewsWrappers.isEmpty()) {
                Logger2.error(logTag, "No valid EWS appointments found")
                return null
            }

            val ewsAppointments = ewsWrappers.map { it.appointment }

            // When true, invitations go to all attendees and a copy is saved. When false, no
            // invitation is sent.
            val shouldSendInvitation = if (sendInvitation) {
                SendInvitationsMode.SendToAllAndSaveCopy
            } else {
                SendInvitationsMode.SendToNone
            }

            val result = ewsCommandMgr.execute(
                    EwsCreateItems(
                            items = ewsAppointments,
                            folderId = FolderId(calendarId),
                            sendInvitationsMode = shouldSendInvitation,
                            accountId = account.id,
                            impersonationAddress = mailboxEmailAlias
                    ))

            if (!result.isSuccessful) {
                Logger2.error(logTag, "Create items command failed: ${result.errorMessage}")
                return null
            }

            // A null result list yields null. Results are mapped against the filtered wrappers,
            // not the original items.
            val ewsResultItems = result.value
            return ewsResultItems?.toCreateItemResults(ewsWrappers)

        } catch (e: Throwable) {
            Logger2.errorWithThrowable(logTag, e, "CreateItems method failed")
            return null
        }
    }
}
