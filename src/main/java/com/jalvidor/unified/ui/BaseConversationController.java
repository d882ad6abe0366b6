package com.jalvidor.unified.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.jalvidor.email.R;
import com.jalvidor.unified.ConversationListContext;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;

import kotlinx.coroutines.CoroutineScope;

/**
 * Base of the mail activity's controllers (TwoPaneController, the one-pane KindTitleLayoutBinding),
 * built by ConversationViewFactory from the activity, its view mode and the database coroutine scope.
 * It holds the state its subclasses read (account, folder, open conversation, list cursor and context,
 * the activity's shared views) and the steps they extend with super calls.
 * Ruling 85, first step: the members TwoPaneController calls most; the rest of ActivityController's
 * family is still to come (left-out.txt).
 */
public abstract class BaseConversationController implements ActivityController {
    /** Tag of the conversation list fragment (TwoPaneController.showConversationList adds it under it). */
    public static final String TAG_CONVERSATION_LIST = "tag-conversation-list";

    public final ControllableActivity activity;
    public final ViewMode viewMode;
    public final CoroutineScope dbCoroutineScope;
    /** Main-thread handler for posted UI work (TwoPaneController.showUndoBar). */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public Account account;
    public Folder folder;
    /** The conversation open in the detail view, or null. */
    public Conversation currentConversation;
    /** The cursor of the conversation list, or null before it loads. */
    public ConversationCursor conversationCursor;
    public ConversationListContext listContext;
    public ActionableToastBar toastBar;
    public DrawerLayout mDrawerLayout;
    public View contentPane;
    public Toolbar toolbarBase;
    public View bottomNav;
    /** The subclass's root layout (TwoPaneController: its TwoPaneLayout). */
    public View layoutReference;
    /** Made by showWaitFragment; the subclass places it in its list pane. */
    public WaitFragment waitFragment;

    public BaseConversationController(final ControllableActivity activity, final ViewMode viewMode,
                                      final CoroutineScope dbCoroutineScope) {
        this.activity = activity;
        this.viewMode = viewMode;
        this.dbCoroutineScope = dbCoroutineScope;
    }

    public Context getContext() {
        return activity.getContext();
    }

    /**
     * Runs after the subclass has set its content view and attached its layout to the view mode:
     * finds the toast bar, follows the view mode and restores the saved mode.
     */
    public boolean onCreate(Bundle savedState) {
        toastBar = activity.findViewById(R.id.toast_bar);
        viewMode.attach(this);
        if (savedState != null) {
            viewMode.handleRestore(savedState);
        }
        return true;
    }

    /** Saves the view mode (restored by onCreate). */
    public void onSaveInstanceState(Bundle outState) {
        viewMode.handleSaveInstanceState(outState);
    }

    /** Stops following the view mode. */
    public void onCleanup() {
        viewMode.detach(this);
    }

    /** The conversation list fragment, or null while none is shown. */
    public ConversationListFragment getListFragment() {
        final Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag(TAG_CONVERSATION_LIST);
        return fragment instanceof ConversationListFragment ? (ConversationListFragment) fragment : null;
    }

    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    /** Makes the wait fragment for the current account; the subclass places it. */
    public void showWaitFragment() {
        waitFragment = WaitFragment.newInstance(account, false);
    }

    /** Keeps the list context (the subclass's handleSearchIntent reads it next). */
    public void onListContextReady(final ConversationListContext listContext) {
        this.listContext = listContext;
    }

    @Override
    public ConversationListContext getListContext() {
        return listContext;
    }

    @Override
    public void setListContext(ConversationListContext listContext) {
        this.listContext = listContext;
    }

    /** Takes the given conversation (null: none) as the open one. */
    public void onConversationChanged(Conversation conv) {
        currentConversation = conv;
    }
}
