/*
 * Asks the ENS server for a user's public key by POSTing a SHA-256 hash of the lowercased email
 * address to getpublickey. The base class parses the generic response first, so parseResponse can
 * switch on the stored statusCode: status 3 decodes the key and user id into publicKeyResponse and
 * returns 1, and any other status logs and returns -1, leaving publicKeyResponse unchanged.
 */
package com.jalvidor.pushnotification.ens.operations.endpoints

import com.jalvidor.common.logging.LogTags
import com.jalvidor.pushnotification.ens.operations.ENSOperation
import com.google.gson.Gson
import app.crypto.Sha256Hasher
import app.logging11.Logger2
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Request for the ens public key.
 *
 * @constructor Create instance of this operation.
 * @param emailAddr The EMail address of the user associated with the key.
 * @param accountId The currently active account.
 */
class PublicKeyOperation(private val emailAddr: String, accountId: Long) : ENSOperation(accountId) {

    data class Response(@SerializedName("pubKey") val publicKey: String,
                        @SerializedName("userid") val userId: String)

    override val method = "POST"

    /**
     * Lowercasing with Locale.US keeps the case mapping independent of the device locale, so the
     * same address always gives the same hash.
     */
    override val body: String
        get() = Gson().toJson(Request(emailAddr.lowercase(Locale.US)))

    override val path = "getpublickey"

    var publicKeyResponse: Response? = null
        private set

    override fun parseResponse(response: String): Int {
        var result: Int
        when (statusCode) {
            3 -> {
                publicKeyResponse = Gson().fromJson(response, Response::class.java)
                result = 1
            }
            4 -> {
                Logger2.error(LOG_TAG, "Failed to retrieve public key from ens server!")
                result = -1
            }
            else -> {
                Logger2.error(LOG_TAG, "Unknown status: " + statusCode)
                result = -1
            }
        }
        return result
    }

    data class Request(@SerializedName("userid") private var userId: String) {
        init {
            // Replaces the address with its hash before Gson serializes the object, so the hash is
            // what goes out as userid.
            userId = Sha256Hasher.hashLowercaseSha256(userId)
        }
    }

    companion object {
        private val LOG_TAG = LogTags.prefixTag("ENSGetPubKey")
    }
}
