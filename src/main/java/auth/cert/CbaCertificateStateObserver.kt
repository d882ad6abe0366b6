/*
 * Shows the certificate handler's state as UI: a blocking indeterminate progress dialog while
 * Loading, an alert on Error and nothing extra on Success. Observation starts in onCreate and is
 * tied to the owner's lifecycle, so the observer must be added to that lifecycle to see any state.
 */
package auth.cert

import android.app.Activity
import android.app.ProgressDialog
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.jalvidor.email.R

class CbaCertificateStateObserver(
    private val activity: Activity,
    private val cbaCertificateHandler: CbaCertificateHandler
) : DefaultLifecycleObserver {

  private var progressDialog: ProgressDialog? = null

  override fun onCreate(owner: LifecycleOwner) {
    cbaCertificateHandler.stateLiveData.observe(owner) { state ->
      progressDialog?.dismiss()
      when (state) {
        CbaCertificateHandler.CertificateState.Loading -> {
          progressDialog = ProgressDialog(activity).apply {
            isIndeterminate = true
            setMessage(activity.getString(R.string.fetching_cert))
            // The progress dialog can't be cancelled, so it stays up until a later state arrives.
            setCancelable(false)
            show()
          }
        }
        CbaCertificateHandler.CertificateState.Error -> {
          progressDialog = null
          showCertificateError()
        }
        CbaCertificateHandler.CertificateState.Success -> {
          progressDialog = null
        }
      }
    }
  }

  private fun showCertificateError() {
    val error =
        "${activity.getString(R.string.managed_account_certificate_error)}.\n${activity.getString(R.string.managed_account_certificate_error_default)}"

    AlertDialog
        .Builder(activity)
        .setMessage(error)
        .setCancelable(true)
        .setTitle(R.string.auth_failure_msg)
        .setPositiveButton(R.string.ok) { dialog, _ ->
          dialog.dismiss()
          // Only the OK button finishes the activity; because the alert is cancelable, dismissing
          // it any other way leaves the activity open.
          activity.finish()
        }
        .show()
  }
}
