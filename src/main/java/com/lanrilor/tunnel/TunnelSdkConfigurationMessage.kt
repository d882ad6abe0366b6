/*
 * Sends an HMAC-signed HTTP GET for the tunnel SDK configuration at endPoint and asks for JSON.
 * send builds the HMAC header from the key, package name, device UID and the cached ETag for the
 * address before it delegates to the base class. fetched becomes true for a 304 response or for a
 * non-empty 200 response, and only the 200 case fills responseBody.
 */
package com.lanrilor.tunnel

import com.lanrilor.net.ETagManager
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.HttpGetMessage
import com.lanrilor.net.ServerAddress2
import logging.Logger
import testing.OpenForTesting
import java.net.HttpURLConnection
import java.net.MalformedURLException

@OpenForTesting
class TunnelSdkConfigurationMessage(
    private val deviceUid: String,
    private val endPoint: String,
    private val hmacToken: ByteArray,
    private val pkgName: String,
    userAgent: String = ""
) : HttpGetMessage(userAgent) {

    var responseBody: String? = null
        private set
    var fetched = false
        private set

    override fun getCustomHttpHeaders(): Map<String, String> {
        val headerMap = mapOf<String, String>("Accept" to "application/json")
        return headerMap
    }

    override fun getServerAddress(): ServerAddress2 {
        return ServerAddress2.fromConnectionString(endPoint, false)
    }

    /**
     * A 304 counts as fetched but leaves responseBody as it was, which is null if no 200 body has
     * been read.
     */
    override fun handleNotModifiedResponse(connection: HttpURLConnection?) {
        super.handleNotModifiedResponse(connection)
        this.fetched = true
    }

    override fun onResponse(responseBytes: ByteArray?) {
        if (responseStatusCode == 200) {
            // An empty 200 body resets fetched to false. Other status codes leave both fields
            // unchanged.
            if (responseBytes != null && responseBytes.isNotEmpty()) {
                responseBody = String(responseBytes)
                fetched = true
            } else
                fetched = false
        }
    }

    override fun send() {
        try {
            val hmacBuilder = HMACHeader.Builder()
            hmacBuilder.setKey(hmacToken)
            hmacBuilder.setGroup(pkgName)
            hmacBuilder.setDeviceUID(deviceUid)
            // The cached ETag is looked up by the server address string and sent as If-None-Match,
            // so an unchanged configuration can come back as 304.
            hmacBuilder.setIfNoneMatch(ETagManager.getCachedValue(serverAddress.toString()))
            setHMACHeader(hmacBuilder.build())
            super.send()
        } catch (e: MalformedURLException) {
            Logger.error(LT, "Error sending report to console", e)
        }
    }

    companion object {
        private const val LT = "TunnelSdkConfigMsg"
    }
}
