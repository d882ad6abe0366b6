/*
 * Gates Purebred certificate loading behind a runtime permission, then loads the certificates and
 * the default account's alias in the background and passes control to a subclass's updateUi. A
 * subclass calls setupPermissionController, which loads at once when the permission is held, shows
 * a rationale dialog, or asks the hosting PermissionsController for the permission. The permission
 * result callback loads on a grant and finishes the activity on a denial. Start and stop register
 * and unregister the permission listener, and a rationale dialog dismissed by onStop is rebuilt
 * and shown again on the next start.
 */
package com.jalvidor.common.ui.purebred

import android.app.AlertDialog
import androidx.annotation.VisibleForTesting
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import async.future.callback.IFutureSuccessCallback
import com.jalvidor.common.concurrent.BackgroundExecutor
import com.jalvidor.common.fragment.LockSafeSupportFragment
import com.jalvidor.common.logging.LogUtils
import com.jalvidor.common.ui.OnRequestPermissionsResultListener
import com.jalvidor.common.ui.PermissionsController
import com.jalvidor.common.ui.logging.UiLogTag
import app.di4.AppComponent
import com.jalvidor.email.R
import com.jalvidor.permissions.PermissionUtils
import com.jalvidor.sdk.PurebredCertificateInfo
import com.jalvidor.unified.providers.MailAppProvider

abstract class BasePurebredFragment : LockSafeSupportFragment(), OnRequestPermissionsResultListener {

    internal var rationalDialog: AlertDialog? = null
    protected var mPermissionsController: PermissionsController? = null
    /**
     * Set only when onStop dismissed a rationale dialog; onStartSafe uses it to rebuild that
     * dialog and then clears it.
     */
    internal var isDialogBackgroundedWhileShowing = false
    /**
     * Written on the background thread by loadCertificates; null before the first load or when no
     * alias is found for the account.
     */
    protected var authAlias: String? = null

    @VisibleForTesting
    internal var listOfCerts = mutableListOf<PurebredCertificateInfo>()
    @VisibleForTesting
    internal var purebredHelper = AppComponent.getObjectGraph().getPurebredHelper()

    //region LifeCycle
    override fun onStartSafe() {
        super.onStartSafe()

        // Does nothing until setupPermissionController has stored a controller.
        mPermissionsController?.let {
            it.registerPermissionsListener(arrayOf(PermissionUtils.getPurebredPermission()), this)
        }

        if (isDialogBackgroundedWhileShowing) {
            // A new dialog is built because onStop dismissed the old one and dropped its
            // reference.
            rationalDialog = getPurebredPermissionRequestRationalDialog()
            rationalDialog?.show()
            isDialogBackgroundedWhileShowing = false
        }
    }

    override fun onDetach() {
        // Drops the reference to the host so the fragment does not hold it after detach.
        mPermissionsController = null
        super.onDetach()
    }

    override fun onStop() {
        // Dismissing while stopped avoids leaving a window attached; the flag records that it must
        // come back on start.
        rationalDialog?.also {
            it.dismiss()
            rationalDialog = null
            isDialogBackgroundedWhileShowing = true
        }

        mPermissionsController?.also {
            // Keeps permission results from reaching this fragment while it is stopped.
            it.unregisterPermissionsListener(this)
        }

        super.onStop()
    }

    // endregion

    override fun isReviewedForWatermark() = true

    /**
     * Called when the certs and authAlias are loaded and ready for UI update
     */
    abstract fun updateUi(context: FragmentActivity)

    protected fun setupPermissionController() {
        context?.also {
            // Only a host that implements PermissionsController gets a load or a permission
            // request; with any other host, updateUi is never called.
            if (it is PermissionsController) {
                mPermissionsController = it

                val permissionUtils = AppComponent.getObjectGraph().getPermissionUtils()

                if (permissionUtils.hasPurebredPermission(it)) {
                    loadCertificates()
                } else {
                    activity?.also { act ->
                        if (shouldShowRationaleDialog(act)) {
                            // Reuses an existing dialog so repeated setup calls do not create a
                            // second one.
                            if (rationalDialog == null) {
                                rationalDialog = getPurebredPermissionRequestRationalDialog()
                            }
                            rationalDialog?.show()
                        } else {
                            // With no rationale to show, the permission is requested directly.
                            mPermissionsController?.requestPermissions(arrayOf(PermissionUtils.getPurebredPermission()))
                        }
                    }
                }
            }
        }
    }

    /**
     * If there is no provider or default account, a null email address is passed to the account
     * lookup.
     */
    @VisibleForTesting
    internal fun getCurrentlyUsedAliasByAccount(): String? =
            purebredHelper.getAliasForAccount(
                    com.jalvidor.emailcommon.provider.Account.restoreAccountWithEmailAddress(
                            context, MailAppProvider.getInstance()?.getDefaultAccount()?.getEmailAddress())
            )

    @VisibleForTesting
    internal fun getPurebredPermissionRequestRationalDialog(): AlertDialog =
            AlertDialog.Builder(activity).run {
                // Not cancelable, so the positive button, which requests the permission, is the
                // only way to close it.
                setCancelable(false)
                setTitle(getString(R.string.purebred_permission_rational_dialog_title))
                setMessage(getString(R.string.purebred_permission_rational_dialog_message))

                setPositiveButton(android.R.string.yes) { dialogInterface, _ ->
                    run {
                        mPermissionsController?.requestPermissions(arrayOf(PermissionUtils.getPurebredPermission()))
                    }
                }
                create()
            }

    /**
     * Load the list of certificates and the currently selected alias on a background thread.
     * Once the certs and alias are ready for use then render the UI.
     */
    @VisibleForTesting
    internal fun loadCertificates() {
        BackgroundExecutor.runInBackground(
                Runnable {
                    listOfCerts = purebredHelper.getCertificates().values.toMutableList()
                    authAlias = getCurrentlyUsedAliasByAccount()
                }
        ).addSuccessCallback(object : IFutureSuccessCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // The background work can finish after the fragment is removed; returning here
                // keeps updateUi from running without an attached activity.
                if (!isAdded) {
                    LogUtils.e(UiLogTag.getLogTag(), "Fragment is not added yet, so returning without UI update")
                    return
                }

                activity?.also {
                    updateUi(it)
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (context != null) {
            // Only the Purebred permission is checked among the returned results.
            AppComponent.getObjectGraph().getPermissionUtils().arePermissionsGranted(permissions, grantResults.toList(), arrayOf(PermissionUtils.getPurebredPermission())).also {
                if (it) {
                    loadCertificates()
                    rationalDialog?.also {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                } else {
                    // A denial closes the whole hosting activity, not just this fragment.
                    activity?.finish()
                }
            }
        }
    }

    /**
     * Delegates to ActivityCompat, which returns true after an earlier denial for which the user
     * has not asked to stop being prompted.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal fun shouldShowRationaleDialog(fragmentActivity: FragmentActivity) =
            ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, PermissionUtils.getPurebredPermission())
}
