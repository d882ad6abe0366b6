package melmemex

import android.content.Context
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import com.jalvidor.certificate.CertAccessRequest
import com.jalvidor.certificate.CertificatesAccountResolver
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import app.di4.AppComponent
import app.lifecycle.EventBus
import app.logging11.Logger2
import app.conversation.EmailUtils
import javax.inject.Inject

/**
 * Service for
 * 1. Checking if new public certs have been downloaded from pb
 * 2. Broadcasting a CertAccessRequest to unlock certs on the service side
 *
 * Entry point is [checkMelmeMex]
 */

class CertsUpdateNotifier(val context: Context,
                          private val melmeMexFetcher: MelmeMexFetcher = MelmeMexFetcher(context),
                          private val certsAccountResolver : CertificatesAccountResolver = CertificatesAccountResolver(context)) {

    private val logTag = LogTags.prefixTag("NewCrtsPBPrcsr")

    /**
     * Fills analytics and eventBus on construction; reading either before injection would throw an
     * uninitialized lateinit exception.
     */
    init {
        AppComponent.getInstance().injectCertsUpdateNotifier(this)
    }

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var eventBus : EventBus

    /**
     * post a CertAccessRequest for the default managed account only
     */
    private fun postForDefaultAccount() {
        val managedAccountId = Account.getManagedAccountId(context)
        // -1 means no managed account exists, so nothing is posted.
        if (managedAccountId == -1L) {
            Logger2.warn(logTag, "No default managed account found. Not posting updates")
            return;
        }
        postCertsAvailable(managedAccountId)
    }

    /**
     * post CertAccessRequest for a specific account
     * @param accountId the account we have new certs for
     */
    private fun postCertsAvailable(accountId : Long) {
        Logger2.info(logTag, "posting that new certs are available for account : $accountId")

        EmailUtils.notifyAccountChanged(context, accountId)

        // Posts exactly one CertAccessRequest, for this account only.
        eventBus.post(CertAccessRequest(accountId))
    }

    /**
     * Entry point.  Call this when you want to see if new certs are available to unlock.
     * Checks if new certs have been made available.  If so, posts a CertAccessRequest for the account they
     * belong to, or for the default managed account when that account cannot be determined.
     */
    fun checkMelmeMex() {
        val melmeMex = melmeMexFetcher.getMelmeMex()
        // An empty list covers both no new certs and a SecurityException in the fetcher, so
        // neither case notifies.
        if (melmeMex.isNotEmpty()) {
            val accountId = certsAccountResolver.resolveAccountId(melmeMex)
            // -1 means the certs could not be tied to an account; the event is tracked, then the
            // default managed account is used, which may also be missing and then posts nothing.
            if (accountId == -1L) {
                trackUndeterminedAccount()
                postForDefaultAccount()
            } else {
                postCertsAvailable(accountId)
            }
        } else {
            Logger2.debug(logTag, "no new certs found, so not notifying")
        }
    }

    private fun trackUndeterminedAccount() {
        val analyticsEvent = AnalyticsEvent.AnalyticsEventBuilder("Event")
                .setDescription("Unable to determine account from PB certs")
                .build()
        analytics.track(analyticsEvent)
        Logger2.verbose(logTag, "tracked undetermined account flow")
    }
}
