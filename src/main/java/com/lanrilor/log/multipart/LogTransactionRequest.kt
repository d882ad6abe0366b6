package com.lanrilor.log.multipart

import app.SdkModule
import app.util2.Logger2
import com.google.gson.annotations.SerializedName
import com.lanrilor.net.ServerAddress2
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.google.gson.JsonSyntaxException
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection

class LogTransactionRequest(userAgent: String?,
                            internal val deviceId: String,
                            private val totalBlobSize: Long,
                            private val fileExtension: String,
                            timeout: Int) : MultipartLogRequest(userAgent, timeout) {

    companion object {
        const val TAG: String = "LogTransaction"

        private const val PATH_FORMAT: String = "/devicesgateway/devices/%s/log-transaction"
    }

    /**
     * This stays null until a 200 or 201 response with a non-empty body parses. A failed parse
     * keeps the earlier value.
     */
    var response: LogTransactionResponse? = null

    /**
     * Malformed JSON is logged as a warning and is not rethrown.
     */
    private fun parseResponse(parsableResponse: String) {
        Logger2.debug(TAG, "Log transaction response parsing $parsableResponse")
        try {
            response = gson.fromJson(parsableResponse, LogTransactionResponse::class.java)
        } catch (e: JsonSyntaxException) {
            Logger2.warn(TAG, "Failed to parse log transaction response $e")
        }
    }

    /**
     * On a JSON or memory failure, this logs a warning and sends an empty body rather than
     * throwing.
     */
    override fun getPostData(): ByteArray {
        return try {
            val jsonization = JSONObject().apply {
                put("total_blob_size", totalBlobSize)
                put("file_extension", fileExtension)
            }

            jsonization.toString().toByteArray()
        } catch (e: JSONException) {
            Logger2.warn(TAG, "Log transaction request body generation failed!$e")
            ByteArray(0)
        } catch (e: OutOfMemoryError) {
            Logger2.warn(TAG, "OOM error, Log transaction request body generation failed$e")
            ByteArray(0)
        }
    }

    /**
     * For example, deviceId "d1" gives the path "/devicesgateway/devices/d1/log-transaction".
     */
    override fun getServerAddress(): ServerAddress2 {
        val m = SdkModule.resolve(SDKDataModel::class.java)
        return ServerAddress2.fromConnectionString(m.serverUrl, false).also {
            it.setPath(String.format(PATH_FORMAT, deviceId))
        }
    }

    /**
     * Every failure code stores parsed error details before the base handling runs.
     */
    override fun handleNotOKResponse(connection: HttpURLConnection?) {
        Logger2.warn(TAG, "Log transaction error=${getResponseStatusCode()}")
        lastErrorDetails = parseErrorDetails(connection)
        super.handleNotOKResponse(connection)
    }

    /**
     * Only 200 and 201 are parsed, and any other code is ignored here. An empty body also leaves
     * response untouched.
     */
    override fun onResponse(response: ByteArray?) {
        when (getResponseStatusCode()) {
            HttpURLConnection.HTTP_CREATED, HttpURLConnection.HTTP_OK -> {
                Logger2.info(TAG, "Received success response from log transaction!")
                if (response != null && response.isNotEmpty()) {
                    parseResponse(String(response))
                }
            }
        }
    }

    override fun getTag(): String = TAG

    /**
     * The fields carry their JSON key names, and the getters expose them under shorter names.
     */
    data class LogTransactionResponse(
            @SerializedName("max_allowed_chunk_size_in_kb")
            private val maxAllowedChunkSizeInKb: Int,
            @SerializedName("transaction_uuid")
            private val transactionUuid: String) {

        val chunkSizeInKb: Int
            get() = maxAllowedChunkSizeInKb

        val uuid: String
            get() = transactionUuid
    }
}
