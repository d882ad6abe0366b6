/*
 * Builds the JSON credentials payload for ENS device registration from an account's stored
 * username and password. createCredentialsPayload restores the account's HostAuth and passes it to
 * buildBasicAuthJson. That method checks the login, the password and the device identifier in
 * turn, then serializes an EnsRegisterDevice.CredPayload with Gson. When a check fails, it reports
 * a reason to ensTracker and returns the result of LoggerFacade.logFormatted instead of a payload,
 * so the remaining checks are skipped.
 */
package com.jalvidor.pushnotification.ens.operations.endpoints

import android.content.Context
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.logging.LoggerFacade
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.HostAuth
import com.google.gson.Gson
import com.jalvidor.common.device.Device
import v.k1_2
import v.l1_2

/**
 * ENS registration device implementation for Basic Auth Accounts. This is for accounts
 * that use username and password.
 */
@k1_2(otherwise = 3)
internal class BasicAuthRegisterOperation(accountId : Long) : EnsRegisterDevice(accountId) {

    companion object {

        /**
         * Local log tag for Logcat.
         */
        private val LOG_TAG = LogTags.prefixTag("ENSRegBasicAuth")
    }

    @l1_2
    override fun createCredentialsPayload(
        context: Context,
        account: Account,
        pushToken: String,
        ewsUrl: String,
        resourceUrl: String?,
        sharedAccountUserName: String?): String? {

        // The HostAuth row is looked up through account.incomingAuthKey. If it cannot be restored,
        // no credential check runs and the account id goes into the log message.
        val hostAuth = HostAuth.restoreHostAuth(context, account.incomingAuthKey)
        if (hostAuth == null) {

            val ensTracker = this.ensTracker
            ensTracker.reportRegistrationFailure("HostAuth missing")
            return LoggerFacade.logFormatted(LOG_TAG, "Host auth missing for account id (" + account.id +")")
        }

        return buildBasicAuthJson(context, hostAuth, pushToken, ewsUrl,
            resourceUrl, sharedAccountUserName)
    }

    @k1_2
    fun buildBasicAuthJson(
        context: Context,
        hostAuth: HostAuth,
        pushToken: String,
        ewsUrl: String,
        resourceUrl: String?,
        sharedAccountUserName: String?): String? {

        val username = hostAuth.login
        // isBlank treats whitespace-only logins as missing, so a login of "  " gets the same
        // report as a null one.
        if (username == null || username.isBlank()) {

            val ensTracker = this.ensTracker
            ensTracker.reportRegistrationFailure("Username is null")
            return LoggerFacade.logFormatted(LOG_TAG, "Username is null")
        }

        val password = hostAuth.password
        // The password is checked only after the login passes, so an account missing both reports
        // only the username failure.
        if (password == null || password.isBlank()) {

            val ensTracker = this.ensTracker
            ensTracker.reportRegistrationFailure("Password unavailable")
            return LoggerFacade.logFormatted(LOG_TAG, "Password unavailable")
        }

        val deviceId = Device.getDeviceIdentifier()
        // The device identifier is taken from the device at call time, not from the account or
        // HostAuth.
        if (deviceId == null || deviceId.isBlank()) {

            val ensTracker = this.ensTracker
            ensTracker.reportRegistrationFailure("Device Id is null")
            return LoggerFacade.logFormatted(LOG_TAG, "Device Id is null")
        }

        // The key is generated only after all three checks pass and travels in the payload as
        // notificationEncryptionKey.
        val symmetricKey = generateSymmetricKey(context)

        // resourceUrl is sent as the resource.
        return Gson().toJson(
                EnsRegisterDevice.CredPayload(
                        pushToken = pushToken,
                        username = username,
                        ewsUrl = ewsUrl,
                        resource = resourceUrl,
                        password = password,
                        ewsDeviceId = deviceId,
                        sharedAccountUserName = sharedAccountUserName,
                        notificationEncryptionKey = symmetricKey
                )
        )
    }
}
