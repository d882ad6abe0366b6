/*
 * Picks and defines the handler that answers a web page's request for a client certificate.
 * Subclasses receive each request through handleClientCertRequest and report progress by posting
 * Loading, Success or Error to stateLiveData, which CbaCertificateStateObserver turns into
 * dialogs. create chooses the subclass from the account's email address.
 */
package auth.cert

import android.text.TextUtils
import android.webkit.ClientCertRequest
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.jalvidor.sdk.AccountCertificateProvider
import com.jalvidor.sdk.CertificateFetcherProvider
import com.jalvidor.sdk.PurebredHelper
import com.jalvidor.sdk.SDKContextManager
import dagger.Lazy
import threading.UiThreadOnly

/**
 * A handler for a CBA resources requiring a client certificate.
 */
abstract class CbaCertificateHandler {
  val stateLiveData = MutableLiveData<CertificateState>()

  sealed class CertificateState {
    object Loading : CertificateState()
    object Success : CertificateState()
    object Error : CertificateState()
  }

  @UiThreadOnly
  abstract fun handleClientCertRequest(request: ClientCertRequest)

  companion object Companion {
    fun create(
        activity: AppCompatActivity,
        sdkContextManager: Lazy<SDKContextManager>,
        cbaCertificateFetcherFactory: CertificateFetcherProvider,
        certificateFetchDetailsProvider: AccountCertificateProvider,
        emailAddress: String
    ): CbaCertificateHandler {
      // The isEmpty check short-circuits, so PurebredHelper never sees an empty address; an empty
      // address or an account without CBA falls through to CommonCBACertificateHandler.
      return if (!TextUtils.isEmpty(emailAddress) && PurebredHelper.isCbaEnabledForAccount(emailAddress)) {
        PurebredCertFetcher(activity, emailAddress)
      } else {
        CommonCBACertificateHandler(
          activity,
          sdkContextManager,
          cbaCertificateFetcherFactory,
          certificateFetchDetailsProvider,
          emailAddress
        )
      }
    }
  }
}
