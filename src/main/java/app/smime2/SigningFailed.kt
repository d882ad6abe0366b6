package app.smime2

/**
 * Signing failed for the reason described by [failureMessage].
 */
data class SigningFailed (val failureMessage: String) : SigningResult()
