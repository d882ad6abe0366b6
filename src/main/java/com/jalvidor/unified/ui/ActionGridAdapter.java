/*
 * Shows one page of actions in a grid. The constructor copies the actions into a new list, keeps
 * only the slice for the requested page, and passes that slice to ArrayAdapter as its items.
 * getView then wraps each item, together with its position, the grid's column and row counts and
 * the shared conversations, into an ActionGridItem.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.action.Action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter showing one page of actions in a grid.
 */
public class ActionGridAdapter extends ArrayAdapter<Action> {
    public static final int ITEM_LAYOUT = R.layout.action_grid_item;
    public final LayoutInflater inflater;
    public final int columnCount;
    public final int rowCount;
    public final Collection<? extends Conversation> conversations;

    public ActionGridAdapter(final Context context, final Collection<Action> actions, final int columnCount,
                             final int rowCount, final int page,
                             final Collection<? extends Conversation> conversations) {
        super(context, ITEM_LAYOUT, paginate(
                new ArrayList<Action>(actions), columnCount, rowCount, page));
        inflater = LayoutInflater.from(context);
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.conversations = conversations;
    }

    /**
     * A page holds columnCount * rowCount actions, and the end is clamped to the list size. For
     * example, with 10 actions in a 3x2 grid, page 1 covers indices 6 to 10, which is four
     * actions. A start index past the end of the list makes subList throw.
     */
    public static List<Action> paginate(final List<Action> actions, final int columnCount, final int rowCount, final int page) {
        final int visibleActionStart = page * columnCount * rowCount;
        final int visibleActionEnd = Math.min(actions.size(), visibleActionStart + columnCount * rowCount);

        return actions.subList(visibleActionStart, visibleActionEnd);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // convertView is a recycled row and is reused when present. The cast assumes that the root
        // of the item layout is an ActionGridItem.
        ActionGridItem potentialParent = (ActionGridItem) convertView;
        if (potentialParent == null) {
            potentialParent = (ActionGridItem) inflater.inflate(ITEM_LAYOUT, parent, false);
        }
        if (potentialParent != null) {
            potentialParent.setAction(new ActionGridItem.ActionInfo.Builder()
                    .setAction2(getItem(position))
                    .setPosition(position)
                    .setColumnCount(columnCount)
                    .setRowCount(rowCount)
                    .setConversations(conversations)
                    .build());
        }
        return potentialParent;
    }
}
