package com.lanrilor.net.securechannel

import android.content.Context
import android.content.res.AssetManager
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import app.util2.Logger2
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil
import com.lanrilor.util.CertificateAndPrivateKey
import java.io.File
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Key storage of the secure channel. The secrets of the channel (the device identity's RSA private
 * key and the other contents the crypto layer stores) never lie on disk in the clear: each is
 * encrypted with the SC protection key, an AES key kept in the Android key store, and written to the
 * file its caller names. A stored file holds the GCM IV (12 bytes) followed by the ciphertext.
 *
 * decryptContent returns an empty array when the content cannot be had (no file, no key, a failed
 * decryption); callers test the result for emptiness (isAllZero, isRSAPreconditionCheckPassed).
 */
object SecureChannelUtility {

    private const val TAG = "SecureChannelUtility"
    private const val KEY_STORE_PROVIDER = "AndroidKeyStore"
    private const val SC_PROTECTION_KEY_ALIAS = "SecureChannelProtectionKey"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val KEY_SIZE_BITS = 256
    private const val IV_LENGTH = 12
    private const val TAG_LENGTH_BITS = 128

    /** The file, under the app's files directory, that holds the device identity's private key. */
    const val PRIVATE_KEY_FILE_NAME = "sc_device_identity_key"

    /**
     * True while a secure channel setup runs: secure messages are not sent then
     * (SecureMessage.send reports the request as skipped).
     */
    @JvmStatic
    @Volatile
    var isSetupInProgress: Boolean = false

    /** True when the SC protection key is not in the key store, so no stored content can be read. */
    @JvmStatic
    val isKeyMissing: Boolean
        get() = try {
            !loadKeyStore().containsAlias(SC_PROTECTION_KEY_ALIAS)
        } catch (e: Exception) {
            Logger2.error(TAG, "Could not read the key store", e)
            true
        }

    /** The files, under the app's files directory, of the device certificate and the server certificate. */
    private const val CERTIFICATE_FILE_NAME = "sc_device_identity_certificate"
    private const val SERVER_CERTIFICATE_FILE_NAME = "sc_server_certificate"

    /**
     * Sets up the secure channel with the server at serverUrl (scheme, host and port): fetches the
     * server certificate and the check-in URL, makes the device identity (its RSA key stored
     * encrypted in PRIVATE_KEY_FILE_NAME) and checks in. The result is configured (isConfigured)
     * only when the check-in reply matches its challenge; otherwise it lacks the channel URL.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun createConfiguration(
        userAgent: String?,
        groupId: String?,
        deviceUid: String?,
        serverUrl: String?,
        assets: AssetManager?,
        context: Context
    ): SecureChannelConfiguration {
        val configuration = SecureChannelConfiguration()
        configuration.setUserAgent(userAgent)
        configuration.setPackageId(groupId)
        configuration.setDeviceUid(deviceUid)
        isSetupInProgress = true
        try {
            val certificateRequest = CertificateRequestMessage(configuration.userAgent, configuration.deviceUid, serverUrl)
            certificateRequest.send()
            val certificateResponse = certificateRequest.getCheckInConfig()
            if (!certificateResponse.isValid()) {
                Logger2.warn(TAG, "No server certificate or check-in URL received")
                return configuration
            }
            val serverCertificate = File(context.filesDir, SERVER_CERTIFICATE_FILE_NAME)
            serverCertificate.writeBytes(certificateResponse.getCertificate())
            configuration.serverCertificate = serverCertificate.absolutePath

            // generateX509Certificate makes the RSA key (generateRSA), stores it encrypted
            // (encryptContent) at the key path and writes the device certificate.
            val identity = CertificateAndPrivateKey(
                File(context.filesDir, CERTIFICATE_FILE_NAME).absolutePath,
                File(context.filesDir, PRIVATE_KEY_FILE_NAME).absolutePath
            )
            if (!OpenSSLCryptUtil.getInstance().generateX509Certificate(identity.certificatePath, configuration.deviceUid, identity.privateKeyPath)) {
                Logger2.warn(TAG, "Could not create the device identity")
                return configuration
            }
            configuration.deviceIdentity = identity

            val checkIn = CheckInMessage(configuration, certificateResponse.getCheckInUrl())
            checkIn.send()
            val checkInResponse = checkIn.getResponse()
            if (checkInResponse.matchesChallenge(checkIn.getToken())) {
                configuration.secureChannelUrl = checkInResponse.secureChannelUrl
                configuration.securityLevel = checkInResponse.securityLevel
            } else {
                Logger2.warn(TAG, "Check-in response does not match the challenge")
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "Secure channel setup failed", e)
        } finally {
            isSetupInProgress = false
        }
        return configuration
    }

    /** The name of the private key file under the app's files directory. */
    @JvmStatic
    fun getPrivateKeyFileName(): String = PRIVATE_KEY_FILE_NAME

    /**
     * Encrypts content with the SC protection key (made when there is none yet) and stores it in
     * the file at contentPath. Returns the stored bytes (IV and ciphertext), or an empty array when
     * the content could not be encrypted or stored.
     */
    @JvmStatic
    @Synchronized
    fun encryptContent(content: ByteArray?, contentPath: String?): ByteArray {
        if (content == null || content.isEmpty() || TextUtils.isEmpty(contentPath)) {
            Logger2.warn(TAG, "Nothing to encrypt, or no place to store it")
            return ByteArray(0)
        }
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateProtectionKey())
            val iv = cipher.iv
            val encrypted = cipher.doFinal(content)
            val stored = ByteArray(iv.size + encrypted.size)
            System.arraycopy(iv, 0, stored, 0, iv.size)
            System.arraycopy(encrypted, 0, stored, iv.size, encrypted.size)
            val file = File(contentPath!!)
            file.parentFile?.mkdirs()
            file.writeBytes(stored)
            stored
        } catch (e: Exception) {
            Logger2.error(TAG, "Could not encrypt and store the content", e)
            ByteArray(0)
        }
    }

    /**
     * Reads the file at contentPath, written by encryptContent, and returns the content decrypted
     * with the SC protection key; an empty array when there is no such file or key, or the content
     * does not decrypt.
     */
    @JvmStatic
    @Synchronized
    fun decryptContent(contentPath: String?): ByteArray {
        if (TextUtils.isEmpty(contentPath)) {
            return ByteArray(0)
        }
        val file = File(contentPath!!)
        if (!file.isFile) {
            Logger2.debug(TAG, "No stored content")
            return ByteArray(0)
        }
        return try {
            val key = loadKeyStore().getKey(SC_PROTECTION_KEY_ALIAS, null) as SecretKey?
            if (key == null) {
                Logger2.warn(TAG, "SC protection key missing, stored content cannot be read")
                return ByteArray(0)
            }
            val stored = file.readBytes()
            if (stored.size <= IV_LENGTH) {
                return ByteArray(0)
            }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_LENGTH_BITS, stored, 0, IV_LENGTH))
            cipher.doFinal(stored, IV_LENGTH, stored.size - IV_LENGTH)
        } catch (e: Exception) {
            Logger2.error(TAG, "Could not decrypt the stored content", e)
            ByteArray(0)
        }
    }

    /**
     * A configuration is valid when its device identity's certificate and the server certificate
     * are on disk and the identity's private key decrypts with the SC protection key.
     */
    @JvmStatic
    fun isConfigurationValid(configuration: SecureChannelConfiguration?): Boolean {
        val identity = configuration?.deviceIdentity ?: return false
        if (isKeyMissing) {
            return false
        }
        val serverCertificate = configuration.serverCertificate
        if (TextUtils.isEmpty(serverCertificate) || !File(serverCertificate).isFile) {
            return false
        }
        if (TextUtils.isEmpty(identity.certificatePath) || !File(identity.certificatePath).isFile) {
            return false
        }
        return decryptContent(identity.privateKeyPath).any { it.toInt() != 0 }
    }

    /**
     * The device identity and the server certificate of a configuration are usable: the identity's
     * certificate and the server certificate are on disk, read as X.509 certificates and are within
     * their validity period now.
     */
    @JvmStatic
    fun isDeviceIdentityValid(configuration: SecureChannelConfiguration?): Boolean {
        val identity = configuration?.deviceIdentity ?: return false
        return isCertificateFileValid(identity.certificatePath) &&
            isCertificateFileValid(configuration.serverCertificate)
    }

    private fun isCertificateFileValid(path: String?): Boolean {
        if (TextUtils.isEmpty(path)) {
            return false
        }
        val file = File(path!!)
        if (!file.isFile) {
            return false
        }
        return try {
            val certificate = file.inputStream().use {
                CertificateFactory.getInstance("X.509").generateCertificate(it)
            } as X509Certificate
            certificate.checkValidity()
            true
        } catch (e: Exception) {
            Logger2.warn(TAG, "Certificate ${file.name} is not valid: ${e.message}")
            false
        }
    }

    /** Ends the current setup state after a secure channel failure, so a new setup can start. */
    @JvmStatic
    fun clearState() {
        isSetupInProgress = false
    }

    /**
     * Removes the secure channel's stored data: the device identity's private key file and the SC
     * protection key (without it, any content encrypted with it is unreadable).
     */
    @JvmStatic
    @Synchronized
    fun clearData(context: Context) {
        clearState()
        val keyFile = File(context.filesDir, PRIVATE_KEY_FILE_NAME)
        if (keyFile.exists() && !keyFile.delete()) {
            Logger2.warn(TAG, "Could not delete the secure channel key file")
        }
        try {
            val keyStore = loadKeyStore()
            if (keyStore.containsAlias(SC_PROTECTION_KEY_ALIAS)) {
                keyStore.deleteEntry(SC_PROTECTION_KEY_ALIAS)
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "Could not delete the SC protection key", e)
        }
    }

    private fun loadKeyStore(): KeyStore {
        val keyStore = KeyStore.getInstance(KEY_STORE_PROVIDER)
        keyStore.load(null)
        return keyStore
    }

    private fun getOrCreateProtectionKey(): SecretKey {
        val existing = loadKeyStore().getKey(SC_PROTECTION_KEY_ALIAS, null) as SecretKey?
        if (existing != null) {
            return existing
        }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE_PROVIDER)
        generator.init(
            KeyGenParameterSpec.Builder(
                SC_PROTECTION_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(KEY_SIZE_BITS)
                .build()
        )
        return generator.generateKey()
    }
}
