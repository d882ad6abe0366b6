package com.jalvidor.pushnotification.imap.operations

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Operation to update the settings related to push notifications and also add accounts that
 * need to be monitored for IMAP based push notifications.
 */
class SettingsUpdateOperation(fcmToken: String, deviceUuid: String,
                              accounts: List<AccountSettings>? = null): ImapPushOperation() {

    /**
     * A null account list still sends the token, device uuid and default bundle id; Gson() with
     * default settings leaves out null fields, so no accounts entry appears.
     */
    val request = SettingsUpdateRequest(fcmToken = fcmToken, deviceUuid = deviceUuid, accounts = accounts)

    override fun httpMethod(): String = "POST"

    /**
     * Serialized on each call from the request fixed at construction.
     */
    override fun body(): String {
        return Gson().toJson(request)
    }

    override fun path(): String = "settings/update"

    /**
     * Success depends only on the status and the generic error field, since the reply body is not
     * read here.
     */
    override fun parseResponse(jsonResponse: String): Int {
        return 1
    }

    /**
     * Describes the account settings that are to be sent to the backend server.
     * This would be used to inform the backend about accounts it has to monitor for push
     * notifications.
     */
    data class AccountSettings(
            @SerializedName("email") val emailId: String,
            @SerializedName("first_uid") val firstUid: Int,
            @SerializedName("last_uid") val lastUid: Int,
            @SerializedName("host") val host: String?,
            @SerializedName("refresh_token") val refreshToken: String?,
            @SerializedName("ssl") val ssl: Boolean,
            @SerializedName("uid_validity") val uidValidity: Int,
            @SerializedName("disabled") val pushDisabled: Boolean){

        override fun toString(): String {
            return "Account(emailId=$emailId, firstUid=$firstUid, lastUid=$lastUid, host=$host, refreshToken=$refreshToken, ssl=$ssl, uidValidity=$uidValidity, pushDisabled=$pushDisabled)"
        }
    }

    /**
     * Overall settings update request that needs to be sent to the back end server.
     */
    data class SettingsUpdateRequest(
            @SerializedName("bundleid") val bundleId: String = ImapPushLogTags.defaultPackage,
            @SerializedName("token") val fcmToken: String ,
            @SerializedName("vendor_id") val deviceUuid: String,
            @SerializedName("accounts") val accounts: List<AccountSettings>? = null){

        override fun toString(): String {
            return "Request(bundleId=$bundleId, fcmToken=$fcmToken, deviceUuid=$deviceUuid, account=$accounts)"
        }

    }
}
