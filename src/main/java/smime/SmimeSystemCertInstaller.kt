package smime

import android.content.Context
import android.security.KeyChain
import android.security.KeyChainException
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.smime.CertificateAlias
import com.jalvidor.email.smime.SmimeCertSlot
import com.jalvidor.email.smime.storage.CertUtility
import com.jalvidor.email.smime.storage.CertificateManager
import com.jalvidor.emailcommon.provider.EmailContent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LogUtils
import v.k1_2
import v.l1_2
import java.security.cert.CertificateEncodingException

/**
 * Installs a certificate picked from the system [KeyChain] into one of an account's S/MIME slots.
 *
 * @param context Used to query [KeyChain].
 * @param certificateManager Stores the selected certificate for the account.
 * @param preferenceStorage Records the system-keychain alias installed for a slot.
 * @param ioDispatcher Dispatcher used for the install work processed on IO.
 */
class SmimeSystemCertInstaller @JvmOverloads constructor(
    private val context: Context,
    private val certificateManager: CertificateManager,
    private val preferenceStorage: SmimePreferenceStorage,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Outcome of [install].
     */
    sealed class InstallResult {
        /** The certificate was stored successfully. Carries the installed [CertificateAlias]. */
        data class Success(val alias: CertificateAlias) : InstallResult()

        /** The private key could not be retrieved from KeyChain. */
        object KeyInaccessible : InstallResult()

        /** The certificate is outside its validity window. */
        object Expired : InstallResult()

        /** The certificate did not have the required key usage for the requested slot. */
        object MissingKeyUsage : InstallResult()

        /** No chain was found, or KeyChain access, encoding or storage failed. */
        object Failed : InstallResult()
    }

    /**
     * Imports [alias] (a private-key alias chosen from the system KeyStore) into the given [slot]
     * of the account identified by [accountId] / [accountEmail]. Returns an [InstallResult]
     * describing the outcome.
     *
     * The work is scheduled on [ioDispatcher] so this method can be safely called from the main
     * thread.
     */
    suspend fun install(
        accountId: Long,
        accountEmail: String,
        slot: SmimeCertSlot,
        alias: String
    ): InstallResult = withContext(ioDispatcher) {
        // The blocking KeyChain calls run off the caller's thread, because KeyChain rejects them
        // on the main thread.
        installCertificate(accountId, accountEmail, slot, alias)
    }

    /**
     * Blocking form of [install]; queries [KeyChain] on the calling thread.
     */
    @k1_2
    @l1_2
    fun installCertificate(
        accountId: Long,
        accountEmailAddress: String,
        slot: SmimeCertSlot,
        alias: String
    ): InstallResult {
        // Each check returns on the first problem, so nothing is stored unless the chain, key
        // access, dates and key usage all pass. Only the three exceptions caught below map to
        // Failed; any other exception propagates to the caller.
        try {
            val chain = KeyChain.getCertificateChain(context, alias)
            if (chain.isNullOrEmpty()) {
                LogUtils.w(LOG_TAG, "No certificate chain for selected alias; slot=%s", slot)
                return InstallResult.Failed
            }
            // The key is only null-checked and never stored. A null result means this app has not
            // been granted access to the alias.
            val privateKey = KeyChain.getPrivateKey(context, alias)
            if (privateKey == null) {
                LogUtils.w(LOG_TAG, "Private key not accessible for selected alias; slot=%s", slot)
                return InstallResult.KeyInaccessible
            }
            // KeyChain returns the chain leaf-first, so index 0 is the certificate for the
            // selected key. Only it is validated and stored, not its issuers.
            val leaf = chain[0]
            if (!CertUtility.isCertificateDateValid(leaf)) {
                LogUtils.w(LOG_TAG, "Selected certificate is expired or not yet valid; slot=%s", slot)
                return InstallResult.Expired
            }
            // This is a when-expression, so it must cover every slot value. A new slot value will
            // not compile until it gets its own check.
            val hasKeyUsage = when (slot) {
                SmimeCertSlot.SIGNING -> CertUtility.isCertUsableForAccount(accountEmailAddress, leaf)
                SmimeCertSlot.ENCRYPTION -> CertUtility.isCertUsableForEmailAddress(accountEmailAddress, leaf)
            }
            if (!hasKeyUsage) {
                LogUtils.w(LOG_TAG, "Selected certificate lacks key usage for slot=%s", slot)
                return InstallResult.MissingKeyUsage
            }

            val certAlias = CertificateAlias(alias)
            val stored = certificateManager.storeCertificateRecord(
                accountEmailAddress,
                certAlias,
                false,
                CertificateManager.CertType.PKCS12,
                leaf.encoded,
                leaf.publicKey.encoded,
                null,
                null,
                EmailContent.CertTrustStatus.TRUSTED,
                accountId,
                null,
                false,
                2
            )
            // The preference is written only after a successful store, so a recorded alias always
            // has a stored certificate behind it.
            if (!stored) {
                LogUtils.w(LOG_TAG, "Failed to install selected certificate; slot=%s", slot)
                return InstallResult.Failed
            }

            // Remember the system-keychain alias chosen for this slot.
            preferenceStorage.setSystemKeychainOriginalAlias(accountId, slot, alias)

            LogUtils.i(LOG_TAG, "Installed system-keychain certificate; slot=%s", slot)
            return InstallResult.Success(certAlias)
        } catch (e: InterruptedException) {
            // Catching the exception clears the interrupt flag. Setting it again lets callers
            // further up still see the interruption.
            Thread.currentThread().interrupt()
            LogUtils.e(LOG_TAG, e, "Interrupted while accessing KeyChain; slot=%s", slot)
            return InstallResult.Failed
        } catch (e: KeyChainException) {
            LogUtils.e(LOG_TAG, e, "KeyChain error while accessing selected alias; slot=%s", slot)
            return InstallResult.Failed
        } catch (e: CertificateEncodingException) {
            LogUtils.e(LOG_TAG, e, "Failed to encode selected certificate; slot=%s", slot)
            return InstallResult.Failed
        }
    }

    companion object {
        private val LOG_TAG = LogTags.prefixTag("SmimeSysCertInst")
    }
}
