/*
 * Fragment that inflates the custom mailbox list editor, gives it a stored callback, and once the
 * activity exists feeds it the folder list URI and account from the host EditMailboxController.
 * setCallback must come before view creation, since the callback is handed to the view only at
 * inflation.
 */
package com.jalvidor.unified.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.app.controllers.EditMailboxController;
import com.jalvidor.common.fragment.AnalyticsFragment;
import com.jalvidor.email.R;
import com.jalvidor.unified.browse.CustomMailboxListEditView;

/**
 * Fragment to house the CustomMailboxListEditView.
 */
public class EditVisibleMailboxesFragment extends AnalyticsFragment {

    public CustomMailboxListEditView mailboxListView;
    public CustomMailboxListEditView.Callback callback;


    /**
     * Persists the editor's changes; mailboxListView must already be set, either by view creation
     * or by setMailboxListView.
     */
    @SuppressWarnings("unused")
    public void getProvider () {
        mailboxListView.saveChanges();
    }

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mailboxListView = (CustomMailboxListEditView)
                inflater.inflate(R.layout.custom_mailbox_list_edit, container, false);

        mailboxListView.setCallback(callback);
        setRetainInstance(true);

        return mailboxListView;
    }

    @Override
    public void onActivityCreatedSafe(Bundle savedInstanceState) {
        super.onActivityCreatedSafe(savedInstanceState);

        // Fails fast for any other host, since the folder list URI and account come only from the
        // controller.
        if (!(getActivity() instanceof EditMailboxController)) {
            throw new IllegalStateException("Parent Activity not instance of EditMailboxController");
        }


        EditMailboxController controller = (EditMailboxController) getActivity();

        mailboxListView.setAllFolderListUri(controller.getAllFolderListUri());
        mailboxListView.setAccount(controller.getAccount());
    }

    /**
     * Only stored here; it reaches the view on the next onCreateViewSafe.
     */
    public void setCallback(@NonNull CustomMailboxListEditView.Callback callback) {
        this.callback = callback;
    }

    @VisibleForTesting
    public void setMailboxListView(CustomMailboxListEditView mailboxListView) {
        this.mailboxListView = mailboxListView;
    }

    @Override
    public boolean isReviewedForWatermark() {
        return true;
    }
}
