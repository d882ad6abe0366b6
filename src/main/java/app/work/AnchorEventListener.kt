package app.work

import android.content.Context
import android.os.Bundle
import app.logging5.AnchorAppStatus
import com.lanrilor.sdk.profile.ApplicationProfile
import com.lanrilor.sdk.shareddevice.ClearReasonCode

/**
 * The application's handler of the events the anchor (management) app sends: enrolment, the
 * application profile and configuration, check-in and check-out of a shared device, the
 * organisation-group change and the wipe of the app's data. The application hands its handler to
 * the SDK, which calls it for each event it receives.
 */
interface AnchorEventListener {

    fun onAnchorAppStatusReceived(context: Context?, ex: AnchorAppStatus?)

    fun handleEnrollmentComplete(context: Context?, gai: String?)

    fun onApplicationProfileReceived(context: Context?, gai: String?, prof: ApplicationProfile?)

    fun handleAnchorAppCheckOut(context: Context?)

    fun handleAnchorAppCheckIn(context: Context?)

    fun handleOgChangeStatus(context: Context?)

    fun clearAppData(context: Context?, clearReasonCode: ClearReasonCode?)

    fun handleApplicationConfigChange(appConfig: Bundle?, context: Context?)
}
