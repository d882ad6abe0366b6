package app.tortero.request

import app.availability.CommonProtAPIAccount
import com.jalvidor.msprotocols.models.request.AffectedOccurrenceTORTERO

/**
 * This object contains details of the request for deleting several messages at a time.
 * @property account The account that owns the items.
 * @property itemIds The IDs of items to delete.
 * @property affectedOccurrence The affected occurrences (all, this or following) for operations that edit/delete the
 * item.
 * */

data class DeleteMessageRequest (
    val account: CommonProtAPIAccount,
    val itemIds: List<String>,
    val affectedOccurrence: AffectedOccurrenceTORTERO,
){
    /**
     * The label ends in TORTERO rather than the class name; itemIds prints in list form, e.g. "[a,
     * b]".
     */
    override fun toString(): String {
        return "DeleteMessageRequestTORTERO(account=$account, itemIds=$itemIds, affectedOccurrence=$affectedOccurrence)"
    }
}
