package com.jalvidor.email.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvidor.email.R;
import com.jalvidor.emailcommon.Analytics;
import com.jalvidor.unified.ui.ThemeManager;
import com.jalvidor.mail.utils.AnimationUtils;
import com.jalvidor.unified.utils.Utils;

/**
 * Drags the swipe_target child horizontally in the direction set by setSwipeType. A committed
 * swipe animates away and then calls Listener.onMoveToNewer.
 */
public class TutorialSlidingView extends FrameLayout {

    public interface Listener {

        /**
         * Invoked when a committed swipe has finished animating.
         */
        public void onMoveToNewer();

        /**
         * Gets the root view of the list item that this swipe view is wrapping, so that it can
         * be translated upward when the swipe view is minimized.
         */
        public View getRootView();
    }

    /**
     * Velocity required when a swipe is committed and the view must be translated
     * PackedDp/Sec.
     */
    private static int SWIPE_ESCAPE_VELOCITY = -1;

    /**
     * Minimum distance to be considered a swipe.
     */
    private static int sTouchSlop = -1;

    /**
     * Converts MAX_DISMISS_VELOCITY from dp/s to px/s. For example, 2000 dp/s at density 3.0 caps
     * velocity at 6000 px/s.
     */
    private static float sDensityScale;

    /**
     * Does not account for the swipe_escape_max_velocity. This is just the default
     */
    private static int DEFAULT_ESCAPE_ANIMATION_DURATION;
    /**
     * Upper bound in ms on the fling duration from determineDuration.
     */
    private static int MAX_ESCAPE_ANIMATION_DURATION;
    private static int MAX_DISMISS_VELOCITY;

    /**
     * Duration in ms of every snap back to translationX 0.
     */
    private static int SNAP_ANIM_LEN;

    /** Fraction of the width past which a long swipe background is shown */
    private static final float SWIPE_SWITCH_POINT = 0.6f;
    /** Ratio of vertical to horizontal movement above which a move counts as vertical */
    private static final float FACTOR = 1.2f;

    /**
     * Set to -1 after UP or CANCEL, which turns off the vertical test for stray moves.
     */
    private float mLastY;
    private float mInitialTouchPosX;
    private float mInitialTouchPosY;

    /**
     * Fed from both onInterceptTouchEvent and onTouchEvent, so moves from before interception also
     * count toward the release velocity.
     */
    private final VelocityTracker mVelocityTracker;

    private ImageView mArrowLeft;
    private ImageView mArrowRight;

    private View mSwipeBgView;
    private View mSwipeTargetView;

    public enum SwipeType {
        LEFT_SHORT,
        LEFT_LONG,
        RIGHT_SHORT,
        RIGHT_LONG
    }

    /** The current swipe type. Null until {@link #setSwipeType} is called. */
    private SwipeType mSwipeType;

    /**
     * During an active swipe, this member tracks the current swipe background type. See
     * {@link #updateSwipeBgForOffset} for details.
     */
    private SwipeType mActiveSwipeType;

    /** Tracks whether or not this view is being dragged. */
    private boolean mDragging;

    /**
     * When null, commits do nothing and the target stays where it was released. reset() requires
     * it to be set.
     */
    private Listener mListener;

    /**
     * When true, swipe_target must be an ImageView.
     */
    private final boolean mUseCmTheme;

    private final Drawable mArchiveDrawable;
    private final Drawable mDeleteDrawable;
    private final Drawable mActionsDrawable;
    private final Drawable mShortArrowLeftDrawable;
    private final Drawable mLongArrowLeftDrawable;
    private final Drawable mShortArrowRightDrawable;

    private final Context mContext;

    public TutorialSlidingView(Context context) {
        this(context, null /* attrs */);
    }

    public TutorialSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mUseCmTheme = ThemeManager.getInstance(context).shouldUseCmTheme(context);

        final Resources res = context.getResources();
        mArchiveDrawable = res.getDrawable(R.drawable.top_cell_archive);
        mDeleteDrawable = res.getDrawable(R.drawable.top_cell_delete);
        mActionsDrawable = res.getDrawable(R.drawable.top_cell_actions);
        mShortArrowLeftDrawable = res.getDrawable(R.drawable.arrow_short_left);
        mLongArrowLeftDrawable = res.getDrawable(R.drawable.arrow_long_left);
        mShortArrowRightDrawable = res.getDrawable(R.drawable.arrow_short_right);

        mVelocityTracker = VelocityTracker.obtain();

        // SWIPE_ESCAPE_VELOCITY is the sentinel for all statics below. They are loaded together,
        // once per process, from the first instance's resources.
        if (SWIPE_ESCAPE_VELOCITY == -1) {
            sDensityScale = res.getDisplayMetrics().density;
            sTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();

            SWIPE_ESCAPE_VELOCITY = res.getInteger(R.integer.swipe_escape_velocity);
            DEFAULT_ESCAPE_ANIMATION_DURATION =
                    res.getInteger(R.integer.escape_animation_duration);
            MAX_ESCAPE_ANIMATION_DURATION =
                    res.getInteger(R.integer.max_escape_animation_duration);
            MAX_DISMISS_VELOCITY = res.getInteger(R.integer.max_dismiss_velocity);
            SNAP_ANIM_LEN = res.getInteger(R.integer.snap_animation_duration);
        }
    }

    /**
     * Layout must contain swipe_target, swipe_bg, and the ImageViews arrow_left and arrow_right.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mSwipeTargetView = findViewById(R.id.swipe_target);
        if (mUseCmTheme) {
            ((ImageView) mSwipeTargetView).setImageResource(R.drawable.cm_top_cell_swipe);
        }

        mSwipeBgView = findViewById(R.id.swipe_bg);
        mArrowLeft = (ImageView) findViewById(R.id.arrow_left);
        mArrowRight = (ImageView) findViewById(R.id.arrow_right);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Must not be null, because a switch on a null enum throws. Long types start on their short
     * background and only switch during a drag.
     */
    public void setSwipeType(SwipeType swipeType) {
        mSwipeType = swipeType;

        // Set up the correct background and arrow for the swipe type.
        switch(swipeType) {
            case LEFT_SHORT:
            case LEFT_LONG:
                mActiveSwipeType = SwipeType.LEFT_SHORT;
                break;
            case RIGHT_SHORT:
            case RIGHT_LONG:
                mActiveSwipeType = SwipeType.RIGHT_SHORT;
                break;
        }
        updateSwipeBackground(mActiveSwipeType);
        setArrowType(swipeType);
    }

    /**
     * Gets the arrow imageview that corresponds to the current swipe type.
     */
    private ImageView getArrowView(SwipeType swipeType) {
        // Returns null only when swipeType is null.
        if (isSwipeTypeLeft(swipeType)) {
            return mArrowLeft;
        } else if (isSwipeTypeRight(swipeType)) {
            return mArrowRight;
        } else {
            return null;
        }
    }

    /**
     * Sets the arrow visibility to the current appropriate view to be VISIBLE/INVISIBLE.
     * @param visible true if the arrow should become visible.
     */
    private void toggleArrowVisibility(boolean visible) {
        // Does nothing before setSwipeType.
        final View view = getArrowView(mSwipeType);
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Initializes and sets the arrow image for the correct image.
     * @param swipeType current swipe view gesture.
     */
    @SuppressLint("NewApi")
    private void setArrowType(SwipeType swipeType) {
        final ImageView view = getArrowView(swipeType);
        if (view != null) {
            Drawable arrow = null;
            // RIGHT_LONG has no arrow drawable, so the arrow keeps its previous image.
            switch(swipeType) {
                case LEFT_LONG:
                    arrow = mLongArrowLeftDrawable;
                    break;
                case LEFT_SHORT:
                    arrow = mShortArrowLeftDrawable;
                    break;
                case RIGHT_SHORT:
                    arrow = mShortArrowRightDrawable;
                    break;
            }

            if (arrow != null) {
                view.setImageDrawable(arrow);
            }
        }
    }

    /**
     * Creates a slide in animation of the arrow icon. The arrow enters from either the left or
     * the right.
     */
    public void createArrowAnimation() {
        View arrow = null;

        if (isSwipeTypeLeft(mSwipeType)) {
            arrow = mArrowLeft;
        } else if (isSwipeTypeRight(mSwipeType)) {
            arrow = mArrowRight;
        }

        if (arrow != null) {
            // If the view hasn't been measured yet, attach a global layout listener to
            // begin the animation once the view's width has been calculated.
            if (arrow.getMeasuredWidth() == 0) {
                final ViewTreeObserver viewTreeObserver = arrow.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    final View view = arrow;
                    viewTreeObserver.addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                @SuppressLint("NewApi")
                                public void onGlobalLayout() {
                                    // removeOnGlobalLayoutListener exists from API 16. Older
                                    // releases only have the deprecated name. Removing first makes
                                    // this run once.
                                    if (Utils.isRunningJellybeanOrLater()) {
                                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                    createSlideInAnimation(view, new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            view.setVisibility(VISIBLE);
                                        }
                                    });
                                }
                            });
                }
            } else {
                final View view = arrow;
                createSlideInAnimation(arrow, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setVisibility(VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * RIGHT_LONG sets nothing, so the previous background stays. Left types log an impression on
     * every call, including each crossing of the switch point during a drag.
     */
    @SuppressLint("NewApi")
    private void updateSwipeBackground(SwipeType swipeType) {
        Drawable background = null;
        switch (swipeType) {
            case LEFT_SHORT:
                background = mArchiveDrawable;
                Analytics.trackFTUEImpression(mContext.getApplicationContext(),"Archive Screen");
                break;
            case LEFT_LONG:
                background = mDeleteDrawable;
                Analytics.trackFTUEImpression(mContext.getApplicationContext(),"Delete Screen");
                break;
            case RIGHT_SHORT:
                background = mActionsDrawable;
                break;
            case RIGHT_LONG:
                break;
        }

        if (background != null) {
            // View.setBackground exists from API 16.
            if (Utils.isRunningJellybeanOrLater()) {
                mSwipeBgView.setBackground(background);
            } else {
                mSwipeBgView.setBackgroundDrawable(background);
            }
        }
    }

    /**
     * Only the target moves. The background stays put and shows from behind it.
     */
    private void setTranslation(float translate) {

            mSwipeTargetView.setTranslationX(translate);
    }

    /**
     * Never intercepts before setSwipeType, so children get all touches. It intercepts once
     * horizontal travel from the down point exceeds the slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSwipeType == null) {
            return false;
        }

        boolean intercept = false;
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = false;
                mInitialTouchPosX = ev.getX();
                mInitialTouchPosY = ev.getY();
                // Hides the arrow for the whole drag. It reappears only when a swipe is cancelled.
                toggleArrowVisibility(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mLastY = -1;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float curY;
                final float curX;
                // The vertical test runs only until dragging starts. Vertical drift later does not
                // stop a drag.
                if (mLastY >= 0 && !mDragging) {
                    // Compute delta X and Y first
                    curY = ev.getY();
                    curX = ev.getX();
                    final float deltaY = Math.abs(curY - mInitialTouchPosY);
                    final float deltaX = Math.abs(curX - mInitialTouchPosX);
                    if (deltaY > FACTOR * deltaX) {
                        // The initial direction was vertical, ignore
                        mLastY = ev.getY();
                        return true;
                    }
                }
                mVelocityTracker.addMovement(ev);
                final float pos = ev.getX();
                final float delta = pos - mInitialTouchPosX;
                if (Math.abs(delta) > sTouchSlop) {
                    mDragging = true;
                }

                mLastY = ev.getY();
            }
        }
        intercept = mDragging;
        return intercept;
    }

    /**
     * Delta is measured from the down point, not from the previous move.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        mVelocityTracker.addMovement(ev);
        final int action = ev.getAction();
        switch(action) {
            case MotionEvent.ACTION_MOVE: {
                final float pos = ev.getX();
                final float delta = pos - mInitialTouchPosX;
                mLastY = ev.getY();
                // Do not allow panning in the opposite direction of the swipe type.
                switch (mSwipeType) {
                    case LEFT_LONG:
                    case LEFT_SHORT:
                        if (delta > 0) {
                            return true;
                        }
                        break;
                    case RIGHT_LONG:
                    case RIGHT_SHORT:
                        if (delta < 0) {
                            return true;
                        }
                        break;
                }
                updateSwipeBgForOffset(delta);
                setTranslation(delta);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mLastY = -1;
                // Commit depends on how far the target moved, not on where the finger ended.
                final float translation = Math.abs(mSwipeTargetView.getTranslationX());
                final boolean childSwipedFarEnough = translation > getMinSwipeCommitLength();
                if (childSwipedFarEnough) {
                    final float maxVelocity = MAX_DISMISS_VELOCITY * sDensityScale;
                    // Velocity is in px per second, capped at maxVelocity.
                    mVelocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    float velocity = mVelocityTracker.getXVelocity();
                    // Invert the velocity if it points away from the swipe direction.
                    if ((isSwipeTypeLeft(mSwipeType) && velocity > 0)
                            || (!isSwipeTypeLeft(mSwipeType) && velocity < 0)) {
                        // After this, left types have velocity <= 0 and right types >= 0, so
                        // determineXPos flings toward the swipe side. At zero velocity it falls
                        // back to the sign of the current translation.
                        velocity = -velocity;
                    }
                    // Left swipes collapse the row. Right swipes snap back.
                    if (isDestructive(mSwipeType)) {
                        commitSwipe(velocity);
                    } else {
                        commitNonDestructiveSwipe(velocity);
                    }


                } else {
                    toggleArrowVisibility(true);
                    cancelSwipe();
                }
                break;
            }
        }
        return true;
    }

    private static boolean isDestructive(SwipeType swipeType) {
        return isSwipeTypeLeft(swipeType);
    }

    /**
     * Responsible for updating the swipe background type according to the current active
     * swipe type and the current position of the dragged view. The background will switch from
     * short to long and vice versa as the view position passes {@link #SWIPE_SWITCH_POINT}.
     */
    private void updateSwipeBgForOffset(float offset) {
        // Uses the target's width. At 400 px, the long background appears past 240 px, and only
        // when mSwipeType is a long type. Dropping back under 240 px restores the short one.
        if (Math.abs(offset) > SWIPE_SWITCH_POINT * mSwipeTargetView.getMeasuredWidth()) {
            if (mActiveSwipeType == SwipeType.LEFT_SHORT
                    && mSwipeType == SwipeType.LEFT_LONG) {
                mActiveSwipeType = SwipeType.LEFT_LONG;
                updateSwipeBackground(SwipeType.LEFT_LONG);
            } else if (mActiveSwipeType == SwipeType.RIGHT_SHORT
                    && mSwipeType == SwipeType.RIGHT_LONG) {
                mActiveSwipeType = SwipeType.RIGHT_LONG;
                updateSwipeBackground(SwipeType.RIGHT_LONG);
            }
        } else {
            if (mActiveSwipeType == SwipeType.LEFT_LONG) {
                mActiveSwipeType = SwipeType.LEFT_SHORT;
                updateSwipeBackground(SwipeType.LEFT_SHORT);
            } else if (mActiveSwipeType == SwipeType.RIGHT_LONG) {
                mActiveSwipeType = SwipeType.RIGHT_SHORT;
                updateSwipeBackground(SwipeType.RIGHT_SHORT);
            }
        }
    }

    /**
     * Returns the minimum length of the view position required (in pixels)
     * for the swipe action to be committed.
     * @return The minimum length
     */
    private double getMinSwipeCommitLength() {
        // Uses this view's width. At 1000 px, short types commit past 300 px and long types past
        // 600 px.
        final int width = getMeasuredWidth();
        final double minLength;
        switch (mSwipeType) {
            case LEFT_SHORT:
            case RIGHT_SHORT:
                minLength = 0.3 * width;
                break;
            default:
                minLength = 0.6 * width;
                break;

        }
        return minLength;
    }

    /**
     * True if <code>swipeType</code> is {@link SwipeType#LEFT_LONG} or
     * {@link SwipeType#LEFT_SHORT}.
     */
    private static boolean isSwipeTypeLeft(SwipeType swipeType) {
        return (null != swipeType && SwipeType.LEFT_LONG == swipeType)
                || SwipeType.LEFT_SHORT == swipeType;
    }

    /**
     * @see #isSwipeTypeLeft(SwipeType)
     */
    private static boolean isSwipeTypeRight(SwipeType swipeType) {
        return (null != swipeType && SwipeType.RIGHT_LONG == swipeType)
                || SwipeType.RIGHT_SHORT == swipeType;
    }
    /**
     * Time in ms to cover |newPos - getTranslationX()| at velocity px/s: 600 px at 3000 px/s gives
     * 200 ms, never above MAX_ESCAPE_ANIMATION_DURATION. Zero velocity uses
     * DEFAULT_ESCAPE_ANIMATION_DURATION.
     */
    private int determineDuration(float newPos, float velocity) {
        return (velocity != 0) ?
                Math.min(MAX_ESCAPE_ANIMATION_DURATION, (int) (1000 * Math.abs(newPos - getTranslationX())
                        / Math.abs(velocity))) : DEFAULT_ESCAPE_ANIMATION_DURATION;
    }

    /**
     * Calculates the default position that the view should animate towards if no velocity is
     * specified.
     *
     * @param view view to be moved
     * @param velocity velocity of the animation. If velocity is negative then the view will
     *                 be moved "left". If velocity is zero, but the view is already in the
     *                 "left" position, the view will continue to be moved left. All other
     *                 cases, the view is moved right.
     * @return a position of the view that the view should animate towards.
     */
    private float determineXPos(View view, float velocity) {
        return (velocity < 0 || (velocity == 0 && view.getTranslationX() < 0))
                ? - view.getMeasuredWidth() : view.getMeasuredWidth();
    }

    private void startAnimation(Animator anim, AnimatorListenerAdapter listener) {
        anim.setInterpolator(new DecelerateInterpolator());
        // Replaces any duration already set on anim.
        anim.setDuration(AnimationUtils.getMediumAnimationTime(mContext));

        final AnimatorSet set = new AnimatorSet();
        set.play(anim);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /**
     * The property name must match a float setter on view, such as "translationX" for
     * setTranslationX.
     */
    private ObjectAnimator createTranslationAnimation(View view, float newPos, String translation) {

        return ObjectAnimator.ofFloat(view, translation, newPos);
    }
    private ObjectAnimator createDismissAnimation(float newPos, int duration) {
        final ObjectAnimator anim =
                createTranslationAnimation(mSwipeTargetView, newPos, "translationX");
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(duration);
        return anim;
    }

    private ObjectAnimator createShrinkAnimation(View view, float newPos, int duration) {
        final ObjectAnimator anim = createTranslationAnimation(view, newPos, "translationY");
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(duration);
        return anim;
    }

    /**
     * Right arrows enter from one width to the left, and left arrows from one width to the right,
     * ending at 0.
     */
    private void createSlideInAnimation(View view, AnimatorListenerAdapter listener) {

        final boolean reverse = isSwipeTypeRight(mSwipeType);
        final float startPos = (reverse) ?
                - view.getMeasuredWidth() : view.getMeasuredWidth();
        final Animator anim =
                ObjectAnimator.ofFloat(view, "translationX", startPos, 0);
        startAnimation(anim, listener);
    }

    /**
     * Resets the swipe target and arrow images, and animates the root view and the swipe
     * background back to their original vertical position.
     */
    public void reset() {
        final int duration = AnimationUtils.getLongAnimationTime(mContext);

        // Reset swipe target, arrow images
        mSwipeTargetView.setTranslationX(0);
        mArrowLeft.setImageDrawable(null);
        mArrowRight.setImageDrawable(null);

        final Animator slideOut = createShrinkAnimation(mListener.getRootView(), 0, duration);
        final Animator shrinkReset = createShrinkAnimation(mSwipeBgView, 0, duration);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(slideOut, shrinkReset);
        set.start();
    }

    /**
     * Commit a destructive swipe. Perform the following actions:
     * - animate the swipe view off the screen based on the velocity
     * - animate the height collapse
     * - notify the listener
     *
     * @param velocity speed at which the view should be swiped in pixels/sec
     */
    private void commitSwipe(float velocity) {
        // Order: fling the target fully off screen, then move the background and row up by the
        // background's height, and only after that notify the listener.
        if (mListener != null) {
            // Continue animating the target off the screen before collapsing the list item
            final float newPos = determineXPos(mSwipeTargetView, velocity);
            final int duration = determineDuration(newPos, velocity);
            final Animator flingAnim = createDismissAnimation(newPos, duration);

            // Collapse both the bg and the list item
            final Animator shrinkAnim1 = createShrinkAnimation(mSwipeBgView,
                    -mSwipeBgView.getMeasuredHeight(), duration);
            // The root view moves by the background's height, so both shift up together.
            final Animator shrinkAnim2 = createShrinkAnimation(mListener.getRootView(),
                    -mSwipeBgView.getMeasuredHeight(), duration);
            final AnimatorSet set = new AnimatorSet();
            set.play(flingAnim);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Start shrink animation and wait for it to finish before calling the listener
                    // to commit the change.
                    final AnimatorSet s = new AnimatorSet();
                    s.playTogether(shrinkAnim1, shrinkAnim2);
                    s.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mListener.onMoveToNewer();
                        }
                    });
                    s.start();
                }
            });
            set.start();
        }
    }

    /**
     * Commit a non-destructive swipe: fling the view, snap it back, then notify the listener.
     *
     * @param velocity speed at which the view should be swiped in pixels/sec
     */
    private void commitNonDestructiveSwipe(float velocity) {
        // The fling runs first, then the snap back to 0, and the listener is notified only after
        // the snap ends.
        if (mListener != null) {
            final float newPos = determineXPos(mSwipeTargetView, velocity);
            final int duration = determineDuration(newPos, velocity);
            final Animator flingAnim = createDismissAnimation(newPos, duration);
            final AnimatorSet set = new AnimatorSet();
            set.play(flingAnim);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Move the swipe target back to it's original position. Wait for
                    // the animation to finish before calling the listener.
                    final Animator snapViewAnim = createTranslationAnimation(
                            mSwipeTargetView, 0, "translationX");
                    snapViewAnim.setDuration(SNAP_ANIM_LEN);
                    final AnimatorSet s = new AnimatorSet();
                    s.play(snapViewAnim);
                    s.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mListener.onMoveToNewer();
                        }
                    });
                    s.start();
                }
            });
            set.start();
        }
    }



    /**
     * Cancel the swipe. Spring back to the initial swipe-view position.
     */
    private void cancelSwipe() {
        // Runs whether or not a listener is set.
        final Animator a = createTranslationAnimation(mSwipeTargetView, 0, "translationX");
        a.setDuration(SNAP_ANIM_LEN);
        final AnimatorSet set = new AnimatorSet();
        set.play(a);
        set.start();
    }
}
