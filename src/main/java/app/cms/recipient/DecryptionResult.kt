/*
 * Sealed base for the outcomes returned by decrypt and decryptWithRecipient.
 */
package app.cms.recipient

sealed class DecryptionResult
