package app.smime2

/**
 * Signs one S/MIME message, given when the signer is made.
 */
interface SmimeSigner {

    /** Signs the message; the result holds the signed content or the error. */
    fun sign(): SigningResult
}
