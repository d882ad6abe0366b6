/*
 * Sends a signed HTTP GET for an ETag entity's URI and returns the response body as text.
 * sendRequest stores the entity, headers and query parameters through setRequestInputs.
 * executeRequest then sets an HMAC header, tags the thread's traffic and hands off to the
 * inherited send. The overrides here supply the method, content type, address, headers and
 * timeouts, and they take the responses. onResponse writes the body into responseText, which
 * sendRequest returns. setRequestInputs must run before getServerAddress or buildHmacHeader,
 * because both read the lateinit eTagEntity.
 */
package com.vmware.contentsdk.remote.requests

import android.net.TrafficStats
import annotations.Keep
import client.ContentRequestClient
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.HttpGetMessage
import com.lanrilor.net.ServerAddress
import app.di2.SessionHolder
import etag.ETagEntity
import java.net.HttpURLConnection
import java.net.MalformedURLException
import javax.inject.Inject
import kotlin.random.Random
import logging.Logger
import redirect.RedirectConnectionProvider
import app.preferences.secure.SDKContextHolder
import app.util2.ServerConnectionBuilder

open class DSHttpGetClient(
    open val requestUserAgent: String? = ServerConnectionBuilder().userAgent
) : HttpGetMessage(requestUserAgent), ContentRequestClient, RedirectConnectionProvider {

    @Inject
    open lateinit var logger: Logger

    private lateinit var eTagEntity: ETagEntity
    private var customHeaders: Map<String, String> = emptyMap()
    private var requestParams: Map<String, String> = emptyMap()
    /**
     * Holds the last decoded body; it is not reset between requests, so a request with no body
     * returns the previous text (initially empty).
     */
    @Keep
    open var responseText: String = ""
    /**
     * Set only by handleUnauthorizedResponse and handleRedirectResponse; reading it before either
     * has run throws UninitializedPropertyAccessException.
     */
    private lateinit var lastRedirectedUrl: HttpURLConnection
    /**
     * -1 means "use the superclass value"; e.g. 5000 makes getConnectionTimeout return 5000, while
     * leaving -1 falls back to super.getConnectionTimeout().
     */
    @Keep
    open var customConnectionTimeout = CONNECTION_TIMEOUT_UNSET
    @Keep
    open var customSoTimeout = SO_TIMEOUT_UNSET
    private lateinit var serverConnection: ServerAddress
    private var range: String = ""

    init {
        SessionHolder.instance.inject(this)
    }

    companion object {
        const val CONNECTION_TIMEOUT_UNSET = -1
        const val SO_TIMEOUT_UNSET = -1
        const val CONTENT_TYPE_XML = "text/xml"
        const val REQUEST_METHOD_GET = "GET"
    }

    @Keep
    public override fun getRequestMethod(): String = REQUEST_METHOD_GET

    @Keep
    public override fun getContentType(): String = CONTENT_TYPE_XML

    public override fun getServerResponse(): ByteArray {
        return super.getServerResponse()
    }

    public override fun getResponseStatusCode(): Int = super.getResponseStatusCode()

    public override fun getServerAddress(): ServerAddress {
        // A new config is built on every call, so the path and query parameters always reflect the
        // latest setRequestInputs.
        val config = createServerConnectionBuilder().createServerConfig()
        config.setPath(eTagEntity.uri)
        config.addQueryParameters(requestParams)
        return config
    }

    public override fun getRedirectConnection(url: String): ServerAddress = HttpsServerAddress.parse(url, serverConnection.isIgnoreSslErrors())

    @Keep
    open fun createServerConnectionBuilder() : ServerConnectionBuilder = ServerConnectionBuilder()

    override fun getLastRedirectedConnection(): HttpURLConnection = lastRedirectedUrl

    @Keep
    public override fun getConnectionTimeout() = if (customConnectionTimeout == CONNECTION_TIMEOUT_UNSET) super.getConnectionTimeout() else customConnectionTimeout

    @Keep
    public override fun getSoTimeout() = if (customSoTimeout == SO_TIMEOUT_UNSET) super.getSoTimeout() else customSoTimeout

    @Keep
    public override fun getCustomHttpHeaders() = customHeaders

    @Keep
    public override fun handleUnauthorizedResponse(httpURLConnection: HttpURLConnection) {
        lastRedirectedUrl = httpURLConnection
        super.handleUnauthorizedResponse(httpURLConnection)
    }

    @Keep
    public override fun handleInvalidHMAC(httpURLConnection: HttpURLConnection?) {
        // The superclass handler runs only for a non-null connection, but the error is logged in
        // both cases.
        if (httpURLConnection != null) {
            super.handleInvalidHMAC(httpURLConnection)
        }
        handleInvalidHmac()
    }

    public override fun handleInvalidHmac() {
        logger.error("HttpGetClient", "Invalid HMAC")
    }

    public override fun onResponse(bytes: ByteArray?) {
        // A null body leaves responseText unchanged; Kotlin's String(ByteArray) decodes as UTF-8.
        bytes?.let {
            responseText = String(bytes)
        }
        logger.debug("HttpGetClient", "Received response: $responseText")
    }

    // Redirects are not followed; the connection is only remembered
    @Keep
    @Throws(MalformedURLException::class)
    public override fun handleRedirectResponse(httpURLConnection: HttpURLConnection) {
        lastRedirectedUrl = httpURLConnection
    }

    /**
     * Replaces all three inputs together, so headers or parameters from an earlier request never
     * carry over.
     */
    @Keep
    open fun setRequestInputs(eTagEntity: ETagEntity, customHeaders: Map<String, String>, requestParams: Map<String, String>) {
        this.eTagEntity = eTagEntity
        this.customHeaders = customHeaders
        this.requestParams = requestParams
    }

    override suspend fun sendRequest(eTagEntity: ETagEntity, customHeaders: Map<String, String>, requestParams: Map<String, String>): String {
        setRequestInputs(eTagEntity, customHeaders, requestParams)
        // Every exception is logged and swallowed, so callers get responseText rather than an
        // exception and cannot tell a failure from an empty or repeated body.
        try {
            executeRequest()
        } catch (e: MalformedURLException) {
            logger.error("HttpGetClient", "Exception occurred while sending the request: " + e.message)
        } catch (e: Exception) {
            logger.error("HttpGetClient", "Exception occurred while sending the request: " + e.message)
        }
        return responseText
    }

    // No ETag header is added to the request
    public override fun setETagHeader(httpURLConnection: HttpURLConnection) {
    }

    public override fun setHttpParams(httpURLConnection: HttpURLConnection) {
        super.setHttpParams(httpURLConnection)
        // Turns off HttpURLConnection's automatic redirect following, so 3xx responses are
        // returned instead of being followed.
        httpURLConnection.instanceFollowRedirects = false
    }

    public override fun setHMACRequestBody() {
        // Rebuilds the header so it uses the current eTagEntity, then sets the verb to GET before
        // the superclass computes the body signature.
        mHMACHeader = buildHmacHeader()
        mHMACHeader.setVerb(requestMethod)
        super.setHMACRequestBody()
    }

    @Keep
    open fun buildHmacHeader(): HMACHeader? {
        val securityContext = SDKContextHolder.getSDKContext()
        // Signs with the event source's HMAC key, the app package as group, the device UID, the
        // entity's etag as If-Match and the current range value.
        return HMACHeader.Builder()
            .setKey(securityContext.eventSource.getHmacKey())
            .setGroup(securityContext.context.packageName)
            .setDeviceUID(LanriLorDevice.getAwDeviceUid(securityContext.context))
            .setIfMatch(eTagEntity.etag)
            .setRange(range)
            .build()
    }

    open fun executeRequest(): Unit{
        logger.debug("HttpGetClient", "Sending a new request...")
        setHMACHeader(buildHmacHeader())
        // Tags this thread's socket traffic with a random value, so TrafficStats counts each
        // request under its own tag.
        TrafficStats.setThreadStatsTag(Random.nextInt())
        send()
    }
}
