package app.account

import android.app.Activity
import com.jalvidor.common.app.LockedStateManager
import com.lanrilor.login.BaseActivityAuthHelper

/**
 * The SDK login helper of a secure activity (SdkActivityDelegate passes the activity's lifecycle and
 * input events on to it). It keeps the app's locked state manager; the helper's session, time-out and
 * compliance behaviour is the SDK's own.
 */
class SdkLoginDelegate(
    activity: Activity,
    listener: BaseActivityAuthHelper.TimeOutListener,
    val lockedStateManager: LockedStateManager
) : BaseActivityAuthHelper(activity, listener)
