package com.lanrilor.net

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.ws1.lorvemex.model.HttpStatusCode
import app.util2.Logger2

class NetworkRequest2<T>(val request: BaseMessage) {

    fun execute(): ApiResponse<T>? {
        this.request.send()
        Logger2.info(
            "NetworkRequestExt",
            "Status code for ${this.request.javaClass.simpleName} ${this.request.getResponseStatusCode()}"
        )

        when (this.request.getResponseStatusCode()) {
            HttpStatusCode.OK.code -> {
                val response: T? = this.request.getFormattedResponse()
                return OkResult(
                    response
                )
            }

            HttpStatusCode.Created.code -> {
                val response: T? = this.request.getFormattedResponse()
                return CreatedResponse(
                    response
                )
            }

            HttpStatusCode.TooManyRequests.code -> {
                val headers = this.request.getResponseHeaders()["Retry-After"]
                headers?.let {
                    val retryAfter = if (it.isNotEmpty()) it[0].toInt() else null
                    return TooManyRequestsResult(retryAfter)
                }
            }

            HttpStatusCode.NotFound.code -> {
                return NotFoundResult()
            }
        }

        return null
    }

    companion object {
        inline fun <reified T> parse(data: ByteArray?): Response<T> {
            return try {
                if (data != null) {
                    val postData = String(data)
                    if (!postData.isBlank()) {
                        val gson = Gson()
                        val model = gson.fromJson(postData, T::class.java)
                        Response(0, model)
                    } else {
                        Response(-2, null)
                    }
                } else {
                    Response(-1, null)
                }
            } catch (ex: JsonParseException) {
                Logger2.error("NetworkRequestExt", "Json exception while response", ex)
                Response(-3, null)
            }
        }
    }
}
