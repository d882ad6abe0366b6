/*
 * GET message sent to a caller-given server URL with a version header and a correlation ID; the
 * response body is kept in responsePayload.
 */
package com.lanrilor.net.escrowgateway

import org.koin.core.component.KoinComponent
import com.lanrilor.net.HttpGetMessage
import com.lanrilor.net.ServerAddress2

class SMIMECertificateGETMessage(val serverUrl: String, val correlationId: String) :
    HttpGetMessage(""), KoinComponent {

    lateinit var responsePayload: ByteArray

    override fun getServerAddress(): ServerAddress2 {
        return ServerAddress2.fromConnectionString(serverUrl, false)
    }

    override fun onResponse(payload: ByteArray?) {
        // A null payload leaves responsePayload uninitialized, so reading it afterwards throws.
        responsePayload = payload ?: return
    }

    override fun getCustomHttpHeaders(): MutableMap<String, String> {
        return mutableMapOf(
            "version" to "1",
            "x-correlation-id" to correlationId
        )
    }
}
