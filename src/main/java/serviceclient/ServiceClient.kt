package serviceclient

import app.connectivity.ConnectivityStatus
import com.lanrilor.contentsdk.comm.exception.ContentException
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.entities.FileLocalId
import com.lanrilor.contentsdk.enums.EventType
import com.lanrilor.contentsdk.events.enums.EventPriority
import com.lanrilor.contentsdk.transfers.models.ITransferEntity

/**
 * Publishes the content events of files (EventManager): queues them, sends them while the network
 * is up and follows the transfers they are about.
 */
interface ServiceClient {

    @Throws(ContentException::class)
    fun publishEvent(entity: FileEntity, eventType: EventType, priority: EventPriority)

    @Throws(ContentException::class)
    fun sendEventForFile(fileLocalId: FileLocalId, eventType: EventType, priority: EventPriority)

    fun handleNetworkStatusChange(networkInfo: ConnectivityStatus)

    fun onTransferProgress(progress: Int, status: Int)

    fun handleTransferStatusChange(fileEntity: ITransferEntity?)

    fun dispose()

    /**
     * The content database's upgrade from [oldVersion] to [newVersion] (ContentManager.onUpgrade's
     * chain of module upgrades): the event queue keeps its events in the content store, which
     * migrates them itself, and its pending queue in memory, so there is nothing to migrate here.
     */
    fun upgrade(oldVersion: Int, newVersion: Int) {
    }
}
