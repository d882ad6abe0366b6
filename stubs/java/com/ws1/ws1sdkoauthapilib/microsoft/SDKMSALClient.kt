// Stand-in for the MSAL client interface of the SDK's OAuth API library (ws1sdkoauthapilib), which is
// not in the tree nor on Maven Central: a plain stand-in. The app's MsalClientImpl implements it; the
// library's own client is not here, so what this interface does by itself obtains no token: each call
// reports the failure its callers handle (SDKMSALException 4, conditional access not configured).
package com.ws1.ws1sdkoauthapilib.microsoft

import android.app.Activity
import android.content.Context
import auth.token.TokenResult

/**
 * The Entra (MSAL) device sign-in client: conditional access, device compliance and access tokens.
 */
interface SDKMSALClient {

    /** Whether conditional access is configured; the library's own client has none. */
    fun isIxraRiaEnabled(): Boolean = false

    /** Whether the device is ready for token operations; fails with error 4 here. */
    suspend fun isDeviceCompliant(context: Context): Boolean = throw SDKMSALException(4)

    /** An access token without user interaction; none is obtained here (error 4). */
    suspend fun fetchTokenSilently(context: Context, scopes: List<String>): TokenResult =
        throw SDKMSALException(4)

    /** An access token, with user interaction if needed; none is obtained here (error 4). */
    suspend fun acquireTokenInteractivelyAsync(activity: Activity, scopes: List<String>): TokenResult =
        throw SDKMSALException(4)

    /** Silent token fetches until the device is compliant or the timeout is reached; error 4 here. */
    suspend fun pollUntilDeviceIsCompliant(
        context: Context,
        scopes: List<String>,
        retryIntervalSeconds: Int,
        timeoutSeconds: Int,
    ): TokenResult = throw SDKMSALException(4)

    /**
     * The device's state with the partner (Entra) as the sign-in code records it, stored by its value.
     */
    enum class PartnerDeviceState(val value: Int) {
        CONDITIONAL_ACCESS_NOT_CONFIGURED(0),
        REGISTRATION_REQUIRED(1),
        DEVICE_COMPLIANT(2),
        USER_INTERACTION_REQUIRED(3),
        DEVICE_WAITING_TO_BE_COMPLIANT(4),
        DEVICE_NOT_COMPLIANT(5),
        REGISTRATION_FAILED(6);

        companion object {
            /** The state stored under [value]; an unknown or unset value (0) is the first state. */
            @JvmStatic
            fun getState(value: Int): PartnerDeviceState =
                entries.firstOrNull { it.value == value } ?: CONDITIONAL_ACCESS_NOT_CONFIGURED
        }
    }
}
