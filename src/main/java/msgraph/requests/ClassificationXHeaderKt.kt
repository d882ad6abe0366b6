package msgraph.requests

import logging.Logger2
import com.microsoft.graph.models.SingleValueLegacyExtendedProperty
import com.microsoft.graph.models.Message

internal const val X_HEADER_PREFIX = "x-"
internal const val EMPTY_HEADER_VALUE = ""
internal const val MAX_SANITIZED_NAME_LENGTH = 64

/** Applies [classification] to the receiver message based on its discriminator. */
internal fun Message.applyClassification(
    classification: ClassificationResult,
    log: Logger2,
    logTag: String,
    /**
     * Invoked on [ClassificationResult.Configured] to perform the attach step.
     * The helper owns the discriminator branching and the reject logging;
     * the field mutation stays in the caller.
     */
    onConfigured: (message: Message, classification: ClassificationResult.Configured) -> Unit,
) {
    when (classification) {
        is ClassificationResult.Configured -> onConfigured(this, classification)
        is ClassificationResult.Rejected ->
            // Log the rejection and leave the message untouched.
            log.warn(
                logTag,
                "Rejected classification x-header name '${sanitizeHeaderValue(classification.name)}': ${classification.reason}",
            )
        ClassificationResult.Unclassified -> Unit
    }
}

/** Builds the single-value extended property list carrying the classification [value]. */
internal fun classificationExtendedProperties(value: String): List<SingleValueLegacyExtendedProperty> {
    val property = SingleValueLegacyExtendedProperty()
    property.setId("String {5850FD69-14C5-4EE0-AA75-8163BDCB153C} Name x-boxer-classification")
    property.setValue(value)
    return listOf(property)
}

/** True when [s] holds an ISO control character or a Unicode line/paragraph separator. */
private fun containsRejectedCharacter(s: String): Boolean =
    s.any { Character.isISOControl(it) || it == '\u2028' || it == '\u2029' }

/** True when [s] consists only of printable ASCII characters other than ':' (RFC 5322 ftext). */
private fun isValidHeaderName(s: String): Boolean =
    !containsRejectedCharacter(s) && s.all { it in '!'..'~' && it != ':' }

/** Removes control and line-separator characters from [name] and truncates the result. */
internal fun sanitizeHeaderValue(name: String): String =
    name.filterNot { Character.isISOControl(it) || it == '\u2028' || it == '\u2029' }
        .take(MAX_SANITIZED_NAME_LENGTH)

/** Validates a configured x-header [name] and [value]. */
internal fun validateClassificationHeader(name: String?, value: String?): ClassificationResult {
    if (name.isNullOrBlank()) {
        return ClassificationResult.Unclassified
    }
    if (!isValidHeaderName(name)) {
        return ClassificationResult.Rejected(name, "name is not a valid RFC 5322 ftext token")
    }
    value?.takeUnless { it.isBlank() }?.let { nonBlankValue ->
        if (containsRejectedCharacter(nonBlankValue)) {
            return ClassificationResult.Rejected(name, "value contains a rejected control or line-separator character")
        }
        return ClassificationResult.Configured(name, nonBlankValue)
    }
    return ClassificationResult.Configured(name, EMPTY_HEADER_VALUE)
}
