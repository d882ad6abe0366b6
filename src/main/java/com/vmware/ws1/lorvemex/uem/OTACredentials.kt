/*
 * Token credentials that request a new token from the enrollment server through an
 * OTARequestMessage on every read of token.
 */
package com.vmware.ws1.lorvemex.uem

import com.vmware.ws1.lorvemex.model.Credentials

class OTACredentials(private val enrollmentInfo: EnrollmentInfo): Credentials.TokenCredentials() {
    override val token: ByteArray?
        get() {

            // With no server URL, no request is made and the token is null.
            if (enrollmentInfo.serverURL.isEmpty()) {
                return null
            }
            var token : ByteArray? = null
            val message = OTARequestMessage(enrollmentInfo)
            message.send()
            val response = message.response

            response?.let {
                it.token?.let {
                    token = it.toByteArray()
                }
            }
            return token
        }
}
