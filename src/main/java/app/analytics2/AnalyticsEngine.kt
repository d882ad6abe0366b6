/*
 * Fans each tracked context out to every registered backend, one coroutine per backend on the
 * default dispatcher. Unfinished jobs are kept in a list so that flush can block until they are
 * done.
 */
package app.analytics2

import app.analytics3.AnalyticsBackend
import co.touchlab.stately.collections.ConcurrentMutableList as SynchronizedList
import co.touchlab.stately.collections.ConcurrentMutableList as IsoMutableList
import com.lanrilor.act.telemetry.analytics.AnalyticsContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking

class AnalyticsEngine {
    val backends = IsoMutableList<AnalyticsBackend>()
    val scope = CoroutineScope(
        Dispatchers.Default
    )

    private val pendingJobs =
        SynchronizedList<Deferred<Unit>>()

    /**
     * Blocks the calling thread until every job now in the list finishes; awaitAll rethrows the
     * failure of any backend's track.
     */
    fun flush() {
        runBlocking {
            pendingJobs.awaitAll()
        }
    }

    fun addBackend(
        backend: AnalyticsBackend
    ) {
        backends.add(backend)
    }

    fun track(
        context: AnalyticsContext
    ) {
        // A backend added later receives only contexts tracked after it was added.
        backends.forEach {
            val job = scope.async {
                it.track(context)
            }
            // Removing each finished job keeps the list limited to outstanding work, so it does
            // not grow with every tracked event.
            job.invokeOnCompletion {
                pendingJobs.remove(job)
            }
            pendingJobs.add(job)
        }
    }
}
