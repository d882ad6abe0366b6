package com.lanrilor.log.multipart

import app.SdkModule
import app.util2.Logger2
import com.google.gson.annotations.SerializedName
import com.lanrilor.net.ServerAddress2
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.google.gson.JsonSyntaxException
import java.net.HttpURLConnection

class LogUploadRequest(userAgent: String?,
                       private val deviceId: String,
                       private val transactionUuid: String,
                       private val chunkSequenceNumber: Int,
                       private val chunkData: ByteArray,
                       timeout: Int) : MultipartLogRequest(userAgent, timeout) {

    companion object {
        const val TAG: String = "LogUpload"

        /**
         * For example, deviceId "d1", transactionUuid "u1" and chunk 3 give
         * "/devicesgateway/devices/d1/log-transaction/u1/chunk/3".
         */
        private const val PATH_FORMAT: String = "/devicesgateway/devices/%s/log-transaction/%s/chunk/%d"
    }

    /**
     * This stays null until a 200 or 201 response with a non-empty body parses. A failed parse
     * keeps the earlier value.
     */
    var response: LogUploadResponse? = null

    private fun parseResponse(parsableResponse: String) {
        Logger2.debug(TAG, "Log upload response parsing $parsableResponse")
        try {
            response = gson.fromJson(parsableResponse, LogUploadResponse::class.java)
        } catch (e: JsonSyntaxException) {
            // Malformed JSON is logged as an error and is not rethrown.
            Logger2.error(TAG, "Failed to parse log upload response", e)
        }
    }

    override fun getContentType(): String = "application/octet-stream"

    /**
     * The request body is binary, but the reply is parsed as JSON, so JSON is asked for.
     */
    override fun getCustomHttpHeaders(): Map<String, String> {
        return mapOf(Pair("Accept", "application/json"))
    }

    /**
     * The chunk bytes go out unchanged as the PUT body.
     */
    override fun getPostData(): ByteArray {
        return chunkData
    }

    override fun getRequestMethod(): String {
        return "PUT"
    }

    override fun getServerAddress(): ServerAddress2 {
        val m = SdkModule.resolve(SDKDataModel::class.java)
        return ServerAddress2.fromConnectionString(m.serverUrl, false).also {
            it.setPath(String.format(PATH_FORMAT, deviceId, transactionUuid, chunkSequenceNumber))
        }
    }

    /**
     * Status codes other than 200 and 201 leave response as it was.
     */
    override fun onResponse(response: ByteArray?) {
        when (getResponseStatusCode()) {
            HttpURLConnection.HTTP_CREATED, HttpURLConnection.HTTP_OK -> {
                Logger2.info(TAG, "Received success response from log upload!")
                if (response != null && response.isNotEmpty()) {
                    parseResponse(String(response))
                }
            }
        }
    }

    override fun getTag(): String = TAG

    data class LogUploadResponse(
            @SerializedName("chunk_sequence_number")
            private val chunkSequenceNumber: Int,
            @SerializedName("transaction_uuid")
            private val transactionUuid: String,
            @SerializedName("upload_success")
            private val uploadSuccess: Boolean) {

        val sequenceNumber: Int
            get() = chunkSequenceNumber

        val uuid: String
            get() = transactionUuid

        val isUploadSuccess: Boolean
            get() = uploadSuccess
    }
}
