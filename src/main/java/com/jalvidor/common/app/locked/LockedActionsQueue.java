package com.jalvidor.common.app.locked;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.email.prefs.InsecurePreferences;
import com.jalvidor.injection.ObjectGraphController;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class keeps track of actions that needed to be executed when the app was locked, and persists
 * the cached actions so that they can be executed later.
 */
public class LockedActionsQueue {

    /**
     * Top-level JSON key holding the array of serialized actions.
     */
    private static final String KEY_DATA = "data";

    /** Needed to persist the actions. */
    @NonNull
    private final InsecurePreferences preferences;

    /**
     * Guards actions and its stored copy. It is reentrant because add and executeAll call persist
     * while already holding it.
     */
    @NonNull
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * The queue of cached actions, in insertion order.
     */
    private Set<Action> actions;

    LockedActionsQueue(@NonNull InsecurePreferences preferences) {
        this.preferences = preferences;
        // Runs before the object is shared, so actions is non-null once construction ends.
        load();
    }

    /**
     * Add an action to the end of the {@link #actions} cache.
     *
     * @param action the action to be added
     */
    public void add(@NonNull AbstractAction action) {
        lock.lock();
        try {
            // An action equal to a queued one (same type and intent filter) is not added again,
            // but the queue is still persisted.
            actions.add(action);
            persist();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Tells us to execute all of the actions in the queue.
     */
    public void executeAll() {
        lock.lock();
        try {
            if (actions.isEmpty()) {
                return;
            }

            // Each action is removed only after it executes. If execute throws, the loop stops,
            // that action and the rest stay in memory, and persist is not reached.
            final Iterator<Action> iterator = actions.iterator();
            while (iterator.hasNext()) {
                iterator.next().execute();
                iterator.remove();
            }
            persist();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Remove all of the actions.
     */
    public void clear() {
        lock.lock();
        try {
            if (!actions.isEmpty()) {
                actions.clear();
                // Null clears the stored queue, the same value persist writes for an empty set.
                preferences.setLockedActionsQueue(null);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Only used for testing.
     *
     * @return the number of actions in the queue
     *
     */
    @VisibleForTesting
    int size() {
        return actions.size();
    }

    /**
     * Take our {@link #actions} cache and write it to {@link #preferences}.
     */
    private void persist() {
        lock.lock();
        try {
            String json = null;

            // An empty queue is stored as null, not as an empty array.
            if (!actions.isEmpty()) {
                JSONObject root = new JSONObject();
                JSONArray data = new JSONArray();
                root.put(KEY_DATA, data);

                for (Action action : actions) {
                    // Each action is its own JSON string inside the array, so load parses every
                    // element a second time.
                    data.put(action.toString());
                }
                json = root.toString();
            }
            preferences.setLockedActionsQueue(json);
        } catch (JSONException e) {
            LogUtils.error(Logging.tag, e, "Could not serialize LockedActionsQueue");
        } finally {
            lock.unlock();
        }
    }

    /**
     * Read from {@link #preferences} and deserialize into our {@link #actions} cache.
     */
    private void load() {
        lock.lock();
        try {
            String json = preferences.getLockedActionsQueue();

            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject root = new JSONObject(json);
                    JSONArray data = root.getJSONArray(KEY_DATA);
                    int size = data.length();
                    // The set is assigned before the entries are parsed, so a parse error partway
                    // keeps the entries read so far.
                    actions = new LinkedHashSet<>(size);

                    for (int i = 0; i < size; i++) {
                        final JSONObject action = new JSONObject(data.getString(i));
                        final int type = action.getInt(AbstractAction.KEY_TYPE);
                        final String actionJson = action.getString(AbstractAction.KEY_DATA);
                        try {
                            // An unknown type is reported and skipped, and the rest of the queue
                            // still loads.
                            actions.add(ActionFactory.create(type, actionJson));
                        } catch (IllegalStateException e) {
                            ObjectGraphController.getObjectGraph().getErrorReporter().reportException(
                                    new Exception("Could not process action : " + actionJson));
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.error(Logging.tag, e, "Could not deserialize LockedActionsQueue");
                    // Covers an error before the set was created, such as a malformed root or a
                    // missing data key.
                    if (actions == null) {
                        actions = new LinkedHashSet<>();
                    }
                }
            } else {
                actions = new LinkedHashSet<>();
            }
        } finally {
            lock.unlock();
        }
    }
}
