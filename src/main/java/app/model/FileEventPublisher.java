package app.model;

import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FileLocalId;
import com.lanrilor.contentsdk.enums.EventType;
import com.lanrilor.contentsdk.events.enums.EventPriority;

import v.l1_2;

import cache.CacheContract;

/**
 * Publishes file events to the server. It has the same shape as EventPublisher, but extends
 * CacheContract and uses ToServer method names.
 */
public interface FileEventPublisher extends CacheContract {
  /**
   * Publishes an entity event, using {@link EventPriority#NORMAL} when bit 4 of
   * {@code defaultMask} is set. A non-null {@code marker} is rejected.
   */
  static void publishEntityEventToServerWithDefaults(FileEventPublisher publisher, FileEntity fileEntity,
      EventType eventType, EventPriority priority, int defaultMask, Object marker) throws ContentException {
    // Any non-null marker throws before anything is published; only null is accepted.
    if (marker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: publishEventToServer");
    }
    // Only the value-4 bit is read. A mask of 4, 5 or 7 forces NORMAL and ignores priority, while
    // 0, 1, 2 or 3 pass priority through.
    publisher.publishEntityEventToServer(fileEntity, eventType,
        (defaultMask & 4) != 0 ? EventPriority.NORMAL : priority);
  }

  /**
   * Publishes a local id event, using {@link EventPriority#NORMAL} when bit 4 of
   * {@code defaultMask} is set. A non-null {@code marker} is rejected.
   */
  static void publishLocalIdEventToServerWithDefaults(FileEventPublisher publisher, FileLocalId id,
      EventType eventType, EventPriority priority, int defaultMask, Object marker) throws ContentException {
    if (marker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: publishEventToServer");
    }
    // Same mask rule as the entity variant: (defaultMask & 4) != 0 selects NORMAL.
    publisher.publishLocalIdEventToServer(id, eventType,
        (defaultMask & 4) != 0 ? EventPriority.NORMAL : priority);
  }

  /**
   * Publishes an event for a file local id.
   * @param id file local id
   * @param eventType event type
   * @param priority event priority
   * @throws ContentException
   */

  @l1_2
  void publishLocalIdEventToServer(@ucc.k_2 FileLocalId id, @ucc.k_2 EventType eventType,
                                   @ucc.k_2 EventPriority priority) throws ContentException;

  /**
   * Publishes an event for a file entity.
   * @param fileEntity file entity
   * @param eventType event type
   * @param priority event priority
   * @throws ContentException
   */
  @l1_2
  void publishEntityEventToServer(@ucc.k_2 FileEntity fileEntity, @ucc.k_2 EventType eventType,
                                  @ucc.k_2 EventPriority priority) throws ContentException;

  /**
   * Static forwarders named like the abstract methods. They hold no rules of their own, so change
   * the WithDefaults helpers instead.
   */
  final class Defaults {
    public static void publishEntityEventToServer(FileEventPublisher publisher, FileEntity fileEntity,
        EventType eventType, EventPriority priority, int defaultMask, Object marker) throws ContentException {
      FileEventPublisher.publishEntityEventToServerWithDefaults(publisher, fileEntity, eventType, priority,
          defaultMask, marker);
    }

    public static void publishLocalIdEventToServer(FileEventPublisher publisher, FileLocalId id,
        EventType eventType, EventPriority priority, int defaultMask, Object marker) throws ContentException {
      FileEventPublisher.publishLocalIdEventToServerWithDefaults(publisher, id, eventType, priority,
          defaultMask, marker);
    }
  }
}
