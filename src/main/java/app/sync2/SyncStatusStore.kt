/*
 * Keeps the latest sync state in a StateFlow that holds null until the first update. Collectors
 * get the current value at once and then each later change. StateFlow skips a value equal to the
 * current one.
 */
package app.sync2

import app.sync4.SyncState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the latest sync status and shares it as a flow.
 */
@Singleton
class SyncStatusStore @Inject constructor(): EventsConsumerImpl, RepositoryEventsPublisher {

    private val mutableStatus = MutableStateFlow<SyncState?>(null)

    /**
     * Callers see a read-only view, so only updateStatus can change the state.
     */
    override val status: Flow<SyncState?> = mutableStatus.asStateFlow()

    override fun updateStatus(syncStatus: SyncState) {
        mutableStatus.value = syncStatus
    }
}
