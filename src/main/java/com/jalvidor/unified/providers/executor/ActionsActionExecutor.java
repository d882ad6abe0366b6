/*
 * Lets the user pick an action for the selected conversations from an ActionGridDialogFragment.
 * initiate shows the grid and returns WaitingOnUser. The grid then reports either a chosen action,
 * passed on through callback.onTargetsChosen, or a dismissal, reported through
 * callback.onCancelled unless onCancel2 started it. displayView and hideView attach or detach a
 * presenter view on the grid, and a weak reference to that view backs isViewShowing.
 */
package com.jalvidor.unified.providers.executor;

import android.os.Handler;
import android.os.Parcel;

import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.action.Action;
import com.jalvidor.unified.ui.ActionGridDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.attachment2.ItemView2;

import annotation.VisibleForTesting;

/**
 * Shows an action grid so that the user can pick an action for the conversations.
 */
public class ActionsActionExecutor extends ActionExecutor implements ActionGridDialogFragment.ActionGridListener {
    @VisibleForTesting
    public ActionGridDialogFragment actionGrid;

    /**
     * Weak, so this executor does not keep the view alive; hideView and dismissGrid clear it.
     */
    public WeakReference<ItemView2> viewRef;

    /** Set to true once the grid is being dismissed after a cancel. */
    public boolean dismissing;

    public ActionsActionExecutor(final Action action) {
        super(action);
    }

    @Override
    public void attachActionGrid(final ActionGridDialogFragment actionGrid) {
        this.actionGrid = actionGrid;
        // Registers this executor as the listener, so the grid's selections and dismissals reach
        // it.
        this.actionGrid.setActionListener(this);
    }

    @Override
    public boolean hasPendingView() {
        // True from initiate or attachActionGrid until dismissGrid drops the grid.
        return actionGrid != null;
    }

    @Override
    public boolean isUndoable() {
        return false;
    }

    /**
     * A second call finds no grid and only clears viewRef.
     */
    public final void dismissGrid() {

        if (actionGrid != null) {
            actionGrid.dismiss();
            actionGrid = null;
        }
        viewRef = null;
    }

    @Override
    public void onActionSelected(final Action action, final ArrayList<Conversation> target) {
        callback.onTargetsChosen(action, target);
    }

    @Override
    public void onDismissed() {
        // Skips the cancel report when onCancel2 set dismissing, so the host is not told about a
        // cancel it started itself.
        if (!dismissing) {
            callback.onCancelled(ActionsActionExecutor.this);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void onCancel2() {
        dismissing = true;
        // dismissing is set before the posted dismissal runs, so the onDismissed it triggers stays
        // silent. new Handler() needs a Looper on the calling thread.
        new Handler().post(() -> dismissGrid());
    }

    @Override
    public boolean performAction() {
        // Does no work of its own; the chosen action goes to the host through onTargetsChosen.
        return true;
    }

    @Override
    public void hideView() {
        if (actionGrid == null) {
            throw new IllegalStateException("The action must be initiated before " +
                    "displaying a view");
        }

        actionGrid.detachPresenter();
        viewRef = null;
    }

    @Override
    public void displayView(final ItemView2 view) {

        if (actionGrid == null) {
            throw new IllegalStateException("The action must be initiated before " +
                    "displaying a view");
        }

        actionGrid.attachPresenter(view);
        viewRef = new WeakReference<>(view);
    }

    @Override
    public InitiateStatus initiate(final List<Conversation> conversations, final boolean fromConversationView, final Callback callback) {
        // Stores the conversations and callback and begins the tracker flow before the grid is
        // built from the stored list.
        super.initiate(conversations, this.fromConversationView, callback);

        actionGrid = ActionGridDialogFragment.newInstance(this.conversations);
        actionGrid.setActionListener(this);
        actionGrid.show(callback.getActivity().getSupportFragmentManager(), "action_grid_dialog");
        return InitiateStatus.WaitingOnUser;
    }

    @Override
    public boolean needsCursorUpdate() {
        return false;
    }

    @Override
    public boolean isViewShowing(final ItemView2 view) {
        // Compares by identity; it returns false after hideView, dismissGrid, or once the view is
        // garbage collected.
        return viewRef != null && viewRef.get() == view;
    }

    public static final Creator<ActionsActionExecutor> CREATOR = new Creator<ActionsActionExecutor>() {
        @Override
        public ActionsActionExecutor createFromParcel(Parcel source) {
            return new ActionsActionExecutor(source);
        }

        @Override
        public ActionsActionExecutor[] newArray(int size) {
            return new ActionsActionExecutor[size];
        }
    };

    public ActionsActionExecutor(Parcel in) {
        super(in);
    }
}
