package com.jalvidor.unified.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalvidor.email.R;

import analytics.fragment.SecureFragment;

import v.k1_2;

/**
 * Version of the framework's {@link android.app.ListFragment} but with support for ExpandableListView.
 */

@SuppressWarnings("all")
public class ExpandableListFragment extends SecureFragment {
    /**
     * Layout inflated as the default content; ensureList looks inside it for the internalEmpty,
     * progressContainer, listContainer and list ids.
     */
    static final int INTERNAL_EMPTY_LAYOUT = R.layout.expandable_list_content;

    @k1_2
    public ExpandableListAdapter adapter;
    @k1_2
    public ExpandableListView listView;

    /**
     * Bound to the looper of the constructing thread; onDestroyView removes any focus request
     * still pending here.
     */
    public final Handler handler = new Handler();

    /**
     * Posted from ensureList, so it runs on a later loop turn. It reads listView when it runs, so
     * it must be removed before that field is cleared.
     */
    public final Runnable focusRunnable = new Runnable() {
        @Override public void run() {
            ExpandableListView listView = ExpandableListFragment.this.listView;
            listView.focusableViewAvailable(listView);
        }
    };

    public TextView emptyText;
    public View progressContainer;
    @k1_2
    public View listContainer;
    public CharSequence pendingEmptyText;
    public boolean contentShown;
    public View emptyView;

    /**
     * Attach to list view once the view hierarchy has been created.
     */
    @Override public void onViewCreatedCompat(View view, Bundle savedInstanceState) {
        super.onViewCreatedCompat(view, savedInstanceState);
        ensureList();
    }

    /**
     * Detach from list view.
     */
    @Override public void onDestroyView() {
        // Must come before listView is nulled, because a pending focusRunnable would dereference
        // it.
        handler.removeCallbacks(focusRunnable);
        // Clearing the views makes the next ensureList find them again in the new hierarchy. The
        // adapter field is kept, so it is reattached then.
        listView = null;
        contentShown = false;
        listContainer = null;
        progressContainer = null;
        emptyView = null;
        emptyText = null;
        super.onDestroyView();
    }

    public void setListAdapter(ExpandableListAdapter adapter) {
        boolean hadAdapter = this.adapter != null;
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
            // Replacing an existing adapter never shows the list again. The fade runs only when
            // the root view has a window token, that is, when it is attached.
            if (!contentShown && !hadAdapter) {
                // The list was hidden, and previously didn't have an
                // adapter.  It is now time to show it.
                setListShown(true, getView().getWindowToken() != null);
            }
        }
    }

    /**
     * Set the currently selected list item to the specified position with the
     * adapter's data
     */
    public void setSelection(int position) {
        // Like the other accessors, this throws IllegalStateException when no content view exists,
        // either before creation or after onDestroyView.
        ensureList();
        listView.setSelection(position);
    }

    /**
     * Get the position of the currently selected list item.
     */
    public int getSelectedItemPosition() {
        ensureList();
        return listView.getSelectedItemPosition();
    }

    /**
     * Get the row ID of the currently selected list item.
     */
    public long getSelectedItemId() {
        ensureList();
        return listView.getSelectedItemId();
    }

    /**
     * Get the fragment's ExpandableListView widget.
     */
    public ExpandableListView getListView() {
        ensureList();
        return listView;
    }

    /**
     * The default content for a fragment is a list.
     */
    @Override
    public View onCreateViewCompat(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // A subclass may return its own view, but it must be an ExpandableListView or contain one
        // with id android.R.id.list.
        return inflater.inflate(INTERNAL_EMPTY_LAYOUT, container, false);
    }

    /**
     * This method will be called when an item in the expandable list is clicked.
     *
     * @param parent The ExpandableListView where the click happened
     * @param v The view that was clicked within the ExpandableListView
     * @param groupPosition The group position that contains the child that
     *        was clicked
     * @param childPosition The child position within the group
     * @param id The row id of the child that was clicked
     * @return True if the click was handled
     */
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                   int childPosition, long id) {
        // Returns false, leaving the child click unhandled; subclasses override this to consume
        // it.
        return false;
    }

    /**
     * This method will be called when a group in the expandable list is clicked.
     *
     * @param parent The ExpandableListView where the click happened
     * @param v The view that was clicked within the ExpandableListView
     * @param groupPosition The group position that was clicked
     * @param id The row id of the group that was clicked
     * @return True if the click was handled
     */
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets ExpandableListView expand or collapse the group itself.
        return false;
    }

    /**
     * Finds and sets up the list view of the content view, if not done yet.
     */
    @k1_2
    public void ensureList() {
        // Idempotent: once listView is set, later calls return immediately.
        if (listView != null) {
            return;
        }
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        // A root that is itself the list has no progress, container or empty views. setListShown
        // and setEmptyText therefore throw for it.
        if (root instanceof ExpandableListView) {
            listView = (ExpandableListView)root;
        } else {
            final int idEmpty = R.id.internalEmpty;
            // The internal empty text stays hidden until setEmptyText supplies text. Without it, a
            // layout may provide its own android.R.id.empty view.
            emptyText = (TextView)root.findViewById(idEmpty);
            if (emptyText == null) {
                emptyView = root.findViewById(android.R.id.empty);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            progressContainer = root.findViewById(R.id.progressContainer);
            listContainer = root.findViewById(R.id.listContainer);
            View rawListView = root.findViewById(android.R.id.list);
            // instanceof also rejects null, so a layout without the list id fails here as well.
            if (!(rawListView instanceof ExpandableListView)) {
                throw new RuntimeException(
                    "Content has view with id attribute 'android.R.id.list' "
                    + "that is not an ExpandableListView class");
            }
            listView = (ExpandableListView)rawListView;
            // A custom empty view wins. Otherwise, text from an earlier setEmptyText survives
            // onDestroyView and is reapplied to the new hierarchy.
            if (emptyView != null) {
                listView.setEmptyView(emptyView);
            } else if (pendingEmptyText != null) {
                emptyText.setText(pendingEmptyText);
                listView.setEmptyView(emptyText);
            }
        }
        // Set to shown first, so setListShown(false, false) below really switches to progress, and
        // re-attaching an adapter does not show the list again.
        contentShown = true;
        listView.setOnGroupClickListener(groupClickListener);
        listView.setOnChildClickListener(childClickListener);
        if (adapter != null) {
            // Clearing the field first makes setListAdapter attach the same adapter to the newly
            // found list.
            ExpandableListAdapter adapter = this.adapter;
            this.adapter = null;
            setListAdapter(adapter);
        } else {
            // We are starting without an adapter, so assume we won't
            // have our data right away and start with the progress indicator.
            if (progressContainer != null) {
                // Only done when a progress container exists, since setListShown throws without
                // one.
                setListShown(false, false);
            }
        }
        handler.post(focusRunnable);
    }

    /**
     * Get the ExpandableListAdapter associated with this fragment's list view.
     */
    public ExpandableListAdapter getListAdapter() {
        return adapter;
    }

    /**
     * Control whether the list is being displayed.  You can make it not
     * displayed if you are waiting for the initial data to show in it.
     */
    public void setListShown(boolean shown) {
        setListShown(shown, true);
    }

    /**
     * Like {@link #setListShown}, but no animation is used when
     * transitioning from the previous state.
     */
    public void setListShownNoAnimation(boolean shown) {
        setListShown(shown, false);
    }

    /**
     * Control whether the list is being displayed.
     * @param shown Whether or not the list should be shown.
     * @param animate Whether or not to animate the transition.
     */
    @k1_2
    public void setListShown(boolean shown, boolean animate) {
        ensureList();
        if (progressContainer == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        // Asking for the current state does nothing and starts no animation.
        if (contentShown == shown) {
            return;
        }
        contentShown = shown;
        if (shown) {
            if (animate) {
                // Visibility is set below in both branches, so the end state never depends on the
                // fade finishing.
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
                listContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
            } else {
                // Clears leftover fades from an earlier animated call so they don't play over the
                // new visibility.
                progressContainer.clearAnimation();
                listContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
                listContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
            } else {
                progressContainer.clearAnimation();
                listContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Set the text shown when the list is empty.
     */
    public void setEmptyText(CharSequence text) {
        // Only the first text installs emptyText as the list's empty view; later calls just change
        // the text. The text is kept for the next ensureList.
        ensureList();
        if (emptyText == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        emptyText.setText(text);
        if (pendingEmptyText == null) {
            listView.setEmptyView(emptyText);
        }
        pendingEmptyText = text;
    }


    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    /**
     * These listeners forward to the overridable methods, so subclasses override onGroupClick and
     * onChildClick rather than replacing listeners.
     */
    public final ExpandableListView.OnGroupClickListener groupClickListener =
        (parent, v, groupPosition, id) -> ExpandableListFragment.this.onGroupClick(parent, v, groupPosition, id);

    public final ExpandableListView.OnChildClickListener childClickListener =
        (parent, v, groupPosition, childPosition, id) -> ExpandableListFragment.this.onChildClick(parent, v, groupPosition, childPosition, id);
}
