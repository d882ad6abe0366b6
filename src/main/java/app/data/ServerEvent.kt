/*
 * Defines the Room table row for one recorded server event, linking an entity id and entity type
 * to an event type, priority, status and version id.
 */
package app.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lanrilor.contentsdk.enums.EntityType
import com.lanrilor.contentsdk.enums.EventStatus
import com.lanrilor.contentsdk.enums.EventType
import com.lanrilor.contentsdk.events.enums.EventPriority

/**
 * The nullable id is the only primary key column. Every field has a default, so an instance built
 * with no arguments has null ids, NORMAL priority, NONE status and UNKNOWN event type.
 */
@Entity(tableName = "SERVER_EVENT")
data class ServerEvent(
    @ColumnInfo(name = "_id")
    @PrimaryKey
    var id: Long? = null,
    @ColumnInfo(name = "ENTITY_ID") val entityId: Long? = null,
    @ColumnInfo(name = "ENTITY_TYPE") val entityType: EntityType? = null,
    @ColumnInfo(name = "PRIORITY") val priority: EventPriority? = EventPriority.NORMAL,
    @ColumnInfo(name = "STATUS") val status: EventStatus? = EventStatus.NONE,
    @ColumnInfo(name = "VERSION_ID") val versionId: Long? = null,
    @ColumnInfo(name = "EVENT_TYPE") val eventType: EventType? = EventType.UNKNOWN
)
