package com.jalvidor.unified.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The conversation list's list view (android.R.id.list of the conversation list layouts): a
 * {@link ListView} whose callers check, select and scroll rows with the ListView members.
 * ConversationListCallbacks hands it out through getListView(). The swipe, load-more and selection
 * members that ConversationListView, NewConversationListView and ConversationListFragment call
 * come in with those files.
 */
public class SwipeableListView extends ListView {

    /** Told when the user starts swiping a row (ConversationListView puts its header back to rest). */
    public interface SwipeListener {
        default void onSwipeStarted() {
        }
    }

    /** The listener the list views set (null to clear); the row-swipe gesture that tells it stands nowhere in the tree. */
    private SwipeListener swipeListener;

    public SwipeableListView(Context context) {
        super(context);
    }

    public SwipeableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }
}
