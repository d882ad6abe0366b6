/*
 * Builds a Compact item from the assistant's checker 6. The item carries that checker's current
 * status, the overall status, whether the checker is yellow, and a notification-permission action
 * bound to the activity. An empty Compact is returned when the checker is absent.
 */
package healthcheck

import android.app.Activity
import app.feature.FeatureRegistry
import app.health.NotificationsPermissionAction
import app.model2.Compact
import app.model2.Item2
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import javax.inject.Inject

class OverallHealthStatusItem(val activity: Activity) : AssistantHealthChecker(6, 7) {
	
	@Inject
	lateinit var featureRegistry: FeatureRegistry
	
	init {
		AppComponent.inject(this)
	}
	
	override fun inject(graph: ApplicationInjectionGraph?) {
		graph?.inject(this)
	}
	
	override fun createData(): Item2 {
		val healthChecker = assistant.getChecker(6) ?: return Compact()
		
		return Compact(
			healthChecker.getCurrentStatus(),
			assistant.overallStatus.overallHealthStatus,
			isYellowStatus(healthChecker.getCurrentStatus()),
			listOf(NotificationsPermissionAction(activity))
		)
	}
	
	/**
	 * Level 1 is yellow, the same level OverallHealthViewHolder draws with the yellow icon.
	 */
	fun isYellowStatus(status: Int) = (status == 1)
}
