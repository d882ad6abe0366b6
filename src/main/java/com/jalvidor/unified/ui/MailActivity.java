package com.jalvidor.unified.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.annotation.Nullable;

import app.di.DesktopModeHelper;
import com.jalvidor.email.R;
import app.lifecycle.UiUtils;

import analytics2.AnalyticsContextProvider;
import app.recurrence.FragmentPermissionsController;
import app.recurrence.NavigationMenuHelperKt;
import app.recurrence.PermissionResultListener;
import app.recurrence.PermissionsRequestManager;
import com.jalvidor.irm.IRMInfoFragment;
import com.jalvidor.unified.providers.Folder;

import kotlinx.coroutines.CoroutineScope;

import javax.inject.Inject;

/**
 * The mail screen: it hosts the {@link ActivityController} that runs it (two panes on a tablet
 * or in desktop mode, one pane elsewhere, see {@link ConversationViewFactory}) and hands the controller
 * every lifecycle call, key, menu and result. The fields are set by MailActivityMembersInjector
 * before onCreate runs (its subclass MailActivityEmail is injected through the graph).
 */
public abstract class MailActivity extends AbstractMailActivity implements ControllableActivity,
        FragmentPermissionsController {

    /** The mode of the screen; the controller and its layout attach to it. */
    @Inject
    public ViewMode mViewMode;

    /** Builds the teaser and tip rows of the conversation list. */
    @Inject
    public TutorialViewFactory mConversationListHelper;

    @Inject
    public AccessibilityManager mAccessibilityManager;

    /** The scope the controller runs its database work in. */
    @Inject
    public CoroutineScope dbCoroutineScope;

    /** Created in onCreateSecure; null before. */
    private ActivityController mController;

    /** Whether the controller shows two panes (set with the controller, as ConversationViewFactory picks it). */
    private boolean twoPane;

    private ToastBarOperation mPendingToastOp;

    /** Handlers registered through {@link #registerResultHandler}, by request code. */
    private final SparseArray<ActivityResultHandler> resultHandlers = new SparseArray<>();

    /** Request codes of registered handlers start here, above the controller's own codes. */
    private static final int FIRST_HANDLER_REQUEST_CODE = 0x4000;

    private int nextHandlerRequestCode = FIRST_HANDLER_REQUEST_CODE;

    @Override
    public void onCreateSecure(final Bundle savedState) {
        super.onCreateSecure(savedState);

        final boolean isTablet = UiUtils.isTablet(getResources());
        twoPane = isTablet || DesktopModeHelper.isDesktopOrTablet(this);
        mController = ConversationViewFactory.createConversationView(this, mViewMode, isTablet, dbCoroutineScope);
        // The controller sets the content view and attaches itself and its layout to the view mode.
        mController.onCreateState(savedState);
        mViewMode.attach(mController);
        if (savedState != null) {
            mViewMode.handleRestore(savedState);
            mController.onRestoreState(savedState);
        } else if (mViewMode.getMode() == ViewMode.UNKNOWN) {
            mViewMode.resetMode();
        }
    }

    @Override
    public void onPostCreateSecure(final Bundle savedState) {
        super.onPostCreateSecure(savedState);
        mController.onPostCreate(savedState);
    }

    @Override
    public void onStartSecure() {
        super.onStartSecure();
        mController.onStart();
    }

    @Override
    public void onResumeSecure() {
        super.onResumeSecure();
        mController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mController != null) {
            mController.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mController != null) {
            mController.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (mController != null) {
            mViewMode.detach(mController);
            mController.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mViewMode.handleSaveInstanceState(outState);
        if (mController != null) {
            mController.onSaveState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mController != null) {
            mController.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final ActivityResultHandler handler = resultHandlers.get(requestCode);
        if (handler != null) {
            resultHandlers.remove(requestCode);
            handler.onActivityResult(resultCode);
            return;
        }
        mController.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the handler until the result of the request comes back.
     *
     * @return the request code to start the activity with
     */
    @Override
    public int registerResultHandler(@NonNull final ActivityResultHandler handler) {
        final int requestCode = nextHandlerRequestCode++;
        resultHandlers.put(requestCode, handler);
        return requestCode;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        if (mController != null) {
            mController.onMotionEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return mController.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        return mController.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return mController.onCreateOptionsMenu(menu) || super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return mController.onPrepareOptionsMenu(menu) || super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return mController.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public Dialog onCreateDialog(final int id, final Bundle args) {
        final Dialog dialog = mController.createDialog(id, args);
        return dialog == null ? super.onCreateDialog(id, args) : dialog;
    }

    @Override
    public void onPrepareDialog(final int id, final Dialog dialog, final Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        mController.prepareDialog(id, dialog, args);
    }

    @Override
    public void setTitle(final CharSequence title) {
        super.setTitle(title);
        if (mController != null) {
            mController.setTitle(title == null ? null : title.toString());
        }
    }

    @Override
    public void closeCab() {
        mController.clearSelection();
    }

    // --- CabModeTracker: the selection mode's (contextual action bar's) analytics

    /** An entry of the selection mode (how it was entered), tracked as an event of that type. */
    @Override
    public void trackCabModeEvent(@NonNull final String entry, @NonNull final String name) {
        trackEvent(entry, name);
    }

    /** The selection mode turned on or off over numItems conversations. */
    @Override
    public void trackCabModeAction(final boolean enabled, final int numItems) {
        newEventEvent("CabModeAction")
                .addProperty("enabled", enabled)
                .addProperty("numItems", numItems)
                .send();
    }

    @Override
    public void onCabModeDismissed() {
        logEvent("CabModeDismissed");
    }

    // --- NavBarController: the screen's bottom navigation (NavigationBaseActivity's)

    /**
     * Goes to the navigation item's screen, as a tap on the item does (NavigationMenuHelper), with
     * the bundle's extras; nothing when the item is this screen's own.
     */
    @Override
    public void selectItem(final int selectedItemResId, @Nullable final Bundle bundle) {
        final Intent intent = NavigationMenuHelperKt.createNavigationIntent(this, selectedItemResId);
        if (intent == null) {
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(app.prefs.AnimationHelper.enterAnimation(),
                app.prefs.AnimationHelper.exitAnimation());
    }

    /** As the navigation bar's twin (NavBarActivity) has it: selecting the item with no extras. */
    @Override
    public void setItemVisible(final int itemResId) {
        selectItem(itemResId, null);
    }

    @Override
    public void removeItem(final int itemResId) {
        if (hasBottomNav()) {
            getBottomNavigationView().getMenu().removeItem(itemResId);
        }
    }

    /** The selected item of the bottom navigation; the mail item when there is none. */
    @Override
    public int getSelectedItem() {
        return hasBottomNav() ? getBottomNavigationView().getSelectedItemId() : R.id.email;
    }

    @Override
    public boolean isNavBarVisible() {
        return hasBottomNav() && getBottomNavigationView().getVisibility() == View.VISIBLE;
    }

    @NonNull
    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    /** Asks the system for the permissions its fragments request (the conversation view) and hands them the answers. */
    public final PermissionsRequestManager permissionHelper = new PermissionsRequestManager();

    @Override
    public void requestSystemPermissions(@NonNull final String[] permissions) {
        permissionHelper.requestPermissionsFromActivity(this, permissions);
    }

    @Override
    public void requestPermissionsWithListener(@NonNull final String[] permissions,
            @NonNull final PermissionResultListener listener) {
        permissionHelper.registerListener(permissions, listener);
    }

    @Override
    public void removePermissionListener(@NonNull final PermissionResultListener listener) {
        permissionHelper.unregisterListener(listener);
    }

    /** A result goes to the listeners registered for its permissions; one nobody registered for goes to the fragments. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (!permissionHelper.dispatchPermissionResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public ViewMode getViewMode() {
        return mViewMode;
    }

    @Override
    public void setMode(final int mode) {
        mViewMode.setMode(mode);
    }

    @Override
    public ConversationListCallbacks getListCallbacks() {
        return mController;
    }

    @Override
    public FolderSelector getFolderSelector() {
        return mController;
    }

    @Override
    public ConversationSelectionSet getConversationSelectionSet() {
        return mController.getSelectedConversations();
    }

    @Override
    public ConversationUpdater getConversationUpdater() {
        return mController;
    }

    @Override
    public ErrorListener getErrorListener() {
        return mController;
    }

    @Override
    public FolderController getFolderController() {
        return mController;
    }

    @Override
    public AccountController getAccountController() {
        return mController;
    }

    @Override
    public DrawerController getDrawerController() {
        return mController.getDrawerController();
    }

    @Override
    public IRMRestrictionsViewController getIrmRestrictionsViewController() {
        return mController;
    }

    /**
     * The rights-management information sheet leaves its dismissal to the activity that shows it
     * (IRMInfoFragment.DismissCallback): the sheet under its tag is dismissed.
     */
    @Override
    public void onDismiss() {
        final Fragment info = getSupportFragmentManager().findFragmentByTag(IRMInfoFragment.TAG);
        if (info instanceof IRMInfoFragment) {
            ((IRMInfoFragment) info).dismiss();
        }
    }

    @Override
    public ActivityController getActivityController() {
        return mController;
    }

    @Override
    public TutorialViewFactory getConversationListHelper() {
        return mConversationListHelper;
    }

    /** The factory of the teaser rows, the newer form of the list helper. */
    public TutorialViewFactory getTutorialFactory() {
        return mConversationListHelper;
    }

    /** The mail screens take the common theme from the ThemeResolver. */
    @Override
    public boolean usesCustomTheme() {
        return false;
    }

    @Override
    public AnalyticsContextProvider getAnalyticsContextProvider() {
        return this;
    }

    @Override
    public void refreshUi() {
        invalidateOptionsMenu();
        mController.refreshFolders();
    }

    @Override
    public void reloadConversations() {
        // The list shown again loads its conversations anew.
        mController.releaseListCursor();
        mController.showConversationList();
    }

    @Override
    public boolean isConversationListVisible() {
        // Two panes always show the list beside the conversation.
        return ViewMode.isListOrSearchMode(mViewMode.getMode()) || twoPane;
    }

    @Override
    public void onError(final ActionableToastBar.ActionClickedListener listener, final ToastBarOperation op) {
        mController.onError(listener, op);
    }

    @Override
    public void onUndo(final ToastBarOperation undoOp) {
        mController.onUndo(undoOp);
    }

    @Override
    public ToastBarOperation getToastBarOperation() {
        return mPendingToastOp;
    }

    @Override
    public void setToastBarOperation(final ToastBarOperation operation) {
        mPendingToastOp = operation;
    }

    /**
     * Sets the toast operation waiting for the list (HostActivity): the list shows it when it comes
     * up (ConversationListFragment takes it, clears it with null, then shows it); null clears it.
     */
    @Override
    public void showToast(final ToastBarOperation op) {
        mPendingToastOp = op;
    }

    @Override
    public boolean onDragStarted(final DragEvent event, final Folder target) {
        return mController.onDragStarted(event, target);
    }

    @Override
    public void onDragEnded(final DragEvent event, final Folder target) {
        mController.onDragEnded(event, target);
    }

    /** The list footer's "load more" goes to the controller, as the other list callbacks do. */
    @Override
    public void onFooterViewLoadMoreClick(final Folder folder) {
        mController.onFooterViewLoadMoreClick(folder);
    }

    /** Whether the accessibility service (talkback ...) is on, so that animations are left out. */
    public boolean isAccessibilityEnabled() {
        return mAccessibilityManager != null && mAccessibilityManager.isEnabled();
    }

    @Nullable
    public CoroutineScope getDbCoroutineScope() {
        return dbCoroutineScope;
    }
}
