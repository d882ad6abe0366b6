package com.jalvidor.unified.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvidor.irm.IRMInfoDialog;
import com.jalvidor.unified.browse.ConversationListFooterView;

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

    void dismissDialogs();

    void clearSelection();

    ToastBarListener getToastBarListener();

    ViewMode getViewMode();

    FolderSelectionListener getFooterController();

    boolean isConversationMode();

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
