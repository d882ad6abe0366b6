/*
 * Connects a ContentListFragment to the views of its layout. The constructor finds each required
 * view by id and assigns it to the matching fragment field. It wires four of them (see-all text,
 * list header, sort and filter buttons) to fragment handlers through debouncing click listeners.
 * Those four clickable views are also held here so unbind can remove their listeners. unbind nulls
 * every fragment field and listener and throws if called again, so each binding can be unbound at
 * most once.
 */
package com.lanrilor.contentuiframework.contentList;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilor.contentuiframework.R;

public class ContentListFragment_ViewBinding implements Unbinder {

    /**
     * The bound fragment; null after unbind, which marks this binding as already cleared.
     */
    private ContentListFragment fragment;
    /**
     * These views are held only so their click listeners can be detached in unbind.
     */
    private View seeAllTextView;
    private View listHeaderTextView;
    private View sortButtonView;
    private View filterButtonView;

    /**
     * {@link Unbinder#unbind()} compatible view binding implementation which sets up bindings
     * between {@link ContentListFragment} and its views.
     *
     * @param contentListFragment The {@link ContentListFragment} to bind various views to.
     * @param view                The view hierarchy to find views under and the view to bind the
     *                            {@link ContentListFragment}.
     */
    @UiThread
    public ContentListFragment_ViewBinding(ContentListFragment contentListFragment, View view) {

        this.fragment = contentListFragment;

        // The layout must contain every id looked up here; a missing id or a view of the wrong
        // class throws IllegalStateException naming the quoted field.
        contentListFragment.contentListView = Utils.findRequiredViewAsType(view, R.id.repositoryPageListView, "field 'contentListView'", RecyclerView.class);
        contentListFragment.baseLayout = Utils.findRequiredViewAsType(view, R.id.content_list_base_layout, "field 'baseLayout'", LinearLayout.class);
        // Clicks on the see-all text call the fragment's onListItemClick, not a handler named for
        // see-all.
        View seeAllText = Utils.findRequiredView(view, R.id.text_see_all_repositories_content, "field 'seeAllText' and method 'onListItemClick'");
        contentListFragment.seeAllText = Utils.castView(seeAllText, R.id.text_see_all_repositories_content, "field 'seeAllText'", TextView.class);
        this.seeAllTextView = seeAllText;
        // The listener captures the fragment parameter directly, so it keeps the fragment
        // reachable for as long as it stays attached to the view.
        seeAllText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                contentListFragment.onListItemClick();
            }
        });
        View listHeaderText = Utils.findRequiredView(view, R.id.text_content_list_header, "field 'listHeaderText' and method 'onHeaderClick'");
        contentListFragment.listHeaderText = Utils.castView(listHeaderText, R.id.text_content_list_header, "field 'listHeaderText'", TextView.class);
        this.listHeaderTextView = listHeaderText;
        listHeaderText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                contentListFragment.onHeaderClick();
            }
        });
        contentListFragment.contentListEmptyView = Utils.findRequiredViewAsType(view, R.id.content_list_empty_view, "field 'contentListEmptyView'", LinearLayout.class);
        contentListFragment.contentListHeaderLayout = Utils.findRequiredViewAsType(view, R.id.content_list_header_layout, "field 'contentListHeaderLayout'", RelativeLayout.class);
        contentListFragment.emptyViewImage = Utils.findRequiredViewAsType(view, R.id.empty_view_image, "field 'emptyViewImage'", ImageView.class);
        contentListFragment.sortFilterOptionsViews = Utils.findRequiredViewAsType(view, R.id.sort_filter_options, "field 'sortFilterOptionsViews'", LinearLayout.class);
        contentListFragment.filterOptionsPane = Utils.findRequiredViewAsType(view, R.id.filter_options_bar, "field 'filterOptionsPane'", LinearLayout.class);
        // The sort and filter buttons follow the same pattern. Each is looked up untyped, cast to
        // ImageView for the field, kept for unbind and given a listener.
        View sortButton = Utils.findRequiredView(view, R.id.sort_option, "field 'sortButton' and method 'onSortClick'");
        contentListFragment.sortButton = Utils.castView(sortButton, R.id.sort_option, "field 'sortButton'", ImageView.class);
        this.sortButtonView = sortButton;
        sortButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                contentListFragment.onSortClick();
            }
        });
        View filterButton = Utils.findRequiredView(view, R.id.filter_option, "field 'filterButton' and method 'onFilterClick'");
        contentListFragment.filterButton = Utils.castView(filterButton, R.id.filter_option, "field 'filterButton'", ImageView.class);
        this.filterButtonView = filterButton;
        filterButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                contentListFragment.onFilterClick();
            }
        });
        contentListFragment.emptyViewSubText = Utils.findRequiredViewAsType(view, R.id.empty_spaces_subhead, "field 'emptyViewSubText'", TextView.class);
        // These three are bound as plain Views, so a view of any class under these ids is
        // accepted.
        contentListFragment.dividerHeader = Utils.findRequiredView(view, R.id.divider_header, "field 'dividerHeader'");
        contentListFragment.dividerFilter = Utils.findRequiredView(view, R.id.divider_filter, "field 'dividerFilter'");
        contentListFragment.recyclerViewFooterView = Utils.findRequiredView(view, R.id.recyclerView_footerView, "field 'recyclerViewFooterView'");
    }

    @Override
    @CallSuper
    public void unbind() {

        ContentListFragment fragment = this.fragment;
        // Guards against a second unbind; the fragment reference is the only state checked.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;

            // Every field set in the constructor is cleared here, so views of a destroyed layout
            // are not held through the fragment.
            fragment.contentListView = null;
            fragment.baseLayout = null;
            fragment.seeAllText = null;
            fragment.listHeaderText = null;
            fragment.contentListEmptyView = null;
            fragment.contentListHeaderLayout = null;
            fragment.emptyViewImage = null;
            fragment.sortFilterOptionsViews = null;
            fragment.filterOptionsPane = null;
            fragment.sortButton = null;
            fragment.filterButton = null;
            fragment.emptyViewSubText = null;
            fragment.dividerHeader = null;
            fragment.dividerFilter = null;
            fragment.recyclerViewFooterView = null;
            // Each clickable view's listener is removed before its reference is dropped, which
            // breaks the link from the view back to the fragment.
            this.seeAllTextView.setOnClickListener(null);
            this.seeAllTextView = null;
            this.listHeaderTextView.setOnClickListener(null);
            this.listHeaderTextView = null;
            this.sortButtonView.setOnClickListener(null);
            this.sortButtonView = null;
            this.filterButtonView.setOnClickListener(null);
            this.filterButtonView = null;
        }
    }
}
