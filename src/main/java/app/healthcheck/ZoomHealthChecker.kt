/*
 * Reports RED, under check type 5, when any server configuration has compression enabled while the
 * status saved in prefs for check type 3 is not GREEN. Otherwise it reports UNSET, never GREEN.
 * The result therefore depends on another checker's persisted status in the shared prefs.
 * mdmConfig is filled by AppComponent during construction, after the base class has loaded this
 * checker's own saved status.
 */
package app.healthcheck

import account.policy.AccountManager2
import android.content.Context
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.healthcheck.listener.HealthCheckListener
import com.jalvidor.email.prefs.HealthCheckPrefs
import java.util.Locale
import javax.inject.Inject

class ZoomHealthChecker(context: Context, listener: HealthCheckListener,
                        prefs: HealthCheckPrefs) : HealthChecker(context, 5, listener, prefs), InjectableTarget {

    @Inject lateinit var mdmConfig: AccountManager2

    init {
        AppComponent.inject(this)
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun computeStatus(): Int {
        // This reads check type 3's stored status, not this checker's own type 5 entry.
        val zoomEnabledPref: Int = prefs.getCurrentStatus(3)
        if (hasEnabledMdmConfig() && zoomEnabledPref != HealthCheckStatus.GREEN) {
            return HealthCheckStatus.RED
        }

        return HealthCheckStatus.UNSET
    }

    /**
     * Checks the server configurations for compression.
     *
     * @return boolean true if we find an enabled mdm config
     */
    fun hasEnabledMdmConfig(): Boolean {
        // any stops at the first match and returns false for an empty map, so having no server
        // configs yields UNSET.
        return mdmConfig.getServerConfigs().values
                .any { serverSpecificConfiguration -> serverSpecificConfiguration.isCompressionEnabled }
    }

    override fun onReset() {
    }

    override fun getEventProperties(): Map<String, Any>? {
        return null
    }

    override fun getReason(): String {
        return java.lang.String.format("Zoom health status changed to %s", status)
    }

    override fun getStatusMessage(): String {
        return java.lang.String.format(Locale.US, "Zoom health status: %s", HealthCheckStrings.getStatusLabel(status))
    }

    override fun inject(injectionGraph: ApplicationInjectionGraph?) {
        // With a null graph nothing is injected, and a later read of mdmConfig throws
        // UninitializedPropertyAccessException.
        injectionGraph?.injectZoomHealthChecker(this)
    }
}
