package app.ews.mapping

import app.availability.ItemResult3
import com.jalvidor.msprotocols.models.request.AffectedOccurrenceTORTERO
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.core.enumeration.service.ServiceResult
import microsoft.exchange.webservices.data.core.enumeration.service.calendar.AffectedTaskOccurrence
import microsoft.exchange.webservices.data.core.response.ServiceResponse

/**
 * Maps a service response from delete items to an [ItemResult3] object.
 *
 * @param itemIds A list of item Ids associated with the result.
 * @return A list of [ItemResult3] objects representing the result of items deleted.
 */
fun List<ServiceResponse>.toDeleteItemResults(itemIds: List<String>): List<ItemResult3> {
    val results = mutableListOf<ItemResult3>()
    // Responses pair with ids by index; a response with no id at its index is skipped, and surplus
    // ids produce no result.
    this.forEachIndexed { i, response ->
        val id = itemIds.getOrNull(i)
        if (id != null) {
            val result = when (response.result) {
                ServiceResult.Success -> ItemResult3.Success(id)
                else -> {
                    // Any non-Success result, warnings included, is checked for ErrorItemNotFound
                    // before falling back to a generic error.
                    if (response.errorCode == ServiceError.ErrorItemNotFound) {
                        ItemResult3.ItemNotFound(id)
                    } else {
                        ItemResult3.Error(id, response.errorMessage, response.errorCode?.toString())
                    }
                }
            }
            results.add(result)
        }
    }
    return results
}

/**
 * Maps a protocol layer affected occurrence type to an EWS layer occurrence type.
 */
fun AffectedOccurrenceTORTERO.toAffectedTaskOccurrence() = when (this) {
    // Exhaustive when: a new AffectedOccurrenceTORTERO value will not compile until it is mapped
    // here.
    AffectedOccurrenceTORTERO.ALL_OCCURRENCES -> AffectedTaskOccurrence.AllOccurrences
    AffectedOccurrenceTORTERO.SPECIFIED_OCCURRENCES_ONLY -> AffectedTaskOccurrence.SpecifiedOccurrenceOnly
}
