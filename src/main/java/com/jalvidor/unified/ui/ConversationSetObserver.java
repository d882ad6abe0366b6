package com.jalvidor.unified.ui;

/**
 * Observer of a ConversationSelectionSet. Size, populated and empty transitions each have their
 * own callback.
 */
public interface ConversationSetObserver {
    /**
     * Called when one or more checkbox is changed
     */
    void onSetChanged(ConversationSelectionSet set);

    /**
     * Called when the set of checked checkboxes goes from an empty list to a list with at least 1
     * item.
     */
    void onSetPopulated(ConversationSelectionSet set);

    /**
     * Called when the set of checked checkboxes goes from a populated list to an empty list.
     */
    void onSetEmpty();

    /**
     * Called when the size of the set changes.
     */
    void onSetSizeChanged(int size);
}
