package app.galsarel

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.annotation.VisibleForTesting
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import analytics.fragment.SecureFragment
import app.di4.AppComponent
import logging.LogUtils
import app.permissions.PermissionUtils
import app.recurrence.FragmentPermissionsController
import app.recurrence.PermissionResultListener
import com.jalvidor.email.R
import com.jalvidor.sdk.PurebredCertificateInfo
import com.jalvidor.sdk.PurebredHelper
import com.jalvidor.unified.providers.MailAppProvider
import app.task.CallbackFuture
import app.task.FullCallback
import concurrency.Tasks

/**
 * Loads the purebred certificate information and checks for the permission needed to read it.
 * Subclasses show the loaded certificates to the user.
 */
abstract class BasePurebredFragment : SecureFragment(), PermissionResultListener {
    /**
     * Set only when the context implements FragmentPermissionsController, and cleared in onDetach,
     * so any use must allow for null.
     */
    var permissionsController: FragmentPermissionsController? = null
    var permissionDialog: AlertDialog? = null
    @VisibleForTesting
    var purebredHelper: PurebredHelper
    var requestState: String? = null

    /**
     * Whether the rationale dialog has to be shown again when the fragment starts
     */
    private var dialogPending = false
    @VisibleForTesting
    var certificates: List<PurebredCertificateInfo> = mutableListOf()

    init {
        // Taken from AppComponent when the fragment is constructed. It is a public var so that
        // tests can swap it.
        purebredHelper = AppComponent.getInstance().purebredHelper
    }

    @VisibleForTesting
    fun createRationaleDialog(): AlertDialog {
        val rationaleDialog = AlertDialog.Builder(activity)
        rationaleDialog
                .setCancelable(false)
                .setTitle(getString(R.string.purebred_permission_rational_dialog_title))
                .setMessage(getString(R.string.purebred_permission_rational_dialog_message))
                .setPositiveButton(android.R.string.yes) { _: DialogInterface?, _: Int ->
                    // Request the permissions after the user presses ok in the alert dialog
                    permissionsController?.requestSystemPermissions(arrayOf(PermissionUtils.readContactsPermission))
                }
        return rationaleDialog.create()
    }

    /**
     * Start the process of retrieving the certificate list.
     */
    @VisibleForTesting
    fun startCertificateLoad() {
        // The load runs as a low-priority task. certificates and requestState are assigned there,
        // before whenComplete hands them to updateUi.
        Tasks.submitLowPriority {
            certificates = purebredHelper.getAvailableCerts().values.toMutableList()

            LogUtils.d(PurebredLog.LOG_TAG, "on request access screen has loaded ${certificates.size} certs")
            certificates.forEachIndexed { i, certificate ->
                LogUtils.d(PurebredLog.LOG_TAG,
                        "cert index=$i: alias=${certificate.aliasName} serialNumber=${certificate.certificate.serialNumber}")
            }

            requestState = computeRequestState()
        }.whenComplete {
            // The fragment can be removed while the load is running, so the UI update is skipped
            // then.
            if (!isAdded) {
                LogUtils.w(PurebredLog.LOG_TAG, "Fragment is not added yet, so returning without UI update")
                return@whenComplete
            }
            val activity = activity ?: return@whenComplete

            updateUi(activity)
        }
    }

    /** Go load permissions if we need some.  If not, then it goes and preloads the certificates  */
    fun requestPermissionsIfNeeded() {
        // When the context is not a FragmentPermissionsController, nothing happens: no certificate
        // load and no permission request.
        if ( context != null && context is FragmentPermissionsController) {
            permissionsController = context as FragmentPermissionsController
            if (AppComponent.getInstance().permissionUtils.hasAliasReadPermission(context!!)) {
                startCertificateLoad()
            } else {
                // Check if we need to show the rationale for this permission.
                val activity = activity
                if (activity != null) {
                    if (shouldShowRationale(activity)) {
                        // The existing dialog is reused, so calling this again does not build a
                        // second one.
                        if (permissionDialog == null) {
                            permissionDialog = createRationaleDialog()
                        }
                        if (permissionDialog != null) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            permissionDialog!!.show()
                        }
                    } else if (permissionsController != null) {
                        // No explanation needed, we can request the permission.
                        permissionsController!!.requestSystemPermissions(arrayOf(PermissionUtils.readContactsPermission))
                    }
                }
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun shouldShowRationale(activity: FragmentActivity): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, PermissionUtils.readContactsPermission)
    }

    /**
     * Updates the UI after the certificates have been loaded.
     */
    abstract fun updateUi(activity: FragmentActivity)

    override fun onStartCompat() {
        super.onStartCompat()
        // offer a callback to tell user what action was taken for their request
        if (permissionsController != null) {
            // The listener is registered again on every start and removed in onStop, so permission
            // results only reach this fragment while it is started.
            permissionsController!!.requestPermissionsWithListener(arrayOf(PermissionUtils.readContactsPermission), this)
        }
        // show the rationale dialog again if it was dismissed in onStop
        if (dialogPending) {
            // onStop dismissed and dropped the old dialog, so a new one is built here.
            permissionDialog = createRationaleDialog()
            permissionDialog?.show()

            dialogPending = false
        }
    }

    override fun onDetach() {
        permissionsController = null
        super.onDetach()
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        val context = context
        if (context == null) {
            return
        }
        // Any denial finishes the host activity, because the certificate list cannot be loaded
        // without the read permission.
        if (AppComponent.getInstance().permissionUtils.allPermissionsGranted(
                        permissions,
                        grantResults,
                        arrayOf(PermissionUtils.readContactsPermission))) {
            // Permission Granted
            startCertificateLoad()
            // The rationale dialog may still be showing when the grant arrives.
            if (permissionDialog != null && permissionDialog!!.isShowing) {
                permissionDialog!!.dismiss()
            }
        } else {
            val activity = activity
            if (activity != null) {
                activity.finish()
            }
        }
    }

    override fun onStop() {
        // The dialog is not kept across a stop. dialogPending makes onStartCompat rebuild it and
        // show it again.
        val dialog = permissionDialog
        if (dialog != null) {
            dialog.dismiss()
            permissionDialog = null
            dialogPending = true
        }
        permissionsController?.removePermissionListener(this)
        super.onStop()
    }

    override fun isWatermarkReviewed(): Boolean {
        return true
    }

    /**
     * Returns the client certificate alias of the account matching the default account's email
     * address.
     */
    @VisibleForTesting
    fun computeRequestState(): String? = purebredHelper.getClientCertAlias(
        com.jalvidor.emailcommon.provider.Account.findByEmailAddress(
            context,
            MailAppProvider.getInstance()?.defaultAccount?.emailAddress
        )!!
    )
}

/** Runs [block] once the task has finished, whether it succeeded or failed. */
private inline fun <T> CallbackFuture<T>.whenComplete(crossinline block: () -> Unit): CallbackFuture<T> =
    withCallback(object : FullCallback<T> {
        override fun onSuccess(result: T) = block()
        override fun onFailure(error: Exception) = block()
    })
