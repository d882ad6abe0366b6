package com.jalvidor.unified.ui;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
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

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

/**
 * Base of the mail activity's controllers (TwoPaneController, the one-pane KindTitleLayoutBinding),
 * built by ConversationViewFactory from the activity, its view mode and the database coroutine scope.
 * It holds the state its subclasses read (account, folder, open conversation, list cursor and context,
 * the activity's shared views) and the steps they extend with super calls.
 * So far the members TwoPaneController calls most; the rest of ActivityController's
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

    /** Observers of the current folder (FolderController / AccountController folder observers). */
    public final DataSetObservable folderObservable = new DataSetObservable();
    /** Observers of the current account (AccountController account observers). */
    public final DataSetObservable accountObservable = new DataSetObservable();
    /** Handlers asked first on up/back (UpOrBackController). */
    public final List<UpOrBackController.UpOrBackHandler> upOrBackHandlers = new ArrayList<>();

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

    /** Leaves the open conversation: none is open, and the list mode follows. */
    public void closeConversation() {
        onConversationChanged(null);
        viewMode.setListMode();
    }

    @Override
    public Account getAccount() {
        return account;
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
        accountObservable.notifyChanged();
    }

    @Override
    public Folder getFolder() {
        return folder;
    }

    /** Takes the new folder and tells the folder observers. */
    @Override
    public void onFolderChanged(Folder newFolder, boolean pop) {
        folder = newFolder;
        folderObservable.notifyChanged();
    }

    @Override
    public void registerObserver(DataSetObserver observer) {
        folderObservable.registerObserver(observer);
    }

    @Override
    public void registerFolderObserver(final DataSetObserver folderObserver) {
        folderObservable.registerObserver(folderObserver);
    }

    @Override
    public void unregisterFolderObserver(final DataSetObserver folderObserver) {
        folderObservable.unregisterObserver(folderObserver);
    }

    @Override
    public void registerAccountObserver(final DataSetObserver observer) {
        accountObservable.registerObserver(observer);
    }

    @Override
    public void unregisterAccountObserver(final DataSetObserver observer) {
        accountObservable.unregisterObserver(observer);
    }

    @Override
    public void addHandler(UpOrBackController.UpOrBackHandler handler) {
        if (!upOrBackHandlers.contains(handler)) {
            upOrBackHandlers.add(handler);
        }
    }

    @Override
    public void removeHandler(UpOrBackController.UpOrBackHandler handler) {
        upOrBackHandlers.remove(handler);
    }
}
