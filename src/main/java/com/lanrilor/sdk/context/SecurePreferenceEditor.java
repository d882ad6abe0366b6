/*
 * Collects edits for a SecurePreferencesImpl as an ordered batch of set and delete operations,
 * with every value turned into a string, and hands the batch and a pending clear flag to that
 * store. commit runs mergeEditorOperations on the "SecurePreferences" task queue and blocks for
 * its result, reporting failures through ErrorReporter. apply merges the batch into the store's
 * in-memory cache on the calling thread, then posts the same merge to that queue without waiting.
 * Both reset the batch so the editor can be reused.
 */
package com.lanrilor.sdk.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lanrilor.storage.PreferenceErrorListener;
import com.lanrilor.storage.databases.PreferenceException;
import com.lanrilor.task.TaskQueue;
import util.ErrorReporter;
import com.lanrilor.util.Logger;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;

class SecurePreferenceEditor implements SharedPreferences.Editor {
    private static final String LOG_TAG = "SecurePreferenceEditor";

    /**
     * Insertion-ordered so the store receives operations in the order they were made; whether two
     * operations are equal is decided by PreferenceEditorOperation.
     */
    private final LinkedHashSet<PreferenceEditorOperation> operations = new LinkedHashSet<>();

    private boolean clearRequested = false;

    private final SecurePreferencesImpl preferences;

    public SecurePreferenceEditor(SecurePreferencesImpl preferencesImpl) {
        this.preferences = preferencesImpl;
    }

    @Override
    public synchronized SharedPreferences.Editor putString(String key, String value) {
        addOperation(key, value);
        return this;
    }

    /**
     * When an equal operation is already queued, add returns false and keeps the old instance;
     * removing it and adding again stores the new instance at the end of the order.
     */
    boolean addOperation(final String key, final String value) {
        PreferenceEditorOperation operation = PreferenceEditorOperation.createSet(key, value);
        boolean result = operations.add(operation);

        if (!result) {
            // a replacement operation is needed
            operations.remove(operation);
            result = operations.add(operation);
        }

        return result;
    }

    @Override
    public synchronized SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        // The set is stored as one JSON array string, for example {"a","b"} becomes ["a","b"],
        // with element order taken from the set's iteration.
        JSONArray jsonArray = new JSONArray(values);
        addOperation(key, jsonArray.toString());
        return this;
    }

    @Override
    public synchronized SharedPreferences.Editor putInt(String key, int value) {
        // Numbers and booleans are stored as their String.valueOf text, e.g. 42 becomes "42" and
        // true becomes "true".
        addOperation(key, String.valueOf(value));
        return this;
    }

    @Override
    public synchronized SharedPreferences.Editor putLong(String key, long value) {
        addOperation(key, String.valueOf(value));
        return this;
    }

    @Override
    public synchronized SharedPreferences.Editor putFloat(String key, float value) {
        addOperation(key, String.valueOf(value));
        return this;
    }

    @Override
    public synchronized SharedPreferences.Editor putBoolean(String key, boolean value) {
        addOperation(key, String.valueOf(value));
        return this;
    }

    /**
     * Unlike addOperation, an equal delete already queued is left in place and keeps its position.
     */
    @Override
    public synchronized SharedPreferences.Editor remove(String key) {
        // this can be called even if there is no value for the key
        operations.add(PreferenceEditorOperation.createDelete(key));
        return this;
    }

    @Override
    public synchronized SharedPreferences.Editor clear() {
        clearRequested = true;
        return this;
    }

    private static boolean isReadyForCommit() {
        // True only when the SDK state is not IDLE and the key manager holds a DK; the key manager
        // is read only when the state is not IDLE.
        return (!(SDKContextManager.getInstance().getState() == SDKContext.State.IDLE || !SDKContextManager.getInstance().getKeyManager().hasDK()));
    }

    @Override
    public synchronized boolean commit() {
        // The task reads operations and clearRequested when it runs on the queue thread; commit
        // holds the editor lock while waiting, so other puts on this editor block until the merge
        // ends.
        Callable task = new Callable() {
            @Override
            public Object call() throws Exception {
                return mergePending();
            }

            public Boolean mergePending() {
                return preferences.mergeEditorOperations(operations, clearRequested);
            }
        };

        try {
            boolean success = (Boolean) TaskQueue.getInstance().submit("SecurePreferences", task).get();
            if (!success) {
                Logger.d(LOG_TAG, "commit: merge failed");

                if (SDKContextManager.getInstance().getContext() != null) {

                    Context context = SDKContextManager.getInstance().getContext().getApplicationContext();

                    ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.COMMIT_FAIL, "Commit: Merge Failed");

                    // The null check comes first so the later branches never call into a missing
                    // key manager; by the third branch the DK is present, so that branch fires
                    // only when the state is IDLE.
                    if (null == SDKContextManager.getInstance().getKeyManager()) {
                        ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.COMMIT_FAIL, "SDK Key manager is not initialized");
                    } else if (!SDKContextManager.getInstance().getKeyManager().hasDK()) {
                        ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.COMMIT_FAIL, "SDK DK missing");
                    } else if (!isReadyForCommit()) {
                        ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.COMMIT_FAIL, "App is not ready for commit");
                    }
                }
            }
            return success;
        } catch (InterruptedException | ExecutionException e) {
            if (e.getCause() instanceof PreferenceException) {
                // commit declares no checked exceptions, so PreferenceException must be unchecked;
                // it reaches the caller unwrapped instead of becoming a false result.
                throw (PreferenceException) e.getCause();
            }

            Logger.d(LOG_TAG, "commit: merge failed with exception", e);

            if (SDKContextManager.getInstance().getContext() != null) {
                ErrorReporter.report(SDKContextManager.getInstance().getContext().getApplicationContext(),
                        PreferenceErrorListener.PreferenceErrorCode.COMMIT_FAIL, "Commit Exception " + Log.getStackTraceString(e));
            }

            return false;
        } finally {
            // Runs on success, failure and exception alike, so the next batch starts empty with no
            // clear pending.
            operations.clear();
            clearRequested = false;
        }
    }

    @Override
    public synchronized void apply() {
        // make a snapshot copy of the operations list
        final LinkedHashSet<PreferenceEditorOperation> snapshot = new LinkedHashSet<>(operations);
        final boolean clear = clearRequested;

        // Resetting under the lock means puts made after apply start a new batch and cannot change
        // the snapshot the background task writes.
        operations.clear();
        clearRequested = false;

        // merge operations into the in-memory cache
        preferences.mergeIntoCache(snapshot, clear);

        // post a merge to the background
        TaskQueue.getInstance().post("SecurePreferences", new Runnable() {
            @Override
            public void run() {
                // A failed background merge is only logged, since the cache was already updated
                // and apply returns nothing.
                if (!preferences.mergeEditorOperations(snapshot, clear)) {
                    Logger.e(LOG_TAG, "apply: merge failed");
                }
            }
        });
    }
}
