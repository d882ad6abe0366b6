package com.jalvidor.unified.ui;

/**
 * An interface for listening to conversations selected or not selected in the list.
 *
 */
public interface ConversationSelectionListener {

    /**
     * Fired when the set of selected conversations changes due to a selection of a conversation.
     */
    void onSelectionChanged(final ConversationSelectionSet set);

    /**
     * Fired when the conversations in the selected set have updates applied to them
     */
    void onSelectionUpdated(final ConversationSelectionSet set);

    /**
     * Fired when the set of selected conversations is cleared.
     */
    void onSelectionCleared2();

    /**
     * Fired when position has changed
     *
     * @param position the new position
     */
  void onPositionChanged(final int position);
}
