/*
 * Wraps another HttpPostMessage so that its request and response pass through the secure channel.
 * On the way out, getPostData envelops the wrapped message's body through SecureChannelImpl, and
 * getServerAddress sends it to the secure channel URL with the request type and listener headers
 * as query parameters. On the way back, onResponse checks the content type, unwraps an OK,
 * non-empty body and hands the result to the wrapped message. Results are reported through
 * validateState and reportFailure, which share failureCode and failureReported, so only the first
 * report clears channel state and emits an event. send refuses to go out while setup is in
 * progress, and it reports invalid configuration but still sends.
 */
package com.lanrilor.net.securechannel

import android.app.Application
import android.content.Context
import android.os.Process
import com.lanrilor.net.HttpPostMessage
import com.lanrilor.net.ServerAddress2
import com.lanrilor.sdk.configuration.AppConfiguration2
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.storage.PreferenceErrorListener.PreferenceErrorCode
import org.koin.java.KoinJavaComponent
import securechannel.SecureChannelEventListener
import securechannel.SecureMessageListener
import util.ErrorReporter
import util.Logger
import android.text.TextUtils
import app.util2.isAllZero
import v.k1_2
import java.net.HttpURLConnection
import java.util.HashMap

/**
 * Wrapper class that wraps http post message. This class reads the encrypted data and decrypts usign the certs, keys.
 */
open class SecureMessage(config: SecureChannelConfiguration?, message: HttpPostMessage) :
    HttpPostMessage(config?.secureChannelUrl ?: "") {
    private val wrappedMessage: HttpPostMessage
    /**
     * Stays "Unassigned" unless the wrapped message is a SecureMessageListener; even then it is
     * sent as the type query parameter.
     */
    private var requestType: String = "Unassigned"
    private var customHttpHeaders: Map<String, String>? = null
    /**
     * Replaced in onResponse by the version read from the response Content-Type.
     */
    private var version = ISecureChannel.Version.V2// default
    private val securityConfig: SecureChannelConfiguration
    private var headers: Map<String, String>? = null
    private var secureChannelV3Supported = false
    /**
     * Holds the last code given to reportFailure, and is updated even when the report itself is
     * suppressed; it is 3 until the first call.
     */
    var failureCode = 3
    /**
     * Each read builds a new SecureChannelImpl from securityConfig, so methods copy it into a
     * local to use one instance throughout.
     */
    @get:k1_2
    open val securityHelper: SecureChannelImpl
        get() = SecureChannelImpl(securityConfig)

    companion object {
        private const val TAG = "AWSecureMsg"
    }

    @k1_2
    fun validateContentType(contentType: List<String>?) {
        var validContentType = false
        if (contentType != null && !contentType.isEmpty()) {
            for (m in contentType) {
                if (m != null) {
                    val ct: String
                    ct = m.trim()
                    if (ct != null && ct.startsWith("application/octet-stream")) {
                        validContentType = true
                        break
                    }
                }
            }
        }
        if (!validContentType) {
            val sdkDataModel: SDKDataModel = KoinJavaComponent.get(SDKDataModel::class.java)
            val context: Context = KoinJavaComponent.get(Context::class.java)
            ErrorReporter.reportAll(
                context,
                PreferenceErrorCode.SECURE_CHANNEL_FAILURE,
                contentType.toString() + " is invalid content-type for SC - " + sdkDataModel.serverUrl
            )
        }
    }

    @k1_2
    fun reportNoError() {
        Logger.d(TAG, "No Error reported")
    }

    @k1_2
    fun reportFailure(code: Int) {
        // Written before the guard, so later codes still update failureCode even though they are
        // not reported.
        failureCode = code
        if (failureReported) {
            Logger.d(TAG, "Failure is already reported")
            return
        }
        // Set before clearing state and emitting the event, so only the first call does either;
        // onResponse also passes the success code 2 through here.
        failureReported = true
        SecureChannelUtility.clearState()
        SecureChannelEventListener.onScEvent(code)
    }

    override fun getConnectionTimeout(): Int {
        // The connect and socket timeouts use the same value.
        return 300000
    }

    override fun getSoTimeout(): Int {
        return 300000
    }

    override fun getContentType(): String {
        return wrappedMessage.contentType
    }

    override fun getCustomHttpHeaders(): Map<String, String> {
        // Headers from setCustomHttpHeaders take precedence over the base headers; copying into a
        // HashMap leaves the source map untouched.
        val httpCustomHeaderMap = customHttpHeaders ?: super.getCustomHttpHeaders()
        val customHeaderMap: MutableMap<String, String> = HashMap(httpCustomHeaderMap)
        if (secureChannelV3Supported) {
            // With V3 allowed this replaces any Accept header the caller supplied.
            customHeaderMap["Accept"] = ISecureChannel.Version.ALL.value
        }
        return customHeaderMap.toMap()
    }

    override fun getPostData(): ByteArray? {
        var data = wrappedMessage.postData
        // A null body from the wrapped message is returned as is, with no validation or report.
        if (data != null) {
            val securityHelper =
                securityHelper
            if (securityHelper.isEnabled) {
                try {
                    Logger.d(TAG, "Pre-Enveloped message size " + data.size)
                    data = securityHelper.wrapMessage(requestType, data)
                    Logger.d(TAG, "Post-Enveloped message size " + data.size)
                } catch (e: Exception) {
                    Logger.e(TAG, "Could not able to envelop the message")
                    // After a failed envelope, state is still validated so the cause is reported,
                    // and null is returned instead of the unwrapped body.
                    validateState(securityHelper)
                    return null
                }
            }
            // When the helper is disabled, the plain body is sent, and validation reports -4
            // unless an earlier check fails first.
            validateState(securityHelper)
        }
        return data
    }

    override fun getRequestType(): String? {
        return requestType
    }

    fun validateState(helper: SecureChannelImpl) {
        Logger.d(
            TAG,
            "Validate state - post message creation"
        )
        val code: Int
        // The checks are ordered and the first match wins: missing key gives -5, RSA not ready
        // gives -1, disabled gives -4, encrypted means no error, and anything else gives -6. For
        // example, enabled and RSA-ready but not encrypted gives -6.
        code = if (SecureChannelUtility.isKeyMissing) {
            -5
        } else if (!helper.isRsaReady) {
            -1
        } else if (!helper.isEnabled) {
            -4
        } else if (helper.isEncrypted) {
            reportNoError()
            return
        } else {
            -6
        }
        reportFailure(code)
    }

    override fun getServerAddress(): ServerAddress2 {
        val securityHelper =
            SecureChannelImpl(securityConfig)
        // Without a usable configuration the request goes to the wrapped message's own address,
        // with no extra parameters.
        if (!securityHelper.isEnabled) {
            Logger.w(TAG, "Missing valid Secure Channel config")
            return wrappedMessage.serverAddress
        }
        val address = ServerAddress2.fromConnectionString(securityConfig.secureChannelUrl, false)
        val type = getRequestType()
        if (type != null && !type.isBlank()) {
            address.addQueryParameter("type", getRequestType())
        }
        // Each listener header becomes a query parameter, but only when both its key and its value
        // are non-blank.
        if (headers != null) {
            for (key in headers!!.keys) {
                if (key != null && !key.isBlank()) {
                    val value = headers!![key]
                    if (value != null && !value.isBlank()) {
                        address.addQueryParameter(key, headers!![key])
                    }
                }
            }
        }
        return address
    }

    override fun handleForbiddenResponse(conn: HttpURLConnection?) {
        // Each error handler calls the base handler first and then clears secure channel state.
        super.handleForbiddenResponse(conn)
        Logger.e(TAG, "Forbidden response received")
        SecureChannelUtility.clearState()
    }

    override fun handleUnauthorizedResponse(conn: HttpURLConnection?) {
        super.handleUnauthorizedResponse(conn)
        Logger.e(TAG, "Unauthorized response received")
        SecureChannelUtility.clearState()
    }

    override fun handleNotOKResponse(conn: HttpURLConnection?) {
        super.handleNotOKResponse(conn)
        Logger.e(TAG, "Non-OK response received: " + responseStatusCode)
        SecureChannelUtility.clearState()
    }

    override fun onResponse(data: ByteArray) {
        // Decryption is attempted only for a non-empty body with HTTP 200, and only when the
        // helper is enabled.
        val needDecrypt = (data.size != 0 && responseStatusCode == HttpURLConnection.HTTP_OK)
        var code: Int
        val securityHelper =
            securityHelper
        val enabled = securityHelper.isEnabled
        val responseType =
            getHeaderValue("Content-Type")
        // Runs for every response, including errors and empty bodies, so those may also be
        // reported as invalid content types.
        validateContentType(responseType)
        Logger.d(
            TAG,
            "ResponseType  " + responseType + " with size " + data.size
        )
        if (enabled && needDecrypt) {
            version = ISecureChannel.Version.fromVersionHeader(responseType)
            Logger.i(
                TAG,
                "SC Version: $version"
            )
            val decryptedData: ByteArray? = securityHelper.unwrapResponse(data, version)
            // A null result gives -2. An empty result while RSA is not ready gives -1. Anything
            // else gives 2, the success code.
            code = if (decryptedData == null) {
                Logger.d(TAG, "SC response decryption failed")
                -2
            } else if (decryptedData.size == 0 && !securityHelper.isRsaReady) {
                Logger.d(
                    TAG,
                    "sc-key missing during response handling, aks exist ? " + SecureChannelUtility.isKeyMissing
                )
                -1
            } else {
                Logger.d(
                    TAG,
                    "SC response is decrypted - size: " + decryptedData.size
                )
                2
            }
            reportFailure(code)
            // The wrapped message receives the decrypted result even when it is null or empty.
            wrappedMessage.onResponse(decryptedData)
        } else {
            Logger.d(
                TAG,
                "SC response decryption skipped due to " + enabled + "/" + needDecrypt + "/"
                        + responseStatusCode
            )
            // Otherwise the raw bytes pass through unchanged.
            wrappedMessage.onResponse(data)
        }
    }

    override fun toString(): String {
        return wrappedMessage.toString()
    }

    /**
     * SecureChannel message wrapper
     *
     * by default, ISecureChannel.Version.V2 is used
     */
    init {
        // A null config falls back to a default SecureChannelConfiguration.
        securityConfig = config ?: SecureChannelConfiguration()
        // Must be assigned before the log below, because "$this" calls toString, which reads
        // wrappedMessage.
        wrappedMessage = message
        val applicationConfiguration: AppConfiguration2 =
            KoinJavaComponent.get<Application>(Application::class.java) as AppConfiguration2
        val flags = applicationConfiguration.flags
        if (flags != null) {
            // Stays false when there are no flags.
            secureChannelV3Supported =
                flags.getBoolean("allowSecureChannelVersionV3")
        }
        Logger.i(TAG, "Support Secure Channel V3 $secureChannelV3Supported")
        // Non-listener messages keep requestType "Unassigned" and null headers.
        if (message is SecureMessageListener) {
            val listener = message as SecureMessageListener
            requestType = listener.requestType
            headers = listener.headers
        } else {
            Logger.e(
                TAG,
                "$this does not implement Securable!"
            )
        }
    }

    @Throws(java.net.MalformedURLException::class)
    override fun send() {
        // While setup is in progress, the request is dropped, with event -3 and an error report,
        // and super.send is never reached.
        if (SecureChannelUtility.isSetupInProgress) {
            val userHashCode = Process.myUserHandle().hashCode()
            Logger.d(TAG, "Skipped SC request, Message as setup in progress")
            SecureChannelEventListener.onScEvent(-3)
            ErrorReporter.report(
                KoinJavaComponent.get<Context>(Context::class.java),
                PreferenceErrorCode.SECURE_CHANNEL_REQUEST_SKIPPED,
                "SC setup is in progress from user $userHashCode"
            )
            return
        }
        val isSCUrlValid = !TextUtils.isEmpty(securityConfig.secureChannelUrl)
        val isSecurityLevelValid =
            securityConfig.securityLevel == SecurityLevel.SIGN_AND_ENCRYPT
        val isSCProtectionKeyExists = !SecureChannelUtility.isKeyMissing
        val isDeviceIdentityValid = securityConfig.deviceIdentity != null
        val isServerCertPathValid =
            !TextUtils.isEmpty(securityConfig.serverCertificate)
        val isDIAndServerCertValid =
            SecureChannelUtility.isDeviceIdentityValid(securityConfig)
        // Short-circuits so the private key is decrypted only when a device identity is present; a
        // key that is all zeros counts as invalid.
        val isDIPrivateKeyValid = isDeviceIdentityValid &&
                     !SecureChannelUtility
                                .decryptContent(securityConfig.deviceIdentity!!.privateKeyPath)
                                .isAllZero()

        // The non-short-circuit or evaluates every check. Any failure is only reported, and the
        // message is still sent below.
        if ((!isSCUrlValid or !isSecurityLevelValid or !isSCProtectionKeyExists or !isDeviceIdentityValid
            or !isServerCertPathValid or !isDIAndServerCertValid or !isDIPrivateKeyValid)
        ) {
            val userHashCode = Process.myUserHandle().hashCode()
            Logger.w(
                TAG,
                "SC entities are invalid, while sending secure message from user $userHashCode"
            )
            ErrorReporter.reportAll(
                KoinJavaComponent.get<Context>(Context::class.java),
                PreferenceErrorCode.SECURE_CHANNEL_FAILURE,
                "$this isSCUrlValid=$isSCUrlValid isSecurityLevelValid=$isSecurityLevelValid isSCProtectionKeyExists=$isSCProtectionKeyExists" +
                        "" +
                        "$isDeviceIdentityValid isServerCertPathValid=$isServerCertPathValid isDIAndServerCertValid=$isDIAndServerCertValid " +
                        "isDIPrivateKeyValid=$isDIPrivateKeyValid from user $userHashCode"
            )
        }
        super.send()
    }

    fun setCustomHttpHeaders(customHeaders: Map<String, String>?) {
        // Passing null restores the base class headers.
        customHttpHeaders = customHeaders
    }

    /**
     * Volatile, so a report made on one thread is visible to others.
     */
    @Volatile
    private var failureReported = false
}
