/*
 * Builds a calendar header that switches between a one-week strip and a full month grid by
 * animating and clipping its bottom edge. Vertical swipes seen by the SwipeGestureDetector, or
 * switchView, run animateToWeek or animateToMonth. Each of these combines createHeightAnimator,
 * which reports every frame's bottom to the callback and sets clip bounds, with an alpha animator
 * that swaps the two pager containers. The two target bottoms, weekBottom and monthBottom, are
 * measured from footer views in recomputeBounds during layout. They are then shifted by the month
 * pager's row-change listener and by the sync banner height. viewMode, isTransitioning and
 * currentAnimator are shared state that the animation listeners reset when an animation ends or is
 * cancelled.
 */
package com.roomorama.caldroid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;

import analytics.AnalyticsEvent;
import analytics2.AnalyticsContextProvider;

import app.calendar.ui.AlertActionListener;
import app.calendar.ui.SwipeGestureDetector;
import app.prefs.DoubleCompare;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.jalvidor.unified.ui.RefreshTarget;
import com.jalvidor.unified.ui.RefreshTextView;
import com.ws1.wha.R;

import hirondelle.date4j.DateTime;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.TimeZone;

import androidx.core.view.WindowInsetsCompat;

/**
 * Acts as its own swipe listener, attach-state listener and alert-action listener; the constructor
 * registers it for attach events.
 */
public class CaldroidView extends RelativeLayout
        implements SwipeGestureDetector.SwipeListener, View.OnAttachStateChangeListener, AlertActionListener {

    /**
     * Duration used only by animateSyncView; the mode switches use 300 ms instead.
     */
    public static final int TOGGLE_DURATION_MS = 200;
    /**
     * In recomputeBounds this mode measures bottoms straight from footer offsets; any other value
     * takes the offset branch, which subtracts the status bar inset and action bar size.
     */
    public static final int TRANSLATION_MODE_DEFAULT = 0;
    public static final int TRANSLATION_MODE_OFFSET = 1;
    /**
     * Delay between showing the done message in onRefresh and collapsing the banner.
     */
    public static final int SYNC_DONE_DELAY_MS = 1000;

    /**
     * Source-retained marker applied to the setCaldroidViewTranslationMode parameter; it has no
     * effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarker {}

    @Keep
    public final class OpenClosedAnimationHelper {
        private OpenClosedAnimationHelper(){}
        public void setHeight(int newBottom) {
            if(callback != null){
                callback.onHeightAnimationUpdate(newBottom);
            }
        }
    }

    @VisibleForTesting
    public enum CalendarMode {
        WEEK, MONTH;
        /**
         * Returns a fresh array on each call, so callers may modify it.
         */
        public static CalendarMode [] getModes(){return new CalendarMode[]{WEEK, MONTH};}
    }

    public GridView weekdayGridView;
    public InfiniteViewPager monthsViewPager;
    public InfiniteViewPager weeksViewPager;
    public ViewGroup weekPagerContainer;
    public ViewGroup monthsPagerContainer;
    public View monthDateFooter;
    public View weekDateFooter;
    /**
     * Receives per-frame heights, height changes and mode transitions. The start listeners in
     * animateToWeek and animateToMonth call it without a null check, so it must be set before a
     * mode switch starts.
     */
    public CalendarCallback callback;
    public AnalyticsContextProvider analyticsProvider;
    public DateTime date;
    public TimeZone timeZone;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * view's context here.
     */
    public SwipeGestureDetector touchHandler = new SwipeGestureDetector(getContext(), this);
    /**
     * The set most recently started, cleared by its end or cancel listener; cancelAnimation uses
     * it to stop a running transition before switchView starts another.
     */
    public AnimatorSet currentAnimator;
    @VisibleForTesting
    public int translationMode = 0;
    /**
     * Pixel height taken from the theme in the constructor; it is 0 when the attribute cannot be
     * resolved, because 0 is passed as the default.
     */
    public int actionBarSize;
    @VisibleForTesting
    public int statusBarInset;
    @VisibleForTesting
    public int initialTop;
    @VisibleForTesting
    public int monthBottom;
    @VisibleForTesting
    public int weekBottom;
    @VisibleForTesting
    public int viewWidth;
    @VisibleForTesting
    public int viewHeight;
    @VisibleForTesting
    public CalendarMode viewMode = CalendarMode.WEEK;
    public RefreshTextView syncTextView;
    /**
     * Flipped only in animateSyncView's start listener, so between that call and the animation's
     * start it still holds the old value.
     */
    public boolean isSyncing;
    public final RefreshTarget syncController = new RefreshTarget();
    /**
     * Set after the first onLayout, which sends all later passes to the size-change branch.
     */
    public boolean layoutDone = false;

    /**
     * Set by the swipe handlers and cleared by animation end or cancel and by onCancel. While it
     * is true, touches are not intercepted and isSwipeBlocked reports true.
     */
    public boolean isTransitioning = false;

    /**
     * Defaults to false, so swipe-down and switchView from week mode do nothing until it is
     * enabled.
     */
    public boolean allowMonthView;
    public boolean allowWeekView = true;

    public CaldroidView(Context context) {
        this(context, null);
    }

    public CaldroidView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Read the action bar size from the theme
        final int[] attrsArray = { R.attr.actionBarSize };
        // obtainStyledAttributes with a one-element array maps index 0 to actionBarSize; recycle
        // returns the TypedArray to the framework pool.
        final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrsArray);
        actionBarSize = (int) typedArray.getDimension(0, 0);
        typedArray.recycle();
        // The attach callback is the only place statusBarInset is read, which recomputeBounds
        // needs.
        addOnAttachStateChangeListener(this);

    }

    private int getCurrentHeight() {
        return (viewMode == CalendarMode.WEEK) ? weekBottom : monthBottom;
    }

    /**
     * Routed through setDateAndTimeZone, so it is ignored while date is still null.
     */
    public void setTimeZone(final TimeZone timeZone) {
        setDateAndTimeZone(date, timeZone);
    }

    /**
     * Toggles the banner. With isSyncing false, bottoms grow by the measured banner height: a 48
     * px banner and weekBottom 200 give 248, then animateSyncView(true, 248). With isSyncing true,
     * bottoms shrink and the banner hides. The start height is read after the adjustment.
     */
    public final void updateSyncLayout() {
        adjustBoundsForSync(isSyncing);
        animateSyncView(!isSyncing, getCurrentHeight());
    }

    /**
     * Does nothing without a provider; true is sent as "Expanded" and false as "Collapsed".
     */
    public final void trackSwipeToggle(final boolean isExpand) {
        if (analyticsProvider != null) {
            final AnalyticsEvent swipeExpandEvent = new AnalyticsEvent.AnalyticsEventBuilder(
                    "UserFlow",
                    "Calendar Segment Toggled")
                    .addExtra("Action Type", "Swipe")
                    .addExtra("Toggle State",
                            isExpand ? "Expanded" :
                                    "Collapsed")
                    .build();

            analyticsProvider.trackEvent(swipeExpandEvent);
        }
    }

    /**
     * Relies on syncTextView, which is bound in onFinishInflate.
     */
    public final void setSyncMessage(@StringRes final int resId) {
        syncTextView.setText(resId);
    }

    @Override
    public void onStart() {
        // Collapse the sync view if it is currently shown.
        if (isSyncing) {
            updateSyncLayout();
        }
    }

    @Override
    public void onStop() {
        // The message is set before updateSyncLayout so that the measurement in
        // adjustBoundsForSync includes the new text; an already shown banner is left untouched.
        if (!isSyncing) {
            setSyncMessage(com.jalvidor.email.R.string.syncing_calendars);
            updateSyncLayout();
        }
    }
    @Override
    public void onSwipeUp() {
        // Only month mode collapses; allowWeekView is not checked, so the header still shrinks to
        // weekBottom when week view is disabled.
        if (viewMode == CalendarMode.MONTH) {
            isTransitioning = true;
            animateToWeek();
            trackSwipeToggle(false);
        }
    }

    @Override
    public void onRefresh() {
        // Process only while the sync view is shown and does not yet show the done message.
        if (isSyncing && !syncTextView.getText().equals(
                getContext().getString(com.jalvidor.email.R.string.syncing_done))) {
            // Comparing against the done string keeps repeated refreshes from posting more delayed
            // collapses. The posted updateSyncLayout runs with isSyncing still true, so it hides
            // the banner.
            syncController.cancel();
            setSyncMessage(com.jalvidor.email.R.string.syncing_done);
            new Handler(Looper.getMainLooper()).postDelayed(() -> updateSyncLayout(),
                    SYNC_DONE_DELAY_MS);
        }
    }

    @Override
    public void onSwipeDown() {
        // Expands from weekBottom to monthBottom over 300 ms, only from week mode and only when
        // month view is allowed.
        if (viewMode == CalendarMode.WEEK && allowMonthView) {
            isTransitioning = true;
            animateToMonth(weekBottom, monthBottom, 300);
            trackSwipeToggle(true);
        }
    }

    @Override
    public boolean isActive() {
        return isSyncing;
    }

    @Override
    public boolean isSwipeBlocked() {
        return isTransitioning;
    }

    public int getCaldroidViewTranslationMode(){
        return translationMode;
    }

    public float getCurrentBottomPosition() {
        // Same value as getCurrentHeight, returned as a float.
        return viewMode == CalendarMode.WEEK ? weekBottom : monthBottom;
    }

    public InfiniteViewPager getMonthsViewPager() {
        return monthsViewPager;
    }

    public GridView getWeekdayGridView() {
        return weekdayGridView;
    }

    public InfiniteViewPager getWeeksViewPager() {
        return weeksViewPager;
    }

    public final void animateToWeek() {
        // Both bounds are captured when the set is built, so the end callback reports this
        // endBottom even if the bounds change mid-animation.
        final int startBottom = monthBottom;
        final int endBottom = weekBottom;

        final AnimatorSet animatorSet = new AnimatorSet();
        if (allowWeekView) {
            // The height shrink plays first and the week container's fade-in follows it. The
            // fade's start hides the months container. In the shown callers viewMode is MONTH
            // here, so startClip is false and the clip moves only after shrinking.
            animatorSet
                    .play(createHeightAnimator(startBottom, endBottom, 300, viewMode == CalendarMode.WEEK))
                    .before(animateAlpha(weekPagerContainer,
                            monthsPagerContainer,
                            1f,
                            300));
        } else {
            animatorSet.play(createHeightAnimator(startBottom, endBottom, 300, viewMode == CalendarMode.WEEK));
        }

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                callback.onModeTransitionStart(false);
            }
            @Override
            public void onAnimationCancel(final Animator animation) {
                // Reuses the end handling so that a cancel still lands in WEEK mode and clears the
                // transition flags.
                onAnimationEnd(animation);
            }
            @Override
            public void onAnimationEnd(final Animator animation) {
                viewMode = CalendarMode.WEEK;
                isTransitioning = false;
                currentAnimator = null;
                if (callback != null) {
                    callback.onAnimationFinished(endBottom);
                }
            }
        });

        currentAnimator = animatorSet;
        currentAnimator.start();
    }

    @Override
    public void onCancel() {
        // Clears only the swipe block; any running animator keeps going.
        isTransitioning = false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        weekdayGridView = findViewById(com.jalvidor.email.R.id.weekday_gridview);
        monthsViewPager = findViewById(com.jalvidor.email.R.id.months_infinite_pager);
        weeksViewPager = findViewById(com.jalvidor.email.R.id.weeks_infinite_pager);
        monthsPagerContainer = findViewById(com.jalvidor.email.R.id.months_pager_container);
        weekPagerContainer = findViewById(com.jalvidor.email.R.id.week_pager_container);
        monthDateFooter = findViewById(com.jalvidor.email.R.id.month_date_footer);
        weekDateFooter = findViewById(com.jalvidor.email.R.id.week_date_footer);
        syncTextView = findViewById(com.jalvidor.email.R.id.tv_calendar_sync);

        // From here on, row-count changes in the months pager adjust monthBottom through
        // rowChangeListener.
        monthsViewPager.setListener(rowChangeListener);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Never intercepts while a transition runs, so children get touches; otherwise the
        // detector decides.
        return !isTransitioning && touchHandler.handleTouch(ev);
    }

    @Override
    public void onLayout(final boolean changed,
                            final int left,
                            final int top,
                            final int right,
                            final int bottom) {
        // Footer positions are valid only after the superclass lays out the children, so bounds
        // are computed after this call.
        super.onLayout(changed, left, top, right, bottom);

        // The bounds are computed on the first layout, and again whenever the size changes.
        if (!layoutDone) {
            if (!allowWeekView) {
                // Without week view the month container is shown instead; this runs only on the
                // first layout, so a later setAllowWeekView does not change it.
                weekPagerContainer.setVisibility(GONE);
                monthsPagerContainer.setVisibility(VISIBLE);
            }
            recomputeBounds();
            if (callback != null) {
                callback.onHeightChanged(weekBottom);
            }
            layoutDone = true;
            viewWidth = right - left;
            viewHeight = bottom - top;
            // The clip starts at weekBottom because viewMode defaults to WEEK.
            setClipBounds(new Rect(0, 0, viewWidth, weekBottom));
        } else if (changed) {
            final int newWidth = right - left;
            final int newHeight = bottom - top;

            if (newWidth != viewWidth || newHeight != viewHeight) {
                viewWidth = newWidth;
                viewHeight = newHeight;
                // Resetting to 0 makes recomputeBounds capture a fresh initialTop, for example
                // after the width changes from 1080 to 1920.
                initialTop = 0;
                recomputeBounds();
                final int height = viewMode == CalendarMode.WEEK ? weekBottom : monthBottom;
                setClipBounds(new Rect(0, 0, newWidth, height));
                if (callback != null) {
                    callback.onHeightChanged(height);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull final MotionEvent event) {
        // The detector's touch-up handling decides whether the event is consumed.
        return touchHandler.onTouchUp(event);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull View v) {
        // The view is attached when this runs, so root window insets are available.
        statusBarInset = WindowInsetsCompat.toWindowInsetsCompat(v.getRootWindowInsets()).getSystemWindowInsetTop();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // After the first detach, later attaches no longer refresh statusBarInset.
        removeOnAttachStateChangeListener(this);
    }

    /**
     * Attached to the months pager in onFinishInflate. Its two methods adjust monthBottom when the
     * pager reports a change in row count, the first for a higher count and the second for a lower
     * one.
     */
    @VisibleForTesting
    public InfiniteViewPager.a_2 rowChangeListener =
            new InfiniteViewPager.a_2() {
                @Override public void a(final int previousRowCount, final int newRowCount) {
                    // The grow path is skipped while monthBottom still equals the captured
                    // initialTop.
                    if (initialTop != monthBottom) {
                        final int previousBottom = monthBottom;
                        int linesAdded = newRowCount - previousRowCount;

                        // Only gains of one or two rows grow the bottom. Going from 5 to 6 rows
                        // with 120 px rows adds 120, and zero, negative or larger differences
                        // leave it unchanged.
                        switch (linesAdded) {
                            case 1:
                                monthBottom += monthsViewPager.getRowHeight();
                                break;
                            case 2:
                                monthBottom += 2 * monthsViewPager.getRowHeight();
                                break;
                            default:
                                break;
                        }

                        if (viewMode == CalendarMode.MONTH && callback != null) {
                            // Duration scales with rows added, so one row takes 50 ms and two rows
                            // 100 ms; viewMode is MONTH here, so the clip follows after growth.
                            animateToMonth(previousBottom,
                                    monthBottom,
                                    linesAdded * 50);
                        }
                    }
                }

                @Override public void b(final int previousRowCount, final int newRowCount) {
                    int linesRemoved = previousRowCount - newRowCount;

                    // Mirrors the add path. Going from 6 to 4 rows subtracts two row heights;
                    // there is no initialTop check here.
                    switch (linesRemoved) {
                        case 1:
                            monthBottom -= monthsViewPager.getRowHeight();
                            break;
                        case 2:
                            monthBottom -= 2 * monthsViewPager.getRowHeight();
                            break;
                        default:
                            break;
                    }

                    if (viewMode == CalendarMode.MONTH && callback != null) {
                        // A shrink is reported directly to the callback with no animation.
                        callback.onMonthBottomChanged(monthBottom);
                    }
                }
            };

    /**
     * In the shown callers the start is weekBottom, or the previous monthBottom during row growth.
     */
    public final void animateToMonth(final int startBottom, final int endBottom, final int duration) {
        final AnimatorSet animatorSet = new AnimatorSet();
        if (allowWeekView) {
            // The month container's fade-in plays together with the height change, and its start
            // hides the week container. Coming from WEEK mode, startClip is true, so the clip
            // widens to endBottom before growth and the grid is not cut off mid-animation.
            animatorSet
                    .play(animateAlpha(monthsPagerContainer, weekPagerContainer, 1f, duration))
                    .with(createHeightAnimator(startBottom, endBottom, duration, viewMode == CalendarMode.WEEK));
        } else {
            animatorSet.play(createHeightAnimator(startBottom, endBottom, duration, viewMode == CalendarMode.WEEK));
        }

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                callback.onModeTransitionStart(true);
            }
            @Override
            public void onAnimationCancel(final Animator animation) {
                // A cancel still leaves the view in MONTH mode with the transition flags cleared.
                onAnimationEnd(animation);
            }
            @Override
            public void onAnimationEnd(final Animator animation) {
                viewMode = CalendarMode.MONTH;
                isTransitioning = false;
                currentAnimator = null;

                if (callback != null) {
                    callback.onAnimationFinished(endBottom);
                }
            }
        });

        currentAnimator = animatorSet;
        currentAnimator.start();
    }

    public final void animateSyncView(final boolean flag, final int startHeight) {
        // endHeight is read when the call is made, from the current mode's bottom.
        final int endHeight = viewMode == CalendarMode.WEEK ? weekBottom : monthBottom;
        final AnimatorSet animatorSet = new AnimatorSet();

        // flag also picks the clip timing: at the start when the banner is shown and at the end
        // when it is hidden.
        animatorSet.play(createHeightAnimator(startHeight, endHeight, TOGGLE_DURATION_MS, flag));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                // The banner's visibility and the refresh animation switch when the height
                // animation starts, and isSyncing changes at that same point.
                if (flag) {
                    syncController.startAnimationWhenReady(syncTextView);
                    syncTextView.setVisibility(VISIBLE);
                } else {
                    syncController.cancel();
                    syncTextView.setVisibility(GONE);
                }
                isSyncing = flag;
            }
            @Override
            public void onAnimationCancel(final Animator animation) {
                onAnimationEnd(animation);
            }
            @Override
            public void onAnimationEnd(final Animator animation) {
                isTransitioning = false;
                currentAnimator = null;
            }
        });

        currentAnimator = animatorSet;
        currentAnimator.start();
    }

    public final void cancelAnimation() {
        // Cancelling triggers the set's listeners, which move viewMode to the cancelled
        // transition's target and clear isTransitioning.
        if (currentAnimator != null && currentAnimator.isStarted()) {
            currentAnimator.cancel();
            currentAnimator = null;
        }
    }

    /**
     * True means the banner is showing, so its laid-out height is removed. Otherwise it may be
     * GONE with height 0, so measure(0, 0) measures it with unspecified specs. A 48 px banner then
     * moves monthBottom from 700 to 748.
     */
    public final void adjustBoundsForSync(final boolean isSynced) {
        if (isSynced) {
            monthBottom -= syncTextView.getHeight();
            weekBottom -= syncTextView.getHeight();
        } else {
            syncTextView.measure(0, 0);
            int height = syncTextView.getMeasuredHeight();
            monthBottom += height;
            weekBottom += height;
        }
    }

    public void setAllowMonthView(final boolean allowMonthView) {
        this.allowMonthView = allowMonthView;
    }

    public void setAllowWeekView(final boolean allowWeekView) {
        // Read in onLayout, recomputeBounds and the mode animations; changing it after the first
        // layout does not redo the container visibility.
        this.allowWeekView = allowWeekView;
    }

    public void setAnalyticsContextProvider(@Nullable final AnalyticsContextProvider analyticsProvider) {
        this.analyticsProvider = analyticsProvider;
    }

    public void setCaldroidViewTranslationMode(@SourceOnlyMarker final int mode) {
        // Takes effect at the next recomputeBounds.
        translationMode = mode;
    }

    public void setCallback(final CalendarCallback callback) {
        this.callback = callback;
    }

    public final ObjectAnimator animateAlpha(@NonNull final View target,
                                        @NonNull final View callbackView,
                                        final float alpha,
                                        final int duration) {
        // The animation starts from the target's current alpha.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", alpha);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                // The other container is hidden at once, and the target is made visible only when
                // fading to full opacity.
                callbackView.setVisibility(INVISIBLE);
                if (DoubleCompare.isEqual(alpha, 1.0f)) {
                    target.setVisibility(VISIBLE);
                }
            }
            @Override
            public void onAnimationCancel(final Animator animation) {
            }
            @Override
            public void onAnimationEnd(final Animator animation) {
                // A target faded fully out is hidden once the fade finishes.
                if (DoubleCompare.isEqual(alpha, 0f)) {
                    target.setVisibility(INVISIBLE);
                }
            }
            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        return objectAnimator;
    }

    public final ObjectAnimator createHeightAnimator(final int startHeight,
                                                final int endHeight,
                                                final int duration,
                                                final boolean startClip) {
        // A fresh helper per animator; setHeight forwards each interpolated bottom to the
        // callback.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(new OpenClosedAnimationHelper(), "height", startHeight, endHeight);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addListener(new Animator.AnimatorListener() {
           @Override
           public void onAnimationStart(final Animator animation) {
               // Clipping to endHeight at the start suits growth, because the full area is drawn
               // while the edge moves.
               if (startClip) {
                   Rect newRect = new Rect();
                   getDrawingRect(newRect);
                   newRect.bottom = endHeight;
                   setClipBounds(newRect);
               }
           }
            @Override
            public void onAnimationEnd(final Animator animation) {
                // A cancel leaves the clip to this handler, which Animator also calls after a
                // cancel.
                if (!startClip) {
                    Rect newRect = new Rect();
                    getDrawingRect(newRect);
                    newRect.bottom = endHeight;
                    setClipBounds(newRect);
                }
            }
            @Override
            public void onAnimationCancel(final Animator animation) {
            }
            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        return objectAnimator;
    }

    public final int getOffsetFromRoot(final View view) {
        int offset = 0;
        View child = view;
        // Sums getY, which includes translation, for the view and each ancestor below this one. A
        // footer at y 80 inside a container at y 140 gives 220. The loop stops early when a parent
        // is not a View.
        while (child != null && child != this) {
            offset += (int) child.getY();
            if (child.getParent() instanceof View) {
                child = (View) child.getParent();
            } else {
                break;
            }
        }
        return offset;
    }

    public void switchView() {
        // From WEEK it needs allowMonthView; from MONTH it always proceeds.
        if (viewMode != CalendarMode.WEEK || allowMonthView) {
            // This runs first, and its listeners may change viewMode, so after a cancelled
            // collapse to week the switch below expands to month again.
            cancelAnimation();
            switch (viewMode) {
                case WEEK:
                    animateToMonth(weekBottom, monthBottom, 300);
                    break;
                case MONTH:
                    animateToWeek();
                    break;
                default:
                    break;
            }
        }
    }

    @VisibleForTesting
    public void recomputeBounds() {
        if (translationMode == TRANSLATION_MODE_DEFAULT) {
            // In default mode, week view off puts weekBottom just below the action bar and status
            // bar.
            monthBottom = getOffsetFromRoot(monthDateFooter);
            weekBottom = allowWeekView ? getOffsetFromRoot(weekDateFooter) : actionBarSize + statusBarInset;
        } else {
            // Offset mode makes both bottoms relative to the area below the status bar and action
            // bar; week view off sets weekBottom to 0.
            monthBottom = getOffsetFromRoot(monthDateFooter) - statusBarInset - actionBarSize;
            weekBottom = allowWeekView ? (getOffsetFromRoot(weekDateFooter) - statusBarInset - actionBarSize) : 0;
        }

        // initialTop is captured from the untrimmed value only when unset; onLayout's reset makes
        // this run again.
        if (initialTop <= 0) {
            initialTop = monthBottom;
        }

        final int totalRows = monthsViewPager.getTotalRows();
        // Four rows subtract two row heights and five subtract one. A footer at 900 with 120 px
        // rows and five rows gives 780, and other counts leave the value unchanged.
        switch (totalRows) {
            case 4:
                monthBottom -= 2 * monthsViewPager.getRowHeight();
                break;
            case 5:
                monthBottom -= monthsViewPager.getRowHeight();
                break;
            default:
                break;
        }
    }

    public void setDate(final DateTime date) {
        // Keeps the stored time zone, so the call is ignored while no time zone has been set.
        setDateAndTimeZone(date, timeZone);
    }

    public void setDateAndTimeZone(final DateTime date, final TimeZone timeZone) {
        // Both values must be non-null, otherwise neither field changes.
        if (date != null && timeZone != null) {
            this.date = date;
            this.timeZone = timeZone;
        }
    }

}
