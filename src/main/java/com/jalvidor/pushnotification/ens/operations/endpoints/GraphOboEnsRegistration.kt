/*
 * Builds the Graph on-behalf-of ENS payload. createCredentialsPayload loads the account's stored
 * tokens and sends the refresh token through refreshAccessToken to get a Graph access token for
 * resolvedScopes. It then checks the device identifier and serializes both tokens, a fresh
 * symmetric key and the request fields with Gson. refreshAccessToken also resolves a tenant id
 * into sessionToken, which the tenantId property reads, so each refresh resets tenantId.
 * Authentication exceptions become a tracked failure and null, and any other exception is
 * rethrown.
 */
package com.jalvidor.pushnotification.ens.operations.endpoints

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.jalvidor.auth.AuthTokenHandleException
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.logging.LoggerFacade
import com.jalvidor.emailcommon.mail.AuthenticationFailedException
import com.jalvidor.emailcommon.provider.Account
import com.google.gson.Gson
import com.jalvidor.common.device.Device
import msgraph.auth.GraphTokenExchanger
import log.Logger
import app.auth3.AuthTokenFacade
import v.l1_2

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
class GraphOboEnsRegistration(
        accountId: Long,
        private val resolvedScopes: List<String> = listOf(GRAPH_SCOPE)
) : EnsRegisterDevice(accountId) {

    companion object {
        @VisibleForTesting
        const val GRAPH_SCOPE = "api://00000000-0000-0000-0000-000000000000/access_as_user"
        private val LOG_TAG = LogTags.prefixTag("ENSRegGraphOBO")
    }

    /**
     * Backing store for tenantId. refreshAccessToken overwrites it on every call with whatever
     * resolveTenantId returns.
     */
    private var sessionToken: String? = null

    private val protocolVersion: Int = 1

    override var tenantId: String?
        get() = sessionToken
        set(value) {
            sessionToken = value
        }

    /**
     * Reports protocolVersion, fixed at 1, as this registration's graphEnabledForEns value.
     */
    override val graphEnabledForEns: Int
        get() = protocolVersion

    @l1_2
    override fun createCredentialsPayload(
            context: Context,
            account: Account,
            pushToken: String,
            ewsUrl: String,
            schemaId: String?,
            sharedMailboxAddress: String?): String? {

        try {
            val tokenData = AuthTokenFacade.getAuthToken(
                    context,
                    account
            )

            // let is inline, so the returns inside it leave createCredentialsPayload itself. The
            // ?: run branch handles a null tokenData.
            tokenData?.let { token ->
                val refreshToken = token.refreshToken
                // The refresh token is checked before any exchange, because the exchange needs it
                // and the payload carries it.
                if (refreshToken == null || refreshToken.isBlank()) {
                    ensTracker.reportRegistrationFailure("Refresh token is missing")
                    return LoggerFacade.wtf(LOG_TAG, "Refresh token missing for account id (${account.id})")
                } else {

                    // The stored access token is passed to the exchanger as the id token, both for
                    // resolving the tenant and for the exchange.
                    val accessToken = refreshAccessToken(
                            context = context,
                            account = account,
                            oldAccessToken = token.accessToken,
                            refreshToken = refreshToken
                    )

                    if (accessToken.isNullOrBlank()) {
                        ensTracker.reportRegistrationFailure("Access token is missing")
                        return LoggerFacade.wtf(LOG_TAG, "Graph ENS token fetch failed for account id (${account.id})")
                    } else {
                        val deviceId = Device.getDeviceIdentifier()
                        if (deviceId == null || deviceId.isBlank()) {
                            ensTracker.reportRegistrationFailure("Device Id is null")
                            return LoggerFacade.wtf(LOG_TAG, "Device Id is null")
                        } else {
                            val symmetricKey = generateSymmetricKey(context)
                            // The payload holds the newly exchanged access token together with the
                            // stored refresh token, not the stored access token.
                            return Gson().toJson(
                                    CredPayload(
                                            pushToken = pushToken,
                                            ewsUrl = ewsUrl,
                                            resource = schemaId,
                                            ewsDeviceId = deviceId,
                                            oauthAccessToken = accessToken,
                                            oauthRefreshToken = refreshToken,
                                            sharedAccountUserName = sharedMailboxAddress,
                                            notificationEncryptionKey = symmetricKey
                                    )
                            )
                        }
                    }
                }

            } ?: run {
                ensTracker.reportRegistrationFailure("OAuth credentials are null")
                return LoggerFacade.wtf(LOG_TAG, "EAS OAuth creds null for account id (${account.id})")
            }
        } catch (e: Exception) {
            // Only AuthenticationFailedException and AuthTokenHandleException are turned into a
            // null result. Every other exception propagates to the caller unchanged.
            when (e) {
                is AuthenticationFailedException,
                is AuthTokenHandleException -> {
                    ensTracker.reportRegistrationFailure("Authentication exception while registering for ENS")
                    Logger.e(LOG_TAG, e, "Authentication exception while registering for ENS with Graph.")
                    return null
                }
                else -> throw e
            }
        }
    }

    @VisibleForTesting
    fun refreshAccessToken(
            context: Context,
            account: Account,
            oldAccessToken: String?,
            refreshToken: String
    ): String? {
        val msGraphExchanger = GraphTokenExchanger(context)

        // tenantId is set before the exchange, so it is already updated even if the exchange then
        // returns null or throws.
        tenantId = msGraphExchanger.resolveTenantId(
                userEmail=account.emailAddress,
                idToken=oldAccessToken)

        return msGraphExchanger.exchangeRefreshTokenForAccessToken(
                refreshToken = refreshToken,
                email = account.emailAddress,
                idToken = oldAccessToken,
                scope = resolvedScopes.joinToString(separator = " ")
        )
    }

    @VisibleForTesting
    fun getScopes(): List<String> = resolvedScopes
}
