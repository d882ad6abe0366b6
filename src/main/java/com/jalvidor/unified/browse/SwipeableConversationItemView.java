package com.jalvidor.unified.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import javax.inject.Inject;

import actions.ActionsManager;
import app.di4.AppComponent;

/**
 * The swipeable frame of a conversation list item: it holds the item's view and, for the swipe
 * actions, the app's {@link ActionsManager} (the actions a swipe can run), which the graph injects
 * when the view is created.
 */
public class SwipeableConversationItemView extends FrameLayout {

    /** Set by the graph (SwipeableItemViewMembersInjector writes the field directly). */
    @Inject
    public ActionsManager actionCache;

    public SwipeableConversationItemView(Context context) {
        this(context, null);
    }

    public SwipeableConversationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppComponent.get().injectSwipeableConversationItemView(this);
    }
}
