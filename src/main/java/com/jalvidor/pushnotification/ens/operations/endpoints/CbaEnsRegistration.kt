/*
 * Builds the certificate-based ENS registration payload. createCredentialsPayload checks the
 * device identifier, resolves the account's certificate alias and asks getCertificateDataFromSDK
 * for the key store data. It then serializes a CredPayload with Gson, carrying that data and a
 * fresh symmetric key. getCertificateDataFromSDK chooses one of two SDK key store APIs and hands
 * the loaded store to encodeKeyStore, which exports it as Base64 text. Failures end in a null or
 * logger result rather than an exception, and createCredentialsPayload also reports them to
 * ensTracker.
 */
package com.jalvidor.pushnotification.ens.operations.endpoints

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Base64OutputStream
import androidx.annotation.VisibleForTesting
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.storage.SDKKeyStoreUtils
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.logging.LoggerFacade
import com.jalvidor.emailcommon.provider.Account
import com.google.gson.Gson
import com.jalvidor.common.device.Device
import app.di4.AppComponent
import org.apache.commons.io.IOUtils
import log.Logger
import v.l1_2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

/**
 * Open so that HostAuthEnsRegistration can extend it and reuse getCertificateDataFromSDK and
 * encodeKeyStore.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
open class CbaEnsRegistration(mAccountId: Long) : EnsRegisterDevice(mAccountId) {

    companion object {
        private val LOG_TAG = LogTags.prefixTag("ENSRegCBA")
        @VisibleForTesting
        const val PKCS12_TYPE = "Pkcs12"
        @VisibleForTesting
        const val PASSWORD_TYPE = "Password"
    }

    @l1_2
    override fun createCredentialsPayload(
            context: Context,
            account: Account,
            pushToken: String,
            ewsUrl: String,
            schemaId: String?,
            sharedMailboxAddress: String?): String? {
        // The device identifier is checked first, so a missing one stops the flow before any key
        // store is loaded.
        val deviceId = Device.getDeviceIdentifier()
        if (deviceId == null || deviceId.isBlank()) {
            ensTracker.reportRegistrationFailure("Device Id is null")
            return LoggerFacade.wtf(LOG_TAG, "Device Id is null")
        }
        val component = AppComponent.getObjectGraph()

        val keyStoreId = component.accountCertificateProvider.getCertificateAlias(account)

        val cbaData = getCertificateDataFromSDK(
                component.sdkContextProvider.sdkContext,
                keyStoreId,
                account.emailAddress
        )

        // getCertificateDataFromSDK returns no data both when the store can't be loaded and when
        // its export is empty, and both cases are reported here under one message.
        if (cbaData == null) {
            ensTracker.reportRegistrationFailure("CBA certificate info is incomplete")
            return null
        }

        // A new symmetric key is generated on every call and sent inside the payload as
        // notificationEncryptionKey.
        val symmetricKey = generateSymmetricKey(context)
        val gson = Gson()
        val credPayload = CredPayload(
                pushToken = pushToken,
                ewsUrl = ewsUrl,
                resource = schemaId,
                ewsDeviceId = deviceId,
                cbaData = cbaData,
                sharedAccountUserName = sharedMailboxAddress,
                notificationEncryptionKey = symmetricKey
        )
        // Only the length of the encoded certificate is logged, not its content.
        Logger.info(LOG_TAG, "Credentials payload created, cert length = ${cbaData.pkcs12Cert.length}")
        return gson.toJson(credPayload)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    @l1_2
    fun getCertificateDataFromSDK(
            sdkContext: SDKContext,
            keyStoreId: String,
            accountEmailAddress: String? = null): CBAData? {

        val component = AppComponent.getObjectGraph()
        // useUniqueKey is true only when an email is given, a server config exists for it, and
        // that config is validated. A null email, which HostAuthEnsRegistration passes by default,
        // always takes the legacy path.
        val useUniqueKey = accountEmailAddress?.let { emailAddr ->
            val serverConfig = component.serverConfigs().getServerConfig(emailAddr)
            serverConfig?.isValidated ?: false
        } ?: false
        val keyStore = sdkContext.keyStore
        val sdkKeyStore = if (useUniqueKey) {
            Logger.info(LOG_TAG, "Fetching CBA keystore via unique-certs API")
            // The entry store read by identifier, as the CBA handlers (CommonCBACertificateHandler) read it.
            SDKKeyStoreUtils().getKeyStore(keyStoreId)
        } else {
            Logger.info(LOG_TAG, "Fetching CBA keystore via legacy API")
            keyStore.loadKeyStore(keyStoreId)
        }
        if (sdkKeyStore == null) {
            return LoggerFacade.error(LOG_TAG, "keyStore is null")
        }

        val certData = encodeKeyStore(sdkKeyStore)

        // encodeKeyStore catches its checked exceptions and returns an empty string, so this check
        // is where an export failure shows up.
        if (TextUtils.isEmpty(certData)) {
            return LoggerFacade.wtf(LOG_TAG, "Empty cert data")
        }

        return CBAData(
                pkcs12Cert = certData,
                // encodeKeyStore exports the key store with the empty password
                certPassword = "")
    }

    /**
     * Writes the key store into a byte buffer with an empty password, then Base64-encodes the
     * bytes with Base64.DEFAULT, which wraps lines. If store throws one of the four caught
     * exceptions, nothing reaches baos and the result is an empty string.
     */
    fun encodeKeyStore(keyStore: KeyStore): String {
        var b64: Base64OutputStream? = null
        val baos = ByteArrayOutputStream()

        try {
            val keyBytes = ByteArrayOutputStream().apply {
                // The keystore is exported without a password
                keyStore.store(this, "".toCharArray())
            }.toByteArray()

            b64 = Base64OutputStream(baos, Base64.DEFAULT)

            b64.write(keyBytes)

        } catch(e: CertificateException) {
            Logger.wtf(LOG_TAG, "Exception in creating CBAData", e)

        } catch(e: IOException) {
            Logger.wtf(LOG_TAG, "Exception in creating CBAData", e)

        } catch (e: KeyStoreException) {
            Logger.wtf(LOG_TAG, "Exception in creating CBAData", e)

        } catch (e: NoSuchAlgorithmException) {
            Logger.wtf(LOG_TAG, "Exception in creating CBAData", e)

        } finally {
            // Closing the Base64 stream flushes its last encoded bytes into baos. baos must be
            // read only after this, or the tail of the encoding would be missing.
            IOUtils.closeQuietly(b64)
        }

        // Base64 output is plain ASCII, so decoding it as UTF-8 gives back the same text.
        return when {
            baos.size() > 0 -> String(baos.toByteArray(), Charsets.UTF_8)
            else -> ""
        }
    }
}
