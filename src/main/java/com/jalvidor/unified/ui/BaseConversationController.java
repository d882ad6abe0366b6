package com.jalvidor.unified.ui;

import kotlinx.coroutines.CoroutineScope;

/**
 * Base of the mail activity's controllers (TwoPaneController, the one-pane KindTitleLayoutBinding):
 * holds the activity, its view mode and the database coroutine scope they are built with
 * (ConversationViewFactory).
 */
public abstract class BaseConversationController implements ActivityController {
    public final ControllableActivity activity;
    public final ViewMode viewMode;
    public final CoroutineScope dbCoroutineScope;

    public BaseConversationController(final ControllableActivity activity, final ViewMode viewMode,
                                      final CoroutineScope dbCoroutineScope) {
        this.activity = activity;
        this.viewMode = viewMode;
        this.dbCoroutineScope = dbCoroutineScope;
    }
}
