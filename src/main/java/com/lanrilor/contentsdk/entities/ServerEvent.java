/*
 * Holds one server-side change event about an entity: which entity and of what type, its version,
 * and the event's priority, status and kind. ColumnName annotations attach a column name to each
 * field, and ServerEventDao reads and writes these objects through the getters and setters.
 * Equality is not field by field: equals compares only the results of hashCode.
 */
package com.lanrilor.contentsdk.entities;

import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.EventStatus;
import com.lanrilor.contentsdk.enums.EventType;
import com.lanrilor.contentsdk.events.enums.EventPriority;

import app.model.EntityEvent;

import mapping.ColumnName;

import annotation2.NonNull2;

public class ServerEvent implements EntityEvent {
    @ColumnName(name = "id")
    private Long id;

    @ColumnName(name = "entityId")
    private Long entityId;

    @ColumnName(name = "entityType")
    private EntityType entityType;

    @ColumnName(name = "priority")
    private EventPriority priority;

    @ColumnName(name = "eventStatus")
    private EventStatus status;

    @ColumnName(name = "versionId")
    private Long versionId;

    @ColumnName(name = "eventType")
    private EventType eventType;


    public ServerEvent(Long id, Long entityId, EntityType entityType,
                       EventPriority priority, EventStatus status,
                       Long versionId, EventType eventType) {
        // The arguments below replace each of these defaults, so a null argument leaves its field
        // null, not the default.
        this.eventType = EventType.UNKNOWN;
        this.priority = EventPriority.NORMAL;
        this.status = EventStatus.NONE;
        this.id = id;
        this.entityId = entityId;
        this.entityType = entityType;
        this.priority = priority;
        this.status = status;
        this.versionId = versionId;
        this.eventType = eventType;
    }

    /**
     * Keeps UNKNOWN, NORMAL and NONE as defaults, while id, entityId, entityType and versionId
     * stay null until they are set.
     */
    public ServerEvent() {
        this.eventType = EventType.UNKNOWN;
        this.priority = EventPriority.NORMAL;
        this.status = EventStatus.NONE;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ServerEvent)) {
            return false;
        }

        ServerEvent event = (ServerEvent) obj;
        // Two events are equal exactly when their hash codes match, so any exception thrown by
        // hashCode also comes out of equals.
        return hashCode() == event.hashCode();
    }

    @Override
    public long getEntityId() {
        // Auto-unboxing the Long field throws NullPointerException when entityId was never set;
        // getVersionId below behaves the same way for versionId.
        return entityId;
    }

    @Override
    @NonNull2
    public EntityType getEntityType() {
        return entityType;
    }

    @Override
    @NonNull2
    public EventType getEventType() {
        return eventType;
    }

    @NonNull2
    public Long getId() {
        return id;
    }

    @Override
    @NonNull2
    public EventPriority getPriority() {
        return priority;
    }

    @Override
    @NonNull2
    public EventStatus getStatus() {
        return status;
    }

    @Override
    public long getVersionId() {
        return versionId;
    }

    @Override
    public int hashCode() {
        // Folds all seven fields with the usual 31 multiplier, starting from 7. Only entityType
        // may be null here, where it adds 0; a null id, entityId, priority, status, versionId or
        // eventType throws NullPointerException.
        int result = 7;
        result = 31 * result + id.hashCode();
        result = 31 * result + entityId.hashCode();
        result = 31 * result + (entityType == null ? 0 : entityType.hashCode());
        result = 31 * result + priority.hashCode();
        result = 31 * result + status.hashCode();
        result = 31 * result + versionId.hashCode();
        result = 31 * result + eventType.hashCode();
        return result;
    }

    /**
     * Unlike the other setters, this one carries no NonNull2 marker, and ServerEventDao passes
     * null here when the ENTITY_ID column is NULL.
     */
    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(@NonNull2 EntityType entityType) {
        this.entityType = entityType;
    }

    public void setEventType(@NonNull2 EventType eventType) {
        this.eventType = eventType;
    }

    public void setId(@NonNull2 Long id) {
        this.id = id;
    }

    public void setPriority(@NonNull2 EventPriority priority) {
        this.priority = priority;
    }

    public void setStatus(@NonNull2 EventStatus status) {
        this.status = status;
    }

    public void setVersionId(@NonNull2 Long versionId) {
        this.versionId = versionId;
    }
}
