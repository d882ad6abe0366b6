package com.lanrilor.net.securechannel

/**
 * Interface defining the API for Secure Channel.
 */
interface ISecureChannel {
    /**
     * Determines whether a secure channel is already established for the current user
     * @return true if a secure channel is already established otherwise false
     */
    val isEnabled: Boolean

    /**
     * Decodes a response encoded in the given version (the decodeMessage(byte[], version) that the legacy member
     * points to; the version is read from the endpoint's response header, Version.fromVersionHeader).
     *
     * @param msg     Message that needs to be decoded.
     * @param version Version of the encoded message supported by the current endpoint.
     * @return Decoded message.
     */
    fun unwrapResponse(msg: ByteArray, version: Version): ByteArray

    /**
     * This method should be used by the user of SecureChannel to encode the given message using specified key.
     *
     * @param key The specific key to be used for encoding the response.
     * @param msg Message that needs to be encoded.
     * @return Encoded message.
     */
    fun wrapMessage(key: String, msg: ByteArray): ByteArray

    /**
     * This method should be used to decode the message coming from server for messages that are encoded using V1.
     *
     * @param msg Message that needs to be decoded.
     */
    @Deprecated("Use {@link #unwrapResponse(byte[], version)} ()} to decode the response")
    fun unwrapMessage(msg: ByteArray): ByteArray

    enum class Version(val value: String) {
        /**
         * PRE version
         */
        V2("application/octet-stream; version=2"), V3("application/octet-stream; version=3"),

        ALL("application/octet-stream; version=3,2,1");

        companion object {
            /**
             * Returns V3 when any trimmed header value equals its value, otherwise V2.
             */
            @JvmStatic
            fun fromVersionHeader(versionHeader: List<String?>?): Version {
                val header = versionHeader?.iterator()
                while (header?.hasNext() == true) {
                    val version = header.next()
                    if (V3.value == version?.trim()) {
                        return V3
                    }
                }
                return V2
            }
        }
    }
}
