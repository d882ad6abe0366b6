/*
 * Answers a WebView client-certificate request with a private key and chain read from the Android
 * KeyChain. The alias comes from purebredHelper for the account matching emailAddress.
 * authenticateInBackground runs on a low-priority task: it resolves the alias, checks access,
 * reads the key and chain, then calls request.proceed. When access is missing and canRequestAccess
 * is true, requestCertAccess launches CertAccessRequesterActivity, and its result reruns the flow
 * with canRequestAccess false. Access is therefore requested at most once per request. Only a
 * missing key or chain posts Error; alias and access failures just log.
 */
package auth.cert

import android.content.Intent
import android.security.KeyChain
import android.webkit.ClientCertRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.jalvidor.common.ui.purebred.CertAccessRequesterActivity
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.sdk.PurebredHelper
import concurrency.Tasks
import app.di4.AppComponent as ComponentProvider
import java.security.PrivateKey
import java.security.cert.X509Certificate
import app.logging11.LogRedactor
import app.logging11.Logger2
import v.j1_2
import v.k1_2
import v.l1_2

/**
 * Purebred based certificate fetching and authentication.
 */
class PurebredCertFetcher(
    private val activity: AppCompatActivity,
    private val emailAddress: String,
    private val purebredHelper: PurebredHelper = ComponentProvider.appComponent().getPurebredHelper()
) : CbaCertificateHandler() {

    companion object {
        @k1_2
        private const val LOG_TAG = "PurebredCertFetcher"

        @k1_2
        const val CERT_ACCESS_REQUEST_CODE = 1005
    }

    @j1_2
    override fun handleClientCertRequest(request: ClientCertRequest) {
        // Passing true lets this request ask for certificate access once.
        authenticateInBackground(request, true)
    }

    @l1_2
    private fun requestCertAccess(request: ClientCertRequest) {
        // Called from the background task, so registration and launch are moved to the UI thread.
        activity.runOnUiThread {
            val intent = Intent(activity, CertAccessRequesterActivity::class.java)
            // The result is not inspected; the callback always retries with access requests
            // disabled, and that retry's checks decide the outcome.
            activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                authenticateInBackground(request, false)
            }.launch(intent)
        }
    }

    @l1_2
    private fun getPurebredAlias(request: ClientCertRequest, canRequestAccess: Boolean): String? {
        try {
            val account = Account.findByEmailAddress(activity.applicationContext, emailAddress)
            if (account == null) {
                Logger2.warn(LOG_TAG, "Account not found with email address %s", LogRedactor.redactEmail(emailAddress))
                return null
            }

            return purebredHelper.getClientCertAlias(account)

        } catch (ex: SecurityException) {
            if (canRequestAccess) {
                Logger2.infoWithThrowable(LOG_TAG, ex, "Boxer does not have permission to access purebred provider requesting Cert Access Activity")
                requestCertAccess(request)
            }
        }
        return null
    }

    private fun authenticateInBackground(request: ClientCertRequest, canRequestAccess: Boolean) {
        Logger2.info(LOG_TAG, "Handling certificate based modern authentication with certificate from Purebred Registration app")
        // KeyChain.getPrivateKey and getCertificateChain block and must not run on the main
        // thread, so all the work runs in this task.
        Tasks.submitLowPriority(Runnable {
            val alias = getPurebredAlias(request, canRequestAccess)

            if (alias == null) {
                if (canRequestAccess) {
                    Logger2.error(LOG_TAG, "alias from purebred provider is null")
                } else {
                    Logger2.error(LOG_TAG, "Alias for authentication cert not found from purebred app")
                }
                return@Runnable
            }

            // On the first pass a missing grant hands off to requestCertAccess, whose callback
            // continues the flow.
            if (!purebredHelper.canAccessAlias(alias)) {
                if (canRequestAccess) {
                    Logger2.info(LOG_TAG, "Boxer doesn't have access to the certificate yet, requesting access...")
                    requestCertAccess(request)
                } else {
                    Logger2.error(LOG_TAG, "even after granting access , cert is in-accessible")
                }
                return@Runnable
            }

            // A failure in either KeyChain read becomes null, so both values are checked together
            // below.
            val key: PrivateKey? = try {
                KeyChain.getPrivateKey(activity.applicationContext, alias)
            } catch (throwable: Throwable) {
                Logger2.errorWithThrowable(LOG_TAG, throwable, "Private key not found for authentication")
                null
            }

            val certChain: Array<X509Certificate>? = try {
                KeyChain.getCertificateChain(activity.applicationContext, alias)
            } catch (throwable: Throwable) {
                Logger2.errorWithThrowable(LOG_TAG, throwable, "Cert chain not found for authentication")
                null
            }

            // proceed needs both the key and the chain; if either is missing, Error is posted
            // instead.
            if (key != null && certChain != null) {
                request.proceed(key, certChain)
            } else {
                Logger2.error(LOG_TAG, "Private key or Cert chain not found for authentication")
                stateLiveData.postValue(CertificateState.Error)
            }
        })
    }
}
