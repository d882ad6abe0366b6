/*
 * Declares one contract that joins many listener, controller and data-source interfaces with
 * methods named after Android activity lifecycle, menu, dialog, key and touch callbacks, so a
 * single implementing object can act as the host of the conversation list. Only signatures appear
 * here, and every behavior comes from the implementing class. The inherited interfaces add far
 * more obligations than the methods listed below.
 */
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

import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.browse.ConversationListFooterView;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.executor.ActionExecutor;

import advancedsearch.AppType;

import app.ui2.BaseConfig;

/**
 * Beyond its own methods, an implementer also owes every method of each listed interface,
 * including the add and remove back-press listener methods from BackPressRegistrar.
 */
public interface ConversationListHost2 extends BooleanStateListener, FormattingButtonTooltipLayoutBinding.Listener, ConversationListController,
        FolderChangeListener, ConversationSelectionListener, ConversationCursor.Listener,
        FolderSelectionListener, TitleProvider, ToastBarListener2,
        ActionExecutor.Callback, ConversationActionListener, ToastBarListener,
        FolderDataSource, AccountController, ListHeaderHost.Listener, BackPressRegistrar, ConversationListFooterView.Listener, AppType,
        MessageIrmCallback {
    boolean isFolderChangeAllowed();

    int getConversationCount();

    boolean canAcceptDrop(DragEvent dragEvent, Folder folder);

    void refreshAfterAction();

    int getCurrentPosition();

    void showUndoBar();

    void resetCursor();

    boolean isAccountSwitching();

    void hideProgress();

    void updateTitle();


    void setCurrentFolder(Folder sourceFolder);

    void restoreView();

    /**
     * Returns the same BaseConfig type that setConversationCallback accepts.
     */
    BaseConfig getCursorController();

    void refreshMenu();

    boolean shouldHandleQuery(String queryString);

    boolean isLoading();

    Account getCurrentAccount();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onAttachedToWindow();

    /**
     * Returns a boolean, unlike the void Activity method of the same name.
     */
    boolean onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onPause();

    void onRestart();

    void onStop();

    void onWindowFocusChanged(boolean hasFocus);


    ConversationSelectionSet getSelectionSet();

    void invalidateMenu();

    DrawerHost getListController();

    boolean isConversationListEmpty();

    void showEmptyView();

    void onDragDropped(DragEvent event, Folder current);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void setConversationCallback(BaseConfig callback);

    void dismissDialogs();

    void clearCache();

    boolean onPrepareOptionsMenu(Menu menu);

    boolean onCreateOptionsMenu(Menu menu);

    /**
     * Matches the Activity dialog callback that takes an id and a Bundle of arguments.
     */
    Dialog onCreateDialog(int id, Bundle args);

    void onPrepareDialog(int id, Dialog dialog, Bundle args);

    void onPostCreate(Bundle icicle);

    void hideAccountMenu();

    void setListener(AnimatedAdapter animatedAdapter);

    boolean onOptionsItemSelected(MenuItem item);

    void onResume();

    void onSaveInstanceState(Bundle out);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onDestroy();

    void clearSelection();

    void onStart();

    /**
     * Returns a boolean, whereas Activity.onCreate is void.
     */
    boolean onCreate(Bundle savedInstanceState);

    /**
     * Returns void, whereas Activity.dispatchTouchEvent returns a boolean.
     */
    void dispatchTouchEvent(MotionEvent ev);

    boolean isInitialized();
}
