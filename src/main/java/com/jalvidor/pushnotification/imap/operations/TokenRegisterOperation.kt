package com.jalvidor.pushnotification.imap.operations

import com.google.gson.Gson
import com.google.gson.JsonParseException
import logging.Logger
import com.google.gson.annotations.SerializedName

/**
 * Operation to register an FCM token along with the device uuid in the back end server
 * that is responsible for sending push notifications.
 */
class TokenRegisterOperation(fcmToken: String, deviceUuid: String ): ImapPushOperation() {
    /**
     * Built once at construction, so every body() call serializes the same request.
     */
    val request = RegisterRequest(fcmToken = fcmToken, deviceUuid = deviceUuid)

    /**
     * Set only inside parseResponse, so reading it before a 2xx reply without an error throws.
     */
    lateinit var response: RegisterResponse
        private set

    override fun httpMethod(): String = "POST"

    override fun body(): String{
        return Gson().toJson(request)
    }

    override fun path(): String = "token/register"

    override fun parseResponse(jsonResponse: String): Int {
        response =
                try {
                    // Gson returns null for an empty body, so that case falls back to an empty
                    // token.
                    Gson().fromJson(jsonResponse, RegisterResponse::class.java) ?: RegisterResponse(token = "")
                } catch (e: JsonParseException){
                    Logger.errorWithThrowable(RegisterLogTags.logTag, e,
                            "Error while parsing ImapRegister response")
                    RegisterResponse(token = "")
                }
        // An empty token counts as failure even after a 2xx reply with no error.
        return if (response.token.isNotEmpty()) 1 else -1
    }

    /**
     * Holds the FCM token and device uuid that needs to be sent to the backend.
     */
    data class RegisterRequest(
            @SerializedName("bundleid") val bundleId: String = ImapPushLogTags.defaultPackage,
            @SerializedName("token") val fcmToken: String,
            @SerializedName("vendor_id") val deviceUuid: String): Any(){

        override fun toString(): String {
            return "ImapRegisterRequest(bundleId=$bundleId, fcmToken=$fcmToken, deviceUuid=$deviceUuid)"
        }

    }

    /**
     * Response of the register operation, holding the token returned by the back end server.
     */
    data class RegisterResponse(@SerializedName("token") val token: String): Any(){

        override fun toString(): String {
            return "ImapRegisterResponse(token=$token)"
        }
    }
}
