/*
 * Builds an HTTP PUT upload request from UploadMessageParams. getServerAddress splits the upload
 * URL into scheme, host, port and path and adds the query from getRequestParams. The request body
 * is empty, and setHMACRequestBody fills the HMAC header from postDataInput. When both the entity
 * and the preferences enable CBA, a repository-specific SSL factory replaces the parent's. Non-OK
 * responses are only logged.
 */
package com.lanrilor.contentsdk.comm.http

import android.net.Uri
import android.text.TextUtils
import hmac.InvalidHmacHandler
import app.logging.Logger2
import app.prefs2.ContentPreferences
import app.security3.CertSslFactory
import app.util2.CursorUtil
import com.lanrilor.contentsdk.transfers.models.UploadMessageParams
import com.lanrilor.net.ServerAddress2
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URLEncoder
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory

open class CGHttpPutMessage(open val invalidHmacHandler: InvalidHmacHandler,
                            open val logger: Logger2,
                            open val messageParams: UploadMessageParams) : DSHttpPutMessage(invalidHmacHandler, logger, messageParams) {

    private val logTag: String = CGHttpPutMessage::class.java.name
    /**
     * Parsed again from uploadUrl on every read; the !! throws if the URL has no path.
     */
    open val uploadPath: String
        get() = Uri.parse(messageParams.uploadUrl).path!!
    open var sslSocketFactoryProvider = CertSslFactory()
    open var cbaSupport = ContentPreferences()

    /**
     * Installs the factory as the process-wide default for every later HttpsURLConnection, not
     * just this request.
     */
    open fun applySslSocketFactory(sslSocketFactory: SSLSocketFactory) {
        HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory)
    }

    override fun getPostData(): ByteArray {
        // Sends an empty body; the HMAC request data is taken from postDataInput instead.
        return ByteArray(0)
    }

    override fun getSSLSocketFactory(httpURLConnection: HttpURLConnection?): SSLSocketFactory {
        // Both the entity flag and the preference must be on; otherwise the parent's factory is
        // returned, and the !! throws if it is null.
        return if(messageParams.uploadEntity.cbaEnabled && cbaSupport.isCbaFeatureEnabled()){
            logger.debug(logTag,"UploadFlow - CBA enabled repo, setting SSL factory")
            val sslSocketFactory = sslSocketFactoryProvider.createSocketFactory(messageParams.uploadEntity.repositoryId)!!
            applySslSocketFactory(sslSocketFactory)
            sslSocketFactory
        } else {
            super.getSSLSocketFactory(httpURLConnection)!!
        }
    }

    override fun getServerAddress(): ServerAddress2 {
        val uri = Uri.parse(messageParams.uploadUrl)
        logger.debug(logTag, "URL to be used $uri")
        val serverAddress = ServerAddress2()
        serverAddress.setScheme(uri.scheme)
        serverAddress.setHost(uri.host)

        if (uri.port != -1) {
            serverAddress.setPort(uri.port)
        }

        serverAddress.setPath(uploadPath)
        serverAddress.addQueryParameters(getRequestParams())

        return serverAddress
    }

    /**
     * Overrides the parent's handling so that a non-OK response raises no error here.
     */
    override fun handleNotOKResponse(httpURLConnection: HttpURLConnection) {
        logger.debug(logTag, "UploadFlow - Not ok response received from CG ${httpURLConnection.responseCode}")
    }

    open fun getRequestParams(): Map<String, String> {
        val uri = Uri.parse(messageParams.uploadUrl)
        val hashMap: MutableMap<String, String> = hashMapOf()
        // getQueryParameter returns the decoded value, so it is encoded again: data=a%20b yields
        // a+b in the map. An absent or empty data parameter is left out, while Callback is always
        // added.
        if(!TextUtils.isEmpty(uri.getQueryParameter("data"))) {
            hashMap["data"] = URLEncoder.encode(uri.getQueryParameter("data"))
        }
        hashMap["Callback"] = messageParams.finalizeUrl
        return hashMap
    }

    /**
     * Set the body for request in the HMAC header
     */
    override fun setHMACRequestBody() {
        try {
            logger.info(logTag, "UploadFlow - CG upload - Setting request body")
            writeHmacHeader()
        } catch (e: IOException) {
            logger.info(logTag, "UploadFlow - IO Exception while reading the post data Input stream")
        }

    }

    @Throws(IOException::class)
    open fun writeHmacHeader() {
        mHMACHeader.setRequestData(CursorUtil.toByteArray(postDataInput), contentType)
    }
}
