package app.smime2

/**
 * Signing an e-mail message threw an exception.
 *
 * @param exceptionMessage Describes the type of signing error.
 * @param actualException The [Exception] that was thrown to cause the signing work to fail.
 */
open class SigningError(val exceptionMessage: String, val actualException: Exception) : SigningResult()
