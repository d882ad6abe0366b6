package app.model;

import com.lanrilor.contentsdk.enums.EventStatus;
import com.lanrilor.contentsdk.enums.EventType;
import com.lanrilor.contentsdk.events.enums.EventPriority;

/**
 * Event about an entity.
 *
 */
public interface EntityEvent extends EntityTyped {

    /**
     * Gets the Entity Id
     * @return id
     */
    long getEntityId();

    /**
     * Gets the Version Id
     * @return version id
     */
    long getVersionId();

    /**
     * Gets the @{EventType}
     * @return event type
     */
    @ucc.k_2
    EventType getEventType();

    /**
     * Gets the @{EventPriority}
     * @return event priority
     */
    @ucc.k_2
    EventPriority getPriority();

    /**
     * Gets the @{EventStatus}
     * @return event status
     */
    @ucc.k_2
    EventStatus getStatus();
}
