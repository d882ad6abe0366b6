package locked;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicLong;

import security.SecurityListener;

/**
 * Wraps a {@link SecurityListener} so that the application's sorted set of lock listeners tells them in
 * order of their priority, and in the order they were added where the priorities are equal.
 */
public class LockListenerEntry implements Comparable<LockListenerEntry> {

    @NonNull
    private static final AtomicLong NEXT_SEQUENCE = new AtomicLong();

    @NonNull
    private final SecurityListener listener;

    private final long sequence;

    public LockListenerEntry(@NonNull SecurityListener listener) {
        this.listener = listener;
        sequence = NEXT_SEQUENCE.getAndIncrement();
    }

    @NonNull
    public SecurityListener getListener() {
        return listener;
    }

    /**
     * Lower priority values first; equal priorities in the order the entries were made. Two entries of the
     * same listener compare as 0, so the set keeps one.
     */
    @Override
    public int compareTo(@NonNull LockListenerEntry other) {
        int ret = Integer.compare(listener.getPriority(), other.listener.getPriority());
        if (ret == 0 && listener != other.listener) {
            ret = sequence < other.sequence ? -1 : 1;
        }
        return ret;
    }
}
