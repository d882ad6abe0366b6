package com.jalvidor.unified.ui;

import android.app.Activity;
import android.support.annotation.NonNull;

import analytics2.AnalyticsContextProvider;
import com.jalvidor.analytics.CabModeTracker;
import com.jalvidor.common.ui.NavBarController;
import com.jalvidor.irm.IRMInfoFragment;
import com.jalvidor.unified.browse.ConversationListFooterView;

/**
 *
 * Any {@link MailActivity} that can be controlled by a
 * {@link ActivityController} must implement this interface.
 *
 *
 */
public interface ControllableActivity extends CabModeTracker, NavBarController, IRMInfoFragment.DismissCallback,
        ConversationListFooterView.FooterViewClickListener, AnimatedAdapter.Listener, ErrorListener, FeedbackEnabledActivity,
        HelpCallback, NavDrawerFolderItemView.DropHandler, RestrictedActivity, UndoListener {

    int registerResultHandler(@NonNull ActivityResultHandler handler);

    void closeCab();

    /**
     * Declared non-null, unlike a fragment's own getActivity().
     */
    @NonNull
    Activity getActivity();

    ViewMode getViewMode();

    ConversationListCallbacks getListCallbacks();

    FolderSelector getFolderSelector();

    ConversationSelectionSet getConversationSelectionSet();

    void setMode(int mode);

    /**
     * May return null. notifyConversationSeen checks for null before marking a conversation seen.
     */
    ConversationUpdater getConversationUpdater();

    /**
     * Returns the relevant error listener.
     */
    ErrorListener getErrorListener();

    FolderController getFolderController();

    /**
     * Access for a shared AccountController object.
     *
     * @return the {@link AccountController} for the current account
     */
    AccountController getAccountController();

    /** Provides access to the relevant {@link DrawerController}. */
    DrawerController getDrawerController();

    /** Refreshes all relevant parts of the UI. */
    void refreshUi();

    /**
     * Causes the conversation list fragment to reload the list of conversations.
     */
    void reloadConversations();

    /**
     * Returns whether the conversation list is visible to the user.
     */
    boolean isConversationListVisible();

    /**
     * Returns the factory of the conversation list's tip and teaser rows ({@link TutorialViewFactory})
     * for the connected {@link ControllableActivity}.
     */
    TutorialViewFactory getConversationListHelper();

    /**
     * Returns the {@link AnalyticsContextProvider} for the connected activity.
     */
    AnalyticsContextProvider getAnalyticsContextProvider();

    IRMRestrictionsViewController getIrmRestrictionsViewController();

    /**
     * Provides access to the latest {@link ActivityController} attached to the instance of MailActivity.
     *
     * @return The activity controller
     */
    ActivityController getActivityController();

    /**
     * The conversation list's cursor (the activity controller's), which the conversation view asks
     * to refresh after marking its conversation seen; null without a controller.
     */
    default com.jalvidor.unified.browse.ConversationCursor getListController() {
        final ActivityController controller = getActivityController();
        return controller != null ? controller.getCursor() : null;
    }

    /**
     * Receives only the result code, with no request code or result data. A handler therefore
     * cannot tell results apart from its arguments.
     */
    interface ActivityResultHandler {
        void onActivityResult(int resultCode);
    }
}
