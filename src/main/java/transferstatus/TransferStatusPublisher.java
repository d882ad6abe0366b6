package transferstatus;

import androidx.annotation.NonNull;

/**
 * Tells the app of transfers: the status of a transfer entity, a finished operation, a paused
 * download. The content layer's event bus (common.delivery.EventAggregator) is the publisher the
 * transfer code is given.
 */
public interface TransferStatusPublisher {

    void publish(@NonNull Object event);
}
