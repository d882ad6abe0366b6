/*
 * Shared helpers that turn an OffsetDateTime into a java.util.Date through its instant and derive
 * a location label.
 */
package app.mapping

import app.calendar.model.LocationDM
import java.time.OffsetDateTime
import java.util.Date

internal fun OffsetDateTime.toDate(): Date = Date.from(toInstant())

internal fun LocationDM.toDisplayName(): String? {
    // displayName wins; otherwise the address fields are joined with commas, and a missing address
    // gives null.
    return displayName ?: address?.run {
        listOf(street, city, state, postalCode, countryOrRegion)
                .joinToString(", ")
                .takeIf { it.isNotEmpty() }
    }
}
