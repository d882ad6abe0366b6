/*
 * Decryption outcome with only a message, returned when no exception was caught.
 */
package app.cms.recipient

data class DecryptionFailed(val failureMessage: String): DecryptionResult()
