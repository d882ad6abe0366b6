/*
 * Each pass checks for cancellation, takes a plan, connects it by TCP and then TLS unless it is
 * already ready, and returns handleSuccess. A failed step either queues its follow-up plan at the
 * front of deferredPlans or throws into the handler, which stops only when the planner has no next
 * route.
 */
package app.route

import java.io.IOException

/**
 * Connects a call by trying the routes of [routePlanner] one after another, until one of them
 * connects or the planner has no further route to try.
 */
class RetryingRouteExecutor(override val routePlanner: RoutePlanner) : RouteExecutor {
    override fun execute(): Connection {
        var firstException: IOException? = null
        while (true) {
            if (routePlanner.isCanceled()) {
                throw IOException("Canceled")
            }

            try {
                val plan = routePlanner.plan()
                if (!plan.isReady()) {
                    var result = plan.connectTcp()
                    if (result.isSuccess) {
                        result = plan.connectTlsEtc()
                    }
                    val followUp = result.nextPlan
                    val cleanupException = result.throwable
                    if (cleanupException != null) {
                        throw cleanupException
                    }
                    if (followUp != null) {
                        routePlanner.deferredPlans.addFirst(followUp)
                        continue
                    }
                }

                return plan.handleSuccess()
            } catch (planException: IOException) {
                // The first failure stays the one thrown in the end; each later failure is
                // attached to it as suppressed.
                firstException = firstException
                    ?.apply { addSuppressed(planException) }
                    ?: planException

                if (!routePlanner.hasNext()) {
                    throw firstException
                }
            }
        }
    }
}
