/*
 * Decryption outcome holding a message and the exception that caused it.
 */
package app.cms.recipient

open class DecryptionError(val exceptionMessage: String, val actualException: Exception): DecryptionResult()
