/*
 * Displays an availability list: the view is inflated from a layout and its RecyclerView is given
 * the held adapter, a vertical linear layout manager and an availability item decoration.
 * setAdapter must be called before the view is created, since onViewCreatedSafe attaches whatever
 * adapter is held at that moment and a later setAdapter only replaces the field.
 */
package com.jalvidor.calendar.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.common.fragment.LockSafeSupportFragment;
import com.jalvidor.email.R;
import com.jalvidor.schedule.availability.AvailabilityItemDecoration;
import com.jalvidor.schedule.availability.ListItem;

/**
 * A fragment which shows the availability view.
 */
public class ShowAvailabilityFragment extends LockSafeSupportFragment {

    @VisibleForTesting
    public RecyclerView recyclerView;

    /**
     * The tag identifying the fragment.
     */
    public static final String fragmentTag = "showAvailabilityFragment";

    public ListItem adapter;

    /**
     * Gets the adapter.
     * @return the adapter
     */
    public ListItem getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.availablity_fragment, container, false);
    }

    @Override
    public void onViewCreatedSafe(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.avl_recycler_view);
        // May be null if setAdapter was not called first, leaving the list empty.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new AvailabilityItemDecoration(getContext()));
        super.onViewCreatedSafe(view, savedInstanceState);
    }

    @Override
    public boolean isReviewedForWatermark() {
        return true;
    }

    /**
     * Only stores the adapter; an already created recyclerView keeps its previous adapter.
     */
    public void setAdapter(ListItem adapter) {
        this.adapter = adapter;
    }
}
