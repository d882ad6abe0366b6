/*
 * Hosts an AddEditCustomMailboxView that creates or edits a custom mailbox. Callers set the
 * mailbox, the callbacks and the done-button listener before the view exists, because
 * onCreateViewCompat copies these fields into the newly inflated view only at that point. Once the
 * activity is created, the host EditMailboxesActivity gives the view its account details. Later,
 * commitChanges hands saving over to the view. setRetainInstance keeps the fragment instance
 * across configuration changes.
 */
package com.jalvidor.unified.ui;

import com.jalvidor.unified.providers.CustomMailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.email.R;
import com.jalvidor.unified.browse.AddEditCustomMailboxView;

import analytics.fragment.ContextAnalyticsFragment;

import annotation.Keep;
import annotation.NonNull;

import app.extensions.EdgeToEdgeExtKt;

/**
 * Must be hosted by EditMailboxesActivity, or onActivityCreatedCompat throws IllegalStateException.
 */
public class AddEditCustomMailboxFragment extends ContextAnalyticsFragment {

    /**
     * Stays null when the fragment is built with newInstance(), and is passed unchanged to the
     * view's setCustomMailbox.
     */
    public CustomMailbox mailbox;
    /**
     * Assigned only in onActivityCreatedCompat, so it is null before that callback.
     */
    public EditMailboxesActivity hostController;
    public AddEditCustomMailboxView.Callback callback;
    public AddEditCustomMailboxView.DoneButtonListener doneButtonListener;
    @Keep
    public AddEditCustomMailboxView.CustomMailboxCallback userFlowCallback;

    /**
     * Replaced by a newly inflated view on every onCreateViewCompat call; setMailboxView can also
     * assign it from outside.
     */
    public AddEditCustomMailboxView mailboxView;

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    @NonNull
    public static AddEditCustomMailboxFragment newInstanceWithMailbox(@NonNull CustomMailbox mailbox) {
        final AddEditCustomMailboxFragment fragment = newInstance();
        fragment.mailbox = mailbox;
        return fragment;
    }

    @NonNull
    public static AddEditCustomMailboxFragment newInstance() {
        return new AddEditCustomMailboxFragment();
    }

    public void setCallback2(@NonNull AddEditCustomMailboxView.Callback callback) {
        this.callback = callback;
    }

    @Keep
    public void setMailboxView(AddEditCustomMailboxView view) {
        this.mailboxView = view;
    }

    public void setDoneButtonListener(@NonNull AddEditCustomMailboxView.DoneButtonListener listener) {
        this.doneButtonListener = listener;
    }

    public void setUserFlowCallback(@NonNull AddEditCustomMailboxView.CustomMailboxCallback callback) {
        userFlowCallback = callback;
    }

    @Override
    public void onActivityCreatedCompat(Bundle savedInstanceState) {
        super.onActivityCreatedCompat(savedInstanceState);

        // A null activity also fails this instanceof check, so a detached fragment throws here
        // too.
        if (getActivity() instanceof EditMailboxesActivity) {
            hostController = (EditMailboxesActivity) getActivity();
            // Reads mailboxView, so onCreateViewCompat must already have inflated the view.
            mailboxView.setAccountDetails(hostController.getAccount(), hostController.getAccounts());
        } else {
            throw new IllegalStateException("Parent Activity not instance of EditMailboxController");
        }
    }

    @Override
    public View onCreateViewCompat(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment framework attaches the view this
        // method returns.
        mailboxView = (AddEditCustomMailboxView) inflater.inflate(R.layout.add_custom_mailbox, container, false);
        mailboxView.setCallback(callback);
        mailboxView.setUserFlowCallback(userFlowCallback);
        mailboxView.setOnDoneButtonUpdateListener(doneButtonListener);
        // Runs after the callbacks are wired, so any work setCustomMailbox triggers can already
        // reach them.
        mailboxView.setCustomMailbox(mailbox);
        setRetainInstance(true);
        return mailboxView;
    }

    @Override
    public void onViewCreatedCompat(View view, Bundle savedInstanceState) {
        super.onViewCreatedCompat(view, savedInstanceState);
        EdgeToEdgeExtKt.applyHorizontalPadding(mailboxView, true);
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(mailboxView.getListView(), false, false);
    }

    public void commitChanges() {
        // Needs a created view; calling this before onCreateViewCompat hits a null mailboxView.
        mailboxView.saveMailbox();
    }
}
