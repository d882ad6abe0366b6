package app.ews.mapping

import app.availability.AccountInfo
import app.availability.ItemResult
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.core.response.ServiceResponse

/**
 * Maps a service response from create items to an [ItemResult] object.
 *
 * @param items A list of items associated with the result.
 * @return A list of [ItemResult] objects representing the result of items created.
 */
fun List<ServiceResponse>.toCreateItemResults(items: List<AccountInfo>): List<ItemResult> {
    // zip stops at the shorter list, so surplus responses or items are dropped and pairing relies
    // on matching order.
    return this.zip(items).map {
        val response = it.first
        val item = it.second
        when (response.errorCode) {
            ServiceError.NoError -> ItemResult.Success(item)
            // Unlike success, a missing item carries no item data.
            ServiceError.ErrorItemNotFound -> ItemResult.ErrorItemNotFound
            else -> ItemResult.Error(response.errorMessage, response.errorCode?.toString())
        }
    }
}
