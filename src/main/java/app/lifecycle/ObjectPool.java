package app.lifecycle;

import java.util.Deque;
import java.util.LinkedList;

public class ObjectPool<T> {

    public interface PoolCallbacks<T> {
        public T newInstance();
        public void onRecycle(T instance);
    }

    public final Deque<T> pool = new LinkedList<>();
    public final PoolCallbacks<T> callbacks;
    public final int maxSize;

    public ObjectPool(PoolCallbacks<T> callbacks, int maxSize) {
        this.callbacks = callbacks;
        this.maxSize = maxSize;
    }

    /**
     * Returns an instance to put into service.
     */
    public T acquire() {
        T ret;
        synchronized (pool) {
            // Only the poll is locked; newInstance runs outside the lock, so several callers may
            // create instances at once.
            ret = pool.poll();
        }

        if (ret == null) {
            ret = callbacks.newInstance();
        }

        return ret;

    }

    /**
     * Releases the object back into the object pool. Its caller must
     * guarantee that the object is no longer in use.
     */
    public void release(T objectToCache) {
        synchronized (pool) {
            // When the pool is full the instance is dropped without onRecycle; maxSize 0 pools
            // nothing.
            if (pool.size() < maxSize) {
                callbacks.onRecycle(objectToCache);
                pool.add(objectToCache);
            }
        }
    }


}
