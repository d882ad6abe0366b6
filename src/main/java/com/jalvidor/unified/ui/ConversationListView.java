package com.jalvidor.unified.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.unified.analytics.AnalyticsUtils;
import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Folder;

import java.util.Date;
import java.util.Locale;

import analytics.AnalyticsEvent;
import com.jalvidor.unified.ConversationListContext;
import app.di4.AppComponent;
import app.logging11.Logger2;
import app.analytics4.AccountSettings;
import app.analytics4.MailPreferences;
import v.k1_2;
import v.n0_2;
import v.p0_2;

/**
 * This class is the top level container for displaying conversation list items.
 */
public class ConversationListView extends FrameLayout implements SwipeableListView.SwipeListener,
        ListStatusController {
    /** The conversation list context we are associated with */
    public ConversationListContext conversationListContext;

    /**
     * Per-account settings for the current account, replaced in setConversationContext; also holds
     * the counter for the account-sync-off toast.
     */
    public AccountSettings syncStatusHelper;

    /** The parent activity that this view is associated with */
    public ConversationListHost controllableActivity;

    /** The header for pull to refresh */
    @k1_2
    public View pullToRefreshHead;

    /** The actual listview */
    @k1_2
    public SwipeableListView listView;

    /** Where you go when the list is empty */
    public EmptyConversationListView emptyView;

    /** Status text for pull to refresh */
    @k1_2
    public RefreshTextView statusText;

    /** Helper to incorporate updating status information */
    public final RefreshTarget statusAnimator;

    /** True if the header controls can be changed at this time */
    @k1_2
    public boolean pullEnabled = true;

    /** To interpolate the height animation for hiding the updating status */
    public final Interpolator accelerateInterpolator = new AccelerateInterpolator(1.5f);

    /** Layout params of the pull to refresh header */
    public ViewGroup.MarginLayoutParams headerParams;

    /**
     * Set when a swipe starts; while true, events go straight to the children with no pull
     * handling. Cleared on DOWN, UP and CANCEL, so it lasts one gesture only.
     */
    @k1_2
    public boolean interceptTouches = false;
    /**
     * True while the current gesture is followed as a pull; set on ACTION_DOWN unless pulling is
     * blocked.
     */
    @k1_2
    public boolean touchTracking = false;
    /**
     * Makes the last-updated text get written once per pull; animateHeaderToRest clears it so the
     * next pull writes it fresh.
     */
    public boolean updateTextShown;
    /**
     * True from sync start or progress until onSyncFinished or onSyncFailed; repeated start and
     * finish callbacks are ignored while it holds the matching value.
     */
    @k1_2
    public boolean syncing = false;

    /** True if we have an estimate of the number of emails to sync */
    public boolean hasEstimate;

    /** Estimated number of emails to sync */
    public int estimatedEmailCount;

    /** Minimum pull distance that triggers a refresh */
    @k1_2
    public final int pullMinDistance;

    /**
     * Header top margin at rest, loaded in setupHeader. isHeaderShown and the clamp both measure
     * against it.
     */
    @k1_2
    public int restingTopMargin;

    /**
     * Negative placeholder height; resetPullHeader reloads it on every call.
     */
    @k1_2
    public int hiddenTopMargin;

    /** Transitory storage of the pull distance */
    @k1_2
    public float pullDistance;

    /** Screen relative Y location where the touch went down */
    public int touchDownY;

    /**
     * The most recent screen relative Y location of the user's finger on the screen while dragging
     * prior to releasing.
     */
    public int lastTouchY;

    /** Touch slop in density independent pixels that must be exceeded to interpret drag events */
    public float touchSlop;

    /** For screen density compensation */
    public float density;

    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailConversation";

    /** Divisor that dampens the pull until the trigger distance is reached */
    public static final int SCROLL_DAMPING_DIVISOR = 3;

    /** How long the sync result stays shown before the header is hidden */
    public static final int HIDE_DELAY_MS = 1000;

    /** the duration of the collapsing animation in milliseconds that occurs after a sync */
    public static final int ANIMATION_DURATION_MS = 200;

    /** Show the sync off toasts only this many times */
    public static final int SYNC_TRIGGER_COUNT = 5;

    /** Email page mode */
    public static final int TYPE_EMAIL = 0;

    /** Folder page mode */
    public static final int TYPE_MAILBOX = 1;

    public final Resources resources;

    /** Default page mode */
    public static final int DEFAULT_PAGE_MODE = TYPE_MAILBOX;

    /**
     * App-wide preferences; also holds the counter for the auto-sync-off toast.
     */
    public final MailPreferences accountSyncHelper;

    /** Handler used to hide the header after a delay */
    @k1_2
    public Handler uiHandler;

    public ConversationListView(Context c) {
        this(c, null);
    }

    public ConversationListView(Context c, AttributeSet attrs) {
        this(c, attrs, 0);
    }

    public ConversationListView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        resources = c.getResources();
        statusAnimator = new RefreshTarget();
        // Read once from resources; the cast drops any fractional pixel.
        pullMinDistance = (int) resources.getDimension(R.dimen.pull_min_distance_trigger_refresh);

        accountSyncHelper = MailPreferences.getInstance(c);
    }

    /**
     * Check if the properties for this account indicate that some level of sync is off
     */
    @k1_2
    public void maybeShowSyncOffToast() {
        // State 1 means auto sync is off and 2 means this account's sync is off. A toast shows
        // only while the counter is in 1..SYNC_TRIGGER_COUNT, and each toast raises it: from 1 it
        // shows at 1, 2, 3, 4 and 5, then stops at 6. At 0 nothing is shown.
        switch (ConversationSyncDisabledTipView.getSyncDisabledState(
                accountSyncHelper, conversationListContext.account, syncStatusHelper)) {
            case 1:
                // Auto sync is off
                int numDismisses = accountSyncHelper.getNumDismissesAutoSyncOff();
                if (numDismisses > 0 && numDismisses <= SYNC_TRIGGER_COUNT) {
                    Toast.makeText(getContext(), R.string.auto_sync_off, Toast.LENGTH_SHORT).show();
                    accountSyncHelper.incrementNumDismissesAutoSyncOff();
                }
                break;
            case 2:
                // Sync is off for this account
                numDismisses = syncStatusHelper.getNumDismissesAccountSyncOff();
                if (numDismisses > 0 && numDismisses <= SYNC_TRIGGER_COUNT) {
                    Toast.makeText(getContext(), R.string.account_sync_off, Toast.LENGTH_SHORT)
                            .show();
                    syncStatusHelper.incrementNumDismissesAccountSyncOff();
                }
                break;
            default:
                break;
        }
    }

    @k1_2
    public void trackFolderPullRefresh() {
        // Sends one analytics event per triggered pull. A null protocol version is sent as an
        // empty string so the property is always present.
        final Folder folder = controllableActivity.getFolderController().getFolder();

        final String folderType = AnalyticsUtils.getMailboxTypeName(folder.type);
        final Account account = controllableActivity.getAccountController().getAccount();
        // The account type's name, as the other "Account Type" properties send it (SyncTrackerHelper).
        final String accountType = com.jalvidor.emailcommon.provider.Account.getTypeName(
                com.jalvidor.emailcommon.provider.Account.Type.values()[account.getType()]);
        final String accountProtocolVersion = account.protocolVersion == null ? "" : account.protocolVersion;

        final AnalyticsEvent refreshEvent = new AnalyticsEvent
                .AnalyticsEventBuilder("UserFlow", "Folder Pulled To Refresh")
                .addProperty("Folder type", folderType)
                .addProperty("Account Type", accountType)
                .addProperty("Account Protocol version", accountProtocolVersion)
                .build();
        AppComponent.getInstance().getAnalytics().track(refreshEvent);
    }

    /**
     * Asks the action bar controller to refresh the current folder.
     */
    @k1_2
    public void requestFolderSync() {
        if (controllableActivity.getFolderController() != null) {
            controllableActivity.getFolderController().requestFolderRefresh();
        }
    }

    /**
     * Only the first call while not syncing acts. findViews must run before statusText is used,
     * and the header is hidden before the label is set and announced.
     */
    @Override
    public void showSyncStarted(final int mode) {
        if (!syncing) {
            final int labelId;
            if (mode == TYPE_EMAIL) {
                labelId = R.string.syncing_email;
            } else {
                labelId = R.string.syncing_mailbox;

            }

            syncing = true;
            findViews();

            // For refresh task has started, show the syncing.
            resetPullHeader();
            Logger2.info(LOG_TAG, "ConversationListView show sync status bar");

            final String syncStarted = resources.getString(labelId);
            statusText.setText(syncStarted);
            announceForAccessibility(syncStarted);
            statusAnimator.startAnimationWhenReady(statusText);

            // Also tell the user if sync has been turned off
            maybeShowSyncOffToast();
        }
    }

    @Override
    public void showEmptyView(@p0_2 Folder currentFolder) {
        // The list turns INVISIBLE rather than GONE, so it keeps its layout space.
        emptyView.setupEmptyView(currentFolder);
        listView.setVisibility(INVISIBLE);
        emptyView.setVisibility(VISIBLE);
    }

    @Override
    public boolean isHeaderShown() {
        // Refreshes headerParams before comparing; any margin below the resting one counts as
        // shown.
        findViews();
        return headerParams.topMargin > restingTopMargin;
    }

    @Override
    public void onSwipeStarted() {
        interceptTouches = true;
        touchTracking = false;

        animateHeaderToRest();
    }

    /**
     * Pull-to-refresh works by moving the header's top margin as the finger drags. Every event is
     * still passed to the children at the end.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A swipe only intercepts the touches of the current gesture
        switch (event.getAction()) {
            // These actions begin or end a gesture, so the swipe flag is cleared before anything
            // else reads it.
            case MotionEvent.ACTION_DOWN:
                // fall-through
            case MotionEvent.ACTION_UP:
                // fall-through
            case MotionEvent.ACTION_CANCEL:
                interceptTouches = false;
                break;
        }

        if (interceptTouches) {
            return super.dispatchTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ignore the current touch action if pulling is blocked.
                if (shouldBlockPull()) {
                    touchTracking = false;
                    break;
                }

                // Start touch tracking for this event series.
                touchTracking = true;

                touchDownY = (int) event.getRawY();
                // Starting lastTouchY at the down point makes the first MOVE delta measured from
                // there.
                lastTouchY = touchDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Check if tracking this move series
                if (touchTracking) {
                    // deltaY is the step since the last MOVE; pullDistance is the total since DOWN
                    // in dp. Density 2, down at 400, now at 460 gives 30 dp.
                    int curY = (int) event.getRawY();
                    int deltaY = curY - lastTouchY;
                    lastTouchY = curY;

                    // Height is in dimensionless pixels
                    pullDistance = (curY - touchDownY) / density;

                    // The move is left to the list while dragging down with the first row not at
                    // the top, or while total movement is under the touch slop. Both values are in
                    // dp.
                    if ((pullDistance > 0 && deltaY > 0 && hasListChildren()
                            && listView.getChildAt(0).getTop() != 0) ||
                            (Math.abs(pullDistance) < touchSlop)) {
                        // Treat it as normal drag operation
                        break;
                    }

                    // This call will ensure all view references have been found
                    findViews();
                    // Margin distance above zero in dp; the clamp keeps the margin at or below
                    // zero, so this is not negative. A margin of -120 px at density 2 gives 60.
                    float viewHigh = -headerParams.topMargin / density;

                    // Pad out the pull to make it seem more elastic and let the status show
                    int delta = deltaY;
                    // A full step applies while viewHigh is at least pullMinDistance. Otherwise
                    // downward steps are divided by three with truncation, so 7 px moves 2 and 2
                    // px moves 0. Upward steps are never damped.
                    if (delta > 0) {
                        // Dampen the pull until the header is pulled past the trigger distance
                        int dampeningDivisor = (int) (deltaY / SCROLL_DAMPING_DIVISOR);
                        delta = (viewHigh >= pullMinDistance) ? deltaY : dampeningDivisor;
                    }

                    headerParams.topMargin += delta;
                    // Keeps the margin within restingTopMargin..0 and applies it.
                    clampHeaderMargin();

                    // Note the state of syncing
                    if (!syncing && !updateTextShown) {
                        statusText.setText(getLastUpdatedText(
                                System.currentTimeMillis(), getLastSyncTime(),
                                DateFormat.is24HourFormat(getContext())));
                        updateTextShown = true;
                    }
                }
                break;
            // Three outcomes: syncing with the header shown hides the header; a pull past the
            // trigger while idle hides it, requests a sync and records analytics; anything else
            // animates it back.
            case MotionEvent.ACTION_CANCEL:
                // fall-through
            case MotionEvent.ACTION_UP:
                // Check if currently in the syncing state and the header is exposed
                if (syncing && isHeaderShown()) {
                    resetPullHeader();
                    touchTracking = false;
                    break;
                }

                // If the touch is beyond the min distance, then trigger a sync
                if (pullDistance > pullMinDistance) {
                    if (!syncing && isHeaderShown()) {
                        resetPullHeader();
                        Logger2.info(LOG_TAG, "Sync triggered from distance");

                        requestFolderSync();
                        trackFolderPullRefresh();
                    }
                } else {
                    if (!syncing && isHeaderShown()) {
                        animateHeaderToRest();
                    }
                    touchTracking = false;
                }
                break;
        }

        // A NullPointerException from the children is logged, and the event is reported handled
        // instead of propagating.
        try {
            return super.dispatchTouchEvent(event);
        } catch (final NullPointerException e) {
            Logger2.errorWithThrowable(LOG_TAG, e,
                "NPE dispatching touch event in ConversationListView");
            return true;
        }
    }

    @Override
    public void hideListAndEmpty() {
        listView.setVisibility(INVISIBLE);
        emptyView.setVisibility(GONE);
    }

    /**
     * Moves the pull to refresh header to its hidden position.
     */
    @Override
    public void resetPullHeader() {
        // setLayoutParams runs only when the margin differs, which avoids an extra layout pass.
        // The list scroll is reset either way.
        if (headerParams == null) {
            findViews();
        }

        hiddenTopMargin = -(int) resources.getDimension(
                R.dimen.conversation_pull_refresh_header_placeholder_height);

        // Only reset it if it has actually changed
        if (headerParams.topMargin != hiddenTopMargin) {
            headerParams.topMargin = hiddenTopMargin;
            pullToRefreshHead.setLayoutParams(headerParams);
        }

        resetListScroll();
    }

    @Override
    public void updateSyncProgress(int count) {
        // findViews must come first so statusText exists. pullEnabled gates only the header reset
        // and the animation start.
        findViews();

        if (pullEnabled) {
            resetPullHeader();
            syncing = true;
            statusAnimator.startAnimationWhenReady(statusText);
        }

        // Once the text reads the updated-now label, late progress calls leave it alone.
        if (!statusText.getText().toString().equals(resources.getString(R.string.updated_now))) {

            // "x of y" needs an estimate above count: estimate 50 and count 12 shows 12 of 50,
            // while count 50 falls back to the plain label.
            if (hasEstimate && estimatedEmailCount > count) {

                statusText.setText(String.format(resources.getString(R.string.syncing_x_of_y),
                        count, estimatedEmailCount));
            } else {
                statusText.setText(resources.getString(R.string.syncing_email));
            }
        }
    }

    @k1_2
    public long getLastSyncTime() {
        return controllableActivity.getFolderController().getFolder().lastSyncTime;
    }

    public final boolean hasListChildren() {
        // False before the list is inflated or when it has no rows; callers check this before
        // getChildAt(0).
        return listView != null && listView.getChildAt(0) != null;
    }

    /**
     * Returns true when there is an ongoing operation that should block pull-to-refresh.
     */
    public final boolean shouldBlockPull() {
        // Check if something is currently being operated on and block the option
        final boolean inContent = ConversationListContext.hasQuery(
                conversationListContext);

        final boolean hasSelection = controllableActivity.getSelectionSet() != null &&
                controllableActivity.getSelectionSet().size() > 0;

        final Folder folder = controllableActivity.getFolderController().getFolder();
        final boolean notReadyToBrowse = folder != null && !folder.isReadyToBrowse();

        return (inContent || hasSelection || notReadyToBrowse || isOffline());
    }

    /**
     * Returns a reference to the list view in the email app.
     */
    @Override
    public @n0_2
    SwipeableListView getListView() {
        return listView;
    }

    @Override
    public void onSyncFinished(final int mode) {
        // Only acts while syncing, so a duplicate finish is ignored. uiHandler comes from
        // findViews or setupHeader. The header hides after HIDE_DELAY_MS (1000 ms), and syncing is
        // cleared last.
        final int labelId;
        if (syncing) {
            if (mode == TYPE_EMAIL) {
                labelId = R.string.updated_now;
            } else {
                labelId = R.string.syncing_done;
            }

            Logger2.info(LOG_TAG, "ConversationListView hide sync indicator");

            statusAnimator.cancel();
            final String updateComplete = resources.getString(labelId);
            statusText.setText(updateComplete);
            announceForAccessibility(updateComplete);
            uiHandler.postDelayed(() -> resetHeaderAfterUpdated(), HIDE_DELAY_MS);
            syncing = false;
        }
    }

    @Override
    public void onSyncFailed(final int mode) {
        // Same flow as onSyncFinished; mailbox mode shows the same done label as a success.
        final int labelId;

        if (syncing) {
            Logger2.info(LOG_TAG, "ConversationListView hide sync indicator");

            if (mode == TYPE_EMAIL) {
                labelId = R.string.sync_incomplete;
            } else {
                labelId = R.string.syncing_done;
            }

            statusAnimator.cancel();
            final String syncFailed = resources.getString(labelId);
            statusText.setText(syncFailed);
            announceForAccessibility(syncFailed);
            uiHandler.postDelayed(() -> resetHeaderAfterSyncIncomplete(), HIDE_DELAY_MS);
            syncing = false;
        }
    }

    /**
     * Restores the header after a sync failure.
     */
    public final void resetHeaderAfterSyncIncomplete() {
        animateHeaderToRest();
    }

    /**
     * Restores the header after a completed sync.
     */
    public final void resetHeaderAfterUpdated() {
        animateHeaderToRest();
    }

    @Override
    public void setEstimatedEmailCount(int count) {
        // Zero or a negative count means no estimate.
        hasEstimate = count > 0;
        estimatedEmailCount = count;
    }

    @Override
    public void showList() {
        listView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    /**
     * Animates the pull to refresh header back to its resting position. This does not update the
     * syncing flag.
     */
    @k1_2
    public void animateHeaderToRest() {
        // Animates only when the header is shown, from the current margin to restingTopMargin over
        // 200 ms. The params are re-read first so the animation writes to the object the view
        // uses. updateTextShown is cleared in every case.
        if (pullToRefreshHead != null && isHeaderShown()) {
            headerParams = (ViewGroup.MarginLayoutParams)pullToRefreshHead.getLayoutParams();
            pullToRefreshHead.setLayoutParams(headerParams);

            final ValueAnimator heightAnimation = ValueAnimator.ofInt(headerParams.topMargin,
                    restingTopMargin);
            heightAnimation.addUpdateListener(
                    animation -> ConversationListView.this.onHeaderAnimationUpdate(animation));
            heightAnimation.setDuration(ANIMATION_DURATION_MS)
                    .setInterpolator(accelerateInterpolator);
            heightAnimation.start();

            resetListScroll();

            // Don't pay attention to the pull velocity in this state
            pullEnabled = false;
        }
        updateTextShown = false;
    }

    /**
     * Moves the first list child back to the top.
     */
    public final void resetListScroll() {
        if (hasListChildren()) {
            listView.getChildAt(0).setTop(0);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        statusAnimator.cancel();
        if (statusText != null) {
            statusText.clearAnimation();
        }
        // Don't hold on to the handler.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (listView != null) {
            listView.setSwipeListener(null);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        listView = findViewById(android.R.id.list);
        listView.setSwipeListener(this);
        emptyView = findViewById(R.id.empty_view_new);

        density = getResources().getDisplayMetrics().density;
        // The slop is stored in dp so it compares directly with pullDistance.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() / density;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Set up the header again whenever the layout changes
        if (changed) {
            // setupHeader puts the margin back at rest and replaces the handler.
            setupHeader();
        }
    }

    /**
     * Finds the header views if they have not been found yet
     */
    @k1_2
    public void findViews() {
        // The view lookups are cached, but headerParams is re-read on every call.
        if (statusText == null) {
            statusText = findViewById(R.id.update_status);
        }

        if (pullToRefreshHead == null) {
            pullToRefreshHead = findViewById(R.id.pull_to_refresh_head);
        }

        headerParams = (ViewGroup.MarginLayoutParams)pullToRefreshHead.getLayoutParams();

        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Alter the height of the header after each update frame
     */
    public final void onHeaderAnimationUpdate(ValueAnimator animation) {
        headerParams.topMargin = (Integer) animation.getAnimatedValue();
        // The same params object is mutated, so requesting a layout is enough.
        pullToRefreshHead.requestLayout();
    }

    @k1_2
    public String getLastUpdatedText(final long currentTime, final long lastSyncTime,
                                      final boolean is24HourFormat) {
        // lastSyncTime ≤ 0 gives no update; up to 60 s, or a future time, gives just now; under 24
        // h gives the time; 24–48 h inclusive gives yesterday; under 7 days gives the weekday;
        // otherwise month and day. The largest product, 604,800,000, fits in an int.
        long timeSinceLastSync = currentTime - lastSyncTime;
        Date updated = new Date(lastSyncTime);

        if (lastSyncTime <= 0) {
            return resources.getString(R.string.no_update);
        } else if (timeSinceLastSync <= 60 * 1000) {
            return resources.getString(R.string.updated_just_now);
        } else if (timeSinceLastSync < 24 * 60 * 60 * 1000) {
            final String timeFormat = is24HourFormat ?
                    DateFormat.getBestDateTimePattern(Locale.getDefault(), "HH:mm")
                    : DateFormat.getBestDateTimePattern(Locale.getDefault(), "h:mm a");
            return String.format(resources.getString(R.string.last_updated),
                    DateFormat.format(timeFormat, updated));
        } else if (timeSinceLastSync >= 24 * 60 * 60 * 1000 &&
                timeSinceLastSync <= 2 * 24 * 60 * 60 * 1000) {
            return String.format(resources.getString(R.string.last_updated),
                    resources.getString(R.string.yesterday));
        } else if (timeSinceLastSync < 7 * 24 * 60 * 60 * 1000) {
            final String dayFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEE");
            return String.format(resources.getString(R.string.last_updated),
                    DateFormat.format(dayFormat, updated));
        } else {
            final String dayFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM d");
            return String.format(resources.getString(R.string.last_updated),
                    DateFormat.format(dayFormat, updated));
        }
    }

    @k1_2
    public void setupHeader() {
        pullToRefreshHead = findViewById(R.id.pull_to_refresh_head);
        statusText = findViewById(R.id.update_status);

        restingTopMargin = (int) resources.getDimension(
                R.dimen.conversation_pull_refresh_header_margin);
        hiddenTopMargin = -(int) resources.getDimension(
                R.dimen.conversation_pull_refresh_header_placeholder_height);

        headerParams = (ViewGroup.MarginLayoutParams)pullToRefreshHead.getLayoutParams();
        // The margin is set in place without setLayoutParams; the layout pass that called this
        // picks it up.
        headerParams.topMargin = restingTopMargin;

        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Constrain the header margins to predefined range
     */
    public final void clampHeaderMargin() {
        // Constrain the height to a maximum and minimum value when pulling
        if (headerParams.topMargin < restingTopMargin) {
            headerParams.topMargin = restingTopMargin;
            pullEnabled = false;
        }

        if (headerParams.topMargin > 0) {
            headerParams.topMargin = 0;
        }

        pullToRefreshHead.setLayoutParams(headerParams);
    }

    /**
     * Wires the list to the given activity.
     */
    @Override
    public void setActivity(@n0_2 ConversationListHost activity) {
        controllableActivity = activity;
        // listView must already be set by onFinishInflate.
        listView.setControllableActivity(activity);
    }

    @Override
    public void setConversationContext(@n0_2 ConversationListContext convListContext) {
        conversationListContext = convListContext;
        // Account settings are looked up by the account key each time the context changes.
        syncStatusHelper = AccountSettings.getInstance(getContext(), convListContext.account.getEmailAddress());
    }

    public final boolean isOffline() {
        // shouldBlockPull uses this; true blocks pull-to-refresh.
        return !EmailConnectivityManager.isConnected(getContext());
    }
}
