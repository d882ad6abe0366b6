/*
 * Drives the two-pane screen: onCreate picks a layout through a desktop/tablet check, finds the
 * toolbars, the TwoPaneLayout and the drawer, attaches the view mode and then runs the base
 * controller's setup. Mode changes, conversation loads and back presses branch on the numeric mode
 * of viewMode and on whether mLayout is single-pane, which also decides whether the detail side is
 * shown. The detail side holds either a placeholder fragment under PLACEHOLDER_TAG or a
 * conversation; mPlaceholderShown records which, and the detail toolbar items are hidden with the
 * placeholder and shown with a conversation. A conversation loaded while mLayout animates waits in
 * mPendingConv until onConversationListVisibilityChanged shows it.
 */
package com.jalvidor.unified.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import v.k1_2;
import v.n0_2;
import v.p0_2;

import app.conversation.EmailUtils;
import kotlinx.coroutines.CoroutineScope;
import app.di.DesktopModeHelper;
import app.extensions.EdgeToEdgeExtKt;
import logging.Logger;
import app.prefs.HashUtils;
import app.lifecycle.UiUtils;
import com.jalvidor.unified.ConversationListContext;

import advancedsearch.RecentSearchFragment;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.irm.IRMInfoDialog;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.MessageIRMInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Controller for the two-pane layout.
 */
public final class TwoPaneController extends BaseConversationController {
    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate; the flag is saved as
     * whether mSavedTransactionId is 0 or more.
     */
    public static final String SAVED_MISC_VIEW_KEY = "saved-miscellaneous-view";
    public static final String SAVED_MISC_TRANSACTION_ID_KEY =
            "saved-miscellaneous-view-transaction-id";
    /**
     * showPlaceholderFragment adds the placeholder under this tag and showPlaceholder finds it by
     * the same tag to remove it, so both must agree.
     */
    public static final String PLACEHOLDER_TAG = "tag_two_pane_placeholder";
    public static final String TAG = LogTags.prefixTag("TwoPaneController");
    /**
     * The two-pane layout of the activity.
     */
    public TwoPaneLayout mLayout;

    /**
     * This divider and mContentPaneDivider are looked up in initToolbars and may stay null; every
     * use checks for null first.
     */
    @k1_2
    public View mToolbarPaneDivider;

    @k1_2
    public View mContentPaneDivider;

    /**
     * Null until initToolbars runs, or when the layout has no tool_bar_detail view; the menu
     * helpers then do nothing and setDetailPaneVisibility falls back to the conversation_pane
     * view.
     */
    @k1_2
    public Toolbar detailToolbar;

    /**
     * True while the placeholder fills the detail side; showPlaceholderFragment sets it and
     * showPlaceholder clears it. populateMenu skips the detail menu while it is true, and
     * resetPlaceholder uses it to restore the side.
     */
    @k1_2
    public boolean mPlaceholderShown = true;

    /**
     * Reused by updateOutlines to receive the window's visible frame, so no Rect is allocated per
     * call.
     */
    public final Rect mWindowVisibleFrame = new Rect();

    /**
     * If {@code true}, the next call to {@link #onConversationChanged} takes the default path,
     * even in recent search mode.
     */
    @k1_2
    public boolean mSuppressConversationOpen = false;

    /**
     * Holds the conversation to be shown once the TPL has finished animating.
     */
    public Conversation mPendingConv;

    /**
     * -1 means no saved back stack entry; onViewModeChanged pops up to and including this id when
     * it is 0 or more and the misc-view flag is off, then resets it to -1.
     */
    public int mSavedTransactionId = -1;
    /**
     * Restored in onCreate; onViewModeChanged reads it and then clears it, so only the first mode
     * change after a restore can keep the saved entry.
     */
    public boolean mSavedMiscViewShown = false;

    /**
     * Indicates that Two Pane is running in DeX mode.
     *
     * Default is false.
     */
    @k1_2
    public boolean dexMode = false;

    /**
     * Create a new controller instance.
     */
    public TwoPaneController(final ControllableActivity activity, final ViewMode viewMode,
                             final CoroutineScope dbCoroutineScope) {
        super(activity, viewMode, dbCoroutineScope);
    }

    /**
     * Does nothing for a null view or one without layout params, and calls setLayoutParams only
     * when the height differs, so an unchanged height requests no new layout.
     */
    public static void setPaneHeight(View v, int height) {
        if (v != null) {
            final ViewGroup.LayoutParams params = v.getLayoutParams();
            if (params != null && params.height != height) {
                params.height = height;
                v.setLayoutParams(params);
            }
        }
    }

    /**
     * Passes a null listener and 0 where showUndoBar passes its undo listener and R.string.undo;
     * the display time still comes from the undo duration preference.
     */
    public void showUndoToast(@n0_2 final ToastBarOperation op,
                              @n0_2 final CharSequence viewText) {

        // The toast stays for the undo window the user set (ActionableToastBar.getUndoWaitMillis).
        toastBar.show(null, viewText, 0, true, op, ActionableToastBar.getUndoWaitMillis(
                EmailPreferences.getInstance(activity.getContext()).getUndoDuration()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // With the account's config mode 1 the list's choice mode is left untouched.
        if(account.config.mode == 1) {
            return;
        }

        if (viewMode.isListMode()) {
            getListFragment().setChoiceModeSingle();
        }
    }

    @Override
    public void showIrmInfo(@n0_2 MessageIRMInfo irmInfo, int infoType) {
        IRMInfoDialog.newInstance(irmInfo, infoType).show(activity.getSupportFragmentManager(), "IRMInfoDialog");
    }

    public int getLayoutType() {
        return 1;
    }

    /**
     * Finishes the activity only in view modes 3 and 4; in any other mode it returns without
     * effect.
     */
    public void finishIfRootMode() {
        int mode = viewMode.getMode();
        if (mode != 3 && mode != 4) {
            return;
        }
        activity.finish();
    }

    @Override
    public void onFolderChanged(final Folder folder, final boolean force) {
        super.onFolderChanged(folder, force);
        // The drawer is unlocked after a folder change only when the layout is in two-pane mode
        // and shows both panes.
        if (isTwoPaneMode() && !mLayout.isSinglePane()) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public boolean isTwoPaneMode() {
        return mLayout.isTwoPaneMode();
    }

    public boolean isListPaneVisible() {
        return !mLayout.isSinglePane();
    }

    @Override
    public void onKeyboardVisibilityChanged(final boolean visibility) {

        // On desktop/tablet the base class is always told the keyboard is visible, and the filter
        // bar adjustments below are skipped.
        if (dexMode) {
            super.onKeyboardVisibilityChanged(true);
            return;
        }

        super.onKeyboardVisibilityChanged(visibility);
        // While the keyboard shows, the filter bar takes the layout's width and is raised by
        // margin_8dp, and clipping is turned off on its parent and on mLayout so it can draw past
        // their bounds; hiding the keyboard restores MATCH_PARENT width, zero elevation and
        // clipping.
        View view = activity.findViewById(R.id.advanced_search_filter_bar_layout);
        if (view != null && mLayout != null) {
            ViewGroup container = (ViewGroup) view.getParent();
            if (container != null) {
                container.setClipChildren(!visibility);
                container.setClipToPadding(!visibility);
            }
            mLayout.setClipChildren(!visibility);
            mLayout.setClipToPadding(!visibility);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (visibility) {
                params.width = mLayout.getWidth();
                view.setTranslationZ(getContext().getResources().getDimension(R.dimen.margin_8dp));
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setTranslationZ(0);
            }
            view.setLayoutParams(params);

            // Stretches both panes by the keyboard height while it shows and returns them to
            // MATCH_PARENT afterward.
            updateOutlines(visibility);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Re-applies the single-pane check on each visibility change, so the detail side follows
        // the layout's current pane count.
        updateLayoutForPanes();
    }

    public void showUndoBar(final ToastBarOperation op) {
        final int mode = viewMode.getMode();
        final ConversationListFragment listFragment =
                getListFragment();
        // Only modes 1 to 4 with an existing list fragment get the undo bar; any other mode, or a
        // missing list fragment, shows nothing.
        if ((mode == 1
                || mode == 2
                || mode == 3
                || mode == 4)
                && listFragment != null) {
            // Posted to the handler, so the toast and the announcement run later;
            // announceUndoAccessibility runs after show, so it reads the toast bar's children as
            // show left them.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toastBar.show(getUndoListener(listFragment.getAnimatedAdapter()),
                            UiUtils.formatMessage(op.getDescription(activity.getContext())), R.string.undo,
                            true, op, ActionableToastBar.getUndoWaitMillis(
                                    EmailPreferences.getInstance(activity.getContext()).getUndoDuration()));

                    announceUndoAccessibility();
                }
            });
        }
    }

    /**
     * After a search intent the placeholder appears only when no conversation is open, and the
     * empty view appears when there are no rows. Otherwise the toolbar and dividers follow whether
     * there are rows, a list without an open conversation gets the hinted placeholder, and an
     * empty list removes the placeholder and resets a search-placeholder mode.
     */
    public void refreshConversationView() {
        final boolean reentryToRecentSearch = "android.intent.action.SEARCH".equals(activity
                .getIntent().getAction());
        if (reentryToRecentSearch) {
            // A null cursor counts as no results, the same as a cursor with 0 rows; the flag
            // doubles as the placeholder hint.
            final boolean hasResults = conversationCursor != null
                    && conversationCursor.getCount() > 0;
            if (currentConversation == null) {
                showPlaceholderFragment(hasResults);
            }

            if (!hasResults) {
                showEmptyConversationList();
            }
        } else {
            final boolean hasResults = conversationCursor != null
                    && conversationCursor.getCount() > 0;
            setPaneVisibility(hasResults);
            if (hasResults) {
                if (currentConversation == null) {
                    showPlaceholderFragment(true);
                }
            } else {
                showPlaceholder();
                if (viewMode.isSearchPlaceholder()) {
                    viewMode.resetMode();
                }
            }
        }
    }

    public boolean isDexMode() {
        return dexMode;
    }

    @Override
    public void onFolderSelected(Folder folder) {
        // Mode 2 survives a folder selection; every other mode is reset before the folder is set
        // and the base class handles the selection.
        if (viewMode.getMode() != 2) {
            viewMode.resetMode();
        }
        setFolder(folder);
        super.onFolderSelected(folder);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Regaining focus with both panes visible refreshes the layout with true; a single pane
        // skips it.
        if (hasFocus && !mLayout.isSinglePane()) {
            refreshLayout(true);
        }
    }

    /**
     * Initialize the application from a given two pane view layout.
     * @param savedState a {@link Bundle} containing the saved state of the activity
     * @return true if setup was successful, false otherwise
     */
    @Override
    public boolean onCreate(Bundle savedState) {

        // Must run before setContentView, because it chooses the dex layout and also changes
        // keyboard handling later.
        dexMode = DesktopModeHelper.isDesktopOrTablet(getContext());

        if (dexMode) {
            activity.setContentView(R.layout.two_pane_activity_dex);
        }
        else {
            activity.setContentView(R.layout.two_pane_activity);
        }

        // The main toolbar becomes the support action bar only if the layout contains it, after
        // its vertical insets are applied.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);

        this.toolbarBase = toolbar;

        if (toolbarBase != null) {

            EdgeToEdgeExtKt.applyVerticalPadding(toolbar, true, true, false); // consumeInsets: the extension's default
            activity.setSupportActionBar(toolbarBase);
        }
        this.bottomNav = activity.findViewById(R.id.bottomNav);
        mDrawerLayout = activity.findViewById(R.id.drawer_container);
        // mDrawerLayout is dereferenced here, so both layouts must contain drawer_container.
        contentPane = mDrawerLayout.findViewById(R.id.content_pane);
        mLayout = activity.findViewById(R.id.two_pane_activity);
        // Without the two_pane_activity view the controller cannot work, so setup stops and
        // reports failure before the base onCreate runs.
        if (mLayout == null) {
            Logger.wtf(TAG, "mLayout is null!");
            // Bail early.
            return false;
        }
        mLayout.initialize();
        this.layoutReference = mLayout;
        // The layout is told whether a search intent started the activity, and gets the drawer,
        // before the view mode is attached to it.
        mLayout.setController(this, "android.intent.action.SEARCH".equals(activity.getIntent().getAction()));
        mLayout.setDrawerLayout(mDrawerLayout);

        // Restored before the view mode is attached and the base setup runs, so any
        // onViewModeChanged from then on sees the saved values.
        if (savedState != null){
            mSavedMiscViewShown = savedState.getBoolean(SAVED_MISC_VIEW_KEY, false);
            mSavedTransactionId = savedState.getInt(SAVED_MISC_TRANSACTION_ID_KEY, -1);
        }

        viewMode.attach(mLayout);
        boolean ret = super.onCreate(savedState);

        deviceInfo.setTwoPaneMode(true);

        // Runs after the base setup; until then the detail toolbar and dividers are null and the
        // helpers' null checks skip them.
        initToolbars();

        // On recreation after a search intent the detail side is reset to the placeholder without
        // hint; isTwoPaneEnabled is always true here.
        if (savedState != null && "android.intent.action.SEARCH".equals(activity.getIntent().getAction()) && isTwoPaneEnabled()) {
            showPlaceholderFragment(false);
        }

        return ret;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Makes the next onConversationChanged take the base path even in mode 4; that path clears
        // the flag again.
        mSuppressConversationOpen = true;
    }

    @Override
    public void showWaitFragment() {
        super.showWaitFragment();
        final FragmentManager fm = activity.getSupportFragmentManager();
        // Puts the wait fragment into the list pane after the base class has handled it;
        // commitAllowingStateLoss lets this run even after state has been saved.
        final FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.conversation_list_pane, waitFragment, "wait-fragment");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onSelectionChanged(ConversationSelectionSet oldInvite) {
        super.onSelectionChanged(oldInvite);

        if(account.config.mode == 1) {
            return;
        }

        // As in onResume, config mode 1 keeps the choice mode; otherwise list mode resets it after
        // the selection changes.
        if (viewMode.isListMode()) {
            getListFragment().resetChoiceMode();
        }
    }

    @Override
    public void onViewModeChanged(int newMode) {
        // Unless a misc view was restored as shown, the saved back stack entry and every entry
        // added after it are popped and the id is forgotten; a shown restore keeps the id for the
        // next change, since the flag is cleared right after.
        if (!mSavedMiscViewShown){
            if (mSavedTransactionId >= 0) {
                activity.getSupportFragmentManager().popBackStack(mSavedTransactionId,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                mSavedTransactionId = -1;
            }
        }
        mSavedMiscViewShown = false;
        // The home button is re-enabled on each mode change whenever an action bar controller
        // exists.
        if(getActionBarController() != null) {
            getActionBarController().setHomeButtonEnabled(true);
        }
        super.onViewModeChanged(newMode);
        // Only mode 5 keeps the miscellaneous pane; any other new mode removes it.
        if (newMode != 5) {
            hideMiscellaneousPane();
        }
        // Detail-only modes unlock the drawer when the layout is two-pane and shows both panes.
        if (isTwoPaneMode() && ViewMode.isDetailOnlyMode(newMode)
                && !mLayout.isSinglePane()) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        // Pane visibility is recomputed only for modes 1 and 2 and list or search modes; every
        // other mode returns here.
        if (newMode != 1 && newMode != 2
                && !ViewMode.isListOrSearchMode(newMode)) {
            return;
        }
        updateLayoutForPanes();
    }

    /**
     * A single-pane layout gets GONE on the detail column and content divider, a two-pane layout
     * VISIBLE.
     */
    public final void updateLayoutForPanes() {
        if (mLayout.isSinglePane()) {
            hideDetailPane();
        } else {
            showDetailPane();
        }
    }

    /**
     * The detail side of the screen: the column beside the list that holds the detail toolbar and
     * the conversation (or miscellaneous) pane. A single pane hides it, so the list takes the width.
     */
    public final void hideDetailPane() {
        setDetailPaneVisibility(View.GONE);
    }

    public final void showDetailPane() {
        setDetailPaneVisibility(View.VISIBLE);
    }

    private void setDetailPaneVisibility(final int visibility) {
        // The detail toolbar's parent is taken as the detail column when the toolbar exists, else
        // the conversation_pane view; if neither exists only the divider changes.
        final View pane = detailToolbar != null ? (View) detailToolbar.getParent()
                : activity.findViewById(R.id.conversation_pane);
        if (pane != null) {
            pane.setVisibility(visibility);
        }
        if (mContentPaneDivider != null) {
            mContentPaneDivider.setVisibility(visibility);
        }
    }

    /**
     * After a miscellaneous view has left the detail side (in detail mode): the side shows again
     * what it showed before: the placeholder, with its hint when the list has rows, or the
     * conversation.
     */
    public final void resetPlaceholder() {
        // The placeholder gets its hint only with a non-null cursor holding rows; with no cursor
        // or 0 rows it shows without one.
        if (mPlaceholderShown) {
            showPlaceholderFragment(conversationCursor != null && conversationCursor.getCount() > 0);
        } else {
            mLayout.setShowPlaceholder(false);
        }
    }

    @Override
    public void hideMiscellaneousPane() {
        // Without a miscellaneous fragment nothing happens, so the placeholder is reset only after
        // one was actually removed, and only in detail mode.
        final MiscellaneousFragment miscellaneousFragment = getMiscellaneousFragment();
        if (miscellaneousFragment != null){
            final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.remove(miscellaneousFragment);
            ft.commitAllowingStateLoss();

            super.hideMiscellaneousPane();

            if (viewMode.isDetailMode()){
                resetPlaceholder();
            }
        }
    }

    /**
     * Always returns true. Outside mode 1 and search-list mode, mode 4 steps back, mode 3
     * finishes, modes 2 and 5 close the conversation and other modes do nothing; in mode 1 or
     * search-list mode two panes close the conversation and a single pane steps back.
     */
    public boolean handleBack() {
        final int mode = viewMode.getMode();
        if (mode != 1 && !viewMode.isSearchListMode()) {
            if (mode == 4) {
                handleBackNavigation();
            } else if (mode == 3) {
                activity.finish();
            } else if (mode == 2 || mode == 5) {
                closeConversation();
            }
        } else if (!mLayout.isSinglePane()) {
            closeConversation();
        } else {
            handleBackNavigation();
        }
        return true;
    }

    /**
     * Hides the toast bar, then finishes or steps back from the current view.
     */
    public boolean handleBackNavigation() {
        // The toast bar is hidden first, then handleFinishAction chooses between finishing and
        // navigating up.
        toastBar.hide(false, false);

        handleFinishAction();

        return true;
    }

    /**
     * Handle detail toolbar item clicks.
     *
     * @param item The clicked item
     * @return True if one of the defined cases handled the clicked item, otherwise false.
     */
    public final boolean onToolbarItemClicked(final MenuItem item) {

        final int id = item.getItemId();

        // Opens the action grid for the current conversation as a one-element mutable list;
        // without a conversation the click falls through and returns false.
        if (id == R.id.actiongrid && currentConversation != null) {

            openConversations(new ArrayList<Conversation>(Collections.singletonList(currentConversation)));

            return true;
        }

        // The dark-mode toggle is passed to the shared options handling and its result returned.
        if (id == R.id.dark_mode_content_toggle) {

            return onOptionsItemSelected(item);
        }

        return false;

    }

    /**
     * In mode 4 with an open conversation, the conversation is cleared and the placeholder shown,
     * hinted when rows exist, instead of leaving; mode 4 without one finishes the activity; other
     * modes outside 1 and search-list finish the task affinity.
     */
    public final void handleFinishAction() {
        final int mode = viewMode.getMode();
        if (mode != 1 && !viewMode.isSearchListMode()) {
            if (mode == 4) {
                if (currentConversation != null) {
                    onConversationChanged(null);
                    showPlaceholderFragment(conversationCursor != null && conversationCursor.getCount() > 0);
                    return;
                }
                activity.finish();
                return;
            }
            activity.getActivity().finishAffinity();
            return;
        }
        // In mode 1 or search-list mode two panes finish the affinity, while a single pane resets
        // the mode and navigates up.
        if (!mLayout.isSinglePane()) {
            activity.getActivity().finishAffinity();
            return;
        }
        viewMode.resetMode();
        navigateUp(activity);
    }

    /**
     * Shows or hides the action grid item of the detail toolbar.
     */
    @k1_2
    public void setActionGridVisible(boolean visible) {
        // Does nothing without the detail toolbar or when its menu has no actiongrid item.
        if (detailToolbar != null) {

            final MenuItem myActionGridMenu = detailToolbar.getMenu().findItem(R.id.actiongrid);

            if (myActionGridMenu != null)
                myActionGridMenu.setVisible(visible);
        }
    }

    public final void setToolbarItemsVisible(boolean visible) {
        if (detailToolbar != null) {
            final Menu otherMenus = detailToolbar.getMenu();
            // Covers every item of the detail menu, the action grid included, so the placeholder
            // hides them all and showPlaceholder shows them all again.
            for (int i=0; i < otherMenus.size(); i++) {
                otherMenus.getItem(i).setVisible(visible);
            }
        }
    }

    /**
     * Unlike setDetailPaneVisibility, this switches the detail toolbar and both dividers between
     * VISIBLE and GONE and leaves the detail column itself as it is.
     */
    @k1_2
    public void setPaneVisibility(boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        if (detailToolbar != null) {
            detailToolbar.setVisibility(visibility);
        }
        if (mToolbarPaneDivider != null) {
            mToolbarPaneDivider.setVisibility(visibility);
        }
        if (mContentPaneDivider != null) {
            mContentPaneDivider.setVisibility(visibility);
        }
    }

    @Override
    public void onConversationChanged(Conversation conv) {
        // Compares uris, with null for a missing conversation, so two objects with the same uri
        // count as unchanged; the result is passed on to selectPosition.
        boolean conversationChanged = !HashUtils.areEqual(currentConversation != null ? currentConversation.uri : null,
                conv != null ? conv.uri : null);
        // Mode 4 with a conversation takes the short path unless onAttach set
        // mSuppressConversationOpen; only this path updates the secure window flag from the
        // conversation.
        if (viewMode.getMode() == 4 && conv != null && !mSuppressConversationOpen) {
            // In recent search mode only the current conversation is updated; the panes stay as they are.
            currentConversation = conv;
            deviceInfo.setCurrentConversation(conv);
            applyConversationFlags(conv);
        } else {
            super.onConversationChanged(conv);
            // The suppress flag works once: clearing it here sends later mode-4 changes down the
            // short path again.
            mSuppressConversationOpen = false;
        }

        ConversationListFragment convListFragment = getListFragment();
        syncListSelection(convListFragment, conv, conversationChanged);

        // The action grid item follows whether a conversation is set; with one, showPlaceholder
        // removes the placeholder and shows the items, and with none in a placeholder mode the
        // items are hidden.
        setActionGridVisible(conv != null);

        if (conv != null) {
            showPlaceholder();
        } else {
            final int mode = viewMode.getMode();
            if (ViewMode.isPlaceholderMode(mode)) {
                setToolbarItemsVisible(false);
            }
        }
    }

    public void refreshDeviceInfo() {
        // In two-pane mode deviceInfo is left as is; only otherwise is it refreshed.
        if (isTwoPaneMode()) {
            return;
        }
        deviceInfo.refresh();
    }

    public final void syncListSelection(final ConversationListFragment convListFragment, final Conversation conv,
                                        boolean conversationChanged) {
        // A null conversation clears the checked row; a conversation without uri, or a list
        // without adapter, leaves the selection as it is.
        if (convListFragment != null) {
            if (conv == null || conv.uri == null || convListFragment.getAnimatedAdapter() == null) {
                if (conv == null) {
                    convListFragment.clearCheckedItem();
                }
                return;
            }

            // With a cursor the row is looked up by uri, otherwise the conversation's own position
            // is used; a negative position selects nothing.
            int position = conversationCursor != null
                    ? conversationCursor.getPositionForUri(conv.uri)
                    : conv.position;

            if (position >= 0) {
                convListFragment.selectPosition(position, conversationChanged);
            }
        }
    }

    public final void updateOutlines(boolean visible) {
        final View leftPane = activity.findViewById(R.id.conversation_pane);
        final View rightPane = activity.findViewById(R.id.miscellaneous_pane);
        if (visible) {
            // Keyboard height is the decor height minus the visible frame's bottom: decor 2000 and
            // visible bottom 1200 give 800, and with mLayout 1100 high both panes become 1900
            // tall, reaching under the keyboard.
            final View decorView = mLayout.getRootView();
            decorView.getWindowVisibleDisplayFrame(mWindowVisibleFrame);
            final int keyboardHeight = decorView.getHeight() - mWindowVisibleFrame.bottom;
            final int contentHeight = mLayout.getHeight() + keyboardHeight;
            setPaneHeight(leftPane, contentHeight);
            setPaneHeight(rightPane, contentHeight);
        } else {
            setPaneHeight(leftPane, ViewGroup.LayoutParams.MATCH_PARENT);
            setPaneHeight(rightPane, ViewGroup.LayoutParams.MATCH_PARENT);
        }


        // The conversation pane is clipped to its bounds in both cases; the miscellaneous pane is
        // not.
        if (leftPane != null) {
            leftPane.setOutlineProvider(ViewOutlineProvider.BOUNDS);
            leftPane.setClipToOutline(true);
        }

    }

    public final void applyConversationFlags(Conversation conv) {
        // The secure flag is set when the conversation has info whose IRM is not enabled yet
        // carries a non-empty IRM id; every other case goes to updateSecureFlag.
        if (conv.conversationInfo != null && !conv.conversationInfo.isIrmEnabled() && !TextUtils.isEmpty(conv.conversationInfo.getIrmId())) {
            EmailUtils.setSecureFlag(activity.getActivity());
            return;
        }
        EmailUtils.updateSecureFlag(activity.getActivity());
    }

    /**
     * Shows the recent searches fragment in the conversation list pane.
     */
    public void showMainFragment() {

        // Replaces whatever the list pane holds, under RecentSearchFragment.TAG and with an open
        // transition.
        final RecentSearchFragment recentSearches = RecentSearchFragment.newInstance();
        final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        ft.replace(R.id.conversation_list_pane, recentSearches, RecentSearchFragment.TAG);
        ft.commitAllowingStateLoss();
    }

    public final void showConversationList() {
        // Returns quietly without an activity; otherwise a new list fragment for the current
        // listContext replaces the list pane with a fade.
        if (activity == null) {
            return;
        }
        final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        final ConversationListFragment fragment = ConversationListFragment.newInstance(listContext);
        ft.replace(R.id.conversation_list_pane, fragment, "tag-conversation-list");
        ft.commitAllowingStateLoss();
    }

    @k1_2
    public void showEmptyConversationList() {
        // Acts only on an EmptyConversationListView; a missing view or another type is ignored.
        // The view shows the empty state of the current folder (setupEmptyView configures and shows it).
        View view = activity.findViewById(R.id.empty_view_new);
        if (view instanceof EmptyConversationListView) {
            EmptyConversationListView emptyList = (EmptyConversationListView) view;
            emptyList.setupEmptyView(folder);
        }
    }

    @Override
    public void onCleanup() {
        // The view mode is reset before the base cleanup runs.
        viewMode.resetMode();
        super.onCleanup();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is derived from the id: id 7 saves true and 7, while the default -1 saves false
        // and -1.
        outState.putBoolean(SAVED_MISC_VIEW_KEY, mSavedTransactionId >= 0);
        outState.putInt(SAVED_MISC_TRANSACTION_ID_KEY, mSavedTransactionId);
    }

    public boolean isNavigationHidden() {
        return false;
    }

    public void onFolderError(@n0_2 final Folder folder, boolean replaceVisibleToast) {
        showErrorToast(folder, replaceVisibleToast);
    }

    /**
     * Switches the detail side from placeholder to conversation: clears the flag, stops mLayout
     * showing the placeholder, removes an attached placeholder fragment, shows all detail items
     * and fills the detail menu.
     */
    @k1_2
    public void showPlaceholder() {
        mPlaceholderShown = false;
        mLayout.setShowPlaceholder(false);
        final FragmentManager fm = activity.getSupportFragmentManager();
        final Fragment placeholder = fm.findFragmentByTag(PLACEHOLDER_TAG);
        if (placeholder != null) {
            fm.beginTransaction().remove(placeholder).commitAllowingStateLoss();
        }
        setToolbarItemsVisible(true);
        if (detailToolbar != null) {
            super.populateMenu(detailToolbar.getMenu());
        }
    }

    /**
     * Marks the placeholder shown and hides the detail items. In a placeholder mode the mode
     * becomes list mode unless it is 4; outside one it becomes detail mode unless it is a search
     * placeholder. The fragment then replaces the miscellaneous pane, with showHint passed
     * through.
     */
    @k1_2
    public void showPlaceholderFragment(boolean showHint) {
        mPlaceholderShown = true;
        mLayout.setShowPlaceholder(true);
        setToolbarItemsVisible(false);
        if (ViewMode.isPlaceholderMode(viewMode.getMode())) {
            if (viewMode.getMode() != 4) {
                viewMode.setListMode();
            }
        } else {
            if (!viewMode.isSearchPlaceholder()) {
                viewMode.setDetailMode();
            }
        }
        if (mContentPaneDivider != null) {
            mContentPaneDivider.setVisibility(View.VISIBLE);
        }
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.miscellaneous_pane, TwoPanePlaceholderFragment.createWithHint(showHint), PLACEHOLDER_TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void onConversationLoaded(final Conversation conv,
                                     final boolean inLoaderCallbacks) {
        super.onConversationLoaded(conv, inLoaderCallbacks);

        // The base handling always runs; everything after it needs an activity.
        if (activity == null) {
            return;
        }

        // A null conversation shows the hinted placeholder in two panes, or steps back in a single
        // pane.
        if (conv == null) {
            if (!mLayout.isSinglePane()) {
                showPlaceholderFragment(true);
            } else {
                handleBackNavigation();
            }
            return;
        }
        updateLayoutForPanes();

        // Held until onConversationListVisibilityChanged(true) shows it and clears it.
        mPendingConv = conv;

        final int oldMode = viewMode.getMode();

        Logger.info(TAG, "IN TPC.showConv, oldMode=%s conv=%s", oldMode, mPendingConv);

        // Modes 3 and 4 switch to list mode; every other mode switches to detail mode.
        if (oldMode != 3 && oldMode != 4) {
            viewMode.setDetailMode();
        } else {
            viewMode.setListMode();
        }


        // During an animation nothing is shown yet; mPendingConv is picked up when the animation's
        // end reports the list visible.
        if (!mLayout.isAnimating()) {
            onConversationListVisibilityChanged(true);
        } else {
            Logger.info(TAG, "TPC.showConversation will wait for TPL.animationEnd to show!");
        }
    }

    /**
     * Shows the cached conversation. Called when TPL's slide animation ends.
     */
    @Override
    public void onConversationListVisibilityChanged(boolean visible) {
        super.onConversationListVisibilityChanged(visible);
        // Hiding only hides the pane controller; showing with nothing pending does nothing beyond
        // the base class.
        if (!visible) {
            paneController.setVisible(false);
        } else if (mPendingConv != null) {
            paneController.showConversation(account, folder, mPendingConv, false);
            mPendingConv = null;
        }
    }

    /**
     * Sets the undo element's content description to include the toast text, then sends a
     * focus event on it.
     */

    @k1_2
    public void announceUndoAccessibility() {
        // Expects the toast bar's first child to be a LinearLayout whose first two children are
        // AWTextViews, message then undo text; with fewer children nothing is announced.
        if (toastBar.getChildCount() > 0) {
            ViewGroup childView = (LinearLayout) toastBar.getChildAt(0);
            if (childView.getChildCount() > 1) {
                AWTextView toastText = (AWTextView) childView.getChildAt(0);
                AWTextView undoText = (AWTextView) childView.getChildAt(1);
                undoText.setContentDescription(buildAccessibilityText(toastText, undoText));
                undoText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }
    }

    @n0_2
    public final StringBuilder buildAccessibilityText(AWTextView toastText, AWTextView undoText) {
        // For toast text A and undo text B this gives "A , B" followed by the R.string.button
        // text, with no separator before it.
        return new StringBuilder().append(toastText.getText())
                .append(" , ").append(undoText.getText())
                .append(getContext().getString(R.string.button));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // isTwoPaneEnabled is always true here, so each new intent resets the detail side to the
        // placeholder without hint.
        if (isTwoPaneEnabled()) {
            showPlaceholderFragment(false);
        }
    }

    @Override
    public boolean shouldHandleIntentAction(int viewMode, @p0_2 String action) {
        // Mode 4 handles only the search action, and a null action is simply unequal; other modes
        // use the base rule.
        if (viewMode == 4) {
            return TextUtils.equals("android.intent.action.SEARCH", action);
        }
        return super.shouldHandleIntentAction(viewMode, action);
    }

    public boolean isTwoPaneEnabled() {
        return true;
    }
    /**
     * A search intent switches to list mode and shows the placeholder, then loads the list only
     * when listContext has a query; any other intent loads the list directly.
     */
    public final void handleSearchIntent() {
        if ("android.intent.action.SEARCH".equals(activity.getIntent().getAction())) {
            viewMode.setListMode();
            showPlaceholderFragment(false);
            if (!ConversationListContext.hasQuery(listContext)) {
                return;
            }
        }
        showConversationList();
    }

    @Override
    public void onListContextReady(final ConversationListContext listContext) {
        super.onListContextReady(listContext);
        // The search handling runs after the base class has processed the new context.
        handleSearchIntent();
    }

    @Override
    public void populateMenu(@n0_2 final Menu menu) {
        super.populateMenu(menu);
        // Populate the detail toolbar's menu as well.
        if (detailToolbar != null && !mPlaceholderShown) {
            super.populateMenu(detailToolbar.getMenu());
        }
    }

    /**
     * Finds the detail toolbar and the pane dividers and sets up the detail toolbar's menu.
     */
    public final void initToolbars() {
        // A missing detail toolbar stops setup right after the dividers are looked up.
        detailToolbar = (Toolbar) activity.findViewById(R.id.tool_bar_detail);

        mToolbarPaneDivider = activity.findViewById(R.id.toolbar_pane_divider);
        mContentPaneDivider = activity.findViewById(R.id.content_pane_divider);

        if (detailToolbar == null) {
            return;
        }

        //applies the Edge-to-Edge Insets handling
        EdgeToEdgeExtKt.applyVerticalPadding(detailToolbar, true, true, false); // consumeInsets: the extension's default

        // The menu is inflated and the action grid item set up; then all items are hidden until
        // showPlaceholder shows them, and clicks go to onToolbarItemClicked.
        detailToolbar.inflateMenu(R.menu.new_conversation_actions);

        final MenuItem myActionGridMenu = detailToolbar.getMenu().findItem(R.id.actiongrid);
        if (myActionGridMenu != null) {
            this.setupActionGridItem(myActionGridMenu);
        }

        setToolbarItemsVisible(false);
        detailToolbar.setOnMenuItemClickListener(this::onToolbarItemClicked);
    }
}
