package locked;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicLong;

import security.SecurityListener;

/**
 * A lock listener as BoxerApplication keeps it in its sorted set: entries are ordered by the
 * order in which they were registered, so the listeners are called in that order.
 */
public final class LockListenerEntry implements Comparable<LockListenerEntry> {

    private static final AtomicLong nextSequence = new AtomicLong();

    private final SecurityListener listener;

    private final long sequence = nextSequence.getAndIncrement();

    public LockListenerEntry(@NonNull SecurityListener listener) {
        this.listener = listener;
    }

    @NonNull
    public SecurityListener getListener() {
        return listener;
    }

    @Override
    public int compareTo(@NonNull LockListenerEntry other) {
        return Long.compare(sequence, other.sequence);
    }
}
