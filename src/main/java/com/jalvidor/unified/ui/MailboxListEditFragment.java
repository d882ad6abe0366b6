/*
 * Hosts a CustomMailboxListEditView for editing mailboxes and wires it to the enclosing
 * EditMailboxesActivity. The view is inflated in onCreateViewCompat and handed the callback stored
 * earlier. onActivityCreatedCompat then gives it the activity's base URI and account, and
 * onViewCreatedCompat applies edge-to-edge padding. The callback must be set before the view is
 * created, and refresh works only after inflation.
 */
package com.jalvidor.unified.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.email.R;
import com.jalvidor.unified.browse.CustomMailboxListEditView;

import analytics.fragment.ContextAnalyticsFragment;

import annotation.NonNull;
import annotation.VisibleForTesting;

import app.extensions.EdgeToEdgeExtKt;

public class MailboxListEditFragment extends ContextAnalyticsFragment {
    public CustomMailboxListEditView mMailboxListView;
    public CustomMailboxListEditView.EditCallback mDefaultMailboxesCallback;

    /**
     * The callback is only stored here. It reaches the view when onCreateViewCompat runs, so a
     * callback set after that point is not passed to the current view.
     */
    public void setDefaultMailboxesCallback(@NonNull CustomMailboxListEditView.EditCallback defaultMailboxesCallback) {
        mDefaultMailboxesCallback = defaultMailboxesCallback;
    }

    @VisibleForTesting
    public void setMailboxListView(CustomMailboxListEditView mailboxListView) {
        mMailboxListView = mailboxListView;
    }

    @Override
    public void onActivityCreatedCompat(Bundle savedInstance) {
        super.onActivityCreatedCompat(savedInstance);
        final Activity activity = getActivity();
        // The host must be an EditMailboxesActivity, because the base URI and the account are read
        // from it.
        if (!(activity instanceof EditMailboxesActivity)) {
            throw new IllegalStateException("Parent Activity not instance of EditMailboxController");
        }
        final EditMailboxesActivity mailboxActivity = (EditMailboxesActivity) activity;

        // This dereferences mMailboxListView, so it depends on onCreateViewCompat or
        // setMailboxListView having assigned it first.
        mMailboxListView.setAllFolderListUri(mailboxActivity.getBaseUri());
        mMailboxListView.setAccount(mailboxActivity.getAccount());
    }

    @Override
    public View onCreateViewCompat(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMailboxListView = (CustomMailboxListEditView) inflater.inflate(
                R.layout.custom_mailbox_list_edit, container, false);
        mMailboxListView.setCallback(mDefaultMailboxesCallback);
        // Keeps this fragment instance, and with it the stored callback, across activity
        // configuration changes.
        setRetainInstance(true);
        return mMailboxListView;
    }

    @Override
    public void onViewCreatedCompat(View view, Bundle savedInstanceState) {
        super.onViewCreatedCompat(view, savedInstanceState);
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(mMailboxListView, true, true);
    }

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    /**
     * Must be called after the view is inflated, because it forwards directly to mMailboxListView.
     */
    public void refresh() {
        mMailboxListView.notifyFolderVisibilityChanged();
    }

}
