package com.jalvidor.unified.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.attachment2.ItemView2;
import app.lifecycle.AccountLists;
import banneraggregation.BoxerBannerAggregatedController;
import com.jalvidor.email.R;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.unified.ConversationListContext;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.MessageIRMInfo;
import com.jalvidor.unified.providers.action.Action;
import com.jalvidor.unified.providers.executor.ActionExecutor;
import com.jalvidor.unified.utils.Utils;
import com.jalvidor.unified.utils.VeiledAddressMatcher;

import exchange.ops.ThrottleUtil;
import lifecycle.FolderList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

/**
 * Base of the mail activity's controllers (TwoPaneController, the one-pane KindTitleLayoutBinding),
 * built by ConversationViewFactory from the activity, its view mode and the database coroutine scope.
 * It holds the state its subclasses read (account, folder, open conversation, list cursor and context,
 * the activity's shared views) and the steps they extend with super calls.
 * The activity's and the views' hooks get the plainest body here (nothing; false for "handled?";
 * null for a lookup); a subclass overrides what it handles. Members whose result no caller and no
 * name states stay abstract (left-out.txt).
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
    /** Set once the controller's onCreate step has run (isInitialized). */
    public boolean onCreateHasRun;

    /** Observers of the current folder (FolderController / AccountController folder observers). */
    public final DataSetObservable folderObservable = new DataSetObservable();
    /** Observers of the current account (AccountController account observers). */
    public final DataSetObservable accountObservable = new DataSetObservable();
    /** Handlers asked first on up/back (UpOrBackController). */
    public final List<UpOrBackController.UpOrBackHandler> upOrBackHandlers = new ArrayList<>();
    /** The conversations selected in the list (MailActivity hands it out as the selection set). */
    public final ConversationSelectionSet selectedSet = new ConversationSelectionSet();
    /**
     * The banner helper of the conversation list, which the list shares with its host's controller
     * when it resumes (ConversationListFragment.onResumeCompat).
     */
    public BoxerBannerAggregatedController bannerAggregatedController;
    /** What the screen lays out on this device and the conversation open in it (TwoPaneController). */
    public final DeviceInfo deviceInfo;
    /** The conversation pane: the view of the open conversation (TwoPaneController shows it there). */
    public final PaneController paneController;
    /**
     * The listener of the action grid this controller opened (openConversations); kept here because
     * the grid holds its listener weakly.
     */
    private ActionGridDialogFragment.ActionGridListener actionGridListener;

    public BaseConversationController(final ControllableActivity activity, final ViewMode viewMode,
                                      final CoroutineScope dbCoroutineScope) {
        this.activity = activity;
        this.viewMode = viewMode;
        this.dbCoroutineScope = dbCoroutineScope;
        this.deviceInfo = new DeviceInfo(activity);
        this.paneController = new PaneController(activity);
    }

    /** The activity's toast bar (found by onCreate), or null before it. */
    public ActionableToastBar getToastBar() {
        return toastBar;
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
        onCreateHasRun = true;
        return true;
    }

    /** Ready once the controller's onCreate step has run. */
    @Override
    public boolean isInitialized() {
        return onCreateHasRun;
    }

    /** The controller holds no header view. */
    @Override
    public int getHeaderHeight() {
        return 0;
    }

    /** The menu shows (the platform's default). */
    @Override
    public boolean shouldHideMenuItems() {
        return false;
    }

    @Override
    public boolean isDrawerModeInverted() {
        return false;
    }

    /** The drawer holds the folder list. */
    @Override
    public boolean isFolderListVisible() {
        return isDrawerOpen();
    }

    /** The account in view. */
    @Override
    public Account getSettingsAccount() {
        return account;
    }

    /** Saves the view mode (restored by onCreate). */
    public void onSaveInstanceState(Bundle outState) {
        viewMode.handleSaveInstanceState(outState);
    }

    /** Stops following the view mode. */
    public void onCleanup() {
        viewMode.detach(this);
    }

    /** The activity's action bar, whose home (up) button the controller turns on; null without one. */
    public ActionBar getActionBarController() {
        return activity.getSupportActionBar();
    }

    /**
     * The view shown in the miscellaneous pane in place of the conversation (miscellaneous mode), or
     * null: the placeholder that the pane also holds is no miscellaneous view.
     */
    public MiscellaneousFragment getMiscellaneousFragment() {
        final Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentById(R.id.miscellaneous_pane);
        return fragment instanceof MiscellaneousFragment ? (MiscellaneousFragment) fragment : null;
    }

    /**
     * Opens the action grid over the conversations (the detail toolbar's action grid item): the
     * action picked there runs through its executor with this controller as the executor's host.
     */
    public void openConversations(final ArrayList<Conversation> conversations) {
        final ActionGridDialogFragment grid = ActionGridDialogFragment.newInstance(conversations);
        actionGridListener = new ActionGridDialogFragment.ActionGridListener() {
            @Override
            public void onDismissed() {
                actionGridListener = null;
            }

            @Override
            public void onActionSelected(Action action, ArrayList<Conversation> selected) {
                if (!action.disabled) {
                    action.createExecutor().initiate(selected, true, BaseConversationController.this);
                }
            }
        };
        grid.setActionListener(actionGridListener);
        grid.show(activity.getSupportFragmentManager(), ActionGridDialogFragment.ACTION_GRID_DIALOG_TAG);
    }

    /**
     * Up from the top of the mail screen: to the parent screen the manifest names for the activity,
     * else the activity ends.
     */
    public void navigateUp(final ControllableActivity host) {
        final Activity screen = host.getActivity();
        final Intent up = NavUtils.getParentActivityIntent(screen);
        if (up != null) {
            NavUtils.navigateUpTo(screen, up);
        } else {
            screen.finish();
        }
    }

    /**
     * A folder could not be synced (onFolderError): the toast bar says so for as long as an undo
     * toast stays; a toast still showing is kept unless replaceVisibleToast.
     */
    public void showErrorToast(final Folder folder, final boolean replaceVisibleToast) {
        if (toastBar == null || folder == null) {
            return;
        }
        toastBar.show(null, getContext().getString(R.string.sync_error_notification_title), 0,
                replaceVisibleToast, null, ActionableToastBar.getUndoWaitMillis(
                        EmailPreferences.getInstance(getContext()).getUndoDuration()));
    }

    /**
     * The detail toolbar's action grid item: offered only while a conversation is open (as
     * TwoPaneController.setActionGridVisible keeps it after each conversation change).
     */
    public void setupActionGridItem(final MenuItem item) {
        item.setVisible(currentConversation != null);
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

    @Override
    public void onConversationSelected(Conversation conversation, boolean inLoaderCallbacks) {
        if (conversation == null) {
            closeConversation();
        } else {
            onConversationChanged(conversation);
        }
    }

    /** The open conversation was seen in the conversation view. */
    @Override
    public void onConversationSeen() {
        if (currentConversation != null) {
            currentConversation.seen = true;
        }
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

    // --- The activity's lifecycle, as MailActivity forwards it

    /** MailActivity: "the controller sets the content view" - the subclass's onCreate does. */
    @Override
    public void onCreateState(Bundle savedState) {
        onCreate(savedState);
    }

    /** The view mode is restored by onCreate / MailActivity; nothing else is kept. */
    @Override
    public boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    public void onPostCreate(Bundle savedState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    /** The controller's end: its cleanup step (stops following the view mode). */
    @Override
    public void onDestroy() {
        onCleanup();
    }

    /** The controller's save step (onCreate restores what it writes). */
    @Override
    public void onSaveState(Bundle outState) {
        onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onMotionEvent(MotionEvent ev) {
    }

    /** Not consumed: the activity's own handling runs. */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /** None: MailActivity falls back to the activity's own dialog. */
    @Override
    public Dialog createDialog(int id, Bundle args) {
        return null;
    }

    @Override
    public void prepareDialog(int id, Dialog dialog, Bundle args) {
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public boolean onDragStarted(DragEvent event, Folder target) {
        return false;
    }

    @Override
    public void onDragEnded(DragEvent event, Folder target) {
    }

    // --- Hooks the subclasses extend with super calls

    public void onAttach() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onKeyboardVisibilityChanged(boolean visible) {
    }

    @Override
    public void onFolderSelected(Folder folder) {
    }

    @Override
    public void onViewModeChanged(int newMode) {
    }

    public void onConversationLoaded(Conversation conv, boolean inLoaderCallbacks) {
    }

    public void onConversationListVisibilityChanged(boolean visible) {
    }

    public void onSelectionChanged(ConversationSelectionSet set) {
    }

    public void onNewIntent(Intent intent) {
    }

    /** Not handled unless the subclass handles it. */
    public boolean shouldHandleIntentAction(int viewMode, String action) {
        return false;
    }

    public void populateMenu(Menu menu) {
    }

    public void hideMiscellaneousPane() {
    }

    /**
     * Lays the controller's root layout out again (TwoPaneController.onWindowFocusChanged, when the
     * window regains focus with both panes showing). Its one caller passes true; a false call
     * leaves the layout as it is.
     */
    public void refreshLayout(boolean refresh) {
        if (refresh && layoutReference != null) {
            layoutReference.requestLayout();
        }
    }

    // --- Selection, drawer and list state the base holds

    @Override
    public ConversationSelectionSet getSelectedConversations() {
        return selectedSet;
    }

    @Override
    public boolean isSelectionActive() {
        return !selectedSet.isEmpty();
    }

    @Override
    public void clearSelection() {
        selectedSet.clearSelection();
    }

    @Override
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
        }
    }

    /** The list position of the open conversation, -1 if none is open or shown. */
    @Override
    public int getConversationPos() {
        if (conversationCursor == null || currentConversation == null) {
            return -1;
        }
        return conversationCursor.getPositionForUri(currentConversation.uri);
    }

    @Override
    public ConversationCursor getCursor() {
        return conversationCursor;
    }

    @Override
    public void setConversationContext(ConversationListContext currentConfig) {
        setListContext(currentConfig);
    }

    @Override
    public void setFolder(boolean forceLoad, Account account, Folder folder) {
        setFolder(folder);
    }

    /** The accounts the mail provider holds (as EditMailboxesActivity lists them). */
    @Override
    public Account[] getAccounts() {
        return AccountLists.getAccounts(getContext()).toArray(new Account[0]);
    }

    @Override
    public int getAccountCount() {
        return getAccounts().length;
    }

    @Override
    public boolean hasAccounts() {
        return getAccountCount() > 0;
    }

    /** The account of that URI among getAccounts(), or null. */
    @Override
    public Account findAccount(Uri accountUri) {
        for (Account candidate : getAccounts()) {
            if (candidate.uri != null && candidate.uri.equals(accountUri)) {
                return candidate;
            }
        }
        return null;
    }

    @Override
    public void unregisterObserver(DataSetObserver observer) {
        folderObservable.unregisterObserver(observer);
    }

    /** Nothing registers a data observer, so there is nothing to remove. */
    @Override
    public void unregisterDataObserver(DataSetObserver observer) {
    }

    // --- Conversation changes, through the list cursor as the action executors make them

    /** The mailbox of the current folder (ActionExecutor.getMailboxKey), -1 if none. */
    private long getMailboxKey() {
        return folder == null ? -1 : Long.valueOf(folder.folderUri.uri.getLastPathSegment());
    }

    @Override
    public void updateConversations(Collection<Conversation> target, ContentValues values) {
        if (conversationCursor != null) {
            conversationCursor.updateValues(target, values, getMailboxKey());
        }
    }

    @Override
    public void setConversationsFlag(Collection<Conversation> conversations, String field, boolean value) {
        final ContentValues values = new ContentValues(1);
        values.put(field, value);
        updateConversations(conversations, values);
    }

    @Override
    public void setConversationsString(Collection<Conversation> conversations, String field, String value) {
        final ContentValues values = new ContentValues(1);
        values.put(field, value);
        updateConversations(conversations, values);
    }

    @Override
    public void setConversationsValue(Collection<Conversation> conversations, String field, int value) {
        final ContentValues values = new ContentValues(1);
        values.put(field, value);
        updateConversations(conversations, values);
    }

    @Override
    public void markMessagesRead(Conversation conversation, Set<Uri> messageUris, byte[] conversationInfo,
            boolean allMessages) {
        markMessages(conversation, messageUris, conversationInfo, true, allMessages);
    }

    @Override
    public void markMessagesUnread(Conversation conversation, Set<Uri> messageUris, byte[] conversationInfo,
            boolean allMessages) {
        markMessages(conversation, messageUris, conversationInfo, false, allMessages);
    }

    /**
     * Each message row of messageUris gets the read value (on a worker thread). With allMessages (every
     * message of the conversation is read now, or the conversation as a whole is marked unread) the
     * conversation gets it through markConversationsRead; otherwise only its in-memory read flag
     * follows an unread message. The conversation info the view passes (its snippet) is kept on the
     * conversation.
     */
    private void markMessages(Conversation conversation, Set<Uri> messageUris, byte[] conversationInfo,
            boolean read, boolean allMessages) {
        if (conversation == null) {
            return;
        }
        if (messageUris != null && !messageUris.isEmpty()) {
            final android.content.ContentResolver resolver = getContext().getContentResolver();
            final List<Uri> uris = new ArrayList<>(messageUris);
            concurrency.Tasks.submitLowPriority(() -> {
                final ContentValues values = new ContentValues(1);
                values.put(Conversation.READ, read);
                for (Uri uri : uris) {
                    resolver.update(uri, values, null, null);
                }
            });
        }
        if (conversationInfo != null) {
            conversation.conversationInfo =
                    com.jalvidor.unified.providers.ConversationInfo.fromByteArray(conversationInfo);
            final ContentValues values = new ContentValues(1);
            values.put(Conversation.CONVERSATION_INFO, conversationInfo);
            updateConversations(Collections.singletonList(conversation), values);
        }
        if (allMessages || messageUris == null || messageUris.isEmpty()) {
            markConversationsRead(Collections.singletonList(conversation), read, false);
        } else if (!read) {
            conversation.read = false;
        }
    }

    @Override
    public void markConversationsRead(Collection<Conversation> targets, boolean read, boolean viewed) {
        final ContentValues values = new ContentValues(2);
        values.put(Conversation.READ, read);
        if (viewed) {
            values.put(Conversation.SEEN, true);
        }
        for (Conversation c : targets) {
            c.read = read;
            if (viewed) {
                c.seen = true;
                c.markViewed();
            }
        }
        updateConversations(targets, values);
    }

    /** A flag is the "starred" column (FlagActionExecutor). */
    @Override
    public void setConversationFlag(Conversation c, boolean newState) {
        setConversationsFlag(Collections.singletonList(c), "starred", newState);
    }

    // --- Lookups with nothing to hand out in the base

    @Override
    public DrawerController getDrawerController() {
        return null;
    }

    @Override
    public VeiledAddressMatcher getVeiledAddressMatcher() {
        return null;
    }

    @Override
    public SwipeableListView getListView() {
        return null;
    }

    @Override
    public FolderList getFolderList() {
        return null;
    }

    @Override
    public DestructiveAction getPendingAction(int action) {
        return null;
    }

    @Override
    public DestructiveAction getDestructiveAction(int action) {
        return null;
    }

    /**
     * Nothing in the tree calls it, and the base keeps and performs no destructive action (see
     * getDestructiveAction / performDestructiveAction): none is made, so nothing is taken away.
     */
    @Override
    public DestructiveAction createDestructiveAction(Collection<Conversation> target, Folder srcFolder,
                                                     boolean showSrc, boolean showUndo, boolean isBatch) {
        return null;
    }

    @Override
    public DialogInterface.OnClickListener getConfirmListener() {
        return null;
    }

    // --- Callbacks of the list, the views, the executors and the toast bar: nothing to do in
    // the base (nothing in the tree calls most of them; a subclass overrides what it handles)

    @Override
    public void onPagerPositionChanged() {
    }

    @Override
    public void onTextSizeChangeComputationFinished() {
    }

    @Override
    public void hideConversationOverview() {
    }

    @Override
    public void onConversationVisibilityChanged(boolean visible) {
    }

    @Override
    public void onFolderLoaded() {
    }

    @Override
    public void onFolderRefreshed() {
    }

    @Override
    public void setListAdapter(AnimatedAdapter adapter) {
    }

    @Override
    public void refreshFolders() {
    }

    @Override
    public void showFolderList() {
    }

    @Override
    public void showConversationList() {
    }

    @Override
    public void hideConversationList() {
    }

    @Override
    public void enterSearchMode() {
    }

    @Override
    public void exitSearchMode() {
    }

    @Override
    public void updateFolder(Folder folder) {
    }

    @Override
    public void releaseListCursor() {
    }

    @Override
    public void onCabModeChanged(int cabMode) {
    }

    @Override
    public void onFolderChanged(Folder folder) {
    }

    @Override
    public void onConversationViewExited() {
    }

    @Override
    public void onBackgroundTaskStarted() {
    }

    /**
     * The executors' host activity (ActionExecutor.Callback): the controller's activity when it hosts
     * the conversation list as well (a ConversationListHost), else null.
     */
    @Override
    public ConversationListHost getActivity() {
        return activity instanceof ConversationListHost ? (ConversationListHost) activity : null;
    }

    /**
     * The executors' updater (ActionExecutor.Callback): the one the conversation list acts through,
     * which its host hands it; null while no list is shown.
     */
    @Override
    public ConversationActionListener getConversationUpdater() {
        final ConversationListFragment list = getListFragment();
        return list != null ? list.conversationUpdater : null;
    }

    /**
     * Whether the host lets a destructive action (delete, archive, move) go on. Nothing in the
     * tree calls it and no setting or state says when it may: the absent answer, no, so that no
     * conversation is taken away on its account.
     */
    @Override
    public boolean canPerformDestructiveAction() {
        return false;
    }

    @Override
    public void onBackgroundTaskComplete() {
    }

    @Override
    public void onSelectionCountChanged(int selectedItemCount) {
    }

    @Override
    public void onItemCheckedChanged(int position) {
    }

    @Override
    public void onMiddleIconClicked(int position) {
    }

    @Override
    public void onContextMenuOpened(int position) {
    }

    @Override
    public void setActivity(ConversationListHost controller) {
    }

    @Override
    public void onSetChanged(ConversationSelectionSet set) {
    }

    @Override
    public void onSetPopulated(ConversationSelectionSet set) {
    }

    @Override
    public void onSetEmpty() {
    }

    @Override
    public void onSetSizeChanged(int size) {
    }

    @Override
    public void setFlag(int id, boolean value) {
    }

    @Override
    public void updateMessage(ConversationMessage message, boolean decodedSuccessfully) {
    }

    @Override
    public void performDestructiveAction(int id, Collection<Conversation> target,
                                         DestructiveAction action, boolean isBatch) {
    }

    @Override
    public void dismissUndo() {
    }

    @Override
    public void applyConversationChange(int id, Collection<Conversation> target, boolean newState,
                                        int position) {
    }

    @Override
    public void updateConversationData(Conversation c, Set<Uri> folderSet, byte[] options) {
    }

    @Override
    public void refreshMessage(Message message) {
    }

    @Override
    public void processConversations(Collection<Conversation> target) {
    }

    @Override
    public void applyFolderOperations(Collection<FolderOperation> operations,
                                      Collection<Conversation> conversations, boolean isSelectedSet,
                                      boolean isBatch, boolean isSync) {
    }

    @Override
    public void setConversationsEnabled(Collection<Conversation> conversations, boolean enable,
                                        boolean isSelectedSet) {
    }

    @Override
    public void processConversationList(List<Conversation> updatedConversationList) {
    }

    @Override
    public void onRefreshRequired() {
    }

    @Override
    public void onRefreshReady() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onError(ActionableToastBar.ActionClickedListener listener, ToastBarOperation op) {
    }

    @Override
    public void onUndo(ToastBarOperation undoOp) {
    }

    /**
     * The undo toast's action (TwoPaneController.showUndoBar): hands the operation the toast shows
     * to onUndo. The adapter is the list the operation ran on; the undo itself goes through onUndo.
     */
    public ActionableToastBar.ActionClickedListener getUndoListener(final AnimatedAdapter adapter) {
        return context -> {
            final ToastBarOperation op = toastBar != null ? toastBar.getOperation() : null;
            if (op != null) {
                onUndo(op);
            }
        };
    }

    @Override
    public void onFolderUpdated(Folder folder, boolean force) {
    }

    @Override
    public void onToastActionClick(ActionableToastBar.ActionClickedListener listener,
                                   ThrottleUtil.ThrottleInfo throttleInfo) {
    }

    @Override
    public void requestFolderRefresh() {
    }

    @Override
    public void showIrmInfo(MessageIRMInfo irmInfo, int infoType) {
    }

    @Override
    public void showRestrictions(Message message) {
    }

    @Override
    public void onFooterViewLoadMoreClick(Folder folder) {
    }

    @Override
    public void onCancelled(ActionExecutor who) {
    }

    @Override
    public void onProceed(ActionExecutor who) {
    }

    @Override
    public void onShowView(ActionExecutor who, ItemView2 view) {
    }

    @Override
    public void onViewDismissed(ItemView2 view) {
    }

    @Override
    public void onTargetsChosen(Action who, List<Conversation> conversations) {
    }

    /** A view shown in the miscellaneous pane in place of the conversation (miscellaneous mode). */
    public abstract static class MiscellaneousFragment extends Fragment {
    }

    /**
     * What the mail screen lays out on this device: two panes side by side or one, and the
     * conversation open in it. refresh() reads the layout again from the device's resources (a
     * configuration change can turn a screen into a tablet-sized one or back).
     */
    public static final class DeviceInfo {
        private final ControllableActivity activity;
        private boolean twoPaneMode;
        private Conversation currentConversation;

        DeviceInfo(final ControllableActivity activity) {
            this.activity = activity;
        }

        public void setTwoPaneMode(final boolean twoPaneMode) {
            this.twoPaneMode = twoPaneMode;
        }

        public boolean isTwoPaneMode() {
            return twoPaneMode;
        }

        public void setCurrentConversation(final Conversation conversation) {
            currentConversation = conversation;
        }

        public Conversation getCurrentConversation() {
            return currentConversation;
        }

        public void refresh() {
            twoPaneMode = Utils.isTabletDevice(activity.getContext().getResources());
        }
    }

    /**
     * The conversation pane (conversation_pane) of the screen: shows a conversation's view there, or
     * hides the pane.
     */
    public static final class PaneController {
        /** Tag of the conversation view fragment put into the pane. */
        public static final String TAG_CONVERSATION = "tag-conversation";

        private final ControllableActivity activity;

        PaneController(final ControllableActivity activity) {
            this.activity = activity;
        }

        /** Shows the conversation's view in the pane; changeVisibility also makes the pane visible. */
        public void showConversation(final Account account, final Folder folder,
                final Conversation conversation, final boolean changeVisibility) {
            final Fragment view = ConversationViewFragment.newInstance(
                    AbstractConversationViewFragment.createArguments(account, folder), conversation);
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.conversation_pane, view, TAG_CONVERSATION)
                    .commitAllowingStateLoss();
            if (changeVisibility) {
                setVisible(true);
            }
        }

        public void setVisible(final boolean visible) {
            final View pane = activity.findViewById(R.id.conversation_pane);
            if (pane != null) {
                pane.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
