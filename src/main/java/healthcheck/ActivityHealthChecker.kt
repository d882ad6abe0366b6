/*
 * Builds the kind-1 item from the assistant's checker 1 status and overall status, with one
 * app-version action, or an empty Standard when the assistant has no checker 1.
 */
package healthcheck

import android.app.Activity
import app.health.AppVersionAction
import app.model2.Item2
import app.model2.Standard

internal class ActivityHealthChecker(private val activity: Activity) : AssistantHealthChecker(1, 1) {

    override fun createData(): Item2 {
        val checker = assistant.getChecker(1) ?: return Standard()
        return Standard(
                checker.getCurrentStatus(),
                assistant.overallStatus.overallHealthStatus,
                listOf(AppVersionAction(activity))
        )
    }

}
