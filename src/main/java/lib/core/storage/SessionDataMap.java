package lib.core.storage;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The keyed session data SessionDataStorageService keeps (one Bundle per key), shared by the
 * service's workers: a get waits, up to its timeout, for its key to be stored; a put waits, up to
 * its timeout, for the map.
 */
public class SessionDataMap {

    private final Map<String, Bundle> data = new HashMap<>();
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition changed = lock.newCondition();

    /**
     * Stores data under key and wakes the gets waiting for it. When the map cannot be had within
     * the timeout, nothing is stored.
     */
    public void put(String key, Bundle value, long timeout, TimeUnit unit) throws InterruptedException {
        if (!lock.tryLock(timeout, unit)) {
            return;
        }
        try {
            data.put(key, value);
            changed.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * The data stored under key, waiting up to the timeout for it to be stored; null when it is
     * not stored by then.
     */
    public Bundle get(String key, long timeout, TimeUnit unit) throws InterruptedException {
        long nanos = unit.toNanos(timeout);
        lock.lockInterruptibly();
        try {
            while (!data.containsKey(key)) {
                if (nanos <= 0L) {
                    return null;
                }
                nanos = changed.awaitNanos(nanos);
            }
            return data.get(key);
        } finally {
            lock.unlock();
        }
    }

    /** Whether any key is stored. */
    public boolean hasData() {
        lock.lock();
        try {
            return !data.isEmpty();
        } finally {
            lock.unlock();
        }
    }

    /** Removes all keys. */
    public void clear() {
        lock.lock();
        try {
            data.clear();
        } finally {
            lock.unlock();
        }
    }

    /** A snapshot of the whole map: each key's data as a Bundle entry under that key. */
    public Bundle toBundle() {
        lock.lock();
        try {
            final Bundle bundle = new Bundle(data.size());
            for (Map.Entry<String, Bundle> entry : data.entrySet()) {
                bundle.putBundle(entry.getKey(), entry.getValue());
            }
            return bundle;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Replaces the map with the keys of a snapshot made by {@link #toBundle()}; a null snapshot
     * leaves the map empty. Gets waiting for a key it holds are woken.
     */
    public void replace(Bundle snapshot) {
        lock.lock();
        try {
            data.clear();
            if (snapshot != null) {
                for (String key : snapshot.keySet()) {
                    data.put(key, snapshot.getBundle(key));
                }
            }
            changed.signalAll();
        } finally {
            lock.unlock();
        }
    }
}
