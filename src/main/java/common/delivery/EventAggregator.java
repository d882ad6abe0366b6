package common.delivery;

import androidx.annotation.NonNull;

import sync.SyncPublisher;
import transferstatus.TransferStatusPublisher;

/**
 * The content layer's event bus: subscribers register and receive each published event through
 * their subscribing methods. The sync code publishes its changes through it as a
 * {@link SyncPublisher}. Like the other stores of the content layer it is disposed with it and
 * told of database upgrades ({@link ContentStorageBase}).
 */
public interface EventAggregator extends ContentStorageBase, SyncPublisher, TransferStatusPublisher {

    void register(@NonNull Object subscriber);

    void unregister(@NonNull Object subscriber);

    @Override
    void publish(@NonNull Object event);

    /** Publishes a change of entities (a ChangeCallback) to the subscribers. */
    default void notifyChange(@NonNull Object change) {
        publish(change);
    }

    /** Publishes the callback of a newly created entity to the subscribers. */
    default void notifyCreated(@NonNull Object created) {
        publish(created);
    }
}
