package app.smime2

/**
 * The result of signing a message with a [SmimeSigner].
 */
sealed class SigningResult
