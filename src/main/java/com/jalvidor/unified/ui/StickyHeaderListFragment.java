package com.jalvidor.unified.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;

import com.lanrilor.pelmetra.ui.stickyheader.StickyHeaderExpandableListView;
import com.lanrilor.pelmetra.ui.stickyheader.StickyListView;

import sticky.StickyAdapter;

import v.k1_2;
import v.p0_2;

/**
 * A fragment that handles the list views with sticky headers
 *
 */
public abstract class StickyHeaderListFragment extends ExpandableListFragment {

    /**
     * Assigned only by setListAdapter with a non-null adapter, and stays null until then.
     */
    @k1_2
    public StickyHeaderExpandableListView stickyListView;
    /**
     * Sets a list adapter on the ListView and sticky headers engine
     * @param adapter the list adapter to set on the views
     */
    @Override
    public void setListAdapter(@p0_2 final ExpandableListAdapter adapter) {
        // A null adapter only clears the current one.
        if (adapter == null) {
            this.adapter = null;
            return;
        }

        boolean isStickyEnabled = true;
        boolean shouldShowToastOnTouchingSections = false;

        // Without arguments, sticky headers stay enabled and the section toast stays off.
        if (getArguments() != null) {
            isStickyEnabled = getArguments().getBoolean(
                    StickyHeaderExpandableListView.o,
                    true);
            shouldShowToastOnTouchingSections = getArguments().getBoolean(
                    StickyHeaderExpandableListView.p,
                    false);
        }

        if (adapter instanceof StickyAdapter) {
            ((StickyAdapter) adapter).setShowToastOnTouchingSections(
                    shouldShowToastOnTouchingSections);
        }

        // The parent must install the adapter first, because the adapter read back from listView
        // below is the one the parent set.
        super.setListAdapter(adapter);

        // The view returned by onCreateViewCompat must supply these exact types. Otherwise this
        // throws before any cast.
        if(!(listView instanceof StickyListView) || !(listContainer instanceof
                StickyHeaderExpandableListView)) {
            throw new IllegalStateException("ListView container should be " +
                "StickyHeaderExpandableListView and listView needs to be StickyListView");
        }
        //Get the list view attached to the super fragment
        ListAdapter listAdapter = listView.getAdapter();
        //Hand the list container from the super fragment to the sticky header engine
        stickyListView = (StickyHeaderExpandableListView) listContainer;
        stickyListView.setStickyHeaderEnabled(isStickyEnabled);
        stickyListView.setAdapter(listAdapter);

        // The indexer is set only when the adapter also implements
        // StickyHeaderExpandableListView.c_2.
        if (this.adapter instanceof StickyHeaderExpandableListView.c_2) {
            stickyListView.setIndexer(
                    (StickyHeaderExpandableListView.c_2)this.adapter);
        }
    }

    @Override
    public abstract View onCreateViewCompat(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState);
}
