package camera;

/**
 * A data structure that caches {code T} data and provides get/set access.
 *
 * <p>User can poll in/out data in FIFO order.
 *
 * @param <T> the data type.
 */
public interface Buffer2<T> {

    /**
     * Gets the max number of cached data for this buffer.
     *
     * <p>When the number of data that will be cached exceeding this capacity, the oldest data will
     * get drop out and be invalid.
     *
     * @return the max number of cached data.
     */
    int getCapacity();

    /**
     * Enqueue data.
     *
     * @param data cached data.
     */
    void enqueue(T data);

    /**
     * If the buffer is empty.
     *
     * @return true if the the buffer contains no data in it; otherwise, false.
     */
    boolean isEmpty();

    /**
     * dequeue an data from buffer.
     *
     * @return the data that has been removed from buffer.
     */
    T dequeue();

    /**
     * Callback for data that is evicted from buffer.
     *
     * @param <T> Data type.
     */
    interface EvictionCallback<T> {
        /** Callback when an data is evicted from buffer. */
        void onEvicted(T data);
    }
}
