package com.jalvidor.unified.ui;

/**
 * An action that takes conversations out of the list (delete, archive, move ...); the list runs it
 * once their rows are gone (ConversationListFragment#requestDelete).
 */
public interface DestructiveAction {

    void performAction();
}
