package app.health

import android.app.Activity
import app.prefs.ExternalAppUtil
import com.jalvidor.email.R

/**
 * [HealthAction] that opens the app's listing so the app can be updated
 */
class AppVersionAction(private val activity: Activity) : HealthAction {

    override fun getLabelRes(): Int {
        return R.string.app_version_update_now
    }

    override fun perform() {
        ExternalAppUtil.openInMarket(activity, activity.packageName)
    }

    override fun shouldShow(state: Int): Boolean {
        // Shown for every state except 0 and -1.
        return state != 0 && state != -1
    }
}
