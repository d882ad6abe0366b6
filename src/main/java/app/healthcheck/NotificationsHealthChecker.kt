/*
 * Flags a warning, under check type 6, when notifications are supported but the post-notifications
 * permission has not been granted. The base constructor runs first and loads the saved status from
 * prefs. This class's init then fills permissionUtils through AppComponent, which hands the graph
 * back via inject. The result is YELLOW in the warning case and UNSET otherwise, so granting the
 * permission clears the state rather than reporting green.
 */
package app.healthcheck

import android.content.Context
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.healthcheck.listener.HealthCheckListener
import app.permissions.PermissionUtils
import app.utils.DatabaseUtils2
import com.jalvidor.email.prefs.HealthCheckPrefs
import java.util.Locale
import javax.inject.Inject

class NotificationsHealthChecker(context: Context, listener: HealthCheckListener,
                                 prefs: HealthCheckPrefs) : HealthChecker(context, 6, listener, prefs), InjectableTarget {

    @Inject lateinit var permissionUtils: PermissionUtils

    init {
        AppComponent.inject(this)
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun computeStatus(): Int {
        // && short-circuits, so the permission is only queried when notifications are supported.
        if (DatabaseUtils2.isNotificationsSupported() && !permissionUtils.hasPostNotificationsPermission(context)) {
            return HealthCheckStatus.YELLOW
        }

        return HealthCheckStatus.UNSET
    }

    override fun onReset() {
    }

    override fun getEventProperties(): Map<String, Any>? {
        return null
    }

    override fun getReason(): String {
        return java.lang.String.format("Notifications permission health status changed to %s", status)
    }

    override fun getStatusMessage(): String {
        return java.lang.String.format(Locale.US, "Notifications permission status: %s", HealthCheckStrings.getStatusLabel(status))
    }

    /**
     * With a null graph nothing is injected, and a later read of permissionUtils throws
     * UninitializedPropertyAccessException.
     */
    override fun inject(injectionGraph: ApplicationInjectionGraph?) {
        injectionGraph?.injectNotificationsHealthChecker(this)
    }
}
