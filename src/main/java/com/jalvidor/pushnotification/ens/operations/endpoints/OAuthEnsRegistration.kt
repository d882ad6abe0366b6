/*
 * Builds the OAuth ENS payload from the account's stored tokens without refreshing them.
 * createCredentialsPayload requires a non-blank access token and refresh token, formats the token
 * expiration time and checks the device identifier. It then serializes everything with a fresh
 * symmetric key through Gson. A missing token or device id ends the call with a tracked failure,
 * while a bad expiration time is tracked but the payload is still built. Authentication exceptions
 * become a tracked failure and null, and others are rethrown.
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
import log.Logger
import app.auth3.AuthTokenFacade
import v.l1_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
class OAuthEnsRegistration(accountId: Long) : EnsRegisterDevice(accountId) {

    companion object {
        private val LOG_TAG = LogTags.prefixTag("ENSRegOAuth")
        /**
         * Formats expiration times as month/day/two-digit year and 24-hour time with milliseconds,
         * in the device's default time zone, using the US locale.
         */
        private val DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("MM/dd/yy HH:mm:ss.SSS", Locale.US)
    }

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

            // let is inline, so the returns below exit createCredentialsPayload. The ?: run branch
            // runs only when tokenData is null.
            tokenData?.let { token ->

                val accessToken = token.accessToken

                // The access token is checked before the refresh token, so when both are missing
                // only the access-token failure is reported.
                if (accessToken == null || accessToken.isBlank()) {
                    ensTracker.reportRegistrationFailure("Access token is missing")
                    return LoggerFacade.wtf(LOG_TAG, "Oauth token missing for account id (${account.id})")
                } else {
                    val refreshToken = token.refreshToken

                    if (refreshToken == null || refreshToken.isBlank()) {
                        ensTracker.reportRegistrationFailure("Refresh token is missing")
                        return LoggerFacade.wtf(LOG_TAG, "Oauth refresh token missing for account id (${account.id})")
                    } else {
                        val expTime: String?

                        val exp = token.expirationTime
                        // Date treats expirationTime as epoch milliseconds. Zero or negative
                        // values count as invalid.
                        if (exp > 0) {
                            expTime = DATE_FORMAT.format(Date(exp))
                        } else {
                            // Unlike the other checks, this one doesn't return. expTime takes the
                            // logger's result and the payload is built anyway, so exp = 0 reports
                            // a failure yet still yields JSON.
                            ensTracker.reportRegistrationFailure("Invalid refresh token expiration time")
                            expTime = LoggerFacade.wtf(LOG_TAG, "Oauth refresh token expiration time invalid for account id (${account.id})")
                        }

                        // The device id is checked last, after all token checks have passed.
                        val deviceId = Device.getDeviceIdentifier()
                        if (deviceId == null || deviceId.isBlank()) {
                            ensTracker.reportRegistrationFailure("Device Id is null")
                            return LoggerFacade.wtf(LOG_TAG, "Device Id is null")
                        } else {

                            val symmetricKey = generateSymmetricKey(context)

                            return Gson().toJson(
                                    CredPayload(
                                            pushToken = pushToken,
                                            ewsUrl = ewsUrl,
                                            resource = schemaId,
                                            oauthAccessToken = accessToken,
                                            oauthRefreshExpiration = expTime,
                                            oauthRefreshToken = refreshToken,
                                            ewsDeviceId = deviceId,
                                            sharedAccountUserName = sharedMailboxAddress,
                                            notificationEncryptionKey = symmetricKey
                                    )
                            )
                        }
                    }
                }

            } ?: run {
                ensTracker.reportRegistrationFailure("OAuth credentials are null")
                return LoggerFacade.wtf(LOG_TAG, "Oauth creds null for account id (${account.id})")
            }
        } catch (e: Exception) {
            // Only the two auth exception types are converted to null. Anything else, including
            // runtime failures inside the let, is rethrown.
            when (e) {
                is AuthenticationFailedException,
                is AuthTokenHandleException -> {
                    ensTracker.reportRegistrationFailure("Authentication exception while registering for ENS")
                    Logger.e(LOG_TAG, e, "Authentication exception while registering for ENS.")
                    return null
                }
                else -> throw e
            }
        }
    }
}
