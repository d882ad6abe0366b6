/*
 * Decides whether the EAS upgrade banner may show and handles the upgrade dialog. shouldShowBanner
 * returns true when there is no unmanaged EAS account; otherwise it needs calendar permission, and
 * if that is missing it requests it and returns false. showUpgradeDialog opens an
 * ExchangeUpgradeDialogFragment whose listener, on upgrade, hides the banner and triggers a new
 * EasVersionSupportUpdater. The context is cast to Activity and FragmentActivity, so the
 * permission and dialog paths need a FragmentActivity.
 */
package caltanex

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import banneraggregation.BoxerBannerAggregatedController
import com.jalvidor.email.R
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.unified.ui.priority.PriorityBoxerBannerView
import app.di4.AppComponent
import exchange.ops.EasVersionSupportUpdater
import permissionrequest.PermissionRequester
import app.permissions.PermissionUtils
import app.permissions.RequestPermissionsDialogCompat
import settings.fragments.ExchangeUpgradeDialogFragment
import settings.fragments.ExchangeUpgradeDialogFragment.UpgradeListener

open class EasUpgradePrompt
/**
 * @param activityContext the parent activity
 */
(private val activityContext: Context, private val boxerBannerAggregatedController: BoxerBannerAggregatedController,
 private val bannerView: PriorityBoxerBannerView){

    private val preferences: EmailPreferences
    private val upgradeListener: UpgradeListener


    // Has a side effect: a missing calendar permission starts a permission request each time this
    // is called.
    fun shouldShowBanner():Boolean{
        if (!preferences.hasUnmanagedEasAccount()){
            return true
        }

        val permissionUtils = AppComponent.get().permissionUtils
        val hasCalendarPermissions= permissionUtils.hasCalendarPermissions(activityContext.applicationContext)
        if (!hasCalendarPermissions){
            requestCalendarPermission()
        }

        return hasCalendarPermissions
    }
    // A fresh updater is built for each upgrade, so no updater state is kept between upgrades.
    private fun createBannerModel(): EasVersionSupportUpdater{
        return EasVersionSupportUpdater(activityContext)
    }

    // Open, so subclasses can replace the platform check that decides between the rationale dialog
    // and a direct request.
    open fun shouldShowRationale(): Boolean {
        return PermissionRequester.shouldShowRequestPermissionRationale(activityContext as Activity, PermissionUtils.calendarPermissions)
    }
    private fun requestCalendarPermission() {
        if (shouldShowRationale()) {

            // Shows the calendar explanation message before the permission is asked for.
            val requestPermissionsDialog = RequestPermissionsDialogCompat.newInstanceWithMessage(
                    1,
                    activityContext.getString(R.string.permissions_calendar_eas_upgrade_message))
            requestPermissionsDialog.show(
                    (activityContext as FragmentActivity).supportFragmentManager, "RequestPermissionsDialogCompat"
            )
        } else {
            // No explanation needed; request the permission
            PermissionRequester.requestPermissions(activityContext as Activity,
                    PermissionUtils.calendarPermissions, 0)
        }
    }

    init{
        // Hides the banner before starting the upgrade, so the offer is gone once the user
        // confirms.
        upgradeListener = object : UpgradeListener {
            override fun onUpgrade() {
                boxerBannerAggregatedController.hideBanner(bannerView)
                createBannerModel().triggerSupport()
            }
        }
        preferences = AppComponent.get().emailPreferences
    }

    fun showUpgradeDialog() {
        val dialog = ExchangeUpgradeDialogFragment.newInstance()
        dialog.show((activityContext as FragmentActivity).supportFragmentManager, "EasVersionUpgradeDialogFragment")
        // The callback is attached only after show() has been called on the dialog.
        dialog.setCallback(upgradeListener)

    }
}
