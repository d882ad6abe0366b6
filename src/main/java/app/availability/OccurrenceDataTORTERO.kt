/*
 * Wraps a single non-null item id string as immutable value data.
 */
package app.availability

data class OccurrenceDataTORTERO(
    val itemId: String
)
