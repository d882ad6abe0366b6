package com.jalvidor.unified.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.jalvidor.unified.ConversationListContext;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.browse.ConversationListFooterView;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.executor.ActionExecutor;
import com.jalvidor.unified.utils.VeiledAddressMatcher;

/**
 * Controller for the mail activity. Combines the callbacks and controllers used by the
 * conversation list, conversation view and folder views.
 */
public interface ActivityController extends HelpCallback, UpOrBackController, ErrorListener,
        ConversationListFooterView.FooterViewClickListener,
        ConversationListCallbacks, ViewMode.ModeChangeListener, LayoutListener,
        FolderChangeListener, ActionExecutor.Callback, ConversationUpdater,
        ConversationPositionTracker.Callbacks, ConversationCursor.ConversationListener,
        IRMRestrictionsViewController, FolderController, FolderSelector,
        ConversationSetObserver, UndoListener, AccountController {

    /**
     * Is the conversation list ready to display?
     */
    boolean isInitialized();

    void onPagerPositionChanged();

    void onTextSizeChangeComputationFinished();

    /**
     * Returns true if a selection is active.
     */
    boolean isSelectionActive();

    /**
     * Returns the {@link ConversationSelectionSet}.
     */
    ConversationSelectionSet getSelectedConversations();

    /**
     * Clear the selection.
     */
    void clearSelection();

    /**
     * Create and prepare dialogs managed by the activity.
     */
    Dialog createDialog(int id, Bundle args);
    /**
     * Takes the same dialog ids as createDialog.
     */
    void prepareDialog(int id, Dialog dialog, Bundle args);

    /**
     * Return the height of the conversation header view.
     */
    int getHeaderHeight();

    /**
     * Hide the conversation overview.
     */
    void hideConversationOverview();

    /**
     * Same parameters as Activity.onActivityResult, so the activity can forward its results
     * unchanged.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);
    void onConversationVisibilityChanged(boolean visible);
    boolean shouldHideMenuItems();
    void onFolderLoaded();
    void onFolderRefreshed();

    /**
     * Return position of the selected conversation.
     */
    int getConversationPos();

    /**
     * Set the conversation list adapter.
     */
    void setListAdapter(AnimatedAdapter adapter);

    /**
     * Returns true if the Drawer is open and false if it is closed.
     */
    boolean isDrawerOpen();
    DrawerController getDrawerController();
    void onMotionEvent(MotionEvent ev);

    /**
     * Same signature as Activity.onKeyDown; true means the event was consumed.
     */
    boolean onKeyDown(int keycode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onSaveState(Bundle outState);
    /**
     * Unlike Activity.onRestoreInstanceState, this returns a boolean result.
     */
    boolean onRestoreState(Bundle savedState);
    void onCreateState(Bundle savedState);
    /**
     * These match the Activity lifecycle callbacks by name and signature, so an implementation can
     * be driven from the activity's own callbacks.
     */
    void onResume();
    void onPause();
    void onPostCreate(Bundle savedState);
    void onStart();
    void onStop();
    void onDestroy();
    void onConfigurationChanged(Configuration newConfig);
    /**
     * Called when a drag event starts on a folder.
     * @param event the dragEvent.
     * @return true if handled false otherwise.
     */
    boolean onDragStarted(DragEvent event, Folder target);

    /**
     * Called when a drag event ends on a folder.
     * @param event the dragEvent.
     */
    void onDragEnded(DragEvent event, Folder target);
    /**
     * Same signatures as the Activity options-menu callbacks, with the same meaning for the
     * boolean results.
     */
    boolean onCreateOptionsMenu(Menu menu);
    boolean onPrepareOptionsMenu(Menu menu);
    boolean onOptionsItemSelected(MenuItem item);
    Account getSettingsAccount();
    /**
     * Set the title shown in action bar (if one exists).
     */
    void setTitle(String title);
    /**
     * Refresh the folders for the current account.
     */
    void refreshFolders();
    boolean isFolderListVisible();
    void showFolderList();

    /**
     * The matcher of the veiled addresses (the ones the account hides), which the conversation
     * view's headers show in their veiled form.
     */
    VeiledAddressMatcher getVeiledAddressMatcher();

    /**
     * Whether the conversation list stands beside the conversation (TwoPaneController: its
     * layout's two-pane mode; a single-pane controller shows one at a time).
     */
    boolean isTwoPaneMode();

    void closeDrawer();
    /**
     * Show the conversation list.
     */
    void showConversationList();

    /**
     * Hide the conversation list.
     */
    void hideConversationList();
    boolean isDrawerModeInverted();
    void enterSearchMode();

    /**
     * Exit search mode if we are in it.
     */
    void exitSearchMode();

    ConversationListContext getListContext();

    void setListContext(ConversationListContext listContext);

    void updateFolder(Folder folder);

    void releaseListCursor();
}
