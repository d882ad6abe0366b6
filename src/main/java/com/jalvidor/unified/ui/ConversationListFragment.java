/*
 * Shows one folder's conversations in a swipeable list, keeps that list in step with the host's
 * cursor, folder and account, and places the status banners above it. The host activity must be a
 * ConversationListHost and supplies the cursor provider, the folder and account controllers, the
 * selection set and the view mode. Observers attached in onActivityCreatedCompat send folder
 * changes to onFolderChanged and cursor changes to onCursorChanged, which updates the adapter and
 * picks the empty, loading or list state. Setup runs across onCreateCompat, onCreateViewCompat
 * (which builds listView and statusController) and onActivityCreatedCompat (which needs both).
 * Registrations made in onStartCompat are undone in onStop, and those made in onResumeCompat are
 * undone in onPause.
 */
package com.jalvidor.unified.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalvidor.analytics.AnalyticsUtils;
import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;
import banneraggregation.BoxerBannerAggregatedController;
import banners.CertAccessBannerPresenter;
import com.jalvidor.common.activity.NavigationBaseActivity;
import com.jalvidor.common.app.locked.LockSafeBroadcastReceiver;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.email.classification.AuthConsentRequiredEvent;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.sdk.PurebredHelper;
import com.jalvidor.settings.activities.OptOutOfOptimizationActivity;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.browse.ConversationItemState;
import com.jalvidor.unified.browse.ConversationItemView;
import com.jalvidor.unified.browse.ConversationListFooterView;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.priority.PriorityBoxerBannerView;
import com.google.android.material.navigationrail.NavigationRailView;

import concurrency.Tasks;

import app.di4.AppComponent;

import exchange.ops.EasVersionSupportUpdater;
import exchange.ops.ThrottleUtil;

import analytics.fragment.SupportAnalyticsFragment;

import items.SelectableItemView;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Triple;

import com.jalvidor.unified.ConversationListContext;

import workspace.intelligence.CrashLogger;
import logging.LogUtils;

import app.lifecycle.ItemEstimateEvent;
import mailcore.SearchStartedEvent;
import app.lifecycle.UiUtils;

import app.network.sampling.NetworkBannerController;

import com.jalvidor.unified.providers.AccountObserver;
import com.jalvidor.unified.providers.FolderObserver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import restrictions.RestrictionDialogFragment;

import settings.fragments.ExchangeUpgradeDialogFragment;

import upgrade.EasUpgradeDialogHost;

import caltanex.CaltaNexPresenter;
import caltanex.EasUpgradePrompt;

/**
 * This class manages the view for a given list of conversations.
 */
public class ConversationListFragment extends SupportAnalyticsFragment implements
        AdapterView.OnItemLongClickListener, ViewMode.ModeChangeListener, SwipeableListView.SwipedListener,
        SwipeableListView.LoadMoreListener, EasUpgradeDialogHost, EasVersionSupportUpdater.UpgradeCallback {

    /**
     * Saved-state keys are written in onSaveInstanceState only while listView exists. They are
     * read back in setupListView for the list and workaround state, and in onActivityCreatedCompat
     * for the choice mode, the sync flags, the estimate and the synced count.
     */
    @VisibleForTesting
    public static final String SYNCED_ITEM_COUNT_KEY = "synced-item-count";

    /**
     * Static, so it is shared by all instances. It is computed from resources in
     * onActivityCreatedCompat and read by onViewModeChanged and by the single and none choice-mode
     * switches, which do nothing on phones.
     */
    public static boolean isTablet;

    /**
     * Duration in ms to wait before showing the loading view.
     */
    public static int loadingDelay;

    /**
     * Minimum time to show the Loading state, even if we are loaded.
     */
    public static int minLoadingDuration;

    @VisibleForTesting
    public static final String CONVERSATION_LIST_KEY = "conversation-list";

    public static final String LIST_STATE_KEY = "list-state";

    public static final String LIST_STATE_ANDROID_7_WORKAROUND_KEY =
            "list-state-android-7-workaround";

    /**
     * Key to store the list's choice mode
     */
    public static final String CHOICE_MODE_KEY = "choice-mode-key";

    @VisibleForTesting
    public static final String INITIAL_SYNC_KEY = "initial-sync";

    @VisibleForTesting
    public static final String REFRESH_HEADER_VISIBILITY_KEY = "refresh-header-visibility";

    @VisibleForTesting
    public static final String ITEM_ESTIMATE_KEY = "item-estimate";

    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailConversation";

    /**
     * Period in ms of the row redraw loop started in onStartCompat. It is read from resources in
     * onCreateCompat, so it stays 0 until the first instance is created.
     */
    public static int timestampUpdateInterval = 0;

    /**
     * -1 marks the value as not yet read. Because the field is static, onActivityCreatedCompat
     * loads it from resources once per process. isRecentAction adds it to the time the selection
     * was last cleared.
     */
    public static long cabAnimationDuration = -1L;

    /**
     * Built in onCreateCompat with this fragment as its upgrade callback. dismissBanners calls
     * triggerSupport on it, and onDestroy removes the listener so callbacks stop reaching a
     * destroyed fragment.
     */
    public EasVersionSupportUpdater statusBannerController;

    /**
     * Every banner view is looked up in the activity's layout, not in rootView. Each is handed to
     * its controller together with bannerVisibilityHelper.
     */
    @VisibleForTesting
    public PriorityBoxerBannerView easUpgradeBanner;
    @VisibleForTesting
    public PriorityBoxerBannerView upgradeBanner;
    @VisibleForTesting
    @Nullable
    public PriorityBoxerBannerView networkFeedbackBanner;
    @VisibleForTesting
    public PriorityBoxerBannerView permissionBanner;
    @VisibleForTesting
    @Nullable
    public PriorityBoxerBannerView certAccessBanner;

    // Helper to show the list and banner together.
    @VisibleForTesting
    public BoxerBannerAggregatedController bannerVisibilityHelper;

    /**
     * Created in setupListView through the factory methods below, which tests can override.
     * upgradeController is tied to the resume and pause cycle through register and unregister.
     */
    public EasUpgradePrompt easUpgradeController;
    @VisibleForTesting
    @Nullable
    public NetworkBannerController networkFeedbackController;
    @VisibleForTesting
    public CaltaNexPresenter upgradeController;
    /**
     * Created lazily by showPermissionBannerIfNeeded the first time an entry with a false third
     * value is found. It is then kept, with the list it was built with, for later binds.
     */
    @VisibleForTesting
    public AipPermissionController permissionController;
    /**
     * Replaced each time showCertAccessBanner finds the banner view. onDestroy unregisters the
     * current one.
     */
    @Nullable
    public CertAccessBannerPresenter certAccessController;

    /**
     * Avatar type read from secure prefs in onCreateCompat. onResumeCompat compares it with the
     * current setting and redraws the list when the two differ.
     */
    @VisibleForTesting
    public int listDensity;

    /**
     * First set from the list context in onCreateCompat. It is then replaced by the account
     * controller's value in onActivityCreatedCompat and again on every account change.
     */
    public Account currentAccount;
    public Folder currentFolder;

    @VisibleForTesting
    public ConversationListContext conversationContext;

    @VisibleForTesting
    public AnimatedAdapter listAdapter;

    public ConversationListFooterView footerView;

    public FolderController folderController;

    public FolderObserver folderObserver;

    /**
     * Both observers are registered on conversationUpdater, and onDestroyView removes whichever
     * are still set. cursorDataObserver is one-shot and clears itself after its first change.
     */
    public DataSetObserver conversationObserver;

    public DataSetObserver cursorDataObserver;

    @VisibleForTesting
    public ConversationSelectionSet selectionSet;

    public ConversationActionListener conversationUpdater;

    /**
     * Hash of the last cursor given to the adapter, with 0 standing for no cursor.
     * updateListFromCursor compares against it to tell a content change inside one cursor from a
     * swap to a new cursor.
     */
    public int lastCursorHash;

    /**
     * Non-null while the sync-blocked dialog is up, so the throttle receiver does not offer a
     * second one. It is cleared by the OK button or dismissed and cleared in onStop.
     */
    public AlertDialog throttleDialog;

    /**
     * Expected item count for the first sync. An estimate event sets it only while it is still 0,
     * and it is kept across recreation through ITEM_ESTIMATE_KEY.
     */
    @VisibleForTesting
    public int itemEstimate;

    /**
     * Cursor row count recorded while initialSync is true. It is shown as sync progress and
     * restored after recreation.
     */
    @VisibleForTesting
    public int syncedItemCount;

    /**
     * True while loadingRunnable is posted and has neither run nor been removed, so
     * onFolderChanged posts it at most once.
     */
    public boolean loadScheduled;

    /**
     * False while the minimum loading time runs. During that time onCursorChanged holds back
     * onCursorUpdated until cancelLoadingRunnable sets this back to true.
     */
    public boolean isReadyToDisplay;

    // Host application context for the fragment
    @VisibleForTesting
    public ConversationListHost controllableActivity;

    @VisibleForTesting
    public ConversationListController conversationCursorProvider;

    @VisibleForTesting
    public ListStatusController statusController;

    // The conversation list view
    @VisibleForTesting
    public View rootView;

    @VisibleForTesting
    public View conversationListView;

    @VisibleForTesting
    public SwipeableListView listView;

    public TextView searchResultCountView;

    public TextView searchStatusTextView;

    public View searchStatusView;

    public ExchangeUpgradeDialogFragment easUpgradeDialog;

    /**
     * Bound to the looper of the thread that constructs the fragment. The loading, cancel-loading
     * and redraw runnables all go through it, so onStop and onCursorUpdated can remove them.
     */
    public final Handler handler = new Handler();

    /**
     * Set in onCreateCompat. Each run invalidates the rows and reposts itself, so timestamps are
     * redrawn every timestampUpdateInterval ms until onStop removes it.
     */
    public Runnable refreshRunnable = null;

    /**
     * Receives changes to the current account and applies them to the list.
     */
    public final AccountObserver accountObserver = new AccountObserver() {
        @Override
        public void onAccountChanged(Account newAccount) {
            currentAccount = newAccount;
            applyAccountAndFolderToList();
        }
    };

    /**
     * -1 until the selection is first cleared. With a non-negative animation duration,
     * isRecentAction is then false for any current time.
     */
    public long lastUserActionTime = -1L;

    /**
     * Makes restoreListState apply a stored scroll state at most once. redrawList resets it so the
     * state is applied again after the adapter is set anew.
     */
    public boolean listStateRestored = false;

    /**
     * <code>true</code> means that we need to look whether the item estimate value arrived for
     * initial sync on EAS, <code>false</code> means that the item estimate is already gone or
     * we don't need it anymore.
     */
    @VisibleForTesting
    public boolean initialSync = false;

    /**
     * Set by beginSearch. While it holds and the cursor is empty, onCursorChanged does not switch
     * to the empty or list state; isAwaitingEmptySearch clears it.
     */
    public boolean awaitingSearchResults = false;

    /**
     * Restored from saved state. When true, onResumeCompat resets the pull header and fills it
     * with the saved estimate and progress.
     */
    public boolean refreshHeaderVisible = false;

    /**
     * Runs loadingDelay ms after a folder change if the cursor had not loaded. Example with
     * loadingDelay 500 and minLoadingDuration 1000: a folder change at t=0 with the cursor still
     * loading at t=500 hides the list, and results arriving at t=700 stay hidden until t=1500,
     * when cancelLoadingRunnable shows them. A cursor that loads before t=500 makes
     * onCursorUpdated remove this runnable, so no loading state appears. Removing a pending cancel
     * before posting keeps only one.
     */
    public final Runnable loadingRunnable = new FragmentOperation("LoadingRunnable", this) {
        @Override
        public void execute() {
            if (!isCursorLoaded()) {
                isReadyToDisplay = false;
                showSyncingState();
                // Keep the loading state visible for a minimum amount of time
                handler.removeCallbacks(cancelLoadingRunnable);
                handler.postDelayed(cancelLoadingRunnable, minLoadingDuration);
            }
            // Cleared whether or not the loading state was shown, so a later folder change can
            // schedule it again.
            loadScheduled = false;
        }
    };

    /**
     * If the cursor is still loading at this point, nothing is shown yet. The next cursor change
     * then finds isReadyToDisplay true and calls onCursorUpdated itself.
     */
    public final Runnable cancelLoadingRunnable = new FragmentOperation("CancelLoading", this) {
        @Override
        public void execute() {
            isReadyToDisplay = true;
            if (isCursorLoaded()) {
                onCursorUpdated();
            }
        }
    };

    // Folder uris for which the list impression has already been tracked
    public final Set<Uri> notifiedFolderUris = new HashSet<>();

    /**
     * Given to the upgrade dialog. A result hides the upgrade banner and triggers support through
     * dismissBanners, and onDestroyView clears the dialog's callback.
     */
    public final ExchangeUpgradeDialogFragment.UpgradeListener versionUpgradeListener =
            () -> onVersionUpgradeResult();

    /**
     * Registered in onStartCompat for the local throttle broadcast and unregistered in onStop.
     * accountId keeps the account of the latest broadcast and is read later, when the user opens
     * the dialog from the toast action.
     */
    public final BroadcastReceiver throttleReceiver = new LockSafeBroadcastReceiver() {
        public long accountId;

        @Override
        public void handleReceive(@NonNull Context context, @NonNull Intent intent) {
            final ThrottleUtil.ThrottleInfo throttleInfo = ThrottleUtil.fromIntent(intent);
            accountId = throttleInfo.getAccountId();

            // The toast action is offered only while no dialog is up. The action receives a
            // context and opens showSyncBlockedDialog with this broadcast's retry pair.
            if (throttleDialog == null) {
                final Pair<Long, Long> retryPair = throttleInfo.getRetryPair();
                folderController.onToastActionClick(
                        context1 -> showSyncBlockedDialog(retryPair, context1), throttleInfo);
            }

            // The failure is shown in this list only when the throttled account is the one on
            // screen. ContentUris.parseId takes the id from the last segment of the account URI.
            if (ContentUris.parseId(currentAccount.uri) == accountId) {
                statusController.onSyncFailed(0);
            }
        }

        private void dismissDialog(DialogInterface dialog, int which) {
            throttleDialog = null;
        }

        // Returns without a dialog when the fragment is detached or the provider does not know the
        // recorded account id. A positive second value picks the minutes text; otherwise the first
        // value is shown as seconds. A pair of (45, 0) gives a 45-second message, and (150, 3)
        // gives a 3-minute one.
        private void showSyncBlockedDialog(Pair<Long, Long> retryPair, Context context) {
            if (!isAdded()) {
                return;
            }
            final Account account = MailAppProvider.getInstance().getAccountById(accountId);
            if (account == null) {
                return;
            }

            final String accountName = account.name;
            final String message;

            if (retryPair.second > 0L) {
                message = getResources().getQuantityString(R.plurals.unable_to_sync_for_minutes_dialog,
                        retryPair.second.intValue(), accountName,
                        Integer.valueOf(retryPair.second.intValue()));
            } else {
                message = getResources().getQuantityString(R.plurals.unable_to_sync_for_seconds_dialog,
                        retryPair.first.intValue(), accountName,
                        Integer.valueOf(retryPair.first.intValue()));
            }

            throttleDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, this::dismissDialog)
                    .show();
        }
    };

    /**
     * Lets the adapter ask whether a selection was cleared within the last cabAnimationDuration
     * ms.
     */
    public final AnimatedAdapter.RecentActionCheck recentActivityCheck = () -> isRecentAction();

    /**
     * Added in onResumeCompat and removed in onPause, so it reacts only while the fragment is
     * resumed. onPositionChanged receives the selection limit and shows it in a toast.
     */
    public final ConversationSelectionListener selectionListener =
            new ConversationSelectionListener() {
                @Override
                public void onSelectionChanged(final ConversationSelectionSet set) {}

                @Override
                public void onSelectionCleared2() {
                    // mark when we unselected the conversation
                    lastUserActionTime = System.currentTimeMillis();
                }

                @Override
                public void onSelectionUpdated(final ConversationSelectionSet set) {}

                @Override
                public void onPositionChanged(final int maxLimit) {
                    Toast.makeText(getActivity(), getString(
                            R.string.reached_max_selection_limit, maxLimit),
                            Toast.LENGTH_SHORT).show();
                }
            };

    public ConversationListFragment() {
        super();
    }

    /**
     * Has no thread mode, so EventBus calls it on the posting thread; the cursor is therefore
     * touched only through runOnUiThread. It turns on initialSync so later cursor updates report
     * progress. The row count is read right away, and a null cursor counts as 0. With an event
     * count of 120 and 30 rows, the estimate becomes 150 unless one was already set.
     */
    @Subscribe
    public void onEventMessage(@NonNull ItemEstimateEvent event) {
        LogUtils.d(LOG_TAG, "Got GetItemEstimate event");
        initialSync = true;
        final ConversationCursor currentCursor = getCurrentCursor();
        if (currentCursor != null) {
            requireActivity().runOnUiThread(() -> {
                currentCursor.prepareUpdate();
                currentCursor.applyPendingUpdates();
            });
        }
        final int count = currentCursor == null ? 0 : currentCursor.getCount();
        // Don't replace an estimate that is already known (e.g. after an orientation change)
        if (itemEstimate == 0) {
            itemEstimate = event.count + count;
        }
        // The estimate is reported even when an earlier value was kept.
        statusController.setEstimatedEmailCount(itemEstimate);

        // Removes the sticky copy held by the bus, so sticky subscribers that register later do
        // not receive the same estimate.
        AppComponent.getComponent().getEventBus().removeStickyEvent(ItemEstimateEvent.class);
    }

    /**
     * While the fragment is not added, the event is ignored and its sticky copy also stays on the
     * bus.
     */
    @Subscribe
    public void onEventMessage(@NonNull SearchStartedEvent event) {
        if (isAdded()) {
            getActivity().runOnUiThread(() -> beginSearch());
            AppComponent.getComponent().getEventBus().removeStickyEvent(event);
        }
    }

    /**
     * Sticky and delivered on the main thread, so a request posted before onStartCompat registers
     * this fragment is delivered at registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMessage(AuthConsentRequiredEvent event) {
        showPermissionBannerIfNeeded();
        AppComponent.getComponent().getEventBus().removeStickyEvent(event);
    }

    /**
     * Returns null until onActivityCreatedCompat sets the provider.
     */
    private ConversationCursor getCurrentCursor() {
        final ConversationListController provider = conversationCursorProvider;
        if (provider != null) {
            return provider.getConversationCursor();
        }
        return null;
    }

    /**
     * Used for the initial choice mode in onActivityCreatedCompat and by resetChoiceMode.
     */
    public static int choiceModeFor(boolean isTablet) {
        return isTablet ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_NONE;
    }

    /**
     * False when the context or account is null, or when the preferences report no upgrade
     * support. Otherwise an unmanaged account always qualifies. A managed one qualifies only when
     * its id, as a decimal string, is in the marked set: a managed account whose URI ends in 7
     * needs "7" in the set.
     */
    @VisibleForTesting
    public static boolean isEasUpgradeNeeded(@Nullable final Context context,
                                             @Nullable final Account account) {
        if (context != null && account != null) {
            final long accountId = ContentUris.parseId(account.uri);
            final EmailPreferences emailPreferences = EmailPreferences.getInstance(context);
            if (emailPreferences.hasEasUpgradeSupport()) {
                return !account.isManaged() || emailPreferences.getMarkEasUpgradeSupport()
                        .contains(String.valueOf(accountId));
            }
        }
        return false;
    }

    /**
     * Creates a new instance of {@link ConversationListFragment}, initialized
     * to display conversation list context.
     */
    public static ConversationListFragment newInstance(ConversationListContext viewContext) {
        // The context travels as a nested bundle under CONVERSATION_LIST_KEY. onCreateCompat reads
        // it back unconditionally, so the fragment needs these arguments.
        final ConversationListFragment f = new ConversationListFragment();
        final Bundle args = new Bundle(1);
        args.putBundle(CONVERSATION_LIST_KEY, viewContext.toBundle());
        f.setArguments(args);
        return f;
    }

    private void setListChoiceMode(final int choiceMode) {
        listView.setChoiceMode(choiceMode);
    }

    /**
     * Does nothing before onActivityCreatedCompat sets the host. With an active query the header
     * shows the searching text and the count is emptied until updateSearchResultCount fills it;
     * without a query the status row is hidden.
     */
    public final void updateSearchStatus() {
        if (controllableActivity == null) {
            return;
        }

        final Resources res = getResources();
        final boolean searchActive = ConversationListContext.hasQuery(conversationContext);
        if (searchActive) {
            searchStatusTextView.setText(res.getString(R.string.search_results_searching_header));
            searchResultCountView.setText("");
        }
        searchStatusView.setVisibility(searchActive ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from onPause. setupNetworkFeedbackBanner builds a new controller on the next resume.
     */
    public final void releaseNetworkFeedback() {
        if (networkFeedbackController != null) {
            networkFeedbackController.dispose();
            networkFeedbackController = null;
        }
    }

    /**
     * Runs before any view exists, so it only reads resources, arguments and preferences. The
     * statics read here apply to every instance.
     */
    @Override
    public void onCreateCompat(Bundle savedState) {
        super.onCreateCompat(savedState);
        // Created first because every banner controller built later in setupListView,
        // onResumeCompat and the banner methods shares it.
        bannerVisibilityHelper = new BoxerBannerAggregatedController();

        final Resources res = getResources();
        timestampUpdateInterval = res.getInteger(R.integer.timestamp_update_interval);
        loadingDelay = res.getInteger(R.integer.conversationview_show_loading_delay);
        minLoadingDuration = res.getInteger(R.integer.conversationview_min_show_loading);

        refreshRunnable = () -> invalidateListViews();

        conversationContext = ConversationListContext.fromBundle(
                getArguments().getBundle(CONVERSATION_LIST_KEY));
        // An early account value, so setupListView can read its capabilities before
        // onActivityCreatedCompat attaches the account observer.
        currentAccount = conversationContext.account;

        setRetainInstance(false);

        statusBannerController = new EasVersionSupportUpdater(getContext());
        statusBannerController.setListener(this);

        // An upgrade dialog that survived recreation is found by the same tag that
        // showEasUpgradeDialogNow uses, and it is given this instance's listener again.
        easUpgradeDialog = (ExchangeUpgradeDialogFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("EasVersionUpgradeDialogFragment");
        if (easUpgradeDialog != null) {
            easUpgradeDialog.setCallback(versionUpgradeListener);
        }
        listDensity = AppComponent.getComponent().getSecurePrefs().getSelectedAvatarType();
    }

    /**
     * Setting the same adapter again rebuilds the row views and resets the scroll position. The
     * state is therefore saved first, and restoreListState is allowed to run once more. Nothing
     * happens while the adapter has no cursor.
     */
    public final void redrawList() {
        if (listAdapter.getCursor() != null) {
            listStateRestored = false;
            saveListState();
            listView.setAdapter(listAdapter);
            restoreListState();
            LogUtils.i(LOG_TAG, "Listview is redrawn forcefully");
        }
    }

    /**
     * Needs listView, so it can run only after setupListView. Either value may be null here.
     */
    public final void applyAccountAndFolderToList() {
        listView.setCurrentAccount(currentAccount);
        listView.setCurrentFolder(currentFolder);
    }

    /**
     * Returning null for a finishing activity also means setupListView never runs, so listView and
     * statusController stay null.
     */
    @Override
    @SuppressLint("WrongViewCast")
    public View onCreateViewCompat(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedState) {
        // If the activity is finishing, returning null will prevent extra work.
        if (getActivity().isFinishing()) {
            return null;
        }
        rootView = inflater.inflate(R.layout.conversation_list, container, false);

        setupListView(savedState);

        // Bottom padding is computed in applyWindowInsets each time insets are dispatched,
        // including when onViewModeChanged requests them again.
        ViewCompat.setOnApplyWindowInsetsListener(listView, this::applyWindowInsets);

        return rootView;
    }

    public AnimatedAdapter getAnimatedAdapter() {
        return listAdapter;
    }

    /**
     * Called from updateListFromCursor with the new row count. Without an active query, or before
     * the host is set, it leaves the views alone.
     */
    public final void updateSearchResultCount(final int cursorCount) {
        // When the conversation cursor updates, update search results (if search is active)
        if (controllableActivity != null && ConversationListContext.hasQuery(conversationContext)) {
            searchStatusTextView.setText(getString(R.string.search_results_header));
            searchResultCountView.setText(getString(R.string.search_results_loaded, cursorCount));
        }
    }

    /**
     * onPause undoes what this method sets up: the network banner, the selection observer, the
     * list's resume and the upgradeController registration.
     */
    @Override
    public void onResumeCompat() {
        super.onResumeCompat();

        setupNetworkFeedbackBanner();

        // Hands the shared banner helper to the host's recent-folder controller, which is cast to
        // BaseConversationController.
        if (controllableActivity != null) {
            final BaseConversationController recentFolderController =
                    (BaseConversationController) controllableActivity.getRecentFolderController();
            if (recentFolderController != null) {
                recentFolderController.bannerAggregatedController = bannerVisibilityHelper;
            }
        }

        statusController.setActivity(controllableActivity);

        // After recreation with the header showing, the header is reset and filled with the saved
        // estimate and synced count.
        if (refreshHeaderVisible) {
            statusController.resetPullHeader();
            statusController.setEstimatedEmailCount(itemEstimate);
            statusController.updateSyncProgress(syncedItemCount);
        }
        if (!isCursorLoaded()) {
            // Show the header right away.
            showListContent();
        }
        // Starts a background call that cancels any running search on the account when this list
        // has no query.
        cancelSearchInBackground();

        // When a cursor exists, it is refreshed and the stored scroll state is applied again.
        final ConversationCursor conversationCursor = getCurrentCursor();
        if (conversationCursor != null) {
            conversationCursor.refresh();
            restoreListState();
        }

        selectionSet.addObserver(selectionListener);

        if (listView != null) {
            listView.onResume();
        }

        updateEasUpgradeBanner();

        // The flag is cleared on a high-priority background task when the passcode mode is
        // anything but 2. The check itself reads the preferences on this thread.
        final SecurePrefs securePrefs = AppComponent.getComponent().getSecurePrefs();
        if (securePrefs.isShowGdprForMdmLoginFlow() && securePrefs.getPasscodeMode() != 2) {
            Tasks.submitHighPriority(() -> AppComponent.getComponent().getSecurePrefs()
                    .setShowGdprForMdmLoginFlow(false));
        }

        // maybeShowOptOutDialog runs on every resume and launches its activity whenever a
        // non-secure account exists.
        upgradeController.register();
        maybeShowOptOutDialog();

        final int newListDensity = AppComponent.getComponent().getSecurePrefs().getSelectedAvatarType();
        if (listDensity != newListDensity) {
            // Update List with new Density setting
            listDensity = newListDensity;
            redrawList();
        }
    }

    /**
     * For a conversation row, the adapter's item at a list position is the cursor moved to that
     * row. The row's position is stored on the conversation, the row is checked with a smooth
     * scroll, and the provider is told which conversation was picked. Any other item is only
     * logged, together with the adapter's offset.
     */
    public final void viewConversation(final int position) {
        LogUtils.d(LOG_TAG, "ConversationListFragment.viewConversation(%d)", position);
        final Object itemObj = getAnimatedAdapter().getItem(position);
        if (itemObj != null && itemObj instanceof ConversationCursor) {
            final ConversationCursor cursor = (ConversationCursor) itemObj;
            final Conversation conv = cursor.getCurrentConversation();
            conv.position = cursor.getPosition();
            selectPosition(conv.position, true);
            conversationCursorProvider.setConversationSelected(conv, false);
            return;
        }
        LogUtils.e(LOG_TAG, "unable to open conv at cursor pos=%s item=%s getPositionOffset=%s",
                position, itemObj, getAnimatedAdapter().getPositionOffset(position));
    }

    @Override
    public void onStartCompat() {
        super.onStartCompat();
        handler.postDelayed(refreshRunnable, timestampUpdateInterval);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(throttleReceiver,
                new IntentFilter("com.jalvidor.exchange.eas.THROTTLE_ACTION"));
        AppComponent.getComponent().getEventBus().register(this);
    }

    /**
     * These factory methods let tests substitute controllers. Each passes the shared banner helper
     * and a banner view that must already have been looked up in the activity.
     */
    @VisibleForTesting
    public EasUpgradePrompt createEasUpgradeController(@NonNull Context context) {
        return new EasUpgradePrompt(context, bannerVisibilityHelper, easUpgradeBanner);
    }

    /**
     * Falls back to a generic expired-content message when the row is not a conversation.
     */
    @NonNull
    public final String getRestrictionMessage(int position) {
        final Object item = getAnimatedAdapter().getItem(position);
        if (item != null && item instanceof ConversationCursor) {
            return ((ConversationCursor) item).getCurrentConversation().getRestrictionMessage();
        }
        return getActivity().getString(R.string.restriction_content_expired_error);
    }

    @VisibleForTesting
    public NetworkBannerController createNetworkFeedbackController(@NonNull Activity activity) {
        return new NetworkBannerController(activity, bannerVisibilityHelper, networkFeedbackBanner);
    }

    @VisibleForTesting
    public CaltaNexPresenter createUpgradeController(@NonNull FragmentActivity activity) {
        return new CaltaNexPresenter(activity, bannerVisibilityHelper, upgradeBanner);
    }

    /**
     * Does nothing when no controller was ever created.
     */
    @VisibleForTesting
    public void hidePermissionBanner() {
        if (permissionController != null) {
            permissionController.unbind();
        }
    }

    /**
     * Called from onCursorChanged and cancelLoadingRunnable. It clears a pending loading state, so
     * data that arrives within loadingDelay is shown directly. An adapter count of 0 shows the
     * folder's empty view.
     */
    public final void onCursorUpdated() {
        final ConversationCursor cursor = getCurrentCursor();
        final boolean showFooter = footerView.shouldShow(cursor);

        updateSyncStatus();

        listAdapter.setFooterVisible(showFooter);

        loadScheduled = false;
        handler.removeCallbacks(loadingRunnable);

        if (listAdapter.getCount() == 0) {
            showEmptyState();
            return;
        }
        showListContent();
    }

    /**
     * The first entry whose third value is false binds the banner, creating the controller on
     * first need. If no entry is false, including when the list is empty, the banner is unbound.
     */
    @VisibleForTesting
    public void showPermissionBannerIfNeeded() {
        final List<Triple<Long, String, Boolean>> missingPermissions =
                AppComponent.getComponent().getAipClassificationManager().listUsers();
        for (Triple<Long, String, Boolean> permission : missingPermissions) {
            if (!permission.getThird().booleanValue()) {
                if (permissionController == null) {
                    permissionBanner = (PriorityBoxerBannerView) getActivity()
                            .findViewById(R.id.aip_permission_banner);
                    permissionController = new AipPermissionController(
                            getActivity(), bannerVisibilityHelper, permissionBanner,
                            missingPermissions);
                }
                permissionController.bind();
                return;
            }
        }

        hidePermissionBanner();
    }

    /**
     * Builds and registers a new presenter only when the activity layout holds the banner view.
     */
    public final void showCertAccessBanner(@NonNull final FragmentActivity activity) {
        certAccessBanner = (PriorityBoxerBannerView) activity.findViewById(R.id.cert_access_banner);
        if (certAccessBanner != null) {
            certAccessController = new CertAccessBannerPresenter(activity, bannerVisibilityHelper,
                    certAccessBanner);
            certAccessController.register();
        }
    }

    /**
     * footerView decides whether more can load and switches to its loading look before the host
     * fetches more for the current folder.
     */
    @Override
    public void onLoadMore() {
        if (footerView.canLoadMore()) {
            footerView.showLoadingMore();
            controllableActivity.loadMore(currentFolder);
        }
    }

    /**
     * Registered with the host's view mode in onActivityCreatedCompat, and also called once there
     * with the current mode. On tablets, entering selection mode clears the checked row. The null
     * checks cover calls made before the footer or list exist.
     */
    @Override
    public void onViewModeChanged(int newMode) {
        if (isTablet && ViewMode.isSelectionMode(newMode)) {
            clearListSelection();
        }
        if (footerView != null) {
            footerView.onViewModeChanged(newMode);
        }
        if (listView != null) {
            listView.onViewModeChanged(newMode);
            // The bottom padding depends on the view mode
            ViewCompat.requestApplyInsets(listView);
        }
    }

    /**
     * Shows the banner only when the helper reports certificates that need access; otherwise no
     * presenter is built.
     */
    @VisibleForTesting
    public void checkCertAccessBanner(@Nullable final FragmentActivity activity) {
        if (activity != null) {
            final Collection certs = AppComponent.getComponent().getPurebredHelper()
                    .getCertsByAlias().values();
            if (PurebredHelper.Companion.hasCertsNeedingAccess(certs)) {
                showCertAccessBanner(activity);
            }
        }
    }

    public final void findSearchViews() {
        searchStatusView = rootView.findViewById(R.id.search_status_view);
        searchStatusTextView = (TextView) rootView.findViewById(R.id.search_status_text_view);
        searchResultCountView = (TextView) rootView.findViewById(R.id.search_result_count_view);
    }

    /**
     * Runs inside onCreateViewCompat, before the host and adapter exist, so it only wires views
     * and listeners; the adapter is set in onActivityCreatedCompat. The list container serves as
     * statusController, and its inner list becomes listView.
     */
    @VisibleForTesting
    public void setupListView(@Nullable Bundle savedState) {
        conversationListView = rootView.findViewById(R.id.conversation_list);
        statusController = (ConversationListView) conversationListView;
        statusController.setConversationContext(conversationContext);
        listView = statusController.getListView();

        listView.setHeaderDividersEnabled(false);
        listView.setOnItemLongClickListener(this);
        // A tap on a row: the fragment is no list fragment, so the list hands taps to onListItemClick.
        listView.setOnItemClickListener((parent, view, position, id) ->
                onListItemClick(listView, view, position, id));
        listView.setSwipeable(currentAccount.supportsCapability(16384));
        listView.setSwipedListener(this);
        listView.setLoadMoreListener(this);

        easUpgradeBanner = (PriorityBoxerBannerView) getActivity()
                .findViewById(R.id.eas_upgrade_banner);
        easUpgradeController = createEasUpgradeController(getActivity());
        easUpgradeBanner.setActionTextClickListener(this::onUpgradeBannerClick);

        upgradeBanner = (PriorityBoxerBannerView) getActivity()
                .findViewById(R.id.upgrade_banner);
        upgradeController = createUpgradeController(getActivity());

        // The saved scroll state is applied right away. If this key exists,
        // onActivityCreatedCompat later clears checked items and applies the saved choice mode.
        if (savedState != null && savedState.containsKey(LIST_STATE_KEY)) {
            listView.onRestoreInstanceState(savedState.getParcelable(LIST_STATE_KEY));
        }
        // The workaround state goes back to the list, and an action grid dialog kept by the
        // fragment manager under its tag is reattached.
        if (savedState != null
                && savedState.containsKey(LIST_STATE_ANDROID_7_WORKAROUND_KEY)) {
            listView.restoreWorkaroundState(savedState.getParcelable(
                    LIST_STATE_ANDROID_7_WORKAROUND_KEY));
            final ActionGridDialogFragment fragment = (ActionGridDialogFragment) getFragmentManager()
                    .findFragmentByTag("action_grid_dialog");
            if (fragment != null) {
                listView.setActionGridDialog(fragment);
            }
        }

        showPermissionBannerIfNeeded();
        checkCertAccessBanner(getActivity());
    }

    /**
     * Callback from statusBannerController. The isAdded check skips it once the fragment is
     * detached.
     */
    @Override
    public void onUpgradeComplete() {
        if (isAdded()) {
            updateEasUpgradeBanner();
        }
    }

    /**
     * Checks if a search is awaiting results while the cursor is still empty.
     */
    public final boolean isAwaitingEmptySearch() {
        // A null cursor clears the flag, and so does any cursor with rows, so once results appear
        // the normal empty or list logic takes over.
        if (awaitingSearchResults) {
            final ConversationCursor cursor = getCurrentCursor();
            if (cursor != null && cursor.getCount() == 0) {
                return true;
            }
            awaitingSearchResults = false;
        }
        return false;
    }

    /**
     * Checks if the cursor is loaded or not
     */
    public final boolean isCursorLoaded() {
        return ConversationCursor.isLoaded(getCurrentCursor());
    }

    /**
     * A blocking provider call addressed by the account URI. It is run through
     * cancelSearchInBackground on a new thread.
     */
    public final void cancelExistingSearch() {
        controllableActivity.getApplicationContext().getContentResolver()
                .call(currentAccount.uri, "cancel_existing_search", null, null);
    }

    /**
     * Redraws the visible rows and schedules the next run, forming the loop that onStop breaks by
     * removing refreshRunnable.
     */
    private void invalidateListViews() {
        listView.invalidateViews();
        handler.postDelayed(refreshRunnable, timestampUpdateInterval);
    }

    /**
     * The bottom padding equals the system-bar inset only when the host shows a bottom navigation
     * that is a navigation rail, or when the view mode is 3; otherwise it is 0. A 48 px bar inset
     * in mode 3 gives 48 px of padding, while another mode without a rail gives none.
     * Clip-to-padding is off so rows scroll under the padding, and the insets are returned
     * unconsumed.
     */
    private WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        listView.setClipToPadding(false);
        final Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        final FragmentActivity activity = getActivity();
        final boolean hasNavigationRail = activity instanceof NavigationBaseActivity
                && ((NavigationBaseActivity) activity).hasBottomNav()
                && ((NavigationBaseActivity) activity).getBottomNavigationView() instanceof NavigationRailView;
        int bottom;
        if (!hasNavigationRail && controllableActivity.getViewMode().getMode() != 3) {
            bottom = 0;
        } else {
            bottom = insets.bottom;
        }
        view.setPadding(0, 0, 0, bottom);
        return windowInsets;
    }

    /**
     * Shows EAS upgrade dialog when upgrade banner is clicked.
     */
    private void onUpgradeBannerClick(View view) {
        // Opens the dialog only while the controller still wants its banner shown.
        if (easUpgradeController.shouldShowBanner()) {
            easUpgradeController.showUpgradeDialog();
        }
    }

    private void onVersionUpgradeResult() {
        dismissBanners();
    }

    /**
     * Swiped conversations go straight to the host's updater.
     */
    @Override
    public void onSwiped(Collection<Conversation> conversations) {
        conversationUpdater.onConversationsSwiped(conversations);
    }

    /**
     * A selection cleared at 10,000 ms with a 300 ms duration counts as recent until 10,300 ms.
     */
    private boolean isRecentAction() {
        return System.currentTimeMillis() < lastUserActionTime + cabAnimationDuration;
    }

    /**
     * Called on the UI thread for a search-started event. initialSync makes the following cursor
     * updates report progress, and awaitingSearchResults keeps an empty cursor from showing the
     * empty view while results are pending.
     */
    public final void beginSearch() {
        initialSync = true;
        awaitingSearchResults = true;
        hideSyncingState();
    }

    /**
     * The launch is skipped when the provider is missing, when no non-secure account exists or
     * when the fragment has no activity.
     */
    @VisibleForTesting
    public void maybeShowOptOutDialog() {
        final MailAppProvider mailAppProvider = MailAppProvider.getInstance();
        if (mailAppProvider != null && mailAppProvider.hasNonSecureAccount()) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                OptOutOfOptimizationActivity.launch(activity);
            }
        }
    }

    /**
     * Entry point for cursor changes from ConversationCursorObserver and loadFolderFromActivity.
     * The adapter is always updated. The visible state changes only when no empty search is
     * pending, the cursor is loaded and the minimum loading time has passed.
     */
    public void onCursorChanged() {
        updateListFromCursor();

        if (!isAwaitingEmptySearch() && isCursorLoaded() && isReadyToDisplay) {
            onCursorUpdated();
        }
    }

    /**
     * Returns early until the provider and the adapter both exist.
     */
    @VisibleForTesting
    public void updateListFromCursor() {
        final ConversationListController provider = conversationCursorProvider;
        if (provider == null || listAdapter == null) {
            return;
        }

        final ConversationCursor cursor = provider.getConversationCursor();

        // When the cursor disappears while the adapter still holds one, the scroll state is stored
        // under the folder before changeCursor drops it.
        if (cursor == null && listAdapter.getCursor() != null) {
            saveListState();
        }

        // While initialSync holds, each new row count is reported as sync progress.
        if (cursor != null && initialSync) {
            syncedItemCount = cursor.getCount();
            statusController.updateSyncProgress(syncedItemCount);
        }

        listAdapter.changeCursor(cursor);

        // Hashes 0 then 0 (no cursor twice) do nothing extra. 41 then 41 (same cursor, new
        // content) notify the adapter. 41 then 57 (a new cursor) skip the extra notify.
        final int cursorHash = cursor == null ? 0 : cursor.hashCode();

        // Same non-null cursor as before: refresh the list view
        if (lastCursorHash == cursorHash && lastCursorHash != 0) {
            listAdapter.notifyDataSetChanged();
        }

        lastCursorHash = cursorHash;

        if (cursor != null) {
            final int cursorCount = cursor.getCount();

            updateSearchResultCount(cursorCount);

            // Prefetch and scroll restore happen only for a cursor with rows. The selection is
            // restored in every case, and restoreSelection ignores a null cursor.
            if (cursorCount > 0) {
                cursor.prefetch();
                restoreListState();
            }
        }

        restoreSelection(cursor);
    }

    /**
     * Called by folderObserver and loadFolderFromActivity. The loading delay starts before the
     * null check, so a null folder can still schedule the loading state.
     */
    public void onFolderChanged(Folder folder) {
        if (!isCursorLoaded() && !loadScheduled) {
            handler.postDelayed(loadingRunnable, loadingDelay);
            loadScheduled = true;
        }

        currentFolder = folder;
        applyAccountAndFolderToList();

        // Do nothing if the new folder is null
        if (currentFolder == null) {
            return;
        }

        listAdapter.setFolder(currentFolder);
        footerView.setFolder(currentFolder);

        // Special folders and folders already syncing skip the folder controller update.
        if (!currentFolder.isSpecial() && !currentFolder.isSyncing()) {
            folderController.onFolderUpdated(currentFolder, false);
        }

        // Records a list impression the first time this folder is seen, then updates the sync
        // status and the current folder shared through ConversationItemState.
        registerFolderObserver();
        updateSyncStatus();
        ConversationItemState.setCurrentFolder(currentFolder);
    }

    /**
     * Checks the row of the provider's selected conversation, found by URI in the new cursor. A
     * negative position means it is no longer there, so nothing is checked. Unlike
     * viewConversation, this does not scroll.
     */
    public final void restoreSelection(ConversationCursor cursor) {
        final Conversation toSelect = conversationCursorProvider.getSelectedConversation();

        if (toSelect != null) {
            final Uri uri = toSelect.uri;
            if (uri != null && cursor != null) {
                final int position = cursor.getPositionForUri(uri);
                if (position >= 0) {
                    selectPosition(position, false);
                }
            }
        }
    }

    /**
     * When feedback is off, any banner found earlier is hidden and no controller is built. When it
     * is on, the banner is looked up again and a new controller is created on each resume.
     */
    @VisibleForTesting
    public void setupNetworkFeedbackBanner() {
        if (!AppComponent.getComponent().getServices().getNetworkState().isFeedbackEnabled()) {
            if (networkFeedbackBanner != null) {
                bannerVisibilityHelper.hideBanner(networkFeedbackBanner);
            }
            return;
        }

        networkFeedbackBanner = (PriorityBoxerBannerView) getActivity()
                .findViewById(R.id.network_feedback_banner);
        networkFeedbackController = createNetworkFeedbackController(getActivity());
    }

    /**
     * Marks the conversations for deletion and runs the action once they are removed from the list.
     */
    public void requestDelete(@NonNull final Collection<Conversation> conversations,
                              @NonNull final DestructiveAction action) {
        // The flag is set on every conversation before the adapter starts removing rows. The
        // action runs only after the list reports that the rows were removed.
        for (Conversation conversation : conversations) {
            conversation.localDeleteOnUpdate = true;
        }
        final SwipeableListView.ListItemsRemovedListener listener = () -> action.performAction();
        listAdapter.delete(conversations, listener);
    }

    /**
     * Breadcrumbs on both sides show in a crash log whether a failure happened inside the
     * adapter's notify.
     */
    public void notifyAdapterChanged() {
        final CrashLogger breadcrumbs = AppComponent.getComponent().getBreadcrumbs();
        breadcrumbs.leaveBreadcrumb("AnimatedAdapter.notifyDataSetChanged() to be called");
        listAdapter.notifyDataSetChanged();
        breadcrumbs.leaveBreadcrumb("AnimatedAdapter.notifyDataSetChanged() called");
    }

    /**
     * Looks up the state that saveListState stored under the current folder's list URI in the
     * host's controller. Without a folder or a stored state nothing happens, and the flag stays
     * false so a later call can try again.
     */
    public final void restoreListState() {
        if (!listStateRestored) {
            final Folder folder = currentFolder;
            if (folder != null) {
                final String folderUri = folder.conversationListUri.toString();
                final Parcelable listState = controllableActivity.getConversationListController()
                        .getParcelable(folderUri);
                if (listState != null) {
                    listView.onRestoreInstanceState(listState);
                    listStateRestored = true;
                }
            }
        }
    }

    /**
     * Phones keep CHOICE_MODE_NONE, so this matters only on tablets.
     */
    public final void setChoiceModeSingle() {
        if (!isTablet) {
            return;
        }
        setListChoiceMode(choiceModeFor(true));
    }

    /**
     * Puts the list back in its device's own choice mode (TwoPaneController, on a selection
     * change in list mode): one checked row on tablets, none on phones, as onActivityCreated sets it.
     */
    public final void resetChoiceMode() {
        setListChoiceMode(choiceModeFor(isTablet));
    }

    /**
     * Posts to a new Handler on the calling thread's looper, so the dialog appears on a later pass
     * of the loop. showEasUpgradeDialogNow checks isAdded again because the fragment may detach in
     * between.
     */
    @Override
    public void showEasUpgradeDialog() {
        if (isAdded()) {
            new Handler().post(() -> showEasUpgradeDialogNow());
        }
    }

    /**
     * Stores listView's state under the folder URI that restoreListState reads. It is skipped
     * without a cursor, and currentFolder must be set whenever the adapter has one.
     */
    public final void saveListState() {
        if (listAdapter.getCursor() == null) {
            return;
        }
        controllableActivity.getConversationListController().putParcelable(
                currentFolder.conversationListUri.toString(), listView.onSaveInstanceState());
    }

    /**
     * Ignored during a swipe and for views that are not SelectableItemView. If the tap action
     * setting is not 1 and something is selected, the tap toggles this row's selection. Otherwise
     * an in-range row opens its conversation, or shows a restriction dialog when the conversation
     * is restricted. An out-of-range position only leaves a breadcrumb.
     */
    public void onListItemClick(ListView l, View view, int position, long id) {
        if (!listView.isSwiping() && view instanceof SelectableItemView) {
            final boolean openOnTap = currentAccount.settings.conversationTapAction == 1;
            final boolean selectionEmpty = selectionSet.isEmpty();
            if (!openOnTap && !selectionEmpty) {
                ((SelectableItemView) view).toggleSelectedState();
                return;
            }
            if (position < getAnimatedAdapter().getCount() && position >= 0) {
                if (isSelectable(position)) {
                    viewConversation(position);
                    return;
                }
                RestrictionDialogFragment.show(getFragmentManager(), getRestrictionMessage(position));
                return;
            }
            AppComponent.getComponent().getBreadcrumbs()
                    .leaveBreadcrumb("ConversationFragment.onListItemClick() is called with position = "
                            + position + " getAnimatedAdapter().getCount() = "
                            + getAnimatedAdapter().getCount());
        }
    }

    /**
     * The checked row is cleared before the mode changes.
     */
    public final void setChoiceNone() {
        if (!isTablet) {
            return;
        }
        clearListSelection();
        setListChoiceMode(AbsListView.CHOICE_MODE_NONE);
    }

    /**
     * Releases what onCreateCompat and showCertAccessBanner set up: the cert presenter's
     * registration, the banner helper and the upgrade listener.
     */
    @Override
    public void onDestroy() {
        if (certAccessController != null) {
            certAccessController.unregister();
        }
        bannerVisibilityHelper = null;
        if (statusBannerController != null) {
            statusBannerController.setListener(null);
        }
        super.onDestroy();
    }

    /**
     * Undoes onActivityCreatedCompat and setupListView. The adapter is destroyed and detached, the
     * view-mode, folder, cursor and account observers are removed, the upgrade dialog loses its
     * callback and the list listeners are cleared. Observer fields are nulled so a second call
     * skips them.
     */
    @Override
    public void onDestroyView() {
        if (listAdapter != null) {
            listAdapter.clearCachedComponents();
            listAdapter.destroy();
            listView.setAdapter(null);
        }
        if (controllableActivity != null) {
            controllableActivity.getViewMode().detach(this);
        }
        if (folderObserver != null) {
            folderObserver.detachController();
            folderObserver = null;
        }
        if (conversationObserver != null) {
            conversationUpdater.removeObserver(conversationObserver);
            conversationObserver = null;
        }
        if (cursorDataObserver != null) {
            conversationUpdater.removeObserver(cursorDataObserver);
            cursorDataObserver = null;
        }
        accountObserver.detachController();
        if (easUpgradeDialog != null) {
            easUpgradeDialog.setCallback(null);
        }
        if (networkFeedbackController != null) {
            networkFeedbackController.dispose();
            networkFeedbackController = null;
        }
        if (listView != null) {
            listView.setLoadMoreListener(null);
            listView.setControllableActivity(null);
            listView.setSwipedListener(null);
            listView.setOnItemLongClickListener(null);
            listView.setOnItemClickListener(null);
        }
        super.onDestroyView();
    }

    /**
     * Marks the list as in long press and redraws the rows before asking the row to handle it. The
     * return value tells the list whether the press was consumed, and rows that are not
     * ConversationItemView never consume it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        listView.setInLongPress(true);
        listView.invalidateViews();
        return view instanceof ConversationItemView && ((ConversationItemView) view).handleLongPress();
    }

    /**
     * The list state is saved here so restoreListState on a later resume or cursor change can find
     * it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (listView != null) {
            listView.resetSwipeState();
            listView.onPause();
        }
        selectionSet.removeObserver(selectionListener);
        saveListState();
        upgradeController.unregister();
        releaseNetworkFeedback();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (listView != null) {
            outState.putParcelable(LIST_STATE_KEY, listView.onSaveInstanceState());
            outState.putParcelable(LIST_STATE_ANDROID_7_WORKAROUND_KEY,
                    listView.getStateForAndroid7Workaround());
            outState.putInt(CHOICE_MODE_KEY, listView.getChoiceMode());
            outState.putBoolean(INITIAL_SYNC_KEY, initialSync);
            outState.putBoolean(REFRESH_HEADER_VISIBILITY_KEY, statusController.isHeaderShown());
            outState.putInt(ITEM_ESTIMATE_KEY, itemEstimate);
            outState.putInt(SYNCED_ITEM_COUNT_KEY, syncedItemCount);
        }
        // The adapter saves its own state into the same bundle, even when the list view is gone.
        if (listAdapter != null) {
            listAdapter.onSaveInstanceState(outState);
        }
    }

    /**
     * Undoes onStartCompat, dismisses an open throttle dialog and then tells the host that the
     * list stopped.
     */
    @Override
    public void onStop() {
        handler.removeCallbacks(refreshRunnable);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(throttleReceiver);
        AppComponent.getComponent().getEventBus().unregister(this);
        if (throttleDialog != null) {
            throttleDialog.dismiss();
            throttleDialog = null;
        }
        if (controllableActivity != null) {
            controllableActivity.onConversationListStopped();
        }
        super.onStop();
    }

    /**
     * Takes a list position, not a cursor position; callers holding cursor rows go through
     * selectPosition.
     */
    public void setSelectedPosition(final int position, final boolean isTransient) {
        if (listView.getChoiceMode() == AbsListView.CHOICE_MODE_NONE) {
            return;
        }

        if (isTransient) {
            listView.smoothScrollToPosition(position);
        }

        listView.setItemChecked(position, true);
    }

    /**
     * Converts a cursor row to a list row by adding the adapter's offset for it: cursor row 5 with
     * an offset of 2 checks list row 7.
     */
    public void selectPosition(final int cursorPosition, boolean isTransient) {
        if (listView.getChoiceMode() == AbsListView.CHOICE_MODE_NONE
                || getAnimatedAdapter() == null) {
            return;
        }
        setSelectedPosition(cursorPosition
                + getAnimatedAdapter().getPositionOffset(cursorPosition), isTransient);
    }

    /**
     * Show or hide EAS features banner based upon account type and whether this account has
     * already been upgraded.
     */
    public final void updateEasUpgradeBanner() {
        // Skipped when the fragment is detached or the activity has no such banner.
        if (isAdded() && easUpgradeBanner != null) {
            if (isEasUpgradeNeeded(getActivity(), currentAccount)) {
                bannerVisibilityHelper.showBanner(easUpgradeBanner);
                return;
            }
            bannerVisibilityHelper.hideBanner(easUpgradeBanner);
        }
    }

    /**
     * Display the empty view only and hide the content views.
     */
    public final void showEmptyState() {
        statusController.showEmptyView(currentFolder);
    }

    /**
     * The folder is applied first, so the cursor pass that follows saves and restores scroll state
     * under the right folder.
     */
    public final void loadFolderFromActivity() {
        onFolderChanged(controllableActivity.getFolderController().getFolder());
        onCursorChanged();
    }

    /**
     * Removes the last character of the superclass string, appends the adapter and folder, and
     * ends with a closing brace. Without a context, the superclass string is returned unchanged.
     */
    @Override
    public String toString() {
        final String superStr = super.toString();
        if (conversationContext == null) {
            return superStr;
        }
        final StringBuilder descr = new StringBuilder(superStr);
        descr.setLength(descr.length() - 1);
        descr.append(" mListAdapter=");
        descr.append(listAdapter);
        descr.append(" folder=");
        descr.append(conversationContext.folder);
        descr.append("}");
        return descr.toString();
    }

    /**
     * Items that are not conversation rows count as selectable. A conversation row is selectable
     * unless its restrictions report it as restricted.
     */
    @VisibleForTesting
    public boolean isSelectable(int position) {
        final Object item = getAnimatedAdapter().getItem(position);
        if (item != null && item instanceof ConversationCursor) {
            return !((ConversationCursor) item).getCurrentConversation().restrictions.isRestricted();
        }
        return true;
    }

    public final void showListContent() {
        statusController.showList();
    }

    /**
     * A new thread keeps the blocking provider call off the calling thread. It runs only when the
     * host and account are known and this list shows no query.
     */
    public final void cancelSearchInBackground() {
        if (controllableActivity != null && currentAccount != null
                && !ConversationListContext.hasQuery(conversationContext)) {
            new Thread(() -> cancelExistingSearch()).start();
        }
    }

    /**
     * Serves as the loading state: the list and the empty view are both hidden.
     */
    public final void showSyncingState() {
        statusController.hideListAndEmpty();
    }

    /**
     * A null folder counts as done. Once syncing stops, the header is told sync finished and
     * initialSync ends, so later cursor updates no longer report progress.
     */
    public final void updateSyncStatus() {
        if (currentFolder != null && currentFolder.isSyncing()) {
            LogUtils.d(LOG_TAG, "CLF.checkSyncStatus still syncing");
            return;
        }
        LogUtils.d(LOG_TAG, "CLF.checkSyncStatus done syncing");
        statusController.onSyncFinished(0);
        if (initialSync) {
            initialSync = false;
        }
    }

    /**
     * Reports a started sync to the status controller; beginSearch calls it when a search begins.
     */
    public void hideSyncingState() {
        statusController.showSyncStarted(0);
    }

    public void clearAdapter() {
        listView.setAdapter(null);
    }

    /**
     * Reuses the dialog found in onCreateCompat or created earlier; a new dialog gets this
     * fragment's listener. The tag matches the lookup in onCreateCompat.
     */
    public final void showEasUpgradeDialogNow() {
        if (!isAdded()) {
            return;
        }
        if (easUpgradeDialog == null) {
            easUpgradeDialog = ExchangeUpgradeDialogFragment.newInstance();
            easUpgradeDialog.setCallback(versionUpgradeListener);
        }
        easUpgradeDialog.show(getActivity().getSupportFragmentManager(),
                "EasVersionUpgradeDialogFragment");
    }

    /**
     * This method must be explicitly called during activity creation to initialize various
     * resources.
     */
    @Override
    public void onActivityCreatedCompat(Bundle savedState) {
        // Needs listView and statusController from setupListView. It throws when the activity is
        // not a ConversationListHost and stops early when the activity is finishing.
        super.onActivityCreatedCompat(savedState);
        loadScheduled = false;
        // Starts ready and with no load scheduled, so the first cursor change can show data at
        // once.
        isReadyToDisplay = true;

        if (cabAnimationDuration < 0L) {
            cabAnimationDuration =
                    getResources().getInteger(R.integer.conv_item_view_cab_anim_duration);
        }
        final Activity activity = getActivity();
        if (!(activity instanceof ConversationListHost)) {
            throw new UnsupportedOperationException("ConversationListFragment expects only a"
                    + " ControllableActivity to create it. Cannot proceed.");
        }
        if (activity.isFinishing()) {
            // Activity is finishing, just bail.
            return;
        }

        controllableActivity = (ConversationListHost) activity;

        // Returns the current account and starts change notifications; undone by
        // detachController in onDestroyView.
        currentAccount = accountObserver.attachController(controllableActivity.getAccountController());

        conversationCursorProvider = controllableActivity.getConversationListController();

        folderController = controllableActivity.getFolderController();

        // The footer is inflated without a parent and added to the adapter below, hidden until
        // onCursorUpdated decides whether to show it.
        footerView = (ConversationListFooterView) View.inflate(
                controllableActivity.getContext(), R.layout.conversation_list_footer_view, null);
        footerView.setClickListener(controllableActivity);

        final ConversationCursor cursor = getCurrentCursor();

        // Initialize loaders.
        final LoaderManager loaderManager = getLoaderManager();

        // Without a tutorial factory the teaser list is null. With one, the list is made
        // read-only, and each teaser starts loading with this loader manager and the saved state
        // before the adapter receives the list.
        final TutorialViewFactory tutorialViewFactory = controllableActivity
                .getTutorialFactory();
        final List<TeaserItem> teaserList = tutorialViewFactory != null
                ? Collections.unmodifiableList(
                tutorialViewFactory.createTutorialViews(activity, controllableActivity,
                        currentAccount))
                : null;

        if (teaserList != null) {
            for (TeaserItem teaserItem : teaserList) {
                teaserItem.onLoadAction(loaderManager, savedState);
            }
        }

        statusController.setActivity(controllableActivity);

        listView.setControllableActivity(controllableActivity);
        // Create a new list adapter.
        listAdapter = new AnimatedAdapter(controllableActivity.getContext(),
                cursor, controllableActivity.getSelectionSet(), controllableActivity,
                recentActivityCheck, listView, teaserList);
        listAdapter.addFooterView(footerView);

        listView.setAdapter(listAdapter);
        // The same selection set is given to the adapter, kept in selectionSet and passed to the
        // list.
        selectionSet = controllableActivity.getSelectionSet();
        listView.setSelectionSet(selectionSet);
        listAdapter.setFooterVisible(false);

        // Folder changes are forwarded to onFolderChanged, and cursor changes go through
        // ConversationCursorObserver to onCursorChanged.
        folderObserver = new FolderObserver() {
            @Override
            public void onFolderChanged(Folder newFolder) {
                ConversationListFragment.this.onFolderChanged(newFolder);
            }
        };
        folderObserver.attachController(controllableActivity.getFolderController());

        conversationObserver = new ConversationCursorObserver();
        conversationUpdater = controllableActivity.getConversationUpdater();
        conversationUpdater.addObserver(conversationObserver);

        // Check if we are running on a tablet device.
        isTablet = UiUtils.isTablet(controllableActivity.getApplicationContext().getResources());

        // The search views must be found before updateSearchStatus touches them, and isTablet must
        // be set before onViewModeChanged reads it.
        findSearchViews();

        updateSearchStatus();

        // Applies the current mode before listening for later changes.
        onViewModeChanged(controllableActivity.getViewMode().getMode());

        controllableActivity.getViewMode().attach(this);

        // If the host starts finishing during the setup above, the choice mode, folder and cursor
        // are not loaded.
        if (controllableActivity.isFinishing()) {
            return;
        }

        // Keep track of the latest hash code of the adapter's cursor
        lastCursorHash = cursor != null ? cursor.hashCode() : 0;

        // A pending cursor is prepared for its update before the folder and cursor are loaded
        // below.
        if (cursor != null && cursor.isPending()) {
            cursor.prepareUpdate();
        }

        int choiceMode = choiceModeFor(isTablet);

        // Saved state overrides the device's default choice mode and restores the sync flags,
        // estimate and count. A saved list state also clears stale checked items.
        if (savedState != null) {
            choiceMode = savedState.getInt(CHOICE_MODE_KEY, choiceMode);

            if (savedState.containsKey(LIST_STATE_KEY)) {
                listView.clearChoices();
            }

            initialSync = savedState.getBoolean(INITIAL_SYNC_KEY);
            refreshHeaderVisible = savedState.getBoolean(REFRESH_HEADER_VISIBILITY_KEY);
            itemEstimate = savedState.getInt(ITEM_ESTIMATE_KEY);
            syncedItemCount = savedState.getInt(SYNCED_ITEM_COUNT_KEY);
        }

        // set the choice mode of the list view
        setListChoiceMode(choiceMode);

        // Loads the host's current folder and cursor now instead of waiting for the first change
        // notification.
        loadFolderFromActivity();

        // A pending toast bar operation is replayed: the current toast is cleared first, then the
        // host runs the operation.
        final ToastBarOperation op = controllableActivity.getToastBarOperation();
        if (op != null) {
            controllableActivity.showToast(null);
            controllableActivity.onToastBarOperation(op);
        }
    }

    /**
     * Unchecks the checked row if there is one. Unlike clearCheckedItem, it assumes listView
     * exists.
     */
    public final void clearListSelection() {
        if (listView.getCheckedItemPosition() != ListView.INVALID_POSITION) {
            listView.setItemChecked(listView.getCheckedItemPosition(), false);
        }
    }

    /**
     * currentFolder must be non-null; onFolderChanged calls this only after its null check. When
     * the cursor is already loaded, the impression task is submitted at once. Otherwise a one-shot
     * observer submits it on the next cursor change, provided the cursor is loaded by then, and
     * removes itself either way.
     */
    public final void registerFolderObserver() {
        // A list impression is tracked once per folder for the life of this fragment instance.
        if (!notifiedFolderUris.contains(currentFolder.folderUri.uri)) {
            notifiedFolderUris.add(currentFolder.folderUri.uri);
            final ConversationCursor cursor = getCurrentCursor();
            if (cursor != null && isCursorLoaded() && currentAccount != null) {
                AppComponent.getComponent().getTaskRunner().submitRunnable(1,
                        new ListImpressionTask(getActivity(), currentAccount, currentFolder, cursor));
                return;
            }
            // Wait for the cursor to be loaded before tracking the list impression
            cursorDataObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    final ConversationCursor cursor = getCurrentCursor();
                    if (cursor != null && isCursorLoaded() && currentAccount != null) {
                        if (getActivity() != null) {
                            AppComponent.getComponent().getTaskRunner().submitRunnable(1,
                                    new ListImpressionTask(getActivity(), currentAccount,
                                            currentFolder, cursor));
                        } else {
                            LogUtils.wtf(LOG_TAG, "Cannot instance TrackListViewAnalytics.");
                        }
                    }
                    // stop listening after the first change
                    conversationUpdater.removeObserver(this);
                    cursorDataObserver = null;
                }
            };
            conversationUpdater.addObserver(cursorDataObserver);
        }
    }

    public void clearCheckedItem() {
        if (listView != null) {
            final int position = listView.getCheckedItemPosition();
            if (position != ListView.INVALID_POSITION) {
                listView.setItemChecked(position, false);
            }
        }
    }

    /**
     * Dismisses the EAS upgrade banner and triggers the upgrade.
     */
    public final void dismissBanners() {
        // Hides the banner when present and always asks statusBannerController to trigger the
        // upgrade support.
        if (easUpgradeBanner != null) {
            bannerVisibilityHelper.hideBanner(easUpgradeBanner);
        }
        statusBannerController.triggerSupport();
    }

    /**
     * Class acts a CursorObserver. If any updates occur to the cursor, update
     * the list adapter
     */
    public class ConversationCursorObserver extends DataSetObserver {
        public ConversationCursorObserver() {}

        @Override
        public void onChanged() {
            onCursorChanged();
        }
    }

    /**
     * Reports an impression of the conversation list of a folder.
     */
    public static class ListImpressionTask implements Runnable {
        /**
         * The application context is kept instead of the given context, and the cursor only
         * through a weak reference, so a queued task does not keep the cursor alive.
         */
        public final Context context;
        public final AnalyticsTracker tracker;
        public final Account account;
        public final Folder folder;
        /**
         * A folder counts as combined when it lists derived URIs.
         */
        public final boolean isCombined;
        public final WeakReference<ConversationCursor> cursorRef;

        public ListImpressionTask(@NonNull final Context context, @NonNull final Account account,
                                  @NonNull final Folder folder, @NonNull final ConversationCursor cursor) {
            this.context = context.getApplicationContext();
            tracker = AppComponent.getComponent().getAnalyticsTracker();
            this.account = account;
            this.folder = folder;
            final List<Uri> combinedUris = folder.derivedUris;
            isCombined = combinedUris != null && !combinedUris.isEmpty();
            cursorRef = new WeakReference<>(cursor);
        }

        /**
         * Queries the cursor through its respond bundle with a getMessageCount request. The result
         * is 0 when the cursor was collected or the reply lacks the key.
         */
        public final int getMessageCount() {
            final ConversationCursor cursor = cursorRef.get();
            if (cursor != null) {
                final Bundle request = new Bundle(1);
                request.putBoolean("getMessageCount", true);
                final Bundle response = cursor.respond(request);
                if (response.containsKey("getMessageCount")) {
                    return response.getInt("getMessageCount");
                }
            }
            return 0;
        }

        @Override
        public void run() {
            // Any exception while building or tracking the event is caught and only logged, so an
            // analytics error does not propagate to the task runner. The per-cursor counts are
            // added only while the cursor is still alive.
            try {
                final AnalyticsEvent.Builder builder =
                        new AnalyticsEvent.Builder("Impression", "Email List View");
                builder.put("Folder", folder.name);
                builder.put("Combined", isCombined);
                builder.put("Account Types", AnalyticsUtils.getAccountTypeNames(context));
                builder.put("Number Of Server Emails", folder.totalCount);
                final ConversationCursor cursor = cursorRef.get();
                if (cursor != null) {
                    builder.put("Number Of Emails", getMessageCount());
                    builder.put("Number Of Conversations", cursor.getCount());
                }
                tracker.track(builder.build());
            } catch (Exception e) {
                LogUtils.d(LOG_TAG, "Analytics failure - Email List View");
            }
        }
    }
}
