package com.jalvidor.unified.ui;

/**
 * Tracks where the open conversation stands in the conversation list. The activity's controller
 * takes its callbacks ({@link ActivityController} extends {@link Callbacks}); nothing in the tree
 * calls a member of them, so the callback type declares none.
 */
public final class ConversationPositionTracker {

    /** The callbacks of the tracker, which the activity's controller implements. */
    public interface Callbacks {
    }

    private ConversationPositionTracker() {
    }
}
