package com.lanrilor.sdk.context;

import android.support.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds pending changes layered over a parent map until they are merged.
 */
final class SecurePreferencesDirtyCache {
    /**
     * Compared with equals(), which for a plain Object means identity, so no stored string can
     * match it.
     */
    private static final Object removedMarker = new Object();

    /**
     * A map from a preference key to its updated value. For deleted keys, the marker value given by removedMarker is used.
     */
    private final Map<String,Object> entries = new LinkedHashMap<>();

    // a flag indicating that the cache is going to ignore contents of its parent
    private boolean cleared = false;

    boolean isKeyDirty(String key) {
        // After a clear, every key counts as dirty, so the parent's value must be ignored.
        return cleared || entries.containsKey(key);
    }

    boolean hasValue(String key) {
        return (null != getValue(key));
    }

    @Nullable
    String getValue(String key) {
        Object value = entries.get(key);

        // A deleted key and an absent key both give null. isKeyDirty() tells them apart.
        return (null != value) && (value.equals(removedMarker)) ? null : (String)value;
    }

    /**
     * Returns a new map and leaves the parent untouched. Parent {a=1, b=2} with entries
     * {b=removed, c=3} gives {a=1, c=3}.
     */
    Map<String,String> mergeWith(Map<String,String> map) {
        Map<String,String> result = new LinkedHashMap<>();

        if (!cleared) {
            // include everything from the parent
            result.putAll(map);
        }

        // apply diffs on top of it
        for (Map.Entry<String,Object> entry : entries.entrySet()) {
            if (entry.getValue().equals(removedMarker)) {
                // remove the current value
                result.remove(entry.getKey());
            } else {
                // add the current value
                result.put(entry.getKey(), (String)entry.getValue());
            }
        }

        return result;
    }

    void applyOperations(Set<PreferenceEditorOperation> operations, boolean cleared) {
        // Earlier entries are dropped before this batch is applied, so the batch's own puts
        // survive the clear.
        if (cleared) {
            entries.clear();
            this.cleared = true;
        }

        // update the dirty cache (type 1 sets a value, type 2 deletes it)
        for (PreferenceEditorOperation operation : operations) {
            switch (operation.operation) {
                case 1:
                    entries.put(operation.key, operation.value);
                    break;

                case 2:
                    entries.put(operation.key, removedMarker);
                    break;

                default:
                    break;
            }
        }
    }

    void revertOperations(Set<PreferenceEditorOperation> operations, boolean cleared) {
        if (cleared) {
            this.cleared = false;
        }

        // effectively undo the additions to the dirty operations list (subject to it being unchanged though)
        for (PreferenceEditorOperation operation : operations) {
            Object value = entries.get(operation.key);
            Object targetValue = null;

            switch (operation.operation) {
                case 1:
                    targetValue = operation.value;
                    break;

                case 2:
                    targetValue = removedMarker;
                    break;
            }

            // An entry is undone only if it still holds this batch's value, so a newer value for
            // the same key is kept.
            if ((null != value) && value.equals(targetValue)) {
                entries.remove(operation.key);
            }
        }
    }

    /**
     * The pending entries as operations, in the order they were made, for writing them to storage.
     */
    Set<PreferenceEditorOperation> toOperations() {
        Set<PreferenceEditorOperation> operations = new LinkedHashSet<>();
        for (Map.Entry<String,Object> entry : entries.entrySet()) {
            operations.add(entry.getValue().equals(removedMarker)
                    ? PreferenceEditorOperation.createDelete(entry.getKey())
                    : PreferenceEditorOperation.createSet(entry.getKey(), (String)entry.getValue()));
        }
        return operations;
    }

    boolean isCleared() {
        return cleared;
    }

    void reset() {
        entries.clear();
        cleared = false;
    }
}
