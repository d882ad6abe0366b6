/*
 * Maps a Unit result to an ItemResult3 tagged with the given itemId. Success maps to Success,
 * ItemNotFoundResult to ItemNotFound, and any other failure to Error.
 */
package app.mapping

import app.availability.ItemResult3
import results.Failure
import results.ItemNotFoundResult
import results.Result2
import results.Success

internal fun Result2<Unit>.toItemResult(itemId: String) = when (this) {
    is Success -> ItemResult3.Success(itemId)
    is Failure -> {
        when (this) {
            is ItemNotFoundResult -> ItemResult3.ItemNotFound(itemId)
            else -> ItemResult3.Error(itemId)
        }
    }
}
