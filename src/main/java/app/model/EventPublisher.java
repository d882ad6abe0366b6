package app.model;

import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FileLocalId;
import com.lanrilor.contentsdk.enums.EventType;
import com.lanrilor.contentsdk.events.enums.EventPriority;

import v.l1_2;

/**
 * Implementable Interface for publishing file events
 *
 */
public interface EventPublisher {
    /**
     * Publishes a local id event, using {@link EventPriority#NORMAL} when bit 4 of
     * {@code defaultMask} is set. A non-null {@code marker} is rejected.
     */
    static void publishLocalIdEventWithDefaults(EventPublisher publisher, FileLocalId id, EventType eventType,
            EventPriority priority, int defaultMask, Object marker) throws ContentException {
        // Only a null marker is accepted; any other value throws before publishLocalIdEvent runs.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: publishEvent");
        }
        // Only the value-4 bit matters: mask 6 gives NORMAL, mask 2 keeps the given priority.
        // Other bits are ignored.
        publisher.publishLocalIdEvent(id, eventType, (defaultMask & 4) != 0 ? EventPriority.NORMAL : priority);
    }

    /**
     * Publishes an entity event, using {@link EventPriority#NORMAL} when bit 4 of
     * {@code defaultMask} is set. A non-null {@code marker} is rejected.
     */
    static void publishEntityEventWithDefaults(EventPublisher publisher, FileEntity fileEntity, EventType eventType,
            EventPriority priority, int defaultMask, Object marker) throws ContentException {
        // Same marker rule: a non-null marker throws and nothing is published.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: publishEvent");
        }
        // Same mask rule as the local id variant, so both publish paths pick the priority
        // identically.
        publisher.publishEntityEvent(fileEntity, eventType, (defaultMask & 4) != 0 ? EventPriority.NORMAL : priority);
    }

    /**
     * Publishes an event based on entity properties.
     *
     * @param fileEntity the {@link FileEntity}
     * @param eventType the {@link EventType}
     * @param priority the {@link EventPriority}
     * @throws ContentException
     */

    @l1_2
    public abstract void publishEntityEvent(@ucc.k_2 FileEntity fileEntity, @ucc.k_2 EventType eventType,
                                            @ucc.k_2 EventPriority priority) throws ContentException;

    /**
     * Publishes an event for a {@link FileLocalId}
     *
     * @param fileLocalId the {@link FileLocalId}
     * @param eventType the {@link EventType}
     * @param priority the {@link EventPriority}
     *
     * @throws ContentException
     */
    @l1_2
    public abstract void publishLocalIdEvent(@ucc.k_2 FileLocalId fileLocalId, @ucc.k_2 EventType eventType,
                                             @ucc.k_2 EventPriority priority) throws ContentException;

    /**
     * Static forwarders that keep the abstract method names. Marker and mask handling lives only
     * in the WithDefaults helpers, so changes belong there.
     */
    final class Defaults {
        public static void publishEntityEvent(EventPublisher publisher, FileEntity fileEntity, EventType eventType,
                EventPriority priority, int defaultMask, Object marker) throws ContentException {
            EventPublisher.publishEntityEventWithDefaults(publisher, fileEntity, eventType, priority, defaultMask,
                    marker);
        }

        public static void publishLocalIdEvent(EventPublisher publisher, FileLocalId id, EventType eventType,
                EventPriority priority, int defaultMask, Object marker) throws ContentException {
            EventPublisher.publishLocalIdEventWithDefaults(publisher, id, eventType, priority, defaultMask, marker);
        }
    }

}
