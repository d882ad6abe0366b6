/*
 * Connects a RecentSeeAllFragment to three views of its inflated layout and later detaches them.
 * The constructor looks up the RecyclerView, the empty-state LinearLayout and the subhead TextView
 * by resource id through Butter Knife's Utils, which throws if a view is absent or of another
 * type. unbind sets the same three fields back to null.
 */
package com.lanrilor.contentuiframework.recentFilesList;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrilor.contentuiframework.R;

public class RecentSeeAllFragment_ViewBinding implements Unbinder {
    private RecentSeeAllFragment target;

    @UiThread
    public RecentSeeAllFragment_ViewBinding(RecentSeeAllFragment recentSeeAllFragment, View view) {
        this.target = recentSeeAllFragment;
        recentSeeAllFragment.seeAllFilesListView = Utils.findRequiredViewAsType(view, R.id.recentsRecyclerView, "field 'seeAllFilesListView'", RecyclerView.class);
        recentSeeAllFragment.contentListEmptyView = Utils.findRequiredViewAsType(view, R.id.content_list_empty_view, "field 'contentListEmptyView'", LinearLayout.class);
        recentSeeAllFragment.emptyViewSubText = Utils.findRequiredViewAsType(view, R.id.empty_spaces_subhead, "field 'emptyViewSubText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecentSeeAllFragment recentSeeAllFragment = this.target;
        // A second unbind finds the target already cleared and throws, so each binding can be
        // released at most once.
        if (recentSeeAllFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        recentSeeAllFragment.seeAllFilesListView = null;
        recentSeeAllFragment.contentListEmptyView = null;
        recentSeeAllFragment.emptyViewSubText = null;
    }
}
