package app.concurrent2

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A boolean switch shared between threads, read and written as [enabled]; [compareAndSet] turns it
 * once (JobResult waits on it, Analytics keeps its on/off state in it, CachingBackend runs a
 * scheduled post once through it).
 */
class FeatureFlag(initial: Boolean) : AtomicBoolean(initial) {
    var enabled: Boolean
        get() = get()
        set(value) = set(value)
}
