package app.mapping

import app.availability.ItemResult2
import results.Failure
import results.ItemNotFoundResult
import results.Result2
import results.Success

/**
 * The outcome of one message's read-flag update, as toItemResult reports an item's: only
 * ItemNotFoundResult is reported separately, every other failure becomes a generic Error for itemId.
 */
internal fun toReadFlagResult(result: Result2<Unit>, itemId: String): ItemResult2 = when (result) {
    is Success -> ItemResult2.Success(itemId)
    is Failure -> {
        when (result) {
            is ItemNotFoundResult -> ItemResult2.ErrorItemNotFound(itemId)
            else -> ItemResult2.Error(itemId)
        }
    }
}
