/*
 * Starts a sync of all repositories in the background and passes each sync state it produces to an
 * events publisher. The call launches a coroutine on the injected scope, collects the command's
 * flow there and returns at once. Callers learn of progress only through the published states.
 */
package app.sync5

import app.sync3.SyncAllRepositoriesCommand
import dispatch.DispatcherProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.sync2.RepositoryEventsPublisher
import app.sync4.SyncState
import v.k1_2

@Singleton
open class RepositorySyncUseCase @Inject constructor() {

    @Inject
    open lateinit var repositoryEventsPublisher: RepositoryEventsPublisher

    @Inject
    open lateinit var dispatcherProvider: DispatcherProvider

    @Inject
    open lateinit var coroutineScope: CoroutineScope

    @k1_2
    @Inject
    open lateinit var syncAllRepositoriesCommand: SyncAllRepositoriesCommand

    open fun syncAllRepositories() {
        coroutineScope.launch(dispatcherProvider.backgroundDispatcher()) {
            syncAllRepositoriesCommand.execute().collect(
                RepositoryEventCollector())
        }
    }

    /**
     * Being an inner class lets each emitted state reach the outer class's publisher, with one
     * publish call per value in flow order.
     */
    private inner class RepositoryEventCollector : FlowCollector<SyncState> {
        override suspend fun emit(value: SyncState) {
            repositoryEventsPublisher.publish(value)
        }
    }
}
