package com.jalvidor.unified.ui;

/**
 * The list header's host. Only its {@link Listener} is named in the tree (ConversationListHost2
 * extends it), and nothing calls a member through either type, so they declare none.
 */
public interface ListHeaderHost {

    /** One of the types the conversation-list host extends; it declares no member. */
    interface Listener {
    }
}
