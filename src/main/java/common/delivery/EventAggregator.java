package common.delivery;

import androidx.annotation.NonNull;

/**
 * The content layer's event bus: subscribers register and receive each published event through
 * their subscribing methods. Like the other stores of the content layer it is disposed with it
 * and told of database upgrades ({@link ContentStorageBase}).
 */
public interface EventAggregator extends ContentStorageBase {

    void register(@NonNull Object subscriber);

    void unregister(@NonNull Object subscriber);

    void publish(@NonNull Object event);
}
