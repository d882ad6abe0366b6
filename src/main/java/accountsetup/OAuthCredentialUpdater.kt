/*
 * Refreshes an account's OAuth settings from an autodiscover result. A null or empty bundle leaves
 * the credential and both host auths untouched. Otherwise the credential gets the discovered
 * client id and the OAuth and resource URLs. The incoming host auth and, if present, the outgoing
 * one get bit 0x10 set, and the outgoing one is linked to this credential. Each object is saved
 * after it is changed.
 */
package accountsetup

import android.content.Context
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Credential
import com.jalvidor.emailcommon.provider.HostAuth
import exchange.sync.AutoDiscover
import javax.inject.Inject
import app.logging11.Logger2

class OAuthCredentialUpdater @Inject constructor() {

    fun updateOAuthCredentials(context: Context, account: Account,
                               hostAuthRecv: HostAuth, credential: Credential) {
        // The application context is passed to AutoDiscover so the call does not hold onto the
        // caller's context.
        val appContext = context.applicationContext
        val emailAddress = account.emailAddress
        val autoDiscoverCallHandler =
            AutoDiscover(appContext, emailAddress, null)
        val bundle = autoDiscoverCallHandler.doAutoDiscover(true)
        if (bundle != null && !bundle.isEmpty) {
            Logger2.info(AUTO_DISCOVERY_TAG, "Autodiscover returned OAuth URLs")
            // If we have autodiscover credentials, use those.
            val newHostAuth = bundle.getParcelable<HostAuth>("autodiscover_host_auth")
            if (newHostAuth != null) {
                val autoDiscoverCredential = newHostAuth.getCredential(context)
                // The existing client id is kept unless the discovered credential supplies a
                // non-null one.
                autoDiscoverCredential?.clientId?.let { credential.clientId = it }
            }

            // Bundle.getString returns null for a missing key, so an absent URL clears the stored
            // value.
            credential.oAuthBaseUrl = bundle.getString("oAuthBaseUrl")
            credential.resourceUrl = bundle.getString("resourceUrl")
            // The credential is saved before the outgoing auth copies credential.id below.
            credential.save(context)

            // Flag the incoming host auth for OAuth.
            hostAuthRecv.flags = hostAuthRecv.flags or 0x10
            // The OR keeps the other flag bits of the incoming host auth.
            hostAuthRecv.save(context)

            // Update the outgoing host auth as well.
            val hostAuthSend = account.getOutgoingAuth(context)
            // An account without an outgoing host auth only gets its incoming side updated.
            if (hostAuthSend != null) {
                hostAuthSend.credential = credential
                hostAuthSend.credentialKey = credential.id
                hostAuthSend.flags = hostAuthSend.flags or 0x10
                hostAuthSend.save(context)
            }
        }
    }
}
