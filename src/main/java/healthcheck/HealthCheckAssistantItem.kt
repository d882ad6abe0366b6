/*
 * Publishes the assistant's overall health status as item data. createData reads the current
 * overall status, and while registered under listener key 4, each change is pushed as fresh data
 * built from the new status alone. Injection runs in init, so healthCheckAssistant is set before
 * any of these calls.
 */
package healthcheck

import app.healthcheck.HealthCheckAssistant
import app.model2.HealthCheckStatusState
import app.model2.Item2
import app.healthcheck.listener.HealthCheckListener
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import javax.inject.Inject

class HealthCheckAssistantItem : HealthChecker(0), InjectableTarget, HealthCheckListener {
	@Inject
	lateinit var healthCheckAssistant: HealthCheckAssistant
	
	init {
		AppComponent.inject(this)
	}

	override fun inject(graph: ApplicationInjectionGraph?) {
		graph?.inject(this)
	}

	/**
	 * type and oldStatus are ignored; only newStatus reaches the dispatched item.
	 */
	override fun onStatusChanged(type: Int, oldStatus: Int, newStatus: Int) = dispatchData(HealthCheckStatusState(newStatus))

	override fun createData(): Item2 = HealthCheckStatusState(healthCheckAssistant.overallStatus.overallHealthStatus)

	override fun register() = healthCheckAssistant.addListener(4, this)

	override fun unregister() {
		healthCheckAssistant.removeListener(4, this)
	}
}
