package app.preferences.secure;

import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The changes of the secure preferences' editors that are not in storage yet, laid over the
 * stored values: a key set to a value, a key deleted, or everything cleared. Readers see the
 * pending state at once; acknowledge() drops what storage has taken.
 */
public final class PendingSettings {

    /** A deleted key's entry; equals() of a plain Object is identity, so no string matches it. */
    private static final Object REMOVED = new Object();

    /** Key to its pending value, or to REMOVED for a deleted key. */
    private final Map<String, Object> entries = new LinkedHashMap<>();

    /** Whether the stored values are to be ignored (a pending clear). */
    private boolean cleared;

    /** Takes an editor's operations; a clear drops the pending entries before them. */
    public void apply(Set<PreferenceOperation> operations, boolean clear) {
        if (clear) {
            entries.clear();
            cleared = true;
        }
        for (PreferenceOperation operation : operations) {
            switch (operation.operation) {
                case PreferenceOperation.OPERATION_SET:
                    entries.put(operation.key, operation.value);
                    break;
                case PreferenceOperation.OPERATION_DELETE:
                    entries.put(operation.key, REMOVED);
                    break;
                default:
                    break;
            }
        }
    }

    /** Whether the pending state decides the key (it has an entry, or everything is cleared). */
    public boolean hasPending(String key) {
        return cleared || entries.containsKey(key);
    }

    /** Whether the key has a pending value (not deleted, not cleared away). */
    public boolean hasValue(String key) {
        return getValue(key) != null;
    }

    /** The key's pending value; null when it is deleted or has none. */
    @Nullable
    public String getValue(String key) {
        final Object value = entries.get(key);
        return value == null || value == REMOVED ? null : (String) value;
    }

    /** A new map: the stored values (none after a clear) with the pending entries applied. */
    public Map<String, String> applyTo(Map<String, String> stored) {
        final Map<String, String> result = new LinkedHashMap<>();
        if (!cleared) {
            result.putAll(stored);
        }
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            if (entry.getValue() == REMOVED) {
                result.remove(entry.getKey());
            } else {
                result.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return result;
    }

    /** The pending entries as operations, for writing them to storage. */
    public Set<PreferenceOperation> toOperations() {
        final Set<PreferenceOperation> operations = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            operations.add(entry.getValue() == REMOVED
                    ? PreferenceOperation.delete(entry.getKey())
                    : PreferenceOperation.set(entry.getKey(), (String) entry.getValue()));
        }
        return operations;
    }

    /** Whether a clear is pending. */
    public boolean isCleared() {
        return cleared;
    }

    /**
     * Storage has taken these operations: their entries are dropped unless a later editor changed
     * the key again.
     */
    public void acknowledge(Set<PreferenceOperation> operations, boolean clear) {
        if (clear) {
            cleared = false;
        }
        for (PreferenceOperation operation : operations) {
            final Object pending = entries.get(operation.key);
            final Object written;
            switch (operation.operation) {
                case PreferenceOperation.OPERATION_SET:
                    written = operation.value;
                    break;
                case PreferenceOperation.OPERATION_DELETE:
                    written = REMOVED;
                    break;
                default:
                    continue;
            }
            if (pending != null && pending.equals(written)) {
                entries.remove(operation.key);
            }
        }
    }

    /** Drops every pending change. */
    public void clear() {
        entries.clear();
        cleared = false;
    }
}
