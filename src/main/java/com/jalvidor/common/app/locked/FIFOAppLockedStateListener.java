package com.jalvidor.common.app.locked;

import android.support.annotation.NonNull;

import com.jalvidor.common.app.AppLockedStateListener;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Wrapper for {@link AppLockedStateListener}s so that it can be sorted in proper
 * order.
 */
public class FIFOAppLockedStateListener implements Comparable {

    /** Our sequence source. */
    @NonNull
    private static final AtomicLong NEXT_SEQUENCE = new AtomicLong();

    /** The thing that is wrapped. */
    @NonNull
    private final AppLockedStateListener listener;

    /** The sequence in which we were created. */
    private final long sequence;

    /**
     * Cast from an object.
     */
    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything other than a FIFOAppLockedStateListener.
        return compareWith((FIFOAppLockedStateListener) o);
    }

    /**
     * Constructor.
     *
     * @param listener the listener to wrap
     */
    public FIFOAppLockedStateListener(@NonNull AppLockedStateListener listener) {
        this.listener = listener;
        // Unique and increasing per wrapper across all threads, so it can break priority ties in
        // creation order.
        sequence = NEXT_SEQUENCE.getAndIncrement();
    }

    @NonNull
    public AppLockedStateListener getListener() {
        return listener;
    }

    /**
     * Compare using the priority of the {@link AppLockedStateListener}s, falling back on the order that each
     * wrapper was created in if they are equal to preserve FIFO order. Wrappers of the same listener compare as 0.
     *
     * @param other the {@link FIFOAppLockedStateListener} to compare with
     *
     * @return integer comparison value order
     */
    public int compareWith(FIFOAppLockedStateListener other) {
        // Lower priority values sort first.
        int ret = listener.getPriority() - other.listener.getPriority();

        // On equal priority the earlier-created wrapper sorts first. Two wrappers of the same
        // listener compare as 0, so a sorted set keeps only one.
        if (ret == 0 && listener != other.listener) {
            ret = sequence < other.sequence ? -1 : 1;
        }

        return ret;
    }
}
