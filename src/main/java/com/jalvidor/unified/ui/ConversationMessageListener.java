/*
 * Declares the callbacks an implementer receives for events on a single message: read state,
 * selection, flag changes, moves, updates, deletions, starring and replies.
 */
package com.jalvidor.unified.ui;

import com.jalvidor.unified.browse.ConversationMessage;

import annotation2.NonNull2;

/**
 * Notified when events related to an individual {@link ConversationMessage} occur.
 */
public interface ConversationMessageListener {
    void onReadChanged(@NonNull2 final ConversationMessage conversationMessage, final boolean newRead);
    void onMessageSelected(@NonNull2 final ConversationMessage conversationMessage);
    /**
     * The position argument is also passed with move and update events. newStar holds the new flag
     * state.
     */
    void onFlagChanged(@NonNull2 final ConversationMessage conversationMessage, int position, final boolean newStar);
    void onMessageMoved(@NonNull2 final ConversationMessage conversationMessage, final int position);
    void onMessageUpdated(@NonNull2 final ConversationMessage conversationMessage, final int position);
    void onMessageDeleted(@NonNull2 final ConversationMessage conversationMessage);
    void onMessageStarred(@NonNull2 final ConversationMessage conversationMessage);
    void onMessageReplied(@NonNull2 final ConversationMessage conversationMessage);
}
