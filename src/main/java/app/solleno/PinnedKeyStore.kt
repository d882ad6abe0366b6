package app.solleno

sealed class PinnedKeyStore {

    /**
     * Returns true if a public key is available for the specified host name.
     */
    abstract fun hasPublicKey(hostName: String):Boolean

    /**
     * Returns true if a public key is associated with the specified hostName
     * and the array of bytes is the same as that public key.
     */
    abstract fun verifyPublicKey(hostName: String, publicKeyData: ByteArray):Boolean
}
