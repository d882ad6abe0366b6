/*
 * Asks the ENS service for an account's subscription status with a POST to
 * getsubscriptionstatusv2. requestStatus looks up the newest message timestamp in the account's
 * mailbox of type 0 and hands it to buildRequest. buildRequest formats the timestamp as a UTC date
 * and wraps it with the push token in a SubscriptionPayload. It RSA-encrypts that JSON with the
 * given public key, stores the wrapping Request and calls execute. body serializes whichever
 * Request was stored last. parseResponse turns the returned statusCode into 1, -3 or -1.
 */
package com.jalvidor.pushnotification.ens.operations.endpoints

import com.google.gson.annotations.Expose

import com.google.gson.annotations.SerializedName

import android.content.Context
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.pushnotification.ens.operations.ENSOperation
import com.google.gson.Gson
import app.crypto.RsaEncryptor
import app.di4.AppComponent
import app.logging11.Logger2
import v.l1_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class GetSubscriptionStatus (accountId : Long) : ENSOperation(accountId) {

    /**
     * Set by buildRequest and serialized by body; null until buildRequest first runs.
     */
    private var request: Request? = null
    /**
     * Keeps the last encrypted payload readable from outside, while only buildRequest can set it.
     */
    var encryptedPayload : String? = null
        private set

    @l1_2
    fun buildRequest(
        userId : String,
        sharedAccountUserId : String?,
        pushToken: String,
        latestMessageTimestamp: Long,
        publicKey: String,
        ignoreLastMessageDate: Boolean): Int {

        // A timestamp of 0 or less becomes an empty date, which also forces the ignore flag to 1.
        // For example, -1 from queryLatestTimestamp yields "" and a flag of 1 even when
        // ignoreLastMessageDate is false.
        val formattedDate = formatTimestamp(latestMessageTimestamp)
        // The last message date is ignored when requested or when no date is known
        val payload = SubscriptionPayload(pushToken, formattedDate, if (ignoreLastMessageDate || formattedDate.isEmpty()) 1 else 0)
        val subscriptionPayloadJson = Gson().toJson(payload)
        encryptedPayload = RsaEncryptor.encryptWithPublicKey(subscriptionPayloadJson, publicKey)
        request = Request(userId, encryptedPayload!!, sharedAccountUserId)
        // The result of execute is returned unchanged to the caller.
        return execute()
    }

    @l1_2
    fun queryLatestTimestamp(context : Context, accountId : Long) : Long {
        // Returns -1 when the account has no mailbox of type 0, without querying messages.
        val inboxKey = Mailbox.findMailboxOfType(context, accountId, 0)
        if (inboxKey == -1L) {
            return -1
        }

        val projection = arrayOf("timeStamp")
        val selection = "accountKey=? AND mailboxKey=?"
        val selectionArgs = arrayOf(accountId.toString(), inboxKey.toString())
        // LIMIT 1 is appended to the sort clause, so the descending sort leaves at most the single
        // newest row.
        val sortOrder = "timeStamp DESC LIMIT 1"

        // query may return null; cur?.use closes the cursor when present, and a null or empty
        // result falls through to -1.
        val cur = context.contentResolver.query(EmailContent.Message.CONTENT_URI, projection, selection, selectionArgs, sortOrder)
        cur?.use {
            if (cur.moveToFirst()) {
                val ts = cur.getLong(0)
                return ts
            }
        }
        return -1
    }

    /**
     * Uses the calling thread's formatter. For example, 86400000 gives "01/02/1970 00:00:00.000",
     * while 0 or any negative value gives "".
     */
    private fun formatTimestamp(timestamp : Long) : String {
        return if (timestamp > 0) {
            threadLocalDateFormat.get()?.format(Date(timestamp)) ?: ""
        }
        else {
            ""
        }
    }

    override val method: String
        get() = "POST"

    override val body: String
        get() = Gson().toJson(request)

    override val path: String
        get() = "getsubscriptionstatusv2"

    /**
     * Only statusCode decides the result; the jsonResponse text is not read.
     */
    override fun parseResponse(jsonResponse: String): Int {
        return when (statusCode) {
            // Status 6 is the only one mapped to 1.
            6 -> {
                1
            }
            // Statuses 28 and 29 both return -3. Each reports its own code to the ENS tracker, and
            // the log text differs.
            28 -> {
                Logger2.debug(LOG_TAG, "Account subscription not found, register again...")
                val ensTracker = AppComponent.getObjectGraph().getEnsTracker()
                ensTracker.reportResubscriptionFailure(28)
                -3
            }
            29 -> {
                Logger2.debug(LOG_TAG, "User record present but account subscription not found, register again...")
                val ensTracker = AppComponent.getObjectGraph().getEnsTracker()
                ensTracker.reportResubscriptionFailure(29)
                -3
            }
            else -> {
                // Any other status is logged with its value and returns -1.
                Logger2.error(LOG_TAG, "Unknown status: $statusCode")
                -1
            }
        }
    }

    @l1_2
    fun requestStatus(
        context : Context,
        accountId : Long,
        userId: String,
        sharedAccountUserId: String?,
        pushToken: String,
        publicKey: String,
        ignoreLastMessageDate: Boolean): Int {

        // queryLatestTimestamp runs first, so a missing mailbox or message arrives at buildRequest
        // as -1 and becomes an empty date.
        return buildRequest(userId, sharedAccountUserId, pushToken, queryLatestTimestamp(context, accountId), publicKey, ignoreLastMessageDate)
    }

    companion object {

        private const val DATE_PATTERN = "MM/dd/yyyy HH:mm:ss.SSS"

        private val LOG_TAG = LogTags.prefixTag("ENSGetStatus")

        @JvmField
        val threadLocalDateFormat: ThreadLocal<SimpleDateFormat> = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                val df = SimpleDateFormat(DATE_PATTERN, Locale.US)
                df.timeZone = TimeZone.getTimeZone("UTC")
                return df
            }
        }
    }

    /**
     * Outer JSON body: only subPayload carries the encrypted SubscriptionPayload, while userid and
     * sharedAccountUserid sit beside it unencrypted.
     */
    data class Request(

        /**
         * The unique identifier of the user.
         */
        @SerializedName("userid") val userId: String,

        /**
         * The encrypted subscription payload.
         */
        @SerializedName("subscriptionPayload") val subPayload: String,

        /**
         * The user id of the shared account, if available
         */
        @SerializedName("sharedAccountUserid") @Expose val sharedAccountUserId: String? = null
    )

    /**
     * The subscription payload data that will be encrypted with the given public key.
     */
    data class SubscriptionPayload(
        @SerializedName("pushToken") val pushToken: String,

        @SerializedName("lastMessageDate") val lastMsgDate: String,

        @SerializedName("ignoreLastMessageDate") val ignoreLastMsgDate : Int = 0
    )
}
