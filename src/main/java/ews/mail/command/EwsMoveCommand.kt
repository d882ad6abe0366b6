/*
 * Turns an EWS moveItems response collection into one MoveItemResult per requested item. Responses
 * and request items are paired by position through zip, which stops at the shorter list, so
 * unmatched entries on either side yield no result. Each pair becomes a success carrying the
 * response item's id, a NullItem error, a not-found result, or a generic error with the EWS
 * message and code. A null collection maps every item to MoveErrorResult built from its itemId
 * alone.
 */
package ews.mail.command

import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.core.enumeration.service.ServiceResult
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceLocalException
import microsoft.exchange.webservices.data.core.response.MoveCopyItemResponse
import microsoft.exchange.webservices.data.core.response.ServiceResponseCollection
import app.tortero.request.MoveMessageItemTORTERO as MoveMessageItemRequest
import app.availability.MoveItemResult

/**
 * Maps the EWS move response collection to per-item [MoveItemResult]s, or to
 * per-item [MoveItemResult.MoveErrorResult] when the collection is null.
 */
@Throws(ServiceLocalException::class)
internal fun toMoveResults(
    result: ServiceResponseCollection<MoveCopyItemResponse>?,
    items: List<MoveMessageItemRequest>
): List<MoveItemResult> =
    if (result != null) {
        // The pairing assumes response i belongs to request item i.
        result.zip(items).map { (response, item) ->
            when {
                // The second argument is the unique id of the item returned by the response, which
                // can differ from the requested itemId.
                response.result == ServiceResult.Success && response.item != null ->
                    MoveItemResult.MoveSuccessResult(item.itemId, response.item.id.uniqueId)
                // A Success with no item is not treated as success; it becomes an error tagged
                // NullItem.
                response.result == ServiceResult.Success ->
                    MoveItemResult.MoveErrorResult(
                        item.itemId,
                        "EWS returned Success with null item (throttling?)",
                        "NullItem"
                    )
                // Error codes are checked only after both Success cases, so ErrorItemNotFound is
                // reported separately and all other failures fall to else.
                response.errorCode == ServiceError.ErrorItemNotFound ->
                    MoveItemResult.MoveItemNotFoundResult(item.itemId)
                else ->
                    MoveItemResult.MoveErrorResult(
                        item.itemId, response.errorMessage, response.errorCode?.toString()
                    )
            }
        }
    } else {
        // Without a collection there is no per-item detail, so each item gets the bare error
        // result.
        items.map {
            MoveItemResult.MoveErrorResult(it.itemId)
        }
    }
