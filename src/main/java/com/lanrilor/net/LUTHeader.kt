/*
 * Fills request-header values from a stored LUT token instead of a signed request body, overriding
 * the HMAC header base. The token supplies both the signature body and the Authorization value.
 * getAuthKey hashes that body together with a fresh nonce. The setters and the signing-key methods
 * are turned off by logging or throwing, and isEnabled reports false.
 */
package com.lanrilor.net

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil
import com.lanrilor.log.lut.LUTManager
import app.util2.Logger2
import java.util.UUID

class LUTHeader(uidFormat: String, uidHeader: String) : BaseHMACHeader(uidFormat, uidHeader) {

    /**
     * Created on first access, then reused for the life of this header.
     */
    val cryptoUtil by lazy {
        OpenSSLCryptUtil.getInstance()
    }

    override fun isEnabled() = false

    override fun getSignatureKey(): String {
        throw RuntimeException("Unintended call")
    }

    override fun getAuthKey(): String {
        val cryptoUtil: OpenSSLCryptUtil? = this.cryptoUtil
        return if (cryptoUtil != null) {
            // A new UUID on each call makes every auth key differ, even for the same token.
            val nonce = UUID.randomUUID().toString()
            val requestBodyBase64 = getSignatureBody()
            val requestBodyHashStringHex = cryptoUtil.generateSHA256String(
                String.format("",
                    *arrayOf(requestBodyBase64, nonce)).toByteArray())
            String.format("", *arrayOf(requestBodyHashStringHex, nonce))
        } else {
            ""
        }
    }

    override fun getSignatureBody(): String {
        val lutToken = LUTManager.readToken()
        // Returns the trimmed token; a missing token object or a null token gives an empty string.
        lutToken?.token?.let {
            return it.trim()
        }
        return ""
    }

    override fun getAuthorization(): String {
        val lutToken = LUTManager.readToken()

        lutToken?.run {
            // Joins type and token with a space, e.g. type Bearer and token xyz give "Bearer xyz";
            // with no stored token the result is empty.
            return "${lutToken.type} ${lutToken.token}"
        } ?: run {
            return ""
        }
    }

    override fun getCanonicalBody(): String {
        throw RuntimeException("Unintended call")
    }

    override fun setBody(body: Any?) {
        Logger2.debug("LUTHeader", "Unintended call to setRequestBody")
    }

    override fun setRequestData(body: Any?, signatureKey: String?) {
        Logger2.debug("LUTHeader", "Unintended call to setRequestBody with parameters")
    }

    override fun setHeader(key: String?, value: String?) {
        throw RuntimeException("Unintended call")
    }

    /**
     * Reads the stored token on each call, so the answer follows the latest token; a blank or
     * missing token means no body.
     */
    override fun hasBody(): Boolean  = !getSignatureBody().isNullOrBlank()
}
