/*
 * Lazily builds and caches one value per key. Subclasses supply create, and getOrCreate returns
 * the stored value on later calls.
 */
package mlkit.shared;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.HashMap;
import java.util.Map;

import annotation2.GuardedBy;
import annotation2.NonNull2;

@KeepForSdk
public abstract class InstanceCache<K, V> {
    @GuardedBy("instances")
    public final Map<K, V> instances = new HashMap<>();

    @KeepForSdk
    @NonNull2
    public abstract V create(@NonNull2 K key);

    @KeepForSdk
    @NonNull2
    public V getOrCreate(@NonNull2 K key) {
        // create runs while the lock is held, so each key stores at most one value and other
        // callers wait. A create that throws stores nothing.
        synchronized (this.instances) {
            if (!this.instances.containsKey(key)) {
                V instance = this.create(key);
                this.instances.put(key, instance);
                return instance;
            } else {
                return this.instances.get(key);
            }
        }
    }
}
