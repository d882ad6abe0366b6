/*
 * Wraps a single string value and adds no other fields or logic.
 */
package outlook.sync.model

data class CancelledOccurrenceModel(
    val value: String
)
