/*
 * Registers a device for push notifications with a server and maps the server's reply to an
 * integer result. register asks a subclass for a JSON credentials payload and rejects it when it
 * is blank or holds no credential. It then RSA-encrypts the payload with the caller's public key,
 * keeps the result in encryptedCredentials, and picks the user id and email to send.
 * registerUsingCredPayload checks these values, stores them in a Request that body serializes for
 * a POST to registerdevicev2, and returns what execute() gives back. parseResponse turns the
 * inherited statusCode into 1, -1 or -3.
 */
package com.jalvidor.pushnotification.ens.operations.endpoints

import android.content.Context
import androidx.annotation.IntDef
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.pushnotification.ens.operations.ENSOperation
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import app.crypto.RsaEncryptor
import app.crypto.Sha256Hasher
import app.di4.AppComponent
import app.extensions.isAllZero
import keystore2.SecureKeyManager
import kotlin.annotation.AnnotationRetention
import org.apache.commons.lang3.ArrayUtils
import app.logging11.Logger2
import v.k1_2
import v.l1_2
import vip.BloomFilterEncoder
import vip.VipSettings

/**
 * Local failures in register and registerUsingCredPayload return -1 before any request is built.
 */
abstract class EnsRegisterDevice(accountId: Long) : ENSOperation(accountId) {

    /**
     * Set by registerUsingCredPayload and read by body, so it must be filled before the request is
     * sent; while it is still null, Gson serializes it as the JSON literal null.
     */
    private var request: Request? = null
    /**
     * Written during register before it is checked, so after a failed encryption it holds the null
     * or blank result. It can be read publicly but set only here.
     */
    var encryptedCredentials: String? = null
        private set
    /**
     * Subclasses may override this and tenantId; both are copied unchanged into the Request, and
     * the null defaults leave those fields out of the JSON.
     */
    open val graphEnabledForEns: Int? = null
    open val tenantId: String? = null
    val ensTracker = AppComponent.getInstance().ensTracker


    /**
     * Generates a symmetric key if notification encryption is enabled.
     *
     * @return The generated symmetric key, or null if encryption is disabled or generation fails
     */
    fun generateSymmetricKey(context: Context): String? {
        // Yields null when encryption is off or when the key manager returns no key; only the
        // second case logs a warning.
        if (isEncryptionEnabled()) {
            val secureKeyManager = SecureKeyManager(context)
            val key = secureKeyManager.getOrCreateEncryptionKey()
            if (key != null) {
                Logger2.info(LOG_TAG, "Generated symmetric key for ENS notification encryption")
                return key
            } else {
                Logger2.warn(LOG_TAG, "Failed to generate symmetric key for ENS notification encryption")
            }
        }
        return null
    }

    /**
     * Only the certificate data and the OAuth, username and password fields count as credentials;
     * pushToken, ewsUrl, resource and ewsDeviceId are ignored. For example, a payload with only
     * apnsToken and ewsUrl set is reported as empty.
     */
    fun hasEmptyCredentials(credPayloadStr: String): Boolean {
        val payload = Gson().fromJson(credPayloadStr, CredPayload::class.java)
        if(payload.cbaData != null ||
            !payload.oauthAccessToken.isNullOrBlank() ||
            !payload.oauthRefreshToken.isNullOrBlank() ||
            !payload.oauthRefreshExpiration.isNullOrBlank() ||
            !payload.username.isNullOrBlank() ||
            !payload.password.isNullOrBlank()){
            return false
        }

        Logger2.info(LOG_TAG, "All the authentication credentials are empty!")
        return true
    }

    /**
     * Checks if ENS notification encryption is enabled from security settings.
     *
     * @return true if encryption is enabled, false otherwise or if the setting is not available
     */
    fun isEncryptionEnabled(): Boolean {
        // Any exception while reading the capabilities is logged and treated as disabled.
        return try {
            val encryptionSettings = AppComponent.getInstance()
                .accountManager
                .capabilities
            encryptionSettings.isEnsEncryptionEnabled()
        } catch (e: Exception) {
            Logger2.warnWithThrowable(LOG_TAG, e, "Failed to check ENS notification encryption setting")
            false
        }
    }

    fun areRegistrationParamsInvalid(
        userId : String?,
        emailAddr :String?,
        encryptedCredPayload: String?
    ) : Boolean {
       // A value made only of whitespace counts as blank, so "  " fails the same way as null.
       if( userId.isNullOrBlank() ||
           emailAddr.isNullOrBlank() ||
           encryptedCredPayload.isNullOrBlank()) {

           Logger2.info(LOG_TAG, "ENS registration parameters are null or blank!")
           return true;
        }
        return false;
    }

    @k1_2
    @l1_2
    abstract fun createCredentialsPayload(
        context: Context,
        account: Account,
        pushToken: String,
        ewsUrl: String,
        resource: String?,
        sharedAccountUserName: String? = null
    ): String?

    @l1_2
    fun register(
        context: Context,
        account: Account,
        userId: String,
        pushToken: String,
        publicKey: String,
        ewsUrl: String,
        resource: String?,
        notifyVipOnly: Int? = null,
        vips: List<VipRegistrationSettings>? = null,
        deviceLogId: String,
        sharedAccountUserName: String? = null
    ) : Int {
        val emailAddr = account.emailAddressValue
        // The email address is the only check here that also reports the failure to ensTracker.
        if (emailAddr.isNullOrBlank()) {
            ensTracker.reportRegistrationFailure("Empty Email id")
            Logger2.error(LOG_TAG, "Email address can't be empty!")
            return -1
        }

        val exchVersion = account.protocolVersionCode
        // When a shared mailbox name is given, the account's own address is passed as the last
        // argument, not the shared name; otherwise null is passed.
        val credPayload = createCredentialsPayload(context, account, pushToken, ewsUrl,
            resource, sharedAccountUserName?.let { emailAddr })
        if (credPayload.isNullOrBlank()) {
            Logger2.warn(LOG_TAG, "Credentials payload is invalid!")
            return -1
        }

        if(hasEmptyCredentials(credPayload)){
            return -1
        }

        // The plain payload is never sent; only its RSA encryption with the caller's public key
        // goes into the request.
        encryptedCredentials = RsaEncryptor.encryptWithPublicKey(credPayload, publicKey)

        if (encryptedCredentials.isNullOrBlank()) {
            ensTracker.reportRegistrationFailure("Encrypted credentials is null or empty")
            Logger2.warn(LOG_TAG, "ENS registration failed")
            return -1
        }

        // In the shared mailbox case, the hashed shared mailbox address is used as the userid.
        val hashedUserId = sharedAccountUserName?.let {
            // The shared name is hashed in lower case with SHA-256; without a shared name the
            // caller's userId is sent unchanged.
            Sha256Hasher.hashLowercaseSha256(sharedAccountUserName)
        } ?: userId

        // In the shared mailbox case, the shared mailbox address is passed as the emailId.
        val emailIdToUse = sharedAccountUserName ?: emailAddr

        // For a shared mailbox, sharedAccountUserId carries the lower-cased SHA-256 hash of the
        // account's own address, while userid carries the hash of the shared name.
        return registerUsingCredPayload(hashedUserId, emailIdToUse, exchVersion, this.encryptedCredentials!!,
            notifyVipOnly = notifyVipOnly, vips = vips, deviceLogId = deviceLogId,
            sharedAccountUserId = sharedAccountUserName?.let { Sha256Hasher.hashLowercaseSha256(emailAddr) })
    }

    /**
     * It is assumed that caller would have retrieved the information necessary to
     * generate encrypted credentials and passing them as the encryptedCredPayload parameter.
     * This API would only make a call to server with the passed parameters.
     */
    @l1_2
    fun registerUsingCredPayload(userId : String,
                                 emailAddr: String,
                                 exchangeVersion: Int,
                                 encryptedCredPayload: String,
                                 notifyVipOnly: Int? = null,
                                 vips: List<VipRegistrationSettings>? = null,
                                 deviceLogId: String,
                                 sharedAccountUserId: String? = null
    ) : Int {

        // This is the only check on this path, so callers that skip register get no check that the
        // payload holds credentials.
        if(areRegistrationParamsInvalid(userId, emailAddr, encryptedCredPayload)) {
            return -1
        }

        // defaultSounds, force and bundleId keep their defaults, so every request sends force = 1
        // and the fixed bundle id.
        request = Request(hashUserId = userId,
            emailAddress = emailAddr,
            exchVersion = exchangeVersion,
            credPayload = encryptedCredPayload,
            vipOnly = notifyVipOnly,
            vipEnsSettings = vips,
            deviceLogId = deviceLogId,
            sharedAccountUserId = sharedAccountUserId,
            isGraphEnabledForENS = graphEnabledForEns,
            tenantId = tenantId)
        Logger2.info(LOG_TAG, "Device log id: $deviceLogId")
        // The Request must be stored before this call, because body reads it.
        return execute()
    }

    override fun parseResponse(jsonResponse: String): Int {

        // Every status, known or not, is passed to the tracker before it is mapped.
        ensTracker.handleRegistrationStatus(statusCode)
        // Maps the status: 7 gives 1; 9 gives -3 so the caller can tell that the account record is
        // missing and register again; 8, 15 and any other value give -1.
        return when (statusCode) {
            7 -> 1
            8 ->{
                Logger2.error(LOG_TAG, "Unable to register to ens, error occurred during subscription or updating db in the server.")
                -1
            }
            9 ->{
                Logger2.error(LOG_TAG, "Unable to register to ens due to missing account record, register again.")
                -3
            }
            15 -> {
                Logger2.error(LOG_TAG, "Unable to register to ens, error occurred during updating db in the server.")
                -1
            }
            else -> {
                Logger2.error(LOG_TAG, "Unknown status: $statusCode")
                -1
            }
        }
    }

    override val method: String
        get() = "POST"

    override val body: String
        get() = Gson().toJson(request)

    override val path: String
        get() = "registerdevicev2"

    /**
     * The SerializedName values set the JSON keys, so renaming a property does not change the wire
     * format.
     */
    data class Request(
        @SerializedName("userid") val hashUserId : String,
        @SerializedName("email") val emailAddress: String,
        @SerializedName("exchVersion") val exchVersion: Int,
        @SerializedName("creds") val credPayload: String,

        @SerializedName("defaultSound")
        val defaultSounds: String? = null,

        @SerializedName("force") val force: Int = 1,

        @SerializedName("bundleid")
        val bundleId : String = "com.jalvidor.email",

        @SerializedName("notifyVipOnly")
        val vipOnly : Int? = null,

        @SerializedName("vips")
        val vipEnsSettings : List<VipRegistrationSettings>? = null,

        @SerializedName("deviceLogId")
        val deviceLogId: String,

        @SerializedName("sharedAccountUserid")
        val sharedAccountUserId : String? = null,

        @SerializedName("IsGraphEnabledForENS")
        val isGraphEnabledForENS: Int? = null,

        @SerializedName("tenantId")
        val tenantId: String? = null
    )

    /**
     * The State constants are checked only by tooling through the source-retained IntDef; at run
     * time they are plain Ints.
     */
    companion object {
        val LOG_TAG = LogTags.prefixTag("ENSRegisterDev")

        @State
        const val STATE_NEW = 0

        @State
        const val STATE_PENDING = 1

        @State
        const val STATE_DONE = 2

        @State
        const val STATE_RETRY = 3

        @State
        const val STATE_FAILED = 4

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(STATE_NEW, STATE_PENDING, STATE_DONE, STATE_RETRY, STATE_FAILED)
        annotation class State
    }


    /**
     * hasEmptyCredentials reads this shape back from the subclass's JSON string; a missing string
     * field arrives as null.
     */
    data class CredPayload(
        @SerializedName("apnsToken")
        val pushToken: String,

        @SerializedName("userName")
        val username: String? = null,

        @SerializedName("ewsUrl")
        val ewsUrl: String? = null,

        @SerializedName("resource")
        val resource: String? = null,

        @SerializedName("password")
        val password: String? = null,

        @SerializedName("ewsDeviceId")
        val ewsDeviceId: String,

        @SerializedName("notificationstype")
        val notificationType: Int = 0,

        @SerializedName("CBAData")
        val cbaData: CBAData? = null,

        @SerializedName("oauthAccessToken")
        val oauthAccessToken : String? = null,

        @SerializedName("oauthRefreshToken")
        val oauthRefreshToken: String? = null,

        @SerializedName("oauthRefreshExpiration")
        val oauthRefreshExpiration: String? = null,

        @SerializedName("sharedAccountUserName")
        val sharedAccountUserName: String? = null,

        @SerializedName("notificationEncryptionKey")
        val notificationEncryptionKey: String? = null
    )

    /**
     * Its mere presence counts as a credential in hasEmptyCredentials, whatever its fields
     * contain.
     */
    data class CBAData (
        @SerializedName("certificate")
        val pkcs12Cert: String,

        @SerializedName("password")
        val certPassword: String,
    )

    data class VipRegistrationSettings(@SerializedName("groupname") val groupName: String = "default",
                                       @SerializedName("sound") val sound: String = "",
                                       @SerializedName("bloom") val bloomFilterBits: List<Int> = emptyList()) {

        // groupName keeps "default", a null sound becomes "", and the bits go through
        // BloomFilterEncoder.DEFAULT before being stored as a list.
        constructor(vipSettings: VipSettings) : this(
                sound = vipSettings.sound ?: "",
                bloomFilterBits = BloomFilterEncoder.DEFAULT.encode(vipSettings.bloomFilterBits).toList()
        )

        fun isBloomFilterValid(): Boolean {
            // Returns false for an empty list and for a list that the isAllZero check flags, for
            // example [0, 0, 0]; any non-empty list that passes that check is valid.
            return !ArrayUtils.isEmpty(bloomFilterBits.toIntArray()) && !bloomFilterBits.toIntArray().isAllZero()
        }
    }
}
