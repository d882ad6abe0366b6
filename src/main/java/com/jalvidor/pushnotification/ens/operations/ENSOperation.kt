/*
 * Shared logic for requests to the ENS server: credentials come from the account's stored ENS
 * settings, and each response first goes through the generic parser, which stores the status code,
 * error message and version in fields. handleResponse then hands 2xx responses to the subclass's
 * parseResponse and turns any other response into a negative result based on the stored status
 * code. Subclasses supply path, method, body and parseResponse, may rewrite the URL through
 * resolveUrl, and may replace the generic parser when their endpoint answers in a different shape.
 * The stored fields are per instance and are overwritten on each handled response.
 */
package com.jalvidor.pushnotification.ens.operations

import android.text.TextUtils
import cloudapi.AttendeeCPAPI
import cloudauth.EnsCredentials
import com.jalvidor.model.ImmutableEnsSettings
import com.google.gson.Gson
import com.google.gson.JsonParseException
import app.di4.AppComponent
import enscommon.DepTypeA
import app.logging11.LogRedactor
import app.logging11.Logger2
import com.google.gson.annotations.SerializedName

/**
 * Base class for the ENS server operations.
 */
abstract class ENSOperation(private val accountId: Long) : AttendeeCPAPI() {

    /**
     * Holds the responseCode from the last parsed response; Int.MIN_VALUE is also what a missing
     * or unparseable response yields, so it matches none of the known codes.
     */
    var statusCode = Int.MIN_VALUE
    private var errorMessage = "ErrorMessageNotPresent"

    /**
     * Version reported by the server; stays null when the response has none, which
     * isVersionSupported treats as supported.
     */
    var version: String? = null

    override val isVersionSupported: Boolean
        get() {
            if (version == null) {
                return true // Assume version supported
            }

            val matcher = DepTypeA.versionPattern().matcher(version!!.trim())
            if (!matcher.matches()) {
                Logger2.error(DepTypeA.tag(), "ENS Version $version is wrongly formatted")
                return false
            }

            // Groups 1 and 2 of the pattern are read as major and minor; a group that did not take
            // part counts as -1.
            val major = if (matcher.group(1) != null) Integer.parseInt(matcher.group(1)!!) else -1
            val minor = if (matcher.group(2) != null) Integer.parseInt(matcher.group(2)!!) else -1

            // For example, major 1 with minor 3, or major 2 with minor 0, passes, while major 1
            // with minor 2 fails; a major of -1 always fails.
            val isSupported = major > 1 || major == 1 && minor >= 3
            if (!isSupported) {
                Logger2.error(DepTypeA.tag(), "ENS server version $version is not supported!")
            }
            return isSupported
        }

    override fun handleResponse(responseCode: Int, response: String): Int {
        // Runs first so that statusCode, errorMessage and version are set before parseResponse or
        // mapStatusToResult reads them, for error responses as well.
        parseEnsResponse(response)
        return if (responseCode >= 200 && responseCode < 300) {
            parseResponse(response)
        } else {
            if (!TextUtils.isEmpty(response)) {
                Logger2.debug(DepTypeA.tag(), "ENS Response Message: " + LogRedactor.maskIfSensitive(response))
            }
            mapStatusToResult(responseCode)
        }
    }

    override fun buildCredentials(): EnsCredentials? {
        // A missing or invalid config yields null credentials, and the log states that the request
        // is canceled.
        val ensSettings = AppComponent.instance().ensPreferences.getConfig(accountId) as ImmutableEnsSettings?
        if (ensSettings == null || !ensSettings.isValid) {
            // Invalid ENS config from console!
            Logger2.error(DepTypeA.tag(), "Invalid ens config from console for the account (id=%d), request canceled.",
                    accountId)
            return null
        }

        var ensLink = ensSettings.title
        // The stored title serves as the link; subclasses may rewrite it, and an empty result also
        // yields null credentials.
        ensLink = resolveUrl(ensLink)
        if (ensLink.isEmpty()) {
            Logger2.error(DepTypeA.tag(), "ENS link is empty")
            return null
        } else {
            return EnsCredentials(ensLink, ensSettings.body)
        }
    }

    /**
     * Resolves the ENS url to the final URL. Subclasses may override it.
     * @param url The ENS URL to process.
     * @return The final url
     */
    open fun resolveUrl(url: String): String {
        return url
    }

    open fun mapStatusToResult(responseCode: Int): Int {
        val result: Int
        // Branches on the status code from the response body, not on the HTTP responseCode, which
        // appears only in the fallback log; 14 gives -3, 23 gives -4, and 20, 22 and any other
        // value give -1.
        when (statusCode) {
            ENS_RESPONSE_SUBSCRIPTION_DELETED -> {
                Logger2.error(DepTypeA.tag(),
                        "ENS request '" + path + "' failed, need to resubscribe!")
                result = -3
            }
            ENS_RESPONSE_INVALID_REQUEST -> {
                Logger2.error(DepTypeA.tag(),
                        "ENS request '" + path + "' failed due to invalid format exception!")
                result = -1
            }
            ENS_RESPONSE_INVALID_API_TOKEN -> {
                Logger2.error(DepTypeA.tag(),
                        "ENS request '" + path + "' failed due to invalid ApiToken!")
                result = -4
            }
            ENS_RESPONSE_INVALID_REQUEST_FORMAT -> {
                Logger2.error(DepTypeA.tag(),
                        "ENS request '" + path + "' failed due to invalid request format exception!")
                result = -1
            }
            else -> {
                Logger2.error(DepTypeA.tag(),
                        "ENS request '" + path + "' failed, response code '" + responseCode + "', status code '" + statusCode
                                + "' and errorMessage '" + errorMessage + "'!")
                result = -1
            }
        }
        return result
    }

    /**
     * Parses the operation specific information the server response.
     * @param response The server JSON response.
     */
    abstract fun parseResponse(response: String): Int

    /**
     * Reports the parse error/exception to the logging system.
     * @param responseJSON The server response for the parse exception.
     */
    fun reportParseError(responseJSON: String, e: JsonParseException) {
        // Leaves the raw response as a breadcrumb, then logs a handled exception naming the
        // concrete operation class, so the report shows which endpoint returned bad JSON.
        val logCallback = AppComponent.instance().crashReporter()
        logCallback.leaveBreadcrumb(
                "ENS register cmd response: $responseJSON")
        logCallback.logHandledException(ENSHandledException("Invalid json seen when parsing cmd "
                + this@ENSOperation::class.java.simpleName + ": " + responseJSON, e))
        Logger2.errorWithThrowable(DepTypeA.tag(), e, "An error occurred while parsing ens json response!")
    }

    /**
     * Parses the (generic) server JSON response.
     * <br></br>
     * Override in special cases where the response is not the generic one, e.g. the AliveOperation.
     * @param responseJSON The server JSON response.
     */
    open fun parseEnsResponse(responseJSON: String) {
        var response: EnsGenericResponse
        try {
            // An empty body skips Gson and, like a parse failure, gives code Int.MIN_VALUE with no
            // message or version.
            response = if (responseJSON.isNotEmpty())
                Gson().fromJson(responseJSON, EnsGenericResponse::class.java)
            else
                EnsGenericResponse(Integer.MIN_VALUE)
        } catch (e: JsonParseException) {
            reportParseError(responseJSON, e)
            response = EnsGenericResponse(Integer.MIN_VALUE)
        }

        statusCode = response.code
        // A missing errorMessage falls back to the same placeholder the field starts with.
        errorMessage = response.errMsg ?: "ErrorMessageNotPresent"
        version = response.version
    }

    data class ENSHandledException(val errorMsg: String, val ex: Exception) : Exception(errorMsg, ex)

    /** Generic response part that every ENS answer carries. */
    data class EnsGenericResponse(@SerializedName("responseCode") val code: Int,
                                  @SerializedName("errorMessage") val errMsg: String? = null,
                                  @SerializedName("version") val version: String? = null)

    /**
     * Status codes that mapStatusToResult handles by name; any other value reaches its fallback
     * branch.
     */
    companion object {
        // Generic ENS response values, see ENS interface definition document
        private val ENS_RESPONSE_SUBSCRIPTION_DELETED = 14
        private val ENS_RESPONSE_INVALID_REQUEST = 20
        private val ENS_RESPONSE_INVALID_REQUEST_FORMAT = 22
        private val ENS_RESPONSE_INVALID_API_TOKEN = 23
    }
}
