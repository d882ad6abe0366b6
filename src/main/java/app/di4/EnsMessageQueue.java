package app.di4;

import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.locked.sync.LockedAction;
import app.locked.sync.LockedActionsQueue;

/**
 * The graph's getEnsMessageQueue(): the pushed (ENS) messages that wait, as intents, in the app's
 * persisted queue of deferred actions (the graph's LockedActionsQueue, which keeps its actions by
 * type) until the app can handle them.
 */
public final class EnsMessageQueue {

    @NonNull
    private final LockedActionsQueue queue;

    public EnsMessageQueue(@NonNull LockedActionsQueue queue) {
        this.queue = queue;
    }

    /** The intents of the queued actions of the given type, in queue order; empty when none. */
    @NonNull
    public List<Intent> getMessages(int type) {
        final List<Intent> intents = new ArrayList<>();
        for (final LockedAction action : queue.getActionsByType(type)) {
            intents.add(action.getIntent());
        }
        return intents;
    }
}
