package app.mapping

import app.availability.ItemResult
import app.result.DataResult
import app.result.Failure
import app.result.ItemNotFoundResult
import app.result.Success

/**
 * Only ItemNotFoundResult is reported separately. Every other failure becomes a generic Error for
 * itemId.
 */
internal fun DataResult<Unit>.toItemResult(itemId: String) = when (this) {
    is Success -> ItemResult.Success(itemId)
    is Failure -> {
        when (this) {
            is ItemNotFoundResult -> ItemResult.ItemNotFound(itemId)
            else -> ItemResult.Error(itemId)
        }
    }
}
