package com.vmware.appsupportkit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Class is responsible to create and send feedback as per received request.
 */
internal class FeedbackBackend(feedbackApiKey : String?) {
    private val feedbackEndpoint = "https://feedback-api.example/prod"
    private var apiKey = feedbackApiKey

    /**
     * Sends an asynchronous HTTP request to the feedback endpoint, executes the [callback] on completion.
     */
    internal fun sendFeedback(feedbackData: String, callback: (AppSupportKitResult) -> Unit) {

        var fResult: FeedbackBackendResult? = null

        val client = OkHttpClient()
        val requestBody = feedbackData.toRequestBody(Constants.CONTENT_TYPE_JSON.toMediaTypeOrNull())
        val request = Request.Builder()
                .url(feedbackEndpoint)
                .addHeader(Constants.HTTP_HEADER_XAPI_KEY, apiKey.orEmpty())
                .post(requestBody)
                .build()

        // The outcome reaches the caller only through callback, after the call completes, possibly
        // on another thread.
        client.newCall(request).enqueue(object : Callback {
            // An I/O failure is reported as a service error, with the exception message as
            // additional info.
            override fun onFailure(call: Call, e: IOException) {
                println(e.message)
                //Give Callback
                var result = AppSupportKitResult(AppSupportKitResultType.ERROR_AWS_SERVICE_ERROR_OCCURRED)
                result.additionalInfo = e.message
                callback(result)
            }

            override fun onResponse(call: Call, response: Response) {
                val bodyReader = BufferedReader(InputStreamReader(response.body?.byteStream()))
                val stringBuilder = StringBuilder()
                // Lines are joined without separators. JSON still parses because line breaks
                // between its tokens are only whitespace.
                bodyReader.forEachLine { stringBuilder.append(it) }
                val feedbackParsed = stringBuilder.toString()
                println(feedbackParsed)
                fResult = Gson().fromJson(feedbackParsed, FeedbackBackendResult::class.java)
                // Only a body whose status equals "success" counts as success. Any other status is
                // reported as an invalid request config, carrying the server's reason.
                if (fResult!!.status == Constants.SUCCESS_STATUS)
                    callback(AppSupportKitResult(AppSupportKitResultType.SUCCESS))
                else {
                    var result = AppSupportKitResult(AppSupportKitResultType.ERROR_INVALID_REQUEST_CONFIG)
                    result.additionalInfo = fResult!!.reason
                    callback(result)
                }
            }
        })
    }

    /**
     * Takes a valid Feedback object and submits it to the feedback endpoint.
     * @param feedbackModel The feedback object to be submitted.
     * @param callback A callback closure to execute after the process is complete. Receives an AppSupportKitResult
     */
    internal fun submitFeedback(feedbackModel: FeedbackModel, callback: (AppSupportKitResult) -> Unit) {
        val feedbackData = Gson().toJson(feedbackModel)
        println(feedbackData)
        println("Feedback_AWS_URL:: "+feedbackEndpoint)
        // A null or blank key fails before any network work.
        if (apiKey.isNullOrBlank()) {
            // API key could not be found
            callback(AppSupportKitResult(AppSupportKitResultType.ERROR_MISSING_API_KEY))
            return
        }

        // Check to see if sufficient feedback information has been received
        if (feedbackModel.attachments.any() || !feedbackModel.userMessage.isNullOrBlank()) {
            // Either we have a text message or at least some attachments. We can continue
        } else {
            // Both the text message as well as attachments are missing. Short circuit and report an error.
            callback(AppSupportKitResult(AppSupportKitResultType.ERROR_INSUFFICIENT_INFORMATION))
            return
        }

        // Reached only with an API key and some content.
        this.sendFeedback(feedbackData, callback)
    }
}
