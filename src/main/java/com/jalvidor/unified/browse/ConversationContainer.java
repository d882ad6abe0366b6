package com.jalvidor.unified.browse;

/**
 * The container of a conversation's overlay views (message headers and footers, borders, hero
 * cards), filled from {@link ConversationViewAdapter}. Only the contract its overlay views
 * implement stands here.
 */
public final class ConversationContainer {

    private ConversationContainer() {
    }

    /**
     * An overlay view that is told when the container takes it off the screen (its item scrolled
     * away or the conversation was left), so that it can unbind from its item.
     */
    public interface DetachListener {
        void onDetached();
    }
}
