/*
 * Builds the ENS payload for accounts that send a user name and password together with a client
 * certificate. createCredentialsPayload loads the incoming HostAuth and the certificate alias.
 * buildPayloadFromHostAuth then checks the user name, decrypted password, certificate data and
 * device identifier, in that order, before serializing them with Gson. Certificate export is
 * inherited from CbaEnsRegistration. The first failing check reports to ensTracker and ends the
 * call.
 */
package com.jalvidor.pushnotification.ens.operations.endpoints

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.logging.LoggerFacade
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.HostAuth
import com.google.gson.Gson
import com.jalvidor.common.device.Device
import app.di4.AppComponent
import v.l1_2

/**
 * Extends CbaEnsRegistration for its certificate export and overrides only payload creation.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
class HostAuthEnsRegistration(accountId: Long) : CbaEnsRegistration(accountId) {

    companion object {
        private val LOG_TAG = LogTags.prefixTag("EnsRegDBA")
    }

    @l1_2
    override fun createCredentialsPayload(
            context: Context,
            account: Account,
            pushToken: String,
            ewsUrl: String,
            schemaId: String?,
            sharedMailboxAddress: String?
    ): String? {
        // The account's incomingAuthKey is used as the HostAuth id. If no record is found, there
        // are no credentials to send.
        val hostAuth = HostAuth.findById(context, account.incomingAuthKey)
        if (hostAuth == null) {
            ensTracker.reportRegistrationFailure("HostAuth missing")
            return LoggerFacade.wtf(LOG_TAG, "Host auth missing for account id (${account.id})")
        }
        val component = AppComponent.getObjectGraph()
        val keyStoreId = component.accountCertificateProvider.getCertificateAlias(account)
        return buildPayloadFromHostAuth(
                context,
                hostAuth,
                keyStoreId,
                pushToken,
                ewsUrl,
                schemaId,
                sharedMailboxAddress)
    }

    @VisibleForTesting
    fun buildPayloadFromHostAuth(
            context: Context,
            hostAuth: HostAuth,
            keyStoreId: String,
            pushToken: String,
            ewsUrl: String,
            schemaId: String?,
            sharedMailboxAddress: String?): String? {

        val userName = hostAuth.login
        if (userName == null || userName.isBlank()) {
            ensTracker.reportRegistrationFailure("Username is null")
            return LoggerFacade.wtf(LOG_TAG, "Username is null")
        }

        val hostAuthPassword = hostAuth.hostAuthPassword
        // A null hostAuthPassword and a blank decrypted password both end in the same failure.
        val password = hostAuthPassword?.decryptedPassword

        if (password == null || password.isBlank()) {
            ensTracker.reportRegistrationFailure("Password unavailable")
            return LoggerFacade.wtf(LOG_TAG, "Password unavailable")
        }

        // No email is passed, so getCertificateDataFromSDK always uses the legacy keystore API
        // here, whatever the server config says.
        val cbaData = getCertificateDataFromSDK(
                AppComponent.getObjectGraph().sdkContextProvider.sdkContext,
                keyStoreId
        )

        if (cbaData == null) {
            ensTracker.reportRegistrationFailure("CBA certificate info is incomplete")
            return null
        }

        val deviceId = Device.getDeviceIdentifier()
        if (deviceId == null || deviceId.isBlank()) {
            ensTracker.reportRegistrationFailure("Device Id is null")
            return LoggerFacade.wtf(LOG_TAG, "Device Id is null")
        }

        // A fresh symmetric key is made for each payload, and the payload carries the password and
        // the certificate data side by side.
        val symmetricKey = generateSymmetricKey(context)

        return Gson().toJson(CredPayload(
                pushToken = pushToken,
                username = userName,
                ewsUrl = ewsUrl,
                resource = schemaId,
                password = password,
                ewsDeviceId = deviceId,
                cbaData = cbaData,
                sharedAccountUserName = sharedMailboxAddress,
                notificationEncryptionKey = symmetricKey
        ))
    }

}
