package com.jalvidor.pushnotification.ens.operations.endpoints

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.jalvidor.common.logging.LogTags
import com.jalvidor.pushnotification.ens.operations.ENSOperation
import com.google.gson.GsonBuilder
import app.crypto.RsaEncryptor
import app.logging11.Logger2
import v.k1_2

/**
 * ENS update device operation.
 */
class EnsUpdateDeviceOperation(
        val data: RequestData,
        requestTimeout: Long
) : ENSOperation(requestTimeout) {

    /** Status codes used by the update device operation */
    object StatusConstants {
        /** Success. */
        const val STATUS_SUCCESS = 3
        /** Updating the push token failed on the server */
        const val STATUS_EXCEPTION = 4
        /** The token to be updated does not exist on the server */
        const val STATUS_TOKEN_DOES_NOT_EXISTS = 5
        /** Indicates that the user subscription is not found for the user */
        const val STATUS_USER_SUBSCRIPTION_NOTFOUND=28

    }

    companion object {
        private val TAG = LogTags.prefixTag("ENSUpdateDev")
    }

    /** Data used for the update device request and sent to the server. */
    data class RequestData(
            /** The unique ID of the user */
            @field:Expose @field:SerializedName("userid")
            val userId : String,
            /** The unique shared account user ID */
            @field:Expose @field:SerializedName("sharedAccountUserid")
            val sharedAccountUserId : String? = null,
            /** The device token to be updated */
            val oldToken: String,
            /** The new device token onto which the old device token to be updated */
            val newToken: String,
            /** The public key used to encrypt data sent to the server */
            val pubkey : String
    ) {

        /**
         * Set only in init, from oldToken, newToken and pubkey. A copy() rebuilds it from those
         * plain values.
         */
        @field:Expose @field:SerializedName("tokens")
        @k1_2
        val tokens: String

        /**
         * Example: oldToken "a:b" and newToken "c" give "a\:b:c" before encryption, so the first
         * unescaped ':' splits old from new. Both tokens go out in this one encrypted value.
         */
        init {
            //token encryption, ':' inside the tokens is escaped since it separates them
            val encryptedDeviceTokens = RsaEncryptor.encryptWithPublicKey(
                    "${oldToken.replace(":", "\\:")}:${newToken.replace(":", "\\:")}",pubkey)

            //set encrypted value to the data
            this.tokens=encryptedDeviceTokens
        }
    }

    override val path = "updatedevice"

    override val body : String
        get() {
            return GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation().create()
                    .toJson(data)
        }

    override val method = "POST"

    override fun parseResponse(jsonResponse : String) : Int {
        // Results: 3 gives 1, 4 gives -1, 5 and 28 give -3, and any other status gives -1.
        return when (statusCode) {
            StatusConstants.STATUS_SUCCESS -> {
                1
            }

            StatusConstants.STATUS_EXCEPTION -> {
                Logger2.error(TAG, "Updating new push token in ens server failed!")
                -1
            }

            StatusConstants.STATUS_TOKEN_DOES_NOT_EXISTS -> {

                Logger2.error(TAG, "Updating new push token failed, token does not exist!")

                // signals that the token was not found on the server
                -3
            }
            // A missing subscription returns -3, the same result as a missing token, so callers
            // cannot tell the two apart.
            StatusConstants.STATUS_USER_SUBSCRIPTION_NOTFOUND ->{
                Logger2.error(TAG, "Updating new push token failed, user subscription notfound!")

                // signals that the token was not found on the server
                -3

            }

            else -> {
                Logger2.error(TAG, "Unknown status: $statusCode")
                -1
            }
        }
    }
}
