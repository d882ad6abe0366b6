package msgraph.requests

/**
 * Outcome of validating a classification x-header name and value.
 *
 * The validator is strict so an unsafe name or value never reaches the outbound Graph body
 * (RFC 5322 header-injection guard).
 */
sealed class ClassificationResult {
    /** No header name configured (null or blank). */
    object Unclassified : ClassificationResult()

    /**
     * Header pair that passed every validation rule. [name] is the header name; [value] is the
     * header value, or the empty string when no non-blank value was configured.
     */
    data class Configured(val name: String, val value: String) : ClassificationResult() {
        val isValueEmpty: Boolean get() = value.isEmpty()
        fun hasValue(): Boolean = value.isNotEmpty()
    }

    /**
     * Header pair that was rejected at the safety boundary. Carries the offending name and a
     * short human-readable reason so the rejection can be logged without re-running validation.
     */
    data class Rejected(val name: String, val reason: String) : ClassificationResult()
}
