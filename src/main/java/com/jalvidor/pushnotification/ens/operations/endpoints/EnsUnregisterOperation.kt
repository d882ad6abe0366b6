package com.jalvidor.pushnotification.ens.operations.endpoints

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.jalvidor.common.logging.LogTags
import com.jalvidor.pushnotification.ens.operations.ENSOperation
import com.google.gson.GsonBuilder
import app.crypto.RsaEncryptor
import app.logging11.Logger2

/**
 * Operation to unregister from ENS
 */
class EnsUnregisterOperation(
        val request: RequestData,
        requestTimeout: Long
) : ENSOperation(requestTimeout) {

    /** Status codes used by the unregister operation */
    object StatusConstants {
        const val STATUS_SUCCESS = 25
        const val STATUS_NO_RECORD = 26
        const val STATUS_INVALID_DATA = 28
        const val STATUS_NOT_REGISTERED = 47
    }

    /** Data used for the unregister request and sent to the server. */
    data class RequestData(
            /** The unique ID of the user */
            @field:Expose @field:SerializedName("userid")
            val userId: String,
            /** The device push token, replaced by its encrypted form on construction */
            @field:Expose @field:SerializedName("token")
            var token: String,
            /** The unique shared account user ID */
            @field:Expose @field:SerializedName("sharedAccountUserid")
            val sharedAccountUserId: String? = null,
            /** The user name of the shared account user */
            @field:Expose @field:SerializedName("sharedAccountUserName")
            val sharedAccountUserName: String? = null,
            /** The public key used to encrypt data sent to the server */
            val pubKey: String) {

        /**
         * This init runs again on copy(), so a copy encrypts the already encrypted token a second
         * time.
         */
        init {
          //token encryption
            val encryptedDeviceToken = RsaEncryptor.encryptWithPublicKey(token,pubKey)
          //set encrypted value to data
            this.token=encryptedDeviceToken
        }
    }

    companion object {
        private val TAG = LogTags.prefixTag("ENSUnregister")
      }

    override val path = "unregister"

    /**
     * A new Gson instance is built on every read of body.
     */
    override val body : String
        get() {
            return GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation().create()
                    .toJson(request)
        }

    override val method = "POST"

    override fun parseResponse(jsonResponse : String) : Int {

        val response: Int

        // Only statusCode is checked and the response body is ignored. No record, not registered
        // and invalid data all return 1, the same as success.
        when(statusCode) {
            StatusConstants.STATUS_SUCCESS,
            StatusConstants.STATUS_NO_RECORD,
            StatusConstants.STATUS_NOT_REGISTERED,
            StatusConstants.STATUS_INVALID_DATA -> response = 1
            else -> {
                // Any other status is logged and returns -1.
                Logger2.error(TAG, "Unknown status: $statusCode")
                response = -1
            }
        }

        return response
    }
}
