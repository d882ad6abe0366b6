/*
 * Base for checkers fed by the injected HealthCheckAssistant. Registering listens on the checker's
 * own feature id and on id 4. Every status change on either id rebuilds the item with createData
 * and dispatches it to the attached listener.
 */
package healthcheck

import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.healthcheck.HealthCheckAssistant
import javax.inject.Inject
import app.healthcheck.listener.HealthCheckListener

abstract class AssistantHealthChecker(private val featureId: Int, kind: Int) : HealthChecker(kind), InjectableTarget, HealthCheckListener {

    @Inject
    lateinit var assistant: HealthCheckAssistant

    /**
     * This runs inside the base constructor, so a subclass override of inject is called before the
     * subclass's own property initializers run.
     */
    init {
        AppComponent.inject(this)
    }

    override fun inject(graph: ApplicationInjectionGraph?) {
        graph?.injectAssistantHealthChecker(this)
    }

    /**
     * The arguments are ignored, so any change rebuilds the whole item rather than only the
     * changed field.
     */
    override fun onStatusChanged(type: Int, oldStatus: Int, newStatus: Int) {
        dispatchData(createData())
    }

    public override fun register() {
        assistant.addListener(featureId, this)
        assistant.addListener(4, this)
    }

    public override fun unregister() {
        assistant.removeListener(featureId, this)
        assistant.removeListener(4, this)
    }
}
