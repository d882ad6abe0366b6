package com.jalvidor.unified.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.browse.ConversationItemState;
import com.jalvidor.unified.browse.ConversationItemView;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The adapter of the conversation list: one {@link ConversationItemView} per conversation of the
 * {@link ConversationCursor}, the teaser cards ({@link TeaserItem}) that display in the list at
 * their positions between them, and the footer view last while it is visible.
 */
public class AnimatedAdapter extends CursorAdapter {

    /** The host of the conversation list (the list's activity). */
    public interface Listener {
    }

    /** Whether the user acted on the list a moment ago. */
    public interface RecentActionCheck {
        boolean isRecentAction();
    }

    private final ConversationSelectionSet selectionSet;

    /** The list's host activity: it tells how the screen is laid out. */
    private final ConversationListHost activity;

    private final List<TeaserItem> teasers = new ArrayList<>();

    private View footerView;

    private boolean footerVisible;

    /**
     * The recent-action check and the list view are the list's own; the adapter shows rows and
     * keeps no other use for them. The activity tells the teasers how the screen is laid out.
     */
    public AnimatedAdapter(Context context, ConversationCursor cursor,
                           ConversationSelectionSet selectionSet, ConversationListHost activity,
                           RecentActionCheck recentActionCheck, ListView listView,
                           List<TeaserItem> teaserList) {
        super(context, cursor, 0);
        this.selectionSet = selectionSet;
        this.activity = activity;
        if (teaserList != null) {
            for (TeaserItem teaser : teaserList) {
                teasers.add(teaser);
                teaser.setAdapter(this);
            }
        }
    }

    /** Whether the screen shows a conversation (the host's conversation mode). */
    public boolean isConversationMode() {
        return activity.isConversationMode();
    }

    /** Whether the list stands beside the conversation (the host in two panes). */
    public boolean isTwoPane() {
        return activity.isTwoPane();
    }

    /**
     * Takes the conversations' rows out of the list, then tells the listener (which runs the
     * destructive action). The rows go without an animation: the list drops them when the action
     * removes them from the cursor, so the listener is told at once.
     */
    public void delete(Collection<Conversation> conversations,
                       SwipeableListView.ListItemsRemovedListener listener) {
        if (listener != null) {
            listener.onListItemsRemoved();
        }
        notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setFooterVisible(boolean visible) {
        if (footerVisible != visible) {
            footerVisible = visible;
            notifyDataSetChanged();
        }
    }

    /** The list shows the folder's conversations: the item states and the teasers follow it. */
    public void setFolder(Folder folder) {
        ConversationItemState.setCurrentFolder(folder);
        final ConversationCursor cursor = (ConversationCursor) getCursor();
        for (TeaserItem teaser : teasers) {
            teaser.onFolderLoaded(folder, cursor);
        }
    }

    /** Takes a teaser out of the list (a dismissed card). */
    public void remove(TeaserItem teaser) {
        if (teasers.remove(teaser)) {
            notifyDataSetChanged();
        }
    }

    /** Drops the cached states of the list's rows. */
    public void clearCachedComponents() {
        ConversationItemState.clearCache();
    }

    /** The list is going away: the teasers release what they hold. */
    public void destroy() {
        for (TeaserItem teaser : teasers) {
            teaser.cleanup();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (TeaserItem teaser : teasers) {
            teaser.onSaveState(outState);
        }
    }

    /**
     * The teasers that display, in list order, each with the list position it takes: its own
     * position, or the row after the teaser before it, and never past the conversations' end.
     */
    private List<int[]> placeTeasers() {
        final List<TeaserItem> shown = new ArrayList<>();
        for (TeaserItem teaser : teasers) {
            if (teaser.getShouldDisplayInList()) {
                shown.add(teaser);
            }
        }
        Collections.sort(shown, new Comparator<TeaserItem>() {
            @Override
            public int compare(TeaserItem a, TeaserItem b) {
                return Integer.compare(a.getPosition(), b.getPosition());
            }
        });
        final int conversations = super.getCount();
        final List<int[]> placed = new ArrayList<>(shown.size());
        int previous = -1;
        for (int i = 0; i < shown.size(); i++) {
            int at = Math.max(shown.get(i).getPosition(), previous + 1);
            at = Math.min(at, conversations + i);
            placed.add(new int[] {at, teasers.indexOf(shown.get(i))});
            previous = at;
        }
        return placed;
    }

    /** The teaser at list position, or null for a conversation or the footer. */
    private TeaserItem teaserAt(int position) {
        for (int[] place : placeTeasers()) {
            if (place[0] == position) {
                return teasers.get(place[1]);
            }
        }
        return null;
    }

    /** The number of teaser rows above the conversation at cursor position. */
    public int getPositionOffset(int position) {
        int offset = 0;
        for (int[] place : placeTeasers()) {
            if (place[0] <= position + offset) {
                offset++;
            }
        }
        return offset;
    }

    /** The cursor position of the conversation at list position. */
    private int cursorPosition(int position) {
        int above = 0;
        for (int[] place : placeTeasers()) {
            if (place[0] < position) {
                above++;
            }
        }
        return position - above;
    }

    private boolean isFooter(int position) {
        return footerVisible && footerView != null && position == getCount() - 1;
    }

    @Override
    public int getCount() {
        return super.getCount() + placeTeasers().size()
                + (footerVisible && footerView != null ? 1 : 0);
    }

    /** The teaser, the footer view, or the cursor moved to the row's conversation. */
    @Override
    public Object getItem(int position) {
        if (isFooter(position)) {
            return footerView;
        }
        final TeaserItem teaser = teaserAt(position);
        if (teaser != null) {
            return teaser;
        }
        return super.getItem(cursorPosition(position));
    }

    @Override
    public long getItemId(int position) {
        if (isFooter(position)) {
            return -1;
        }
        final TeaserItem teaser = teaserAt(position);
        if (teaser != null) {
            return -2 - teasers.indexOf(teaser);
        }
        return super.getItemId(cursorPosition(position));
    }

    /** Teasers and the footer are views of their own, never recycled. */
    @Override
    public int getItemViewType(int position) {
        if (isFooter(position) || teaserAt(position) != null) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isFooter(position) && teaserAt(position) == null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isFooter(position)) {
            return footerView;
        }
        final TeaserItem teaser = teaserAt(position);
        if (teaser != null) {
            return (View) teaser;
        }
        return super.getView(cursorPosition(position),
                convertView instanceof ConversationItemView ? convertView : null, parent);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new ConversationItemView(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((ConversationItemView) view).bind(((ConversationCursor) cursor).getCurrentConversation(),
                selectionSet);
    }
}
