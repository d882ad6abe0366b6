package com.jalvidor.unified.ui;

import com.jalvidor.unified.browse.ConversationMessage;

import annotations.NonNull;

/**
 * Interface to allow {@link ConversationMessage}s to be collapsible.
 */
public interface ConversationMessageExpandListener {

    /**
     * Called when a conversation message gets expanded.
     *
     * @param expandingMessage the message being expanded
     * @param toggled whether the expansion was a toggle
     */
    void onConversationMessageExpanded(@NonNull final ConversationMessage expandingMessage,
                                       final boolean toggled);

}
