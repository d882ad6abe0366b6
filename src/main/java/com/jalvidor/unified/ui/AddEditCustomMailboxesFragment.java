/*
 * A fragment that holds an AddEditCustomMailboxView for a new custom mailbox or for one passed to
 * newInstanceForMailbox. The callback and done-button listener are handed to the view only once,
 * in onCreateViewSafe, so they must be set before the view is created; setting them later changes
 * only the fields. The host activity must implement EditMailboxController, and once the activity
 * exists the view gets its account and folders from it. getProvider makes the view submit, and the
 * instance is retained across configuration changes.
 */
package com.jalvidor.unified.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.common.fragment.AnalyticsFragment;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.email.R;
import com.jalvidor.unified.providers.CustomMailbox;
import com.jalvidor.mail.ui.EditMailboxController;
import com.jalvidor.unified.browse.AddEditCustomMailboxView;

/**
 * Add or/and edit a custom mailbox
 */
public class AddEditCustomMailboxesFragment extends AnalyticsFragment {

    public static final String TAG = Logging.makeTag("AddEditCustMBox");

    /**
     * Stays null when built by newInstance and is passed to the view as it is.
     */
    public CustomMailbox mailbox;
    public AddEditCustomMailboxView mailboxView;
    public AddEditCustomMailboxView.Callback callback;
    public EditMailboxController controller;
    public AddEditCustomMailboxView.OnDoneButtonUpdateListener doneButtonListener;

    @NonNull
    public static AddEditCustomMailboxesFragment newInstance() {
        return new AddEditCustomMailboxesFragment();
    }

    @NonNull
    public static AddEditCustomMailboxesFragment newInstanceForMailbox(@NonNull CustomMailbox mailbox) {
        AddEditCustomMailboxesFragment fragment = newInstance();
        // The mailbox goes into a field rather than the arguments Bundle, so it lives only as long
        // as this fragment instance.
        fragment.mailbox = mailbox;
        return fragment;
    }

    /**
     * Only forwards to the view's submit, so it needs onCreateViewSafe to have run first.
     */
    public void getProvider() {
        mailboxView.submit();
    }


    /**
     * Takes effect only if called before onCreateViewSafe, which passes the callback to the view.
     */
    public void setCallback(@NonNull AddEditCustomMailboxView.Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup parent, Bundle
            savedInstanceState) {
        mailboxView = (AddEditCustomMailboxView) inflater.inflate(
                R.layout.add_custom_mailbox, parent, false);
        mailboxView.setCallback(callback);
        mailboxView.setOnDoneButtonUpdateListener(doneButtonListener);
        mailboxView.setCustomMailbox(mailbox);
        // A retained instance keeps its fields, such as mailbox and the listeners, when the
        // activity is recreated.
        setRetainInstance(true);
        return mailboxView;
    }

    /**
     * Add watcher to enable/disable the Done button.
     * @param listener listener to notify
     */
    public void setDoneButtonUpdateListener(@NonNull AddEditCustomMailboxView.OnDoneButtonUpdateListener listener) {
        this.doneButtonListener = listener;
    }

    @Override
    public void onActivityCreatedSafe(Bundle savedInstanceState) {
        // Runs after onCreateViewSafe, so mailboxView is already set here.
        super.onActivityCreatedSafe(savedInstanceState);

        // Activity must implement the controller dependency
        if (!(getActivity() instanceof EditMailboxController)) {
            throw new IllegalStateException("Parent Activity not instance of EditMailboxController");
        }

        controller = (EditMailboxController) getActivity();
        // The view gets the account and folders only after the activity check, so a wrong host
        // fails before the view is touched.
        mailboxView.setAccountDetails(controller.getAccount(), controller.getFolders());
    }

    /**
     * Allows tests to set the mailbox view.
     * @param view View
     */
    @VisibleForTesting
    public void setMailboxView(AddEditCustomMailboxView view) {
        this.mailboxView = view;
    }

    @Override
    public boolean isReviewedForWatermark() {
        // Always returns true.
        return true;
    }
}
