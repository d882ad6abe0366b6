package com.jalvidor.unified.ui;

/**
 * What the conversation-list host hands out through {@link ConversationListHost#getHandler()}. Nothing
 * calls that method or a member of this type, so it declares none.
 */
public interface AnimationHandler {
}
