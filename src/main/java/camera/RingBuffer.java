package camera;

import v.b0_2;

import java.util.ArrayDeque;

/**
 * A class that caches {code T} data and provides get/set access.
 *
 * <p>This cache uses FIFO order for caching policy. When reaching the max capacity, adding one more
 * data will cause the oldest data get deleted, and the newly added data will then be cached
 * successfully.
 *
 * @param <T> the data type.
 */
public class RingBuffer<T> implements Buffer2<T> {

    /** Tag for debugging. */
    public static final String TAG = "ZslRingBuffer";


    /** Lock for thread safe operations. */
    public final Object lock = new Object();

    /** Maximum number of cached data. */
    public final int capacity;
    /** Data that is managed by this buffer. */
    @b0_2("mLock") public final ArrayDeque<T> buffer;
    /**
     * May be null; evicted data is then dropped with no notice.
     */
    public final EvictionCallback<T> callback;

    /**
     * Creates a ring FIFO buffer with given buffer capacity.
     *
     * @param capacity Capacity of this buffer.
     */
    public RingBuffer(int capacity) {
        this(capacity, null);
    }

    /**
     * Creates a ring FIFO buffer with given buffer capacity.
     *
     * @param capacity Capacity of this buffer.
     * @param callback EvictionCallback for evicted data.
     */
    public RingBuffer(int capacity, EvictionCallback<T> callback) {
        this.capacity = capacity;
        // Capacity is only the initial array size here; the size limit itself is kept by enqueue.
        this.buffer = new ArrayDeque<>(capacity);
        this.callback = callback;
    }

    @Override
    public int getCapacity() {
        return capacity;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Once the buffer has reached the maximum number of data cached inside, the oldest data will
     * be removed to keep the buffer capacity limit.
     *
     * <p> The oldest data is determined by the FIFO caching policy.
     *
     * @param data cached data.
     */
    @Override
    public void enqueue(T data) {
        T evictedData = null;
        synchronized (lock) {
            // At most one item is evicted per call, so size never exceeds capacity; dequeue
            // re-enters the same lock, which Java monitors allow.
            if (buffer.size() >= capacity) {
                evictedData = dequeue();
            }

            // Put new data in buffer.
            buffer.addFirst(data);
        }

        // The callback runs after the lock is released, so a slow callback cannot block other
        // enqueue or dequeue calls.
        EvictionCallback<T> callback = this.callback;
        if (callback != null && evictedData != null) {
            callback.onEvicted(evictedData);
        }
    }

    @Override
    public boolean isEmpty() {
        synchronized (lock) {
            return buffer.isEmpty();
        }
    }

    @Override
    public T dequeue() {
        synchronized (lock) {
            // New items go in at the front and leave from the back, giving FIFO order; an empty
            // buffer throws NoSuchElementException.
            return buffer.removeLast();
        }
    }
}
