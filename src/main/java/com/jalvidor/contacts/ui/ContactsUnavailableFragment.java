/*
 * Shows a panel that masks the contacts screen until contacts are available: either an upgrade
 * message with a spinner, or an empty-state view chosen by tab. updateProviderStatus may be called
 * before the view exists. It always records the status and tab, and onCreateView replays the last
 * recorded pair after binding, so the latest call wins whatever the order. showEmptyState forwards
 * caller-supplied ids only once views are bound.
 */
package com.jalvidor.contacts.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvidor.base.fragment.BaseFragment3;
import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;

import e.b.y0;

/**
 * Fragment that appears to mask the screen when Contacts is waiting for something else to happen
 * before it is available.
 */
public class ContactsUnavailableFragment extends BaseFragment3 {

    @BindView(R.id.message)
    public TextView mMessageView;

    @BindView(R.id.progress)
    public ProgressBar mProgress;

    @BindView(R.id.empty_space_container_contacts)
    public EmptyStateView mEmptyStateView;

    private View rootView;
    /**
     * An Integer so that null can mean no status recorded yet; pendingTabType has no such marker
     * and defaults to 0.
     */
    private Integer pendingProviderStatus;
    private int pendingTabType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound before the pending replay, so the replay finds non-null fields.
        rootView = inflater.inflate(R.layout.contacts_unavailable_fragment, null);
        ButterKnife.bind(this, rootView);
        if (pendingProviderStatus != null) {
            updateProviderStatus(pendingProviderStatus, pendingTabType);
        }
        return rootView;
    }

    @y0
    public void showEmptyState(int headingId, int subHeadingId, int emptyIndicatorResId) {
       // The field is null before onCreateView binds the views; a call made then is dropped rather
       // than queued.
       if  ( mEmptyStateView != null) {
           mEmptyStateView.c (headingId, subHeadingId, emptyIndicatorResId);
       }
    }

    public void updateProviderStatus(final int status, final int tabType) {
        pendingProviderStatus = status;
        pendingTabType = tabType;

        if (rootView == null) {
            // Nothing to do right now. We don't yet exist and it is possible that our views aren't
            // bound and they need to be. We'll check the 'pending' status on onCreateView and
            // use the right state then.
            return;
        } else {

            // Status values other than 1, 2 and 4 leave every view as it was.
            switch (status) {
                case 1: {
                    mMessageView.setText(R.string.upgrade_in_progress);
                    mMessageView.setGravity(Gravity.CENTER_HORIZONTAL);
                    mMessageView.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.VISIBLE);
                    mEmptyStateView.setVisibility(View.GONE);

                    break;
                }
                case 2:
                case 4: {

                    // INVISIBLE hides the message but keeps its layout space.
                    mMessageView.setVisibility(View.INVISIBLE);

                    // Tab type 0 picks the favourites texts and 1 the general contacts texts; any
                    // other value leaves the empty-state content unchanged.
                    if (pendingTabType == 0) {
                        mEmptyStateView.c(R.string.empty_space_contacts_tab_fav_heading,
                                R.string.empty_space_contacts_tab_fav_sub_heading, R.drawable.ic_plants);
                    }
                    if (pendingTabType == 1) {
                        mEmptyStateView.c(R.string.empty_space_contacts_tab_heading,
                                R.string.empty_space_contacts_tab_sub_heading, R.drawable.ic_bottle);
                    }
                    mProgress.setVisibility(View.GONE);

                    break;
                }
            }
        }
    }

    @Override
    public boolean isEmptyStateVisible() {
        return true;
    }

}
