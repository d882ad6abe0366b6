package app.upgrade

import androidx.annotation.VisibleForTesting
import app.di4.AppComponent
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.sdk.CertificateDownloader2
import com.jalvidor.sdk.CertificateSource
import com.jalvidor.sdk.InstalledCertInfoSet
import com.jalvidor.sdk.SDKContextManager
import com.jalvidor.sdk.SdkSettingsSource
import com.jalvidor.sdk.SmimeCertificateConfiguration
import com.jalvidor.sdk.SmimeConfigUtils
import dagger.Lazy
import smime.SmimePreferenceStorage
import javax.inject.Inject

/**
 * Upgrade Delegate to perform upgrade actions related to feature that fetched SMIME certificates automatically
 * from the EG certificate source.
 *
 */
open class EgSmimeCertsUpdateDelegate: UpgradeDelegate {

    private val logTag = LogTags.prefixTag("EGSMIMECrtUpDel")

    /**
     * Highest version from which this upgrade runs.
     */
    @VisibleForTesting
    val upgradeVersion = 482

    @Inject
    @VisibleForTesting
    lateinit var sdkContextManager : Lazy<SDKContextManager>

    @Inject
    @VisibleForTesting
    lateinit var newCertDownloader: Lazy<CertificateDownloader2>

    @Inject
    @VisibleForTesting
    lateinit var smimePrefStorageRef: Lazy<SmimePreferenceStorage>

    init {
        AppComponent.operations().injectEgSmimeCertsUpdateDelegate(this)
    }

    override fun upgrade(fromVersion: Int) {
        // Runs for any fromVersion up to and including 482; later starting versions return at
        // once, which keeps this to a single run.
        if (fromVersion > upgradeVersion) {
            // only execute once, during the upgrade.
            return
        }

        val egCertConfigs = getEgCertConfigs()
        if (egCertConfigs.isNotEmpty()) {
            Logger2.info(logTag, "resetting cert fetch data and refetching eg certs during app upgrade")
            // The reset comes before the download, so updateSmimeCertificates starts from a zero
            // fetch time and pruned certificate mappings.
            resetCertFetchData(egCertConfigs)
            val updateCount = newCertDownloader.get().updateSmimeCertificates(
                    sdkContextManager.get().sdkContext,
                    egCertConfigs)
            Logger2.info(logTag, "$updateCount certs updated")
        } else {
            Logger2.info(logTag, "no smime cert configs with EG setup, nothing to upgrade")
        }

    }

    /**
     * Defining seam for unit tests
     *
     * @return Set containing [SmimeCertificateConfiguration] objects (or empty set) with the EG certificate source.
     */
    @VisibleForTesting
    fun getEgCertConfigs(): Set<SmimeCertificateConfiguration> {
        // Matches on the ordinal of CERT_SOURCE_EG, so reordering that enum changes which configs
        // count as EG.
        return loadCertConfigs()
                .filter { it.certificateSourceId == CertificateSource.CERT_SOURCE_EG.ordinal }
                .toSet()
    }

    /**
     * Creates and loads cert configs.
     */
    fun loadCertConfigs(): Set<SmimeCertificateConfiguration> {
        val certConfigParser = createCertConfigParser()
        // parse() must run before certConfigs is read.
        certConfigParser.parse()

        return certConfigParser.smimeCertificateConfigs
    }

    /**
     * Defining seam for unit tests
     *
     * @return [SdkSettingsSource] to use.
     */
    @VisibleForTesting
    open fun createCertConfigParser() : SdkSettingsSource {
        return SmimeConfigUtils.createParser(
                sdkContextManager.get().sdkContext,
                smimePrefStorageRef.get()
        )
    }

    /**
     * Prunes certificate info associated with the emails provided, clearing any existing certificate info mapped to
     * these emails to ensure it can be properly re-fetched
     *
     * @param installedCertInfoSet [InstalledCertInfoSet] collection to prune
     * @param emailsOfAccountsWithEGSetup List of [CaseInsensitiveString] emails for accounts that should be pruned
     */
    @VisibleForTesting
    fun pruneCertInfoByEmails(installedCertInfoSet: InstalledCertInfoSet,
                              emailsOfAccountsWithEGSetup: List<CaseInsensitiveString>) {

        Logger2.verbose(logTag, "installedCertInfo set before modification : $installedCertInfoSet")
        val itr = installedCertInfoSet.iterator()
        while (itr.hasNext()) {
            val certInfo = itr.next()
            // Matching uses contains, so CaseInsensitiveString equality decides which addresses
            // are removed.
            certInfo.accountAddresses.removeAll { emailsOfAccountsWithEGSetup.contains(it) }

            // An entry is dropped only once all its addresses are gone. Example: addresses {a, b}
            // with only a pruned keeps the entry, now holding {b}.
            if (certInfo.accountAddresses.isEmpty()) {
                itr.remove()
            }
        }

        Logger2.verbose(logTag, "installedCertInfo set after modification : $installedCertInfoSet")
    }

    /**
     * Reset the stored smime certificate fetch data.
     *
     * @param certConfigs - set of configs with emails associated with data to remove.
     */
    fun resetCertFetchData(certConfigs: Set<SmimeCertificateConfiguration>) {
        // reset metadata used to make re-fetch of configs happen.
        smimePrefStorageRef.get().apply {
            // Clear the stored correlation Id
            setCorrelationId(null)

            val emails = mutableListOf<CaseInsensitiveString>()
            // Emails from all EG configs are merged into one list; duplicates only repeat a
            // removal that has already happened.
            certConfigs.forEach { emails.addAll(it.emails) }

            // unmap existing certificates, to force re-download.
            getInstalledCertInfoSet().also { existing ->
                pruneCertInfoByEmails(existing, emails)
                // The pruned set is written back explicitly through saveInstalledCertInfoSet.
                saveInstalledCertInfoSet(existing)
            }

            setLastSuccessfulCertFetchTime(0L) /* to force sync */
            // The error count is reset with the fetch time, so earlier failures do not carry over
            // into the re-fetch.
            setConsecErrorCount(0)
        }

        Logger2.info(logTag, "Reset cert fetch metadata during app upgrade")
    }

}
