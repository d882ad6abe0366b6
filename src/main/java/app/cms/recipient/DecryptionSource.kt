package app.cms.recipient

/** Decrypts one encrypted message. */
interface DecryptionSource {
    fun decrypt(): DecryptionResult
}
