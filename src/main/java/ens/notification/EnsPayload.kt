/*
 * Reads the data map of one Firebase RemoteMessage once, in the constructor, and exposes what it
 * finds as read-only properties: the user id, a priority taken from JSON under the "android" key,
 * and whether a subscription error was reported. Keys are matched case-insensitively, so "UserId"
 * and "userid" are treated alike. The wrapped EnsMessage is built from the same RemoteMessage.
 */
package ens.notification

import logging.Logger
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.pushnotification.ens.ensmessage.EnsMessage
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONException
import org.json.JSONObject

class EnsPayload(remoteMessage: RemoteMessage) {

    var userId: String = ""
        private set
    /**
     * Stays low when no "android" entry is present, its value is null, or its JSON cannot be
     * parsed.
     */
    var priority: String = PRIORITY_LOW
        private set
    var hasSubscriptionError = false
        private set
    val message = EnsMessage(remoteMessage)

    /**
     * Object that defines the keys in the Firebase map.
     */
    object Keys {
        const val KEY_USER_ID = "userid"
        const val KEY_SUBSCRIPTION_ERROR_CODE = "subscriptionErrorCode"
        const val KEY_ANDROID = "android"
        const val KEY_PRIORITY = "priority"
    }

    init {
        // Entries other than the three known keys are ignored; if the same key appears with
        // different casing, whichever entry is iterated last wins.
        for ((key, value) in remoteMessage.data) {
            val fbKey = CaseInsensitiveString(key)

            if (fbKey == CaseInsensitiveString(EnsPayload.Keys.KEY_USER_ID)) {
                userId = value ?: ""
            } else if (fbKey == CaseInsensitiveString(EnsPayload.Keys.KEY_ANDROID)) {
                parsePriority(value)
            } else if (fbKey == CaseInsensitiveString(EnsPayload.Keys.KEY_SUBSCRIPTION_ERROR_CODE)) {
                // Set only for a non-blank value that is not exactly "NoError" and not "null" in
                // any case after trimming; for example " NULL " gives false, while "noerror" gives
                // true because the NoError check is case-sensitive.
                hasSubscriptionError = (value != null && !value.isBlank()
                    && value != NO_ERROR && !value.trim().equals(NULL_STRING, ignoreCase = true))

                if (hasSubscriptionError) {
                    Logger.warn(TAG, "Ens payload subscription error = $value")
                }
            }
        }
    }

    /**
     * The value under the "android" key holds a priority key which indicates if the
     * notification is HIGH priority or LOW priority.
     *
     * @param msgData JSON value of the "android" key of the remote message
     */
    private fun parsePriority(msgData: String?) {
        if (msgData == null) return
        try {
            val jsonObject = JSONObject(msgData)
            // A missing "priority" field throws JSONException, which is caught below and leaves
            // priority at its earlier value.
            priority = jsonObject.get(EnsPayload.Keys.KEY_PRIORITY) as String?
                ?: PRIORITY_LOW
        } catch (e: JSONException) {
            Logger.error(
                TAG,
                "JSON could not be parsed while fetching priority of the message"
            )
        }
    }

    companion object {

        const val PRIORITY_HIGH = "high"
        const val PRIORITY_LOW = "low"
        const val NO_ERROR = "NoError"
        const val NULL_STRING = "null"
        val TAG = LogTags.prefixTag("EnsPayload")
    }
}
