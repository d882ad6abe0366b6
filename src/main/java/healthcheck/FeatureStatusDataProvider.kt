/*
 * Builds the Bold item for checker 5. It carries that checker's status, the assistant's overall
 * status, a red flag derived from the status, and a single ZoomHealthAction. If checker 5 is
 * missing, an empty Bold is returned instead.
 */
package healthcheck

import android.app.Activity
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.feature.FeatureRegistry
import app.model2.Bold
import app.model2.Item2
import app.health.ZoomHealthAction
import javax.inject.Inject

class FeatureStatusDataProvider(private val activity: Activity) :
        AssistantHealthChecker(5, 6) {
    @Inject
    internal lateinit var featureRegistry: FeatureRegistry


    init {
        AppComponent.inject(this)
    }

    override fun createData(): Item2 {
        val settingsHealth = assistant.getChecker(5) ?:
                return Bold()

        return Bold(settingsHealth.getCurrentStatus(), assistant.overallStatus.overallHealthStatus,
                isRedStatus(settingsHealth.getCurrentStatus()),
                listOf(ZoomHealthAction(activity)))
    }

    override fun inject(component: ApplicationInjectionGraph?) {
        component?.injectFeatureStatusDataProvider(this)
    }

    /**
     * Only status 2 counts as red. For example, 1 gives false and 2 gives true.
     */
    fun isRedStatus(status: Int): Boolean {
        return status == 2
    }
}
