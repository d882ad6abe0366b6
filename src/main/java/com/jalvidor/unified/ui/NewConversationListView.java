/*
 * Hosts the conversation list, its empty view and a pull-to-refresh header that is moved by
 * changing its top margin. dispatchTouchEvent follows a downward drag, moves the header margin
 * between fully hidden (refreshTopMargin) and fully shown (0), and on release either collapses the
 * header to the sync position and requests a folder refresh, or animates it back to hidden. The
 * sync callbacks share the header fields with the touch code: they show progress text, run the
 * status animation, and after success or failure hide the header again after a short delay.
 * measureHeader, run from onLayout, sets the margins, and setActivity and setConversationContext
 * must be called before touches or sync status arrive, since the pull checks and the sync-off tip
 * read them.
 */
package com.jalvidor.unified.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.text.BidiFormatter;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jalvidor.R;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.unified.ConversationListContext;
import com.jalvidor.unified.preferences.AccountPreferences;
import com.jalvidor.unified.preferences.MailPrefs;
import com.jalvidor.unified.providers.Folder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class is the container for the Conversation List View.  It contains the list component, the
 * empty view component, the "pull to sync" frame and status area, and the hooks for the sync
 * status updates.
 */
public class NewConversationListView extends FrameLayout implements ConversationSyncInterface, SwipeableListView.SwipeListener {

    private static final String LOG_TAG = LogTag.getLogTag() + "/EmailConversation";

    /**
     * Length of the animation that slides the header back to hidden in resetPull.
     */
    private static final int ANIMATION_DURATION_MS = 200;
    /**
     * How long the final sync text stays visible before the header is hidden.
     */
    private static final int HIDE_DELAY_MS = 1000;
    /**
     * Divisor for downward movement while less than minPullDistance of the header is hidden; a
     * move of 12 px becomes 4 px.
     */
    private static final int TOUCH_SLOP_FACTOR = 3;
    /**
     * A sync-off toast is shown only while its dismiss counter is between 1 and this value.
     */
    private static final int MAX_SYNC_OFF_TOASTS = 5;

    private final Interpolator accelerateInterpolator = new AccelerateInterpolator(1.5f);
    private final Resources resources;
    private final RefreshTextViewAnimator statusAnimator;
    private final MailPrefs mailPrefs;

    private float density;
    /**
     * Stored in dp so it can be compared directly with pullDistance.
     */
    private float touchSlop;
    private SwipeableListView listView;
    private EmptyConversationListView emptyView;
    /**
     * Set by onSyncCount; progress text uses "x of y" only while this exceeds the current
     * progress.
     */
    private int syncTotal;
    private boolean hasSyncProgress;

    // Sync variables
    private ConversationListContext conversationContext;
    /**
     * Lets the last-updated text be computed once per pull instead of on every move; resetPull
     * clears it.
     */
    private boolean syncTextUpdated;
    private AccountPreferences accountPreferences;

    // Refresh variables
    private int lastY;
    /**
     * Raw screen position where the drag began; pullDistance is measured from it while lastY gives
     * the per-event change.
     */
    private int downY;
    /**
     * Negative header height, the margin that hides the header entirely; 0 until measureHeader
     * runs.
     */
    @VisibleForTesting
    int refreshTopMargin;
    /**
     * Negative height of the placeholder, the margin at which only the sync status area shows.
     */
    @VisibleForTesting
    int syncTopMargin;
    private ViewGroup.MarginLayoutParams headerLayoutParams;
    @VisibleForTesting
    View pullToRefreshHead;
    /**
     * Gates the collapse in onSyncProgress; cleared when the header is clamped at hidden, reset,
     * or settled at the sync position.
     */
    @VisibleForTesting
    boolean refreshEnabled = true;
    @VisibleForTesting
    RefreshTextView statusText;
    /**
     * Total pull in dp from downY to the latest pointer position; a negative value means an upward
     * drag.
     */
    @VisibleForTesting
    float pullDistance;
    /**
     * While true, touches bypass the header logic; onSyncStarted sets it and every down, up or
     * cancel clears it.
     */
    @VisibleForTesting
    boolean touchIntercepted = false;
    // Whether the current gesture may move the pull-to-refresh header.
    private boolean dragging = false;
    @VisibleForTesting
    boolean syncIndicatorShown = false;
    /**
     * In pixels, read from a dimension resource; a release with pullDistance beyond this requests
     * a sync.
     */
    @VisibleForTesting
    final int minPullDistance;

    private ControllableActivity activity;

    public NewConversationListView(Context context) {
        this(context, null);
    }

    public NewConversationListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewConversationListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resources = context.getResources();
        statusAnimator = new RefreshTextViewAnimator();
        // Views are looked up later, in onFinishInflate and measureHeader, once the layout exists.
        minPullDistance = (int) resources.getDimension(R.dimen.pull_min_distance_trigger_refresh);

        mailPrefs = MailPrefs.getInstance(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain a SwipeableListView with the platform list id and the empty
        // view, or these casts and calls fail.
        listView = (SwipeableListView) findViewById(android.R.id.list);
        listView.setSwipeListener(this);
        emptyView = (EmptyConversationListView) findViewById(R.id.empty_view_new);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() / density;
    }

    /**
     * When layout changes, record the header height for further animation usage.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Margins are only re-measured when the view's bounds change.
        if (changed) {
            measureHeader();
        }
    }

    @VisibleForTesting
    void measureHeader() {
        //Header
        pullToRefreshHead = findViewById(R.id.pull_to_refresh_head);
        statusText = (RefreshTextView) findViewById(R.id.update_status);
        View headerPlaceHolder = findViewById(R.id.header_placeholder);
        // The header is hidden by a top margin equal to minus its height; a 120 px header gives
        // -120.
        refreshTopMargin = -pullToRefreshHead.getHeight();
        syncTopMargin = -headerPlaceHolder.getHeight();
        headerLayoutParams = (ViewGroup.MarginLayoutParams) pullToRefreshHead.getLayoutParams();
        headerLayoutParams.topMargin = refreshTopMargin;
    }

    @Override
    public void setActivity(@NonNull ControllableActivity activity) {
        this.activity = activity;
        listView.setControllableActivity(activity);
    }

    @Override
    public void setConversationContext(@NonNull ConversationListContext convListContext) {
        conversationContext = convListContext;
        // These per-account preferences hold the account sync-off dismiss counter read by
        // showSyncDisabledTip.
        accountPreferences = AccountPreferences.get(getContext(), conversationContext.account.getEmailAddress());
    }

    @Override
    public void onSyncStarted() {
        // Ends any drag in progress and animates the header back, ignoring the rest of the current
        // gesture.
        touchIntercepted = true;
        dragging = false;
        resetPull();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down is cleared before the check, so every new gesture runs through the header logic
        // even after onSyncStarted.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIntercepted = false;
                break;
        }
        if (touchIntercepted) {
            return super.dispatchTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag that may move the header starts only when canPullToRefresh is false,
                    // recording its origin.
                    if (canPullToRefresh()) {
                        dragging = false;
                    } else {
                        dragging = true;
                        downY = (int) ev.getRawY();
                        lastY = downY;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Three release cases: header visible with the indicator already shown snaps
                    // to the sync position; a pull past minPullDistance with the header visible
                    // collapses it and requests a sync; otherwise a visible header is animated
                    // back to hidden.
                    if (syncIndicatorShown && canTriggerRefresh()) {
                        collapseHeader();
                    } else if (pullDistance > minPullDistance) {
                        if (!syncIndicatorShown && canTriggerRefresh()) {
                            collapseHeader();
                            LogUtils.i(LOG_TAG, "Sync triggered from distance");
                            requestSync();
                        }
                        // dragging stays set here; the next ACTION_DOWN resets it
                        break;
                    } else if (!syncIndicatorShown && canTriggerRefresh()) {
                        resetPull();
                    }
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        int rawY = (int) ev.getRawY();
                        // Movement is this event's change in pixels, while pullDistance is the
                        // whole drag converted to dp.
                        int movement = rawY - lastY;
                        lastY = rawY;
                        pullDistance = (rawY - downY) / density;
                        if (pullDistance <= 0 || movement <= 0 || !hasListChild() || listView.getChildAt(0).getTop() == 0) {
                            // A downward pull while the list is not at its top is left to the list
                            if (Math.abs(pullDistance) >= touchSlop) {
                                ensureViews();
                                if (movement > 0) {
                                    // Downward movement is slowed while less than the minimum
                                    // refresh distance of the header is still hidden
                                    movement = (int) (movement
                                            / (-headerLayoutParams.topMargin / density < minPullDistance ? TOUCH_SLOP_FACTOR : 1));
                                }
                                // Upward moves are applied unscaled, so an upward drag hides the
                                // header again before clamping.
                                headerLayoutParams.topMargin += movement;
                                clampHeaderMargin();
                                // The indicator's own text is left alone while a sync is shown.
                                if (!syncIndicatorShown && !syncTextUpdated) {
                                    // we won't need to constantly update the text
                                    statusText.setText(formatLastUpdated(System.currentTimeMillis(),
                                            getLastSyncTime(),
                                            DateFormat.is24HourFormat(getContext())));
                                    syncTextUpdated = true;
                                }
                            }
                        }
                    }
                    break;
            }

            // If the children throw a NullPointerException it is logged and the event counts as
            // handled.
            boolean result = true;
            try {
                result = super.dispatchTouchEvent(ev);
            } catch (NullPointerException e) {
                LogUtils.e(LOG_TAG, e, "NPE dispatching touch event in ConversationListView");
            }
            return result;
        }
    }

    /**
     * True when the header is at least partly revealed, that is, its margin is above the hidden
     * value; also re-reads the layout params.
     */
    @Override
    public boolean canTriggerRefresh() {
        ensureViews();
        return headerLayoutParams.topMargin > refreshTopMargin;
    }

    private void clampHeaderMargin() {
        // Reaching the hidden position also clears refreshEnabled.
        if (headerLayoutParams.topMargin < refreshTopMargin) {
            headerLayoutParams.topMargin = refreshTopMargin;
            refreshEnabled = false;
        }
        if (headerLayoutParams.topMargin > 0) {
            headerLayoutParams.topMargin = 0;
        }
        // Reassigning the params makes the header lay out at its new margin.
        pullToRefreshHead.setLayoutParams(headerLayoutParams);
    }

    @VisibleForTesting
    void ensureViews() {
        if (statusText == null) {
            statusText = (RefreshTextView) findViewById(R.id.update_status);
        }
        if (pullToRefreshHead == null) {
            pullToRefreshHead = findViewById(R.id.pull_to_refresh_head);
        }
        // The params are re-read on every call, even when both views are already cached.
        headerLayoutParams = (ViewGroup.MarginLayoutParams) pullToRefreshHead.getLayoutParams();
    }

    @VisibleForTesting
    void resetPull() {
        // Before the header has been found there is nothing to animate, but syncTextUpdated is
        // still cleared.
        if (pullToRefreshHead != null) {
            // Only do the animation if there is something to reset
            if (canTriggerRefresh()) {
                headerLayoutParams = (ViewGroup.MarginLayoutParams) pullToRefreshHead
                        .getLayoutParams();
                pullToRefreshHead.setLayoutParams(headerLayoutParams);
                // Animates the margin from where the header sits to hidden, requesting a layout on
                // each frame.
                ValueAnimator marginAnimator = ValueAnimator.ofInt(headerLayoutParams.topMargin,
                        refreshTopMargin);
                marginAnimator.addUpdateListener(animation -> {
                    headerLayoutParams.topMargin = (Integer) animation.getAnimatedValue();
                    pullToRefreshHead.requestLayout();
                });
                marginAnimator.setDuration(ANIMATION_DURATION_MS).setInterpolator(accelerateInterpolator);
                marginAnimator.start();

                // Reset the top of the list
                resetListTop();
                refreshEnabled = false;
            }
        }
        syncTextUpdated = false;
    }

    private void resetListTop() {
        if (hasListChild()) {
            // Moves the first visible row straight back to the top of the list.
            listView.getChildAt(0).setTop(0);
        }
    }

    private boolean hasListChild() {
        return listView != null && listView.getChildAt(0) != null;
    }

    @Override
    public void collapseHeader() {
        if (headerLayoutParams == null) {
            ensureViews();
        }
        // Moves the header so only the sync status area shows, skipping the layout update when it
        // is already there.
        if (headerLayoutParams.topMargin != syncTopMargin) {
            headerLayoutParams.topMargin = syncTopMargin;
            pullToRefreshHead.setLayoutParams(headerLayoutParams);
        }
        resetListTop();
    }

    // True when pulling must not move the header: a search, an active selection,
    // or a folder that is not syncable.
    private boolean canPullToRefresh() {
        // The activity must already be set, or these calls throw; a non-empty selection set also
        // blocks the pull.
        boolean syncingSearch = ConversationListContext.hasQuery(conversationContext);
        boolean syncingMailbox = activity.getConversationSelectionSet() != null &&
                activity.getConversationSelectionSet().size() > 0;
        Folder folder = activity.getFolderController().getFolder();
        boolean supportSync = folder != null && !folder.isSyncable();
        return syncingSearch || syncingMailbox || supportSync;
    }

    @VisibleForTesting
    void requestSync() {
        // Refresh is delegated to the activity's folder controller.
        activity.getFolderController().requestFolderRefresh();
    }

    @Override
    public void onSyncProgress(int progress) {
        ensureViews();
        // The first progress while refreshEnabled collapses the header and starts the animation;
        // once the header sits at a nonzero sync margin the flag is cleared so later updates only
        // change text.
        if (refreshEnabled) {
            collapseHeader();
            syncIndicatorShown = true;
            if (syncTopMargin != 0 && headerLayoutParams.topMargin == syncTopMargin) {
                refreshEnabled = false;
            }
            statusAnimator.start(statusText);
        }
        // Once "updated now" is shown, later progress leaves the text alone; with a count of 20,
        // progress 5 shows "x of y" with 5 and 20, while progress 20 shows the generic syncing
        // text.
        if (!statusText.getText().toString().equals(resources.getString(R.string.updated_now))) {
            if (hasSyncProgress && syncTotal > progress) {
                statusText.setText(String.format(resources.getString(R.string.syncing_x_of_y),
                        progress, syncTotal));
            } else {
                statusText.setText(resources.getString(R.string.syncing_email));
            }
        }
    }

    @Override
    public void onSyncCount(int count) {
        // A count of zero or less turns off the "x of y" text.
        this.hasSyncProgress = count > 0;
        this.syncTotal = count;
    }

    @Override
    public void showSyncStatus() {
        // Repeated calls while the indicator is showing do nothing, so the tip is checked once per
        // sync indicator.
        if (!syncIndicatorShown) {
            syncIndicatorShown = true;
            ensureViews();
            collapseHeader();
            LogUtils.i(LOG_TAG, "ConversationListView show sync status bar");
            statusText.setText(resources.getString(R.string.syncing_email));
            statusAnimator.start(statusText);
            showSyncDisabledTip();
        }
    }

    @Override
    public void showConversationList() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView(@Nullable Folder folder, @Nullable String query, @Nullable final BidiFormatter bidiFormatter) {
        emptyView.setupEmptyView(folder, query, bidiFormatter);
        // INVISIBLE keeps the list's layout space while the empty view is shown.
        listView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingState() {
        listView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    @NonNull
    public SwipeableListView getListView() {
        return listView;
    }

    // Shows a sync-off toast while the matching tip has been dismissed
    // between 1 and MAX_SYNC_OFF_TOASTS times.
    private void showSyncDisabledTip() {
        // Each shown toast raises its counter, so a counter of 5 gives one last toast and then
        // stops; a counter of 0 never shows one.
        final int toShow = ConversationSyncDisabledTipView.getTipType(mailPrefs, conversationContext.account, accountPreferences);
        switch (toShow) {
            case 1: // auto sync is off
                int numOfGlobalDismisses = mailPrefs.getNumOfDismissesAutoSyncOff();
                if (numOfGlobalDismisses > 0 && numOfGlobalDismisses <= MAX_SYNC_OFF_TOASTS) {
                    Toast.makeText(getContext(), R.string.auto_sync_off, Toast.LENGTH_SHORT).show();
                    mailPrefs.incrementAutoSyncDismisses();
                }
                break;
            case 2: // sync is off for this account
                int numOfAccountDismisses = accountPreferences.getNumOfDismissesAccountSyncOff();
                if (numOfAccountDismisses > 0 && numOfAccountDismisses <= MAX_SYNC_OFF_TOASTS) {
                    Toast.makeText(getContext(), R.string.account_sync_off, Toast.LENGTH_SHORT).show();
                    accountPreferences.incrementAccountSyncDismisses();
                }
                break;
        }
    }

    @Override
    public void onSyncSucceeded() {
        // The result text stays for HIDE_DELAY_MS before resetPull runs on the main thread.
        if (syncIndicatorShown) {
            LogUtils.i(LOG_TAG, "ConversationListView hide sync indicator");
            statusAnimator.cancel();
            statusText.setText(resources.getString(R.string.updated_now));
            new Handler(Looper.getMainLooper()).postDelayed(() -> resetPull(), HIDE_DELAY_MS);
            syncIndicatorShown = false;
        }
    }

    @Override
    public void onSyncFailed() {
        if (syncIndicatorShown) {
            LogUtils.i(LOG_TAG, "ConversationListView hide sync indicator");
            statusAnimator.cancel();
            statusText.setText(resources.getString(R.string.sync_incomplete));
            new Handler(Looper.getMainLooper()).postDelayed(() -> resetPull(), HIDE_DELAY_MS);
            syncIndicatorShown = false;
        }
    }

    @VisibleForTesting
    String formatLastUpdated(long nowMs, long lastSync, boolean is24HourFormat) {
        // Picks a bucket by age: no sync for a time of 0 or less, just now up to one minute, time
        // of day under one day, yesterday from one to two days inclusive, weekday name under a
        // week, and month and day beyond. For example, 30 hours gives yesterday and 3 days gives
        // the weekday name.
        final long dayInterval =  24 * 60 * 60 * 1000;
        long interval = nowMs - lastSync;
        String lastSyncText;

        Date lastSyncDate = new Date(lastSync);
        if (lastSync <= 0) {
            lastSyncText = resources.getString(R.string.no_update);
        } else if (interval <= DateUtils.MINUTE_IN_MILLIS) {
            lastSyncText = resources.getString(R.string.updated_just_now);
        } else if (interval < dayInterval) {
            if(is24HourFormat){
                SimpleDateFormat sdfTodayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                lastSyncText = String.format(resources.getString(R.string.last_updated), sdfTodayFormat.format(lastSyncDate));
            }else{
                SimpleDateFormat sdfTodayFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
                lastSyncText = String.format(resources.getString(R.string.last_updated), sdfTodayFormat.format(lastSyncDate));
            }
        } else if (interval >= dayInterval && interval <= 2 * dayInterval) {
            lastSyncText = String.format(resources.getString(R.string.last_updated), resources.getString(R.string.yesterday));
        } else if (interval < 7 * dayInterval) {
            SimpleDateFormat sdfWeekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
            lastSyncText = String.format(resources.getString(R.string.last_updated), sdfWeekFormat.format(lastSyncDate));
        } else {
            SimpleDateFormat sdfMonthFormat = new SimpleDateFormat("MMM d", Locale.getDefault());
            lastSyncText = String.format(resources.getString(R.string.last_updated), sdfMonthFormat.format(lastSyncDate));
        }
        return lastSyncText;
    }

    /**
     * Requires the folder controller to have a current folder.
     */
    @VisibleForTesting
    long getLastSyncTime(){
        return activity.getFolderController().getFolder().lastSyncTime;
    }
}
