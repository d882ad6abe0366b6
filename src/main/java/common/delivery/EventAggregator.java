package common.delivery;

import androidx.annotation.NonNull;

/**
 * The content layer's event bus: subscribers register and receive each published event through
 * their subscribing methods.
 */
public interface EventAggregator {

    void register(@NonNull Object subscriber);

    void unregister(@NonNull Object subscriber);

    void publish(@NonNull Object event);
}
