package com.jalvidor.unified.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvidor.email.activity.setup.TitleProvider;
import com.jalvidor.irm.IRMInfoDialog;
import com.jalvidor.unified.browse.ConversationListFooterView;
import com.jalvidor.unified.providers.Folder;

import annotation.NonNull2;

import analytics2.AnalyticsCallback;
import analytics2.AnalyticsContextProvider;

/**
 * Host activity of the conversation list.
 */
public interface ConversationListHost extends TitleProvider, HostActivity, WindowHost,
        NavDrawerFolderItemView.FolderItemListener, ToastBarListener2, ToastBarListener,
        AnimatedAdapter.Listener, ConversationListFooterView.FooterListener,
        IRMInfoDialog.InfoDialogListener, AnalyticsCallback {

    /** Shows {@link #getTitle()} in the host's action bar. */
    void setActionBarTitle();

    void dismissDialogs();

    void clearSelection();

    ToastBarListener getToastBarListener();

    ViewMode getViewMode();

    FolderSelectionListener getFooterController();

    boolean isConversationMode();

    /** Whether the list stands beside the conversation (AnimatedAdapter's teasers lay out by it). */
    boolean isTwoPane();

    /**
     * The controller of the host's folders and conversations (the activity controller), which the
     * list shares its banner helper with and whose selection the selection bar acts on; null when
     * the host has none.
     */
    ActivityController getRecentFolderController();

    /** Loads the next page of the folder's conversations (the list's footer asked for more). */
    void loadMore(Folder folder);

    /** The conversation list fragment has stopped. */
    void onConversationListStopped();

    /**
     * Supplies the teaser and tip views shown in the list.
     */
    TutorialViewFactory getTutorialFactory();

    /**
     * Registers an {@code IntCallback} and returns the key it was registered under.
     */
    int registerCallback(@NonNull2 final IntCallback callback);

    ConversationActionListener getConversationUpdater();

    DrawerHost getDrawerHost();

    AnalyticsContextProvider getActionBarHelper();

    ConversationSelectionSet getSelectionSet();

    ConversationListController getConversationListController();

    void refresh();

    AccountController getAccountController();

    ConversationListHost2 getSearchController();

    @NonNull2
    AppCompatActivity asActivity();

    AnimationHandler getHandler();

    /** Shows a message's rights-management information (ConversationMessageAdapter). */
    FolderController getFolderController();

    /** Receives a message's chosen rights-management info or its dismissal (ConversationViewFABar). */
    MessageIrmCallback getMessageIrmCallback();

    NavigationController getNavigation();

    /**
     * Single-method callback, so it can be passed as a lambda to registerCallback.
     */
    interface IntCallback {
        void accept(int val);
    }
}
