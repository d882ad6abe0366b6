package com.lanrilor.pelmetra.ui.stickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import model.DetailModel;

import sticky.StickyAdapter;

import annotation2.NonNull;
import annotation2.Nullable;

/**
 * A custom expandable list for use with {@link StickyHeaderExpandableListView}.
 * This expandable list holds the reference to its original adapter, {@link StickyAdapter}
 */
public class StickyListView extends ExpandableListView {

    // The original adapter of this list.
    public StickyAdapter originalAdapter;

    public DetailModel lastClickedViewModel;

    public OnChildClickListener childClickListener;

    public StickyListView(Context context) {
        super(context);
    }

    public StickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public DetailModel getLastClickedDetailViewModel() {
        return lastClickedViewModel;
    }

    @NonNull
    public StickyAdapter getOriginalAdapter() {
        return originalAdapter;
    }

    @Override
    public void setAdapter(@NonNull ExpandableListAdapter adapter) {
        super.setAdapter(adapter);

        // Every adapter must be a StickyAdapter; any other throws ClassCastException after super
        // has already installed it.
        originalAdapter = (StickyAdapter) adapter;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
        // The list calls only the interceptor, so selection bookkeeping always runs before the
        // client listener sees the click.
        this.childClickListener = listener;

        // Always set the onChildClick listener, but set another to intercept the click action.
        super.setOnChildClickListener(onChildClickInterceptor);
    }

    public final OnChildClickListener onChildClickInterceptor = new OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                    int childPosition, long id) {

            // Prevent the multiple click action when refreshing.
            if (originalAdapter.refreshing) {
                // Returning true consumes the click, so the client listener never sees it during a
                // refresh.
                Toast.makeText(getContext(), "refreshing", Toast.LENGTH_SHORT).show();
                return true;
            }

            // On the first click, the adapter's chosen detail view provides the previous
            // selection.
            if (lastClickedViewModel == null && originalAdapter.chosenDetailView != null) {
                lastClickedViewModel = originalAdapter.chosenDetailView.getViewModel();
            }

            // Find the last clicked child and reset its selected state.
            boolean found = false;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof DetailView) {
                    DetailModel childViewModel =
                            ((DetailView) child).getViewModel();
                    // Only the first visible row whose model equals the previous one is cleared
                    // and rebound.
                    if (childViewModel.equals(lastClickedViewModel)) {
                        childViewModel.setSelected(false);
                        ((DetailView) child).setViewModel(childViewModel);
                        found = true;
                        break;
                    }
                }
            }

            // If the last clicked child is not visible, reset its selection state directly.
            if (!found && lastClickedViewModel != null) {
                // An off-screen row has no view, so only its model is cleared.
                lastClickedViewModel.setSelected(false);
            }

            // Set the clicked child in selected state and let the client listener to handle the click action.
            if (v instanceof DetailView) {
                DetailModel clickedViewModel = ((DetailView) v).getViewModel();
                clickedViewModel.setSelected(true);
                ((DetailView) v).setViewModel(clickedViewModel);

                // Kept for the next click; a click on a non-DetailView row leaves the previous
                // value in place.
                lastClickedViewModel = ((DetailView) v).getViewModel();
            }

            // The interceptor is installed only by setOnChildClickListener, so this is whatever
            // listener was passed there.
            return childClickListener.onChildClick(parent, v, groupPosition, childPosition, id);
        }
    };
}
