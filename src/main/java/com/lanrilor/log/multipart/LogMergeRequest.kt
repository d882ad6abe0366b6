package com.lanrilor.log.multipart

import app.SdkModule
import app.util2.Logger2
import com.lanrilor.net.ServerAddress2
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection

/**
 * This request's JSON body closes a multipart log upload. transactionUuid and totalChunks tie it
 * to the chunks of that transaction.
 */
class LogMergeRequest(userAgent: String?,
                      internal val deviceId: String,
                      internal val transactionUuid: String,
                      internal val filename: String?,
                      internal val appBundleId: String,
                      internal val appVersion: String,
                      internal val logLevel: String,
                      internal val logSource: String,
                      internal val logType: String,
                      internal val totalChunks: Int,
                      timeout: Int) : MultipartLogRequest(userAgent, timeout) {

    companion object {
        const val TAG: String = "LogMerge"

        private const val PATH_FORMAT = "/devicesgateway/devices/%s/logs"
    }

    override fun getContentType(): String = "application/json"

    /**
     * This never throws on a JSON or memory failure. It logs the error and returns an empty body
     * instead.
     */
    override fun getPostData(): ByteArray {
        return try {
            val jsonization = JSONObject().apply {
                put("transaction_uuid", transactionUuid)

                // A null or empty filename leaves the key out of the body rather than sending an
                // empty value.
                if (!filename.isNullOrEmpty()) {
                    put("filename_with_extension", filename)
                }

                put("app_bundle_id", appBundleId)
                put("app_version", appVersion)
                put("log_level", logLevel)
                put("log_source", logSource)
                put("log_type", logType)
                put("total_chunks", totalChunks)
            }

            jsonization.toString().toByteArray()
        } catch (e: JSONException) {
            Logger2.error(TAG, "Log merge request body generation failed!", e)
            ByteArray(0)
        } catch (e: OutOfMemoryError) {
            Logger2.error(TAG, "Out of memory error, Log merge request body generation failed", e)
            ByteArray(0)
        }
    }

    override fun getRequestMethod(): String = "POST"

    /**
     * The server URL is looked up on every call. For example, deviceId "d1" gives the path
     * "/devicesgateway/devices/d1/logs".
     */
    override fun getServerAddress(): ServerAddress2 {
        val m = SdkModule.resolve(SDKDataModel::class.java)
        return ServerAddress2.fromConnectionString(m.serverUrl, false).also {
            it.setPath(String.format(PATH_FORMAT, deviceId))
        }
    }

    /**
     * Only a 422 stores parsed error details. Other failure codes are just logged before the base
     * handling runs.
     */
    override fun handleNotOKResponse(connection: HttpURLConnection?) {
        Logger2.warn(TAG, "Log merge generic error!${getResponseStatusCode()}")
        // 422 Unprocessable Entity
        if (responseStatusCode == 422) {
            Logger2.warn(TAG, "Log merge unprocessable content error!${getResponseStatusCode()}")
            lastErrorDetails = parseErrorDetails(connection)
        }
        super.handleNotOKResponse(connection)
    }

    override fun getTag(): String = TAG

}
