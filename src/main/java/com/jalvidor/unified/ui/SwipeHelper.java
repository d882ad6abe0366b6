package com.jalvidor.unified.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.jalvidor.calendar.CalendarUtils;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.utils.Utils;
import com.jalvidor.email.R;
import com.jalvidor.unified.browse.ConversationItemView;

import app.prefs.DoubleCompare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import annotation2.Keep2;
import annotation2.NonNull2;

import app.logging11.Logger2;

/**
 * This class helps to implement "swipe" to dismiss for list items.
 */
public class SwipeHelper {

  // Minimum horizontal movement in pixels before a touch is treated as a swipe.
  public float pagingTouchSlop;
  public static final int DRAG_START_DP = 56;
  public static final float DISMISS_SCALE = 1.2f;
  @Keep2
  public static int vibrateDuration = 10;
  public static final int DRAG_TOLERANCE_PX = 5;
  public static final int VIBRATE_AMPLITUDE = 127;
  public static final boolean ENABLE_SWIPE = true;
  public static final boolean ENABLE_DISMISS = true;
  public static final int DIRECTION_X = 0;
  public static final int DIRECTION_Y = 1;
  /**
   * -1 means the static animation values below have not been read yet. The first constructor loads
   * them from resources, and every instance then shares them.
   */
  public static int escapeVelocity = -1;
  public static int escapeAnimationDuration;
  public static int maxEscapeAnimationDuration;
  public static int maxDismissVelocity;
  public static int snapAnimationDuration;
  public final SwipeCallback callback;
  public boolean dragging;
  public float lastTouchY;
  public float downX;
  public float downY;
  public float densityScale;
  public final int swipeDirection;
  public final VelocityTracker velocityTracker;
  public List<SwipeableItem> swipeableItems;
  @Keep2
  public HashMap<SwipeableItem, ItemState> itemStates;
  public SwipeType swipeType;
  @Keep2
  public boolean isRtl;
  @Keep2
  public Vibrator vibrator;
  @Keep2
  public boolean listMode = false;

  // A swipe is either short or long depending on how far the item has been translated.
  // Thresholds are ratios of the size of the item being swiped; RTL layouts in list mode
  // use lower ones.
  public static final float LONG_THRESHOLD_RATIO = 0.4f;
  public static final float SHORT_THRESHOLD_RATIO = 0.2f;
  public static final float LIST_SHORT_THRESHOLD_RATIO = 0.2f;
  public static final float LIST_LONG_THRESHOLD_RATIO = 0.1f;

  /**
   * Stores states of currently visible item views.
   */
  @Keep2
  public static class ItemState {
    public final View view;
    public final boolean canBeDismissed;

    public ItemState(final View animatingView, final boolean canBeDismissed) {
      view = animatingView;
      this.canBeDismissed = canBeDismissed;
    }
  }

  /**
   * Enum reporting the type of swipe being performed on a swiped item.
   */
  public enum SwipeType {
    NONE,
    LEFT_SHORT,
    LEFT_LONG,
    RIGHT_SHORT,
    RIGHT_LONG;

    public static SwipeType[] allTypes() {
      return new SwipeType[] {NONE, LEFT_SHORT, LEFT_LONG, RIGHT_SHORT, RIGHT_LONG};
    }
  }

  public interface SwipeCallback {
    /**
     * Returns the items that should receive the swipe started by this event.
     * @param ev the motion event at the start of the swipe
     * @return items that should receive the swipe action, or null if none should
     */
    List<SwipeableItem> getSwipeableItems(MotionEvent ev);

    /**
     * Indicates whether the item can be swiped to dismiss the item away.
     *
     * This method is only called once per dragging event. Changes to return value do not take immediate effect.
     *
     * @param swipeItem the item a swipe is being performed on
     * @return true if the item can be swiped to dismiss it
     */
    boolean canSwipe(SwipeableItem swipeItem);

    /**
     * Indicates SwipeType of the current swipe has been determined.
     *
     * @param swipeType the SwipeType of current swipe
     */
    void onSwipeStart(List<SwipeableItem> swipeItem, SwipeType swipeType);

    /**
     * Indicates that the person has scrolled vertically (i.e. up and down the screen) instead
     * of swiping.
     */
    void onVerticalScroll();

    /**
     * Indicates a view (which could be the ConversationItemView or the Card) is being moved
     * left or right depending upon where the user is dragging their finger.
     *
     * @param swipedItem swipe item being swiped
     * @param swipeType swipe type of current swipe
     */
    void onSwipeMove(List<SwipeableItem> swipedItem, SwipeType swipeType);

    /**
     * Indicates that the escape animation of the swiped items has finished or was cancelled.
     *
     * @param swipeResetItem swipe item taking action
     * @param swipeType swipe type of current swipe
     */
    void onSwipeEnd(List<SwipeableItem> swipeResetItem, SwipeType swipeType);

    /**
     * Indicates that the swiped items have been animated back to their resting position.
     */
    void onSwipeReset(List<SwipeableItem> swipeResetItem);
  }

  /**
   * Constructs a SwipeHelper that uses the provided callback to interact with item views.
   *
   * @param direction direction of view scrolling swipe ({@link #DIRECTION_X} or {@link #DIRECTION_Y})
   * @param callback callback the view to be swiped
   * @param densityScale display density at which touch events are received
   * @param pagingTouchSlop minimum distance in pixels before the gesture is considered a swipe
   */
  public SwipeHelper(final Context context, final int direction, final SwipeCallback callback,
                     final float densityScale,
                     final float pagingTouchSlop) {
    this.callback = callback;
    swipeDirection = direction;
    velocityTracker = VelocityTracker.obtain();
    this.densityScale = densityScale;
    this.pagingTouchSlop = pagingTouchSlop;

    // This runs only once per process, so later contexts with different resources do not change
    // these values.
    if (escapeVelocity == -1) {
      final Resources res = context.getResources();

      escapeVelocity = res.getInteger(R.integer.swipe_escape_velocity);
      escapeAnimationDuration = res.getInteger(R.integer.escape_animation_duration);
      maxEscapeAnimationDuration = res.getInteger(R.integer.max_escape_animation_duration);
      maxDismissVelocity = res.getInteger(R.integer.max_dismiss_velocity);
      snapAnimationDuration = res.getInteger(R.integer.snap_animation_duration);
    }

    isRtl = CalendarUtils.isRtlLocale(context);
    if (Utils.hasVibrator(context)) {
      vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
  }

  /**
   * Velocity is in pixels per second, so the duration is distance * 1000 / |velocity|, capped at
   * the maximum. For example, 300 px at 1500 px/s gives 200 ms. Zero velocity uses
   * escapeAnimationDuration without the cap. The distance is always taken from translationX.
   */
  public static int computeEscapeDuration(final View animView, final float newPos,
                                          final float velocity) {
    int duration = maxEscapeAnimationDuration;

    if (!DoubleCompare.isEqual(velocity, 0.0F)) {
      duration = Math.min(duration,
          (int) (Math.abs(newPos - animView.getTranslationX()) * 1000 / Math.abs(velocity)));
    } else {
      duration = escapeAnimationDuration;
    }

    return duration;
  }

  /**
   * Animate items back to their resting position when the user lets go of them.
   */
  public void animateSnapBack() {
    if (swipeableItems.isEmpty()) {
      throw new IllegalStateException();
    }

    // Gather all animators required to animate back to default position.
    final List<Animator> swipeCollection = new ArrayList<Animator>(swipeableItems.size());
    for (SwipeableItem swipedItem : swipeableItems) {
      final ItemState itemState = itemStates.get(swipedItem);
      // animate swipedView back to default position
      final Animator swipeCardAnimator = createTranslationAnimator(itemState.view, 0);
      swipeCardAnimator.setDuration(snapAnimationDuration);
      swipeCollection.add(swipeCardAnimator);
    }
    // Capturing the list makes the callback report this gesture's items even after the fields have
    // been reassigned for a later gesture.
    final List<SwipeableItem> swipeResetItems = swipeableItems;
    final AnimatorSet swipeMoveAnimators = new AnimatorSet();
    swipeMoveAnimators.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationCancel(final Animator animation) {
        // A cancelled AnimatorSet also delivers onAnimationEnd, so onSwipeReset can arrive twice
        // for one snap back.
        callback.onSwipeReset(swipeResetItems);
      }

      @Override
      public void onAnimationEnd(final Animator animation) {
        callback.onSwipeReset(swipeResetItems);
      }
    });

    swipeMoveAnimators.playTogether(swipeCollection);
    swipeMoveAnimators.start();
  }

  /**
   * Animate items off the screen when the user lets go of them.
   */
  public final void animateEscape(final float velocity) {
    if (swipeableItems.isEmpty()) {
      throw new IllegalStateException();
    }

    // The first item drives the escape. Its size and velocity set one target and one duration that
    // all items share.
    final SwipeableItem primarySwipedItem = swipeableItems.get(0);
    final ItemState itemState = itemStates.get(primarySwipedItem);
    // Destination view is always the primary swipe view because we care only about its visual size.
    final View destView = itemState.view;

    final float newPos = computeEscapeTarget(destView, velocity);
    final int duration = computeEscapeDuration(destView, newPos, velocity);

    // Gather all animators required to animate along the swipe path and provide callback.
    final List<Animator> animatorCollection = new ArrayList<Animator>(swipeableItems.size());
    for (SwipeableItem swipedItem : swipeableItems) {
      final ItemState escapingItemsState = itemStates.get(swipedItem);
      animatorCollection.add(createEscapeAnimator(escapingItemsState.view, newPos, duration));
    }
    final List<SwipeableItem> swipeResetItems = swipeableItems;
    final AnimatorSet swipeAnimators = new AnimatorSet();

    swipeAnimators.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationCancel(final Animator animation) {
        // swipeType is read when the animation finishes, not when it starts. A cancel also
        // delivers onAnimationEnd, so this can fire twice.
        callback.onSwipeEnd(swipeResetItems, swipeType);
      }

      @Override
      public void onAnimationEnd(final Animator animation) {
        callback.onSwipeEnd(swipeResetItems, swipeType);
      }
    });

    swipeAnimators.playTogether(animatorCollection);
    swipeAnimators.start();
  }

  /**
   * Generates the ObjectAnimator for swiping items away.
   */
  public final ObjectAnimator createEscapeAnimator(final View targetView, final float newPos, final int
      duration) {
    final ObjectAnimator anim = createTranslationAnimator(targetView, newPos);
    anim.setInterpolator(new DecelerateInterpolator());
    anim.setDuration(duration);
    return anim;
  }

  public final ObjectAnimator createTranslationAnimator(final View targetView, final float newPos) {
    Logger2.info(LogTag.getLogTag(), "Creating translation animation for swipe with new " +
        "position: %s", newPos);
    // ObjectAnimator finds the setter by this property name, so the name must match the View
    // property.
    ObjectAnimator anim = ObjectAnimator.ofFloat(targetView,
        swipeDirection == DIRECTION_X ? "translationX" : "translationY", newPos);
    return anim;
  }

  public final float computeEscapeTarget(final View destView, final float velocity) {
    float newPos;

    // The item goes off the left or top edge in three cases: on a negative velocity, on zero
    // velocity when it already sits left of rest, or on zero velocity when it is at rest in the Y
    // direction. Every other case goes off the right or bottom edge. The position checks use
    // translationX even in the Y direction.
    if ((velocity < 0) || (DoubleCompare.isEqual(velocity, 0.0F) && (destView.getTranslationX() < 0))
        || (DoubleCompare.isEqual(velocity, 0.0F) && DoubleCompare.isEqual(destView.getTranslationX(), 0.0F)
        && (swipeDirection == DIRECTION_Y))) {
      // Off the left / top edge of the screen
      newPos = -getViewSize(destView);
    } else {
      newPos = getViewSize(destView);
    }
    return newPos;
  }

  @Keep2
  public void maybeVibrate(@NonNull2 final SwipeableItem swipedItem, final float translation) {
    if (vibrator == null) {
      return;
    }

    final float shortThresholdRatio;
    final float longThresholdRatio;
    // In RTL list mode the ratios swap, so the short threshold becomes 0.1 and the long one 0.2.
    if (isRtl && listMode) {
      shortThresholdRatio = LIST_LONG_THRESHOLD_RATIO;
      longThresholdRatio = LIST_SHORT_THRESHOLD_RATIO;
    } else {
      shortThresholdRatio = SHORT_THRESHOLD_RATIO;
      longThresholdRatio = LONG_THRESHOLD_RATIO;
    }
    final float shortThreshold = shortThresholdRatio * getViewSize(itemStates.get(swipedItem).view);
    final float longThreshold = longThresholdRatio * getViewSize(itemStates.get(swipedItem).view);
    // The item vibrates inside a band 5 px wide just past each threshold. For a width of 1000 px
    // these are 200..205 and 400..405. Every move event that lands inside a band vibrates again.
    if ((Math.abs(translation) >= shortThreshold &&
        Math.abs(translation) <= shortThreshold + DRAG_TOLERANCE_PX) ||
        (Math.abs(translation) >= longThreshold &&
            Math.abs(translation) <= longThreshold + DRAG_TOLERANCE_PX)) {
      vibrator.vibrate(VibrationEffect.createOneShot(vibrateDuration, VIBRATE_AMPLITUDE));
    }
  }

  /**
   * The measured size is 0 before layout, which makes every threshold 0.
   */
  public final float getViewSize(final View v) {
    return swipeDirection == DIRECTION_X ? v.getMeasuredWidth() : v.getMeasuredHeight();
  }

  public final float getVelocity(final VelocityTracker vt) {
    if (swipeDirection == DIRECTION_X) {
      return vt.getXVelocity();
    } else {
      return vt.getYVelocity();
    }
  }

  public final boolean isLeftSwipe() {
    return (SwipeType.LEFT_LONG == this.swipeType) ||
        (SwipeType.LEFT_SHORT == this.swipeType);
  }

  /**
   * Tracks touch events to decide whether a horizontal swipe has started on the items
   * returned by the callback.
   *
   * @param ev the motion event that triggered the event
   * @return whether a swipe is in progress
   */
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        lastTouchY = ev.getY();
        dragging = false;

        // The callback may return null or an empty list, and then the gesture is not tracked.
        swipeableItems = callback.getSwipeableItems(ev);
        if (swipeableItems == null || swipeableItems.isEmpty()) {
          return false;
        }

        itemStates = new HashMap<SwipeableItem, ItemState>(swipeableItems.size());
        for (SwipeableItem swipedItem : swipeableItems) {
          // Null items get no ItemState.
          if (swipedItem == null) {
            continue;
          }
          itemStates.put(swipedItem, new ItemState(swipedItem.getSwipeableView()
              .getView(),
              callback.canSwipe(swipedItem)));
        }

        velocityTracker.clear();
        velocityTracker.addMovement(ev);
        downX = ev.getX();
        downY = ev.getY();
        break;
      }

      case MotionEvent.ACTION_MOVE: {
        if (swipeableItems == null || swipeableItems.isEmpty()) {
          return false;
        }

        // The first item drives the gesture decisions
        final SwipeableItem primarySwipedItem = swipeableItems.get(0);

        // detect change in scroll direction (from vertical to horizontal)
        if (lastTouchY >= 0 && !dragging) {
          final float y = ev.getY();
          final float x = ev.getX();
          // The gesture is a vertical scroll if deltaY is beyond the item's minimum scroll
          // distance and clearly larger than deltaX.
          final float deltaY = Math.abs(y - downY);
          final float deltaX = Math.abs(x - downX);
          // DISMISS_SCALE is 1.2, so deltaY 30 against deltaX 20 counts as vertical because 30 >
          // 24.
          if (deltaY > primarySwipedItem.getMinAllowScrollDistance() &&
              (deltaY > (deltaX * DISMISS_SCALE))) {
            // if scroll direction changed, we should forward everything to the scroll view
            lastTouchY = ev.getY();
            callback.onVerticalScroll();
            return false;
          }
        }

        velocityTracker.addMovement(ev);

        final float activeTouchLoc = ev.getX();
        final float delta = activeTouchLoc - downX;

        // start swiping once the movement is outside of the touch slop
        if (Math.abs(delta) > pagingTouchSlop) {
          if (primarySwipedItem instanceof ConversationItemView) {
            ConversationItemView view = (ConversationItemView) primarySwipedItem;
            if (!view.isSelected() && view.getSelectionSet() != null &&
                !view.getSelectionSet().isEmpty()) {
              view.toggleSelection();
            }
          }

          // A swipe always starts as short. updateSwipeType promotes it to long as the item moves
          // further.
          if (delta < 0) {
            swipeType = SwipeType.LEFT_SHORT;
          } else {
            swipeType = SwipeType.RIGHT_SHORT;
          }

          callback.onSwipeStart(swipeableItems, swipeType);

          dragging = true;

          // we've started dragging, adjust our downX value so we don't jump when we
          // translate the view (next move)
          downX = ev.getX() - itemStates.get(primarySwipedItem).view.getTranslationX();
          downY = ev.getY();
        }
        lastTouchY = ev.getY();
        break;
      }

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
      {
        dragging = false;
        swipeableItems = null;
        itemStates = null;
        lastTouchY = -1;
        break;
      }
    }

    // Returning true makes the caller route the rest of the gesture to onTouchEvent.
    return dragging;
  }

  public boolean onTouchEvent(MotionEvent ev) {
    if (!dragging) {
      return false;
    }

    // When dragging is true, swipeableItems must be non-empty. setDragging can set dragging
    // without a tracked list.
    if (swipeableItems.isEmpty()) {
      throw new IllegalStateException();
    }

    final SwipeableItem primarySwipedItem = swipeableItems.get(0);
    velocityTracker.addMovement(ev);
    final ItemState primarySwipedItemState = itemStates.get(primarySwipedItem);

    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        float velocity = 0;
        final float translation = Math.abs(primarySwipedItemState.view.getTranslationX());
        final float translationSize = getViewSize(primarySwipedItemState.view);

        final float threshold;
        if (isRtl && listMode) {
          // The dismiss threshold is 10% of the item size in RTL list mode and 20% otherwise. For
          // a width of 1000 px that is 100 or 200 px.
          threshold = LIST_LONG_THRESHOLD_RATIO;
        } else {
          threshold = SHORT_THRESHOLD_RATIO;
        }

        final float thresholdValue = threshold * getViewSize(itemStates.get(primarySwipedItem).view);
        if (translation > thresholdValue &&
            primarySwipedItemState.canBeDismissed &&
            ENABLE_DISMISS) {
          // Units of 1000 give pixels per second, capped at maxDismissVelocity scaled by density.
          velocityTracker.computeCurrentVelocity(1000,
              maxDismissVelocity * this.densityScale);
          velocity = getVelocity(velocityTracker);
          // The sign is forced to match the swipe direction, so the item escapes the way the swipe
          // points even if the finger was flinging back.
          if (isLeftSwipe() && velocity > 0 || !isLeftSwipe() && velocity < 0)
            velocity = -velocity;
          animateEscape(velocity);
        } else {
          animateSnapBack();
        }
        break;
      }

      case MotionEvent.ACTION_MOVE:
      case MotionEvent.ACTION_OUTSIDE: {
        float deltaX = ev.getX() - downX;
        // downX within DRAG_START_DP of the left edge consumes the event without moving the item.
        // At density 2 that is 112 px. After dragging starts, downX is the adjusted value, not the
        // raw touch position.
        if (downX <= (densityScale * DRAG_START_DP)) {
          return true;
        } else if (!primarySwipedItemState.canBeDismissed) {
          // Items that can't be dismissed only follow the finger a little, easing out along
          // a sine curve up to 15% of their size.
          final float dampingRadius = getViewSize(primarySwipedItemState.view);
          final float maxTranslate = 0.15f * dampingRadius;
          if (Math.abs(deltaX) >= dampingRadius) {
            deltaX = (deltaX > 0 ? maxTranslate : -maxTranslate);
          } else {
            // For example, a size of 1000 and deltaX 500 give sin(pi/4) * 150, about 106 px.
            deltaX = (float) Math.sin(deltaX / dampingRadius * (Math.PI / 2)) * maxTranslate;
          }
        }
        if (ENABLE_SWIPE) {
          // The order matters: the swipe type is updated and reported before the views move.
          maybeVibrate(primarySwipedItem, deltaX);
          updateSwipeType(deltaX);
          callback.onSwipeMove(swipeableItems, swipeType);
          applyTranslation(deltaX);
        }
        break;
      }
    }
    return true;
  }

  // current density value for touch event.
  public void setDensityScale(final float newDensity) {
    this.densityScale = newDensity;
  }

  public void setDragging(final boolean draggingToggle) {
    dragging = draggingToggle;
  }

  public void setListMode(final boolean listMode) {
    this.listMode = listMode;
  }

  // minimum distance in pixels before the gesture is considered to be a swipe
  public void setPagingTouchSlop(final float pagingTouchSlop) {
    this.pagingTouchSlop = pagingTouchSlop;
  }

  /**
   * This method applies the translation along their direction of scrolling to the tracked views.
   */
  public final void applyTranslation(final float translate) {
    for (SwipeableItem swipedItem : swipeableItems) {
      final View animView = itemStates.get(swipedItem).view;

      if (swipeDirection == DIRECTION_X) {
        animView.setTranslationX(translate);
      } else {
        animView.setTranslationY(translate);
      }
    }
  }

  /**
   * Determines if current translation value corresponds to a short or long swipe based on
   * a given threshold and updates the SwipeType correctly.
   *
   * @param translation amount swiped view has been moved by user touch events.
   */
  public final void updateSwipeType(final float translation) {
    if (swipeableItems.isEmpty()) {
      throw new IllegalStateException();
    }
    final SwipeableItem primarySwipedItem = swipeableItems.get(0);

    // The side comes only from the sign of translation. At exactly 0 the previous side is kept.
    if (isLeftSwipe()) {
      if (translation > 0) {
        this.swipeType = SwipeType.RIGHT_SHORT;
      } else {
        this.swipeType = SwipeType.LEFT_SHORT;
      }
    } else {
      if (translation < 0) {
        this.swipeType = SwipeType.LEFT_SHORT;
      } else {
        this.swipeType = SwipeType.RIGHT_SHORT;
      }
    }

      // A long swipe needs 20% of the item size in RTL list mode and 40% otherwise. For a width of
      // 1000 px that is 200 or 400 px.
      final float threshold;
      if (isRtl && listMode) {
        threshold = LIST_SHORT_THRESHOLD_RATIO;
      } else {
        threshold = LONG_THRESHOLD_RATIO;
      }
    // If existing swipe is short swipe, check if it really is now a long swipe.
    // If existing swipe is long swipe, check if it is no longer a long swipe.
    if (Math.abs(translation) > threshold * getViewSize(itemStates.get(primarySwipedItem).view)) {
      // Current short so can only be long left or long right
      if (SwipeType.LEFT_SHORT == this.swipeType) {
        this.swipeType = SwipeType.LEFT_LONG;
      } else if (SwipeType.RIGHT_SHORT == this.swipeType) {
        this.swipeType = SwipeType.RIGHT_LONG;
      }
    } else {
      if (SwipeType.LEFT_LONG == this.swipeType) {
        this.swipeType = SwipeType.LEFT_SHORT;
      } else if (SwipeType.RIGHT_LONG == this.swipeType) {
        this.swipeType = SwipeType.RIGHT_SHORT;
      }
    }
  }
}
