/*
 * Builds an S/MIME status checker for one message on a low-priority background task and hands it
 * to a callback, with null on failure. For messages with a nonzero S/MIME type, it also reads the
 * managed account's conformance settings, converting allowed encryption and signing algorithm OIDs
 * and the revocation strictness, and loads the message's S/MIME properties before constructing the
 * checker.
 */
package app.attachment2

import android.content.ContentUris
import android.content.Context
import app.di4.AppComponent
import app.logging11.Logger2
import app.task.FullCallback
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.smime.SmimeMessageStatusChecker
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.Message
import concurrency.Tasks
import com.jalvidor.email.smime.PolicyAlgorithms
import managed.AccountSettings

class SmimePropertiesLoader(val context: Context, val account: Account?, val message: Message) {
    private val logTag = LogTags.prefixTag("SMIMEPropsLdr")

    @v.l1_2
    @v.p0_2
    fun getConformanceSettings(context: Context, account: Account?): AccountSettings? {
        // Only a managed account found by email address has settings; a null account or an
        // unmanaged or unknown one yields null.
        account?.let {
            val emailAcc = com.jalvidor.emailcommon.provider.Account.findByEmailAddress(context, account.emailAddress)
            if (emailAcc != null && emailAcc.isManaged) {
                return AppComponent.get().getManagedConfig().getAccountSettings(emailAcc.id)
            }
        }
        return null
    }

    fun loadAsync(callback: (SmimeMessageStatusChecker?) -> Unit) {
        Tasks.callLowPriority { loadSmimeProperties() }.addCallback(SmimeLoadCallback(callback, this))
    }

    private fun loadSmimeProperties(): SmimeMessageStatusChecker {
        return buildSmimeProperties(context, account, message.fromAddresses)
    }

    @v.l1_2
    fun buildSmimeProperties(context: Context, account: Account?, fromAddresses: Array<String>?): SmimeMessageStatusChecker {
        // Reads the S/MIME properties from the message held by this loader rather than from a
        // parameter.
        val properties = message.smimeProperties
        // Type 0 skips settings and property loading and uses the short checker constructor.
        return if (properties.smimeType != 0) {
            val prefs = getConformanceSettings(context, account)
            var encryptionAlgorithms: Set<PolicyAlgorithms.EncryptionAlgorithm> = emptySet()
            var signingAlgorithms: Set<PolicyAlgorithms.SigningAlgorithm> = emptySet()

            // Without settings the algorithm sets stay empty and the level is 0.
            val conformanceLevel = if (prefs != null) {
                // The console's sets hold OIDs (as PolicyAlgorithmsAggregator reads them); unknown ones are skipped.
                encryptionAlgorithms = prefs.getSmimeEncryptionConformingAlgorithms().orEmpty().mapNotNull { PolicyAlgorithms.encryptionAlgorithmFromOid(it) }.toSet()
                signingAlgorithms = prefs.getSmimeSigningConformingAlgorithms().orEmpty().mapNotNull { PolicyAlgorithms.signingAlgorithmFromOid(it) }.toSet()
                prefs.getSmimePolicyRevocationStrictness()
            } else 0

            // The account id is parsed from the last segment of its URI, or -1 when there is no
            // account or URI.
            val id = if (account?.uri != null)  ContentUris.parseId(account.uri) else -1L
            properties.loadAllProperties(id, context)
            SmimeMessageStatusChecker(context, properties, fromAddresses,
                        encryptionAlgorithms, signingAlgorithms, conformanceLevel, account?.emailAddress)

        } else {
            SmimeMessageStatusChecker(context, properties, fromAddresses, account?.emailAddress)
        }
    }

    /**
     * Adapts the task's success or failure to the single nullable callback, logging failures under
     * the loader's tag.
     */
    private class SmimeLoadCallback(private val callback: (SmimeMessageStatusChecker?) -> Unit,
                                           private val loader: SmimePropertiesLoader) : FullCallback<SmimeMessageStatusChecker> {
        override fun onSuccess(status: SmimeMessageStatusChecker) {
            callback(status)
        }
        override fun onFailure(e: Exception) {
            Logger2.errorWithThrowable(loader.logTag, e, "error retrieving SMIME status")
            callback(null)
        }
    }
}
