package com.jalvidor.unified.ui;

import dagger.Provides;

/**
 * Provides objects for the unified UI.
 */

@dagger.Module
public class UiModule {

    /**
     * Provides a {@link ViewMode}.
     *
     * @return A new viewmode
     */
    @Provides
    static ViewMode provideViewMode(){
        // No scope annotation, so every injection receives a new ViewMode.
        return new ViewMode();
    }

    /**
     * Provides a {@link ConversationListHelper}.
     * @return A new {@link ConversationListHelper}
     */
    @Provides
    static ConversationListHelper provideConversationListHelper(){
        return new ConversationListHelper();
    }
}
