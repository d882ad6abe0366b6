/*
 * Base activity for calendar screens that handles runtime permission results, phone dialing and a
 * lazily created query service. A dial request made without CALL_PHONE permission is stored as a
 * DialNumberAction in pendingAction. It is saved with the prompted flag in the instance state,
 * restored in onCreateSecure, and run from onRequestPermissionsResult once the grant arrives.
 * Other permission results go to PermissionsRequestManager listeners. When no listener handles a
 * result and calendar permission is now held, the activity notifies calendar observers and
 * recreates itself.
 */
package com.jalvidor.calendar.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import android.provider.CalendarContract
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.AsyncQueryService
import com.jalvidor.calendar.event.EventConflictChecker
import com.jalvidor.common.activity.ManagedActivity
import com.jalvidor.conference.ConferenceDialerHelper
import com.jalvidor.email.R
import androidx.core.app.ActivityCompat
import app.di4.AppComponent
import kotlin.jvm.Synchronized
import app.permissions.PermissionUtils.PermissionNames
import app.recurrence.FragmentPermissionsController
import app.recurrence.PermissionResultListener
import app.recurrence.PermissionsRequestHandler
import app.recurrence.PermissionsRequestManager

/**
 * Abstract activity for common calendar activity functionality.
 */
abstract class AbstractCalendarActivity : ManagedActivity(),
        ConferenceDialerHelper.Callbacks,
        FragmentPermissionsController,
        EventConflictChecker.EventHelperCallback {

    protected var pendingAction: PermissionsRequestHandler? = null
    private val permissionHelper = PermissionsRequestManager()
    protected var permissionPrompted = false

    protected var calendarController: AsyncQueryService? = null

    override fun onCreateSecure(bundle: Bundle?) {
        // Saved state is restored before super.onCreateSecure runs. A bundle without a saved dial
        // number leaves pendingAction null.
        bundle?.apply {
            permissionPrompted = getBoolean(STATE_PERMISSION_PROMPTED, false)
            val requestCode = PermissionsRequestHandler.getSavedRequestCode(this)
            val params = PermissionsRequestHandler.getSavedBundle(this)
            restorePendingAction(requestCode, params)
        }
        super.onCreateSecure(bundle)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // A pending action takes the result whatever the requestCode. It runs only if the grant
        // succeeded, is cleared either way, and the early return keeps listeners from seeing this
        // result.
        pendingAction?.run {
            // safe to run
            if (handleGrantResults(grantResults)) {
                run()
            }
            // clear after usage
            pendingAction = null
            return
        }
        // no registered listener
        if (pendingAction == null && !permissionHelper.dispatchPermissionResult(requestCode, permissions, grantResults)) {
            // permission change applied globally. force-update the calendar view
            if (AppComponent.get().getPermissionChecker().hasCalendarPermissions(this)) {
                // Reached only when no listener consumed the result. Notifying CONTENT_URI and
                // recreating rebuilds the screen now that calendar access is held.
                CalendarUtils.notifyCalendarChange(null, CalendarContract.CONTENT_URI)
                recreate()
            }
        }
    }

    /**
     * Fetches a handle to the calendar controller and creates one if one isn't present.
     */
    @Synchronized
    protected fun getOrCreateCalendarController(): AsyncQueryService =
            calendarController ?: AsyncQueryService(this).also { calendarController = it }

    /**
     * Synchronized lazy creation keeps one AsyncQueryService per activity instance.
     */
    override fun getDbCommitService(): AsyncQueryService = getOrCreateCalendarController()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_PERMISSION_PROMPTED, permissionPrompted)
        // restorePendingAction rebuilds only a DialNumberAction, from the saved request code and
        // number.
        pendingAction?.saveState(outState)
    }

    override fun getActivity(): FragmentActivity = this

    override fun requestSystemPermissions(permissions: Array<String>) {
        permissionHelper.requestPermissionsFromActivity(this, permissions)
    }

    override fun requestPermissionsWithListener(permissions: Array<String>, listener: PermissionResultListener) {
        permissionHelper.registerListener(permissions, listener)
    }

    override fun removePermissionListener(listener: PermissionResultListener)  {
        permissionHelper.unregisterListener(listener)
    }

    override fun onDestroy() {
        // Clearing first means no listener registered through this activity outlives it.
        permissionHelper.clearListeners()
        super.onDestroy()
    }

    /**
     * Starts a dialer intent for a call at the given number. If we lack CALL_PHONE permission,
     * the number is kept pending and the permission is requested first.
     * Note: If the device has no telephony hardware, this method causes a toast prompt
     * to appear rather than starting an activity.
     */
    override fun onDialRequested(tel: String) {
        // Order matters. A device without telephony gets only a toast, even if permission is held.
        // With permission the dial starts at once. Otherwise the number is parked and CALL_PHONE
        // is requested, and onRequestPermissionsResult completes the dial.
        when {
            !hasTelephony() -> Toast.makeText(this,
                    R.string.telephony_not_supported, Toast.LENGTH_SHORT).show()
            AppComponent.get().getPermissionChecker().hasCallPhonePermission(this) -> dialNumber(tel)
            else -> {
                setPendingDial(tel)
                requestSystemPermissions(arrayOf(Manifest.permission.CALL_PHONE))
            }
        }
    }

    private fun hasTelephony(): Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

    private fun setPendingDial(tel: String) {
        pendingAction = DialNumberAction(tel)
    }

    private fun dialNumber(number: String) {
        startActivity(ConferenceDialerHelper.createDialIntent(number))
    }

    protected open fun requestCallPermission() {
        // permissionPrompted is saved and restored, so this prompts at most once per activity
        // state.
        if (permissionPrompted) return
        permissionPrompted = true
        val permissions = arrayOf(PermissionNames.readCalendarPermission, PermissionNames.writeCalendarPermission)
        // The permissions requested are the calendar ones. A rationale dialog under
        // DIAL_NUMBER_REQUEST_CODE is shown when the platform suggests one; otherwise the system
        // request uses request code 0.
        if (PermissionsRequestHandler.shouldShowRationale(this, *permissions)) {
            PermissionsRequestHandler.showPermissionDialog(this, DIAL_NUMBER_REQUEST_CODE)
        } else {
            ActivityCompat.requestPermissions(this, PermissionNames.calendarPermissions, 0)
        }
    }

    /**
     * Inner class, so run() can call the activity's private dialNumber with the captured number.
     */
    internal inner class DialNumberAction(val number: String) : PermissionsRequestHandler() {
        override fun getRequestCode() = DIAL_NUMBER_REQUEST_CODE

        override fun createStateBundle() = Bundle(1).apply {
            putString(EXTRA_NUMBER, number)
        }

        /**
         * Granted only when at least one result exists and the first is PERMISSION_GRANTED. For
         * example, the empty array from an interrupted request yields false.
         */
        override fun handleGrantResults(grantResults: IntArray) = !(grantResults.isEmpty()
                || grantResults[0] != PackageManager.PERMISSION_GRANTED)

        override fun run() = dialNumber(number)
    }

    private fun restorePendingAction(requestCode: Int, params: Bundle?) {
        val number = params?.getString(EXTRA_NUMBER)

        // Both a saved number and the matching request code are required; any other saved request
        // leaves pendingAction unset.
        if (number != null && requestCode == DIAL_NUMBER_REQUEST_CODE) {
            pendingAction = DialNumberAction(number)
        }
    }

    override val currentTab = 1

    companion object {
        private const val STATE_PERMISSION_PROMPTED = "com.jalvidor.calendar.AbstractCalendarActivity.state_permission_prompted"
        private const val DIAL_NUMBER_REQUEST_CODE = 1
        private const val EXTRA_NUMBER = "number"
    }
}
