/*
 * Posts feedback as JSON over OkHttp and reports the outcome through a callback. submit serializes
 * a FeedbackModel with Gson and first rejects a missing or blank API key, or a request with no
 * attachments and a blank user message. Only then does it hand the JSON to submitJson. On a
 * response, submitJson parses the reply into FeedbackBackendResult and maps the status to a
 * FeedbackResult; a transport failure maps to a service-error result that carries the exception
 * message.
 */
package feedback

import com.google.gson.Gson
import com.vmware.appsupportkit.AppSupportKitResultType
import com.vmware.appsupportkit.FeedbackModel
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class FeedbackClient(private val apiKey: String?) {

    private val endpoint = "https://api.company.example/beta"

    fun submitJson(
        feedbackData: String,
        callback: (FeedbackResult) -> Unit,
    ) {
        val client = OkHttpClient()

        val mediaType = FeedbackConstants.JSON_MEDIA_TYPE.toMediaType()
        val body = feedbackData.toRequestBody(mediaType)

        val requestBuilder = Request.Builder()
            .url(endpoint)
            .apply { apiKey?.let { addHeader(FeedbackConstants.API_KEY_HEADER, it) } }
            .post(body)
            .build()

        // enqueue returns at once, and one of the two overrides below runs later on an OkHttp
        // worker thread, so callback is invoked off the caller's thread.
        client.newCall(requestBuilder).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                println(e.message)

                val result = FeedbackResult(AppSupportKitResultType.ERROR_AWS_SERVICE_ERROR_OCCURRED)
                result.message = e.message
                callback(result)
            }

            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body!!.byteStream()
                val reader = BufferedReader(InputStreamReader(responseBody))
                val reply = StringBuilder()
                // Lines are joined with no separator; for a JSON reply this only drops whitespace
                // between tokens.
                reader.forEachLine {
                    reply.append(it)
                }
                println(reply.toString())

                val backendResult = Gson().fromJson(reply.toString(), FeedbackBackendResult::class.java)
                // The comparison is exact and case-sensitive, so a status of "Success" takes the
                // error branch and passes the backend's reason on.
                if (FeedbackConstants.SUCCESS_STATUS == backendResult.status) {
                    callback(FeedbackResult(AppSupportKitResultType.SUCCESS))
                } else {
                    val errorResult = FeedbackResult(AppSupportKitResultType.ERROR_INVALID_REQUEST_CONFIG)
                    errorResult.message = backendResult.reason
                    callback(errorResult)
                }
            }
        })
    }

    fun submit(
        feedbackModel: FeedbackModel,
        callback: (FeedbackResult) -> Unit,
    ) {
        val feedbackData = Gson().toJson(feedbackModel)
        println(feedbackData)

        println("Feedback_AWS_URL:: $endpoint")

        // These checks run before any network call, so their errors reach callback synchronously
        // on the caller's thread.
        if (apiKey.isNullOrBlank()) {
            callback(FeedbackResult(AppSupportKitResultType.ERROR_MISSING_API_KEY))
            return
        }

        // A message is required only when there are no attachments; for example, one attachment
        // with a blank message is still sent.
        if (!feedbackModel.attachments.any()) {
            if (feedbackModel.userMessage.isBlank()) {
                val result = FeedbackResult(AppSupportKitResultType.ERROR_INSUFFICIENT_INFORMATION)
                callback(result)
                return
            }
        }
        submitJson(feedbackData, callback)
    }
}
