package com.jalvidor.unified.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.action.Action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The conversation list's list view (android.R.id.list of the conversation list layouts): a
 * {@link ListView} whose callers check, select and scroll rows with the ListView members, and
 * which adds the row swipe (a row dragged sideways past a third of the list's width is handed to
 * the {@link SwipedListener}), the load-more call when the last row comes into view, and the
 * long-press / selection state that holds the swipe back.
 */
public class SwipeableListView extends ListView {

    /** Told when the user starts swiping a row (ConversationListView puts its header back to rest). */
    public interface SwipeListener {
        default void onSwipeStarted() {
        }
    }

    /** Told of the conversations the user swiped away (the list fragment hands them to its conversation updater). */
    public interface SwipedListener {
        void onSwiped(Collection<Conversation> conversations);
    }

    /** Told when the list shows its last row (the fragment loads more if its footer can). */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /** Told once the adapter has taken the removed rows out of the list (AnimatedAdapter.delete). */
    public interface ListItemsRemovedListener {
        void onListItemsRemoved();
    }

    /** Key of the long-press state saved beside ListView's own state. */
    private static final String KEY_IN_LONG_PRESS = "swipeable_list_in_long_press";

    private SwipeListener swipeListener;
    private SwipedListener swipedListener;
    private LoadMoreListener loadMoreListener;

    /** The list's host (null once the fragment lets go of its view): no swipe is handed on without it. */
    private AnimatedAdapter.Listener host;
    private ConversationSelectionSet selectionSet;
    private Account currentAccount;
    private Folder currentFolder;

    private boolean swipeable;
    private boolean inLongPress;
    private boolean resumed = true;

    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private View swipedRow;
    private boolean swiping;

    /** Row count of the adapter when load-more was last asked for; it is asked once per count. */
    private int loadMoreCount = -1;

    public SwipeableListView(Context context) {
        this(context, null);
    }

    public SwipeableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void setSwipedListener(SwipedListener listener) {
        swipedListener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreCount = -1;
    }

    /** Whether rows may be swiped (the account's capability, set by the list fragment). */
    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
        if (!swipeable) {
            resetSwipeState();
        }
    }

    public boolean isSwiping() {
        return swiping;
    }

    public void setControllableActivity(AnimatedAdapter.Listener host) {
        this.host = host;
        if (host == null) {
            resetSwipeState();
        }
    }

    public void setSelectionSet(ConversationSelectionSet selectionSet) {
        this.selectionSet = selectionSet;
    }

    public void setCurrentAccount(Account account) {
        currentAccount = account;
    }

    public void setCurrentFolder(Folder folder) {
        currentFolder = folder;
        loadMoreCount = -1;
    }

    /** A long press holds the swipe back until the finger is lifted (or the action grid it opened closes). */
    public void setInLongPress(boolean inLongPress) {
        this.inLongPress = inLongPress;
        if (inLongPress) {
            resetSwipeState();
        }
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
        resetSwipeState();
    }

    /** Entering selection mode ends a swipe in progress. */
    public void onViewModeChanged(int newMode) {
        if (ViewMode.isSelectionMode(newMode)) {
            resetSwipeState();
        }
    }

    /** Puts a row that is being swiped back in its place. */
    public void resetSwipeState() {
        if (swipedRow != null) {
            swipedRow.setTranslationX(0);
            swipedRow.setAlpha(1f);
        }
        swipedRow = null;
        swiping = false;
        downPosition = INVALID_POSITION;
    }

    /**
     * The state ListView's own saved state leaves out: whether a long press (and the action grid
     * it opened) was in progress, so the restored list keeps holding the swipe back.
     */
    public Parcelable getStateForAndroid7Workaround() {
        final Bundle state = new Bundle(1);
        state.putBoolean(KEY_IN_LONG_PRESS, inLongPress);
        return state;
    }

    public void restoreWorkaroundState(Parcelable state) {
        if (state instanceof Bundle) {
            inLongPress = ((Bundle) state).getBoolean(KEY_IN_LONG_PRESS, false);
        }
    }

    /** The action grid of a long press, reopened with the screen: the long press ends when it closes. */
    public void setActionGridDialog(ActionGridDialogFragment dialog) {
        dialog.setActionListener(new ActionGridDialogFragment.ActionGridListener() {
            @Override
            public void onDismissed() {
                setInLongPress(false);
                invalidateViews();
            }

            @Override
            public void onActionSelected(Action action, ArrayList<Conversation> conversations) {
                // The dialog dismisses itself for an enabled action; onDismissed ends the long press.
            }
        });
    }

    private boolean canSwipe() {
        return swipeable && resumed && !inLongPress && host != null && swipedListener != null
                && currentAccount != null && currentFolder != null
                && (selectionSet == null || selectionSet.isEmpty());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inLongPress = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (swiping || startSwipe(ev)) {
                    final float dx = ev.getX() - downX;
                    swipedRow.setTranslationX(dx);
                    swipedRow.setAlpha(Math.max(0f, 1f - Math.abs(dx) / getWidth()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                inLongPress = false;
                if (swiping) {
                    finishSwipe(ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                inLongPress = false;
                if (swiping) {
                    resetSwipeState();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A sideways drag past the touch slop, more sideways than down, on a conversation row starts a swipe. */
    private boolean startSwipe(MotionEvent ev) {
        if (swiping) {
            return true;
        }
        final float dx = ev.getX() - downX;
        final float dy = ev.getY() - downY;
        if (!canSwipe() || downPosition == INVALID_POSITION || Math.abs(dx) <= touchSlop
                || Math.abs(dx) <= Math.abs(dy) || conversationAt(downPosition) == null) {
            return false;
        }
        final View row = getChildAt(downPosition - getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        swipedRow = row;
        swiping = true;
        requestDisallowInterceptTouchEvent(true);
        if (swipeListener != null) {
            swipeListener.onSwipeStarted();
        }
        return true;
    }

    /** Past a third of the width the row's conversation is swiped away, else the row goes back. */
    private void finishSwipe(float dx) {
        final Conversation conversation = conversationAt(downPosition);
        final boolean swipedAway = Math.abs(dx) > getWidth() / 3f;
        resetSwipeState();
        if (swipedAway && conversation != null && swipedListener != null) {
            swipedListener.onSwiped(Collections.singletonList(conversation));
        }
    }

    /** The conversation of a row (null for a teaser, the footer or a position outside the list). */
    private Conversation conversationAt(int position) {
        final ListAdapter adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return null;
        }
        final Object item = adapter.getItem(position);
        return item instanceof ConversationCursor ? ((ConversationCursor) item).getCurrentConversation() : null;
    }

    /** AbsListView calls this after each scroll step: the last row in view asks for more rows once per row count. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        final ListAdapter adapter = getAdapter();
        if (loadMoreListener == null || adapter == null) {
            return;
        }
        final int count = adapter.getCount();
        if (count > 0 && getLastVisiblePosition() >= count - 1 && count != loadMoreCount) {
            loadMoreCount = count;
            loadMoreListener.onLoadMore();
        }
    }
}
