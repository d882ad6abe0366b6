/*
 * Adapts a generic HttpRequest into a BaseMessage that the SDK networking layer can send. The
 * returned message reads method, path, body and content type from the request, falling back to
 * BaseMessage defaults where the request returns null. Parsed response data comes from the
 * request's own processResponse, for either raw bytes or a stream. After the base send returns, a
 * Response object is attached that reads the stored data, headers and status code.
 */
package com.vmware.ws1.lorvemex.uem

import com.lanrilor.solleno.TrustSpecs
import com.lanrilor.net.BaseMessage
import com.hub.http.client.HttpRequest
import com.hub.http.client.message.HttpMessage
import com.hub.http.client.message.MessageBuilder
import com.hub.http.client.model.EnvironmentInfo
import com.sdk.net.ServerAddress
import com.vmware.ws1.lorvemex.model.HttpStatusCode
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException

internal object SDKHttpClientMessageBuilder : MessageBuilder {
    override fun <O> prepareMessage(
        environmentInfo: EnvironmentInfo,
        request: HttpRequest<O>
    ): HttpMessage<O> {
        // The message declares its own request property, so the incoming request is kept under another name
        val httpRequest = request
        return object : BaseMessage("android-mx-client"), HttpMessage<O> {
            override val request: HttpMessage.Request = object : HttpMessage.Request {
                override var headers: Set<Pair<String, String>> = linkedSetOf()
            }

            /**
             * Holds the parsed result from processResponse; whichever of onResponse or
             * translateServerResponse runs last sets it.
             */
            private var data: Any? = null
            private var error: Throwable? = null

            override var response: HttpMessage.Response? = null

            override fun getContentType(): String {
                return httpRequest.contentType() ?: super.getContentType()
            }

            override fun getCustomHttpHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers.putAll(super.getCustomHttpHeaders())
                // These are the message's own request headers, not httpRequest's; they overwrite
                // base headers with the same name, and for a repeated name toMap keeps the last
                // pair.
                headers.putAll(request.headers.toMap())
                return headers
            }

            override fun getPostDataInput(): InputStream {
                return httpRequest.body() ?: super.getPostDataInput()
            }

            override fun getRequestMethod(): String {
                return httpRequest.method().name
            }

            override fun getServerAddress(): ServerAddress {
                // Host comes from the environment's server URL, and the path is replaced by the
                // request's path.
                return ServerAddress.fromUrl(environmentInfo.serverUrl, false).apply { setPath(httpRequest.path()) }
            }

            override fun getTrustSpecs(): TrustSpecs {
                return TrustSpecs.SystemChainTrustSpecs.instance
            }

            override fun onPreSend(): Boolean {
                return true
            }

            override fun onResponse(bytes: ByteArray?) {
                super.onResponse(bytes)
                data = httpRequest.processResponse(bytes)
            }

            @Throws(MalformedURLException::class)
            override fun send() {
                super.send()
                // Response stays null until send returns; its data() reads the field at call time
                // rather than copying it.
                response = object : HttpMessage.Response {
                    override fun data(): Any? {
                        return data
                    }

                    override fun error(): Throwable? {
                        return error
                    }

                    override fun getHeaders(): Set<Pair<String, Set<String>>> {
                        // Each header's values are collapsed into a set, so repeated values appear
                        // once.
                        return responseHeaders.map { (key, value) -> key to value.toSet() }.toSet()
                    }

                    override fun statusCode(): HttpStatusCode = HttpStatusCode.fromCode(responseStatusCode)
                }
            }

            override fun setETagHeader(connection: HttpURLConnection?) {
                // The ETag header is added only when the request asks for it.
                if (httpRequest.setETag()) {
                    super.setETagHeader(connection)
                }
            }

            override fun setHMACRequestBody() {
                // no-op: the request body is not HMAC signed
            }

            @Throws(IOException::class)
            override fun translateServerResponse(inputStream: InputStream?) {
                // The request parses the stream first; only a null result falls back to the base
                // translation.
                data = httpRequest.processResponse(inputStream)
                if (data == null) {
                    super.translateServerResponse(inputStream)
                }
            }
        }
    }
}
