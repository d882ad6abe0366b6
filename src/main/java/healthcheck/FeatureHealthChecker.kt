/*
 * Builds the kind-8 item for feature 7 from the assistant. The item holds the checker status, the
 * overall status, whether that status is active, and one throttling action that carries the
 * status. It returns an empty Wide when the assistant has no checker 7.
 */
package healthcheck

import android.app.Activity
import app.di4.ApplicationInjectionGraph
import app.feature.FeatureRegistry
import app.health.ThrottlingHealthAction
import app.model2.Item2
import app.model2.Wide
import javax.inject.Inject

/**
 * Health checker that checks if feature is throttled or not
 */
class FeatureHealthChecker(private val activity: Activity) : AssistantHealthChecker(7, 8) {

    @Inject
    lateinit var featureRegistry: FeatureRegistry


    override fun inject(graph: ApplicationInjectionGraph?) {
        graph?.injectFeatureHealthChecker(this)
    }

    override fun createData(): Item2 {
        val checker = assistant.getChecker(7) ?: return Wide()
        return Wide(
            checker.getCurrentStatus(),
            assistant.overallStatus.overallHealthStatus,
            isActiveState(checker.getCurrentStatus()),
            listOf(ThrottlingHealthAction(activity, checker.getCurrentStatus()))
        )
    }

    /**
     * Only statuses 1 and 2 count as active. For example, 0 or 3 gives false.
     */
    private fun isActiveState(status: Int): Boolean {
        return status == 1 || status == 2
    }
}
