/*
 * Shows a filtered list of actions as pages of a three-by-three grid and passes the tapped action
 * to the host dialog fragment. The constructor injects the actions manager, then copies and
 * filters its actions against the selected conversations. Each page gets an ActionGridAdapter that
 * holds the whole list and the page position. Page views are found again by an ID built from that
 * position.
 */
package com.jalvidor.unified.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import actions.ActionsManager;

import androidx.viewpager.widget.PagerAdapter;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.action.Action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import annotation2.Keep2;
import annotation2.NonNull2;

import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;
import app.di4.InjectableTarget;

public class ActionGridPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener, InjectableTarget {

    /**
     * Page 2 gets view ID 1002, so instantiateItem can look up a page that is already in the
     * container.
     */
    public static final int PAGE_VIEW_ID_BASE = 1000;
    public static final int COLUMNS_PER_PAGE = 3;
    public static final int ROWS_PER_PAGE = 3;

    @Inject
    public ActionsManager actionsProvider;

    @Keep2
    public final Collection<Action> actions;
    public final List<Conversation> conversations;
    public final LayoutInflater inflater;
    public final ActionGridDialogFragment host;

    /**
     * The conversations field must be set before filterActions runs, because the report and
     * notebook checks read it.
     */
    public ActionGridPagerAdapter(List<Conversation> conversations, ActionGridDialogFragment host) {
        this.host = host;
        this.inflater = LayoutInflater.from(host.getActivity());
        this.conversations = conversations;

        // This must come before the next step, or actionsProvider would still be null.
        AppComponent.inject(this);

        // The copy into a new ArrayList means filtering removes items from the copy and leaves the
        // provider's collection alone.
        actions = filterActions(new ArrayList<>(actionsProvider.getActions()));
    }

    @Override
    public void inject(ApplicationInjectionGraph graph) {
        graph.inject(this);
    }

    @Override
    public void destroyItem(@NonNull2 ViewGroup container, int position, @NonNull2 Object object) {
        final View view = (View) object;
        container.removeView(view);
    }

    /**
     * For example, 10 actions give 10 / 9 = 1 full page plus 1 partial page, so 2 in all; 0
     * actions give 0 pages.
     */
    @Override
    public int getCount() {
        // Full pages, plus one more page for any remaining items.
        return actions.size() / (COLUMNS_PER_PAGE * ROWS_PER_PAGE)
                + (actions.size() % (COLUMNS_PER_PAGE * ROWS_PER_PAGE) == 0 ? 0 : 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        boolean isNew = false;

        int id = position + PAGE_VIEW_ID_BASE;
        View view = container.findViewById(id);
        if(view == null) {
            view = inflater.inflate(R.layout.action_grid, null);
            view.setId(id);
            container.addView(view);
            isNew = true;
        }

        // A new adapter is built on every call, even for a reused view, and it gets the full list
        // plus the page position.
        ActionGridAdapter adapter
                = new ActionGridAdapter(host.getActivity(), actions, COLUMNS_PER_PAGE,
                ROWS_PER_PAGE, position, conversations);

        final GridView gridView = (GridView) view.findViewById(R.id.action_grid);

        // Only newly inflated views get the listener and column count; a reused view keeps the
        // ones it got when first set up.
        if (isNew) {
            gridView.setOnItemClickListener(this);
            gridView.setNumColumns(COLUMNS_PER_PAGE);
        }
        gridView.setAdapter(adapter);

        // The view itself serves as the page key, which isViewFromObject compares by identity.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This cast assumes each grid cell is an ActionGridItem.
        final ActionGridItem item = (ActionGridItem) view;
        host.onActionSelected(item.getAction());
    }

    /**
     * Filters which actions are available to be shown. The "action" entry is always removed,
     * "report" is removed when {@link #shouldHideReport()} holds and "notebook" is removed
     * unless exactly one conversation is selected.
     *
     * @param actions A list of {@link Action} to filter
     * @return The modified list of {@link Action} with filtering applied.
     */
    @NonNull2
    public final List<Action> filterActions(@NonNull2 final List<Action> actions) {
        // Removing through the iterator lets the loop drop items safely. The list passed in is
        // changed in place, and keys not listed here are kept.
        final Iterator<Action> it = actions.iterator();
        while (it.hasNext()) {
            final Action action = it.next();
            switch (action.key) {
                case "action":
                    it.remove();
                    break;
                case "report":
                    if (shouldHideReport()) {
                        it.remove();
                    }
                    break;
                case "notebook":
                    // Show the Notebook action only if there's 1 conversation being acted on.
                    if (conversations.size() != 1) {
                        it.remove();
                    }
                    break;
            }
        }

        return actions;
    }

    /**
     * Returns true when Conversation.anyHasFlag matches flag 4 or flag 16 for the selected
     * conversations.
     */
    public final boolean shouldHideReport() {
        return Conversation
                .anyHasFlag(conversations, 4)
                || Conversation
                .anyHasFlag(conversations, 16);
    }
}
