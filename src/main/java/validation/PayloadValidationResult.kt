/*
 * Carries the validation status code and the message text, which is null on failure.
 */
package validation

data class PayloadValidationResult(
    val errorCode: Int,
    val content: String?,
)
