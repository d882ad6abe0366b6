/*
 * Deletes the given item ids through the EWS command executor and maps the response into per-item
 * results, returning null when the command fails or anything throws.
 */
package app.ews

import app.availability.CommonProtAPIAccount
import app.availability.ItemResult3
import app.ews.DeleteItemsLogTag.logTag
import app.ews.mapping.toAffectedTaskOccurrence
import app.ews.mapping.toDeleteItemResults
import app.logging11.Logger2
import app.ralbenix.EwsCommandExecutor
import com.jalvidor.msprotocols.models.request.AffectedOccurrenceTORTERO
import ews.command.EwsDeleteItems
import javax.inject.Inject

/**
 * Handler class for deletion of items from a folder via the EWS protocol.
 */
class DeleteItemsHandler @Inject constructor(val ewsCommandMgr: EwsCommandExecutor) {

    fun deleteItems(account: CommonProtAPIAccount,
                    itemIds: List<String>,
                    affectedOccurrence: AffectedOccurrenceTORTERO,
                    mailboxEmailAlias: String? = null): List<ItemResult3>? {
        try {
            // The ids are copied into a mutable list for the command, and the occurrence choice is
            // converted to its EWS form.
            val result = ewsCommandMgr.execute(EwsDeleteItems(
                    accountId = account.id,
                    itemIds = itemIds.toMutableList(),
                    affectedOccurrence = affectedOccurrence.toAffectedTaskOccurrence(),
                    impersonationAddress = mailboxEmailAlias))

            if (!result.isSuccessful) {
                Logger2.error(logTag, "Delete items command failed: ${result.errorMessage}")
                return null
            }

            // Results are mapped against the requested ids, and a null response value yields null.
            return result.value?.toDeleteItemResults(itemIds)

        } catch (e: Throwable) {
            // Any Throwable, not only exceptions, ends in this logged null.
            Logger2.errorWithThrowable(logTag, e, "DeleteItems method failed")
            return null
        }
    }
}
