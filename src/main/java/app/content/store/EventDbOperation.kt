/*
 * Stores and queries server events through the greenDAO ServerEvent DAO taken from the given
 * session, behind the ServerEventDao2 interface.
 */
package app.content.store

import app.logging.Logger2
import app.content4.ServerEventDao2
import com.lanrilor.contentsdk.entities.DaoSession
import com.lanrilor.contentsdk.entities.ServerEvent
import com.lanrilor.contentsdk.entities.ServerEventDao
import com.lanrilor.contentsdk.enums.EventStatus
import com.lanrilor.contentsdk.enums.EventType
import org.greenrobot.greendao.AbstractDao

class EventDbOperation(val daoSession: DaoSession, val logger: Logger2?) : ServerEventDao2 {
    private val tag = "EventDbOperation"
    private var serverEventDao: AbstractDao<ServerEvent, Long> = daoSession.serverEventDao

    override fun saveServerEvent(serverEvent: ServerEvent) {
        serverEventDao.save(serverEvent)
    }

    override fun getServerEventById(id: Long): ServerEvent? {
        return serverEventDao.load(id)
    }

    /**
     * Compares the status column to EventStatus.PENDING.value, so only events saved with that
     * value are returned.
     */
    override fun getPendingServerEvents(): MutableList<ServerEvent> = serverEventDao.queryBuilder()
        .where(ServerEventDao.Properties.Status.eq(EventStatus.PENDING.value))
        .build().list()

    /**
     * An event is matched by entity id, version id and event type value together. unique() returns
     * null when nothing matches and throws when more than one row does.
     */
    override fun findServerEvent(
        entityId: Long,
        versionId: Long,
        eventType: EventType
    ): ServerEvent? = serverEventDao.queryBuilder()
        .where(
            ServerEventDao.Properties.EntityId.eq(entityId),
            ServerEventDao.Properties.VersionId.eq(versionId),
            ServerEventDao.Properties.EventType.eq(eventType.value)
        ).build()
        .unique()
}
