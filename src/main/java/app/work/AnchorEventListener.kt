package app.work

import android.content.Context
import android.os.Bundle
import app.logging5.AnchorAppStatus
import app.logging6.LogRequest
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

    /** The agent asks for the app's logs. Ignored unless a handler overrides it. */
    fun onAnchorAppLogRequest(request: LogRequest) {}

    /** The agent app was upgraded. Ignored unless a handler overrides it. */
    fun onAnchorAppUpgrade(context: Context?, upgraded: Boolean) {}

    /** Auto enrolment finished with [status]. Ignored unless a handler overrides it. */
    fun onAutoEnrolmentFinished(status: Int) {}

    /** A launcher event with its extras. Ignored unless a handler overrides it. */
    fun onLauncherEvent(action: String?, extras: Bundle) {}

    /** The device's group (type, uuid) changed. Ignored unless a handler overrides it. */
    fun onProfileChanged(context: Context?, groupType: String?, groupUuid: String?, status: Boolean) {}
}
