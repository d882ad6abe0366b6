/*
 * Converts the result of moving a message into a move outcome keyed by the original id. A success
 * adds the new id, and not-found is kept apart from any other failure.
 */
package app.mapping

import app.availability.MoveItemResult
import app.msgraph.dm.MovedMessageDM
import results.ItemNotFoundResult
import results.Result2
import results.Success

fun Result2<MovedMessageDM>.toItemResult(originalId: String): MoveItemResult =
        when (this) {
            is Success -> MoveItemResult.MoveSuccessResult(
                    originalId,
                    value.newId
            )
            is ItemNotFoundResult -> MoveItemResult.MoveItemNotFoundResult(originalId)
            else -> MoveItemResult.MoveErrorResult(originalId)
        }
