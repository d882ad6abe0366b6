package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;
import com.privenex.util.Utils;

/**
 * SlideAnimationRecyclerView - Drag & drop reorderable RecyclerView.
 *
 * <p>Each item layout contains a drag handle (slide_animation_list_move). Pressing the
 * handle schedules message 1 on the handler at the long-press timeout; once the drag may
 * start, moving creates a snapshot of the item that floats in its own window above all
 * other content. The list scrolls when the snapshot nears the top or bottom edge.
 *
 * <p>State fields (dragState):
 * 0: no drag in progress
 * 1: an item was touched
 * 2: the drag starts on the next move
 * 3: moved beyond slop without dragging
 * 4: drag image shown, tracking movement
 */
public final class SlideAnimationRecyclerView extends RecyclerView {

    /** State constant: no touch in progress. */
    public static final int STATE_IDLE = 0;

    /** State constant: an item was touched. */
    private static final int STATE_READY = 1;

    /** State constant: touch beyond slop without dragging. */
    private static final int STATE_MOVING = 3;

    /** Current drag state (see the class comment). */
    public int dragState = STATE_IDLE;

    // -----------------------------------------------------------------------
    // Fields
    // -----------------------------------------------------------------------

    /** Drag source position. */
    public int dragFromPosition = 0;

    /** Drop target position (updated while dragging). */
    public int dropPosition = 0;

    /** Floating overlay ImageView rendering the drag snapshot. */
    public ImageView dragImage;

    /**
     * Top auto-scroll zone in pixels.
     * Set to height/5 when y is not in the first third.
     */
    public int topScrollZone = 0;

    /**
     * Bottom auto-scroll zone in pixels.
     * Set to height*4/5 when y is not in the last third.
     */
    public int bottomScrollZone = 0;

    /** X coordinate of the ACTION_DOWN touch, used for the slop check. */
    public int touchDownX = 0;

    /** Y coordinate of the last touch event (for the slop check and auto-scroll direction). */
    public int lastTouchY = 0;

    /** Horizontal drag image offset. */
    public int dragOffsetX = 0;

    /** Vertical drag image offset. */
    public int dragOffsetY = 0;

    /** X coordinate of the ACTION_DOWN touch (same as {@link #touchDownX}). */
    public int startX = 0;

    /** Y coordinate of the ACTION_DOWN touch. */
    public int startY = 0;

    /** Scaled touch slop distance for move threshold detection. */
    public int touchSlop = 0;

    /**
     * Left bound of the item view in the first child.
     * -1 means not yet measured. Lazy-computed in isXInFirstItem().
     */
    public int firstItemLeft = -1;

    /**
     * Right bound of the item view in the first child.
     * -1 means not yet measured.
     */
    public int firstItemRight = -1;

    /** Listener for drag-and-drop events. */
    public DragListener dragListener;

    /** Screen location of the dragged item when the drag started. */
    public final int[] screenLocation;

    /** Message handler for drag auto-scroll and long-press timeout. */
    public final DragMessageHandler scrollHandler;

    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    public SlideAnimationRecyclerView(Context context) {
        super(context, null);
        this.firstItemLeft = -1;
        this.firstItemRight = -1;
        this.screenLocation = new int[2];
        this.scrollHandler = new DragMessageHandler(this);

        // Slop and offsets are converted for screen density, so the snapshot offset looks the same
        // on every screen.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.dragOffsetX = Utils.dipToPixel(getContext(), 30.67f);
        this.dragOffsetY = Utils.dipToPixel(getContext(), 13.33f);
    }

    // -----------------------------------------------------------------------
    // Drag lifecycle
    // -----------------------------------------------------------------------

    /**
     * Creates and displays the floating drag snapshot.
     *
     * <p>Steps:
     * <ol>
     *   <li>Bail if {@link #dragFromPosition} is -1 or {@link #dragState} != 2</li>
     *   <li>Get the item view at the source position</li>
     *   <li>If null (offscreen), return</li>
     *   <li>Set state to 4</li>
     *   <li>Get item location on screen; create ImageView + bitmap snapshot</li>
     *   <li>Create WindowManager layout params for the overlay (not focusable, not touchable)</li>
     *   <li>Add the ImageView to WindowManager</li>
     *   <li>Call {@link #updateDragPosition} with the down coordinates</li>
     * </ol>
     */
    public final void startDrag() {
        // Only state 2 may start a drag. A repeated call after the switch to 4 does nothing.
        if (this.dragFromPosition == -1 || this.dragState != 2) {
            return;
        }

        // The child index is the adapter position minus the first visible position; for example,
        // position 7 with first visible 5 gives child 2. A source scrolled offscreen yields null
        // and the drag is abandoned.
        View view = getChildAt(this.dragFromPosition
                - ((LinearLayoutManager) getLayoutManager())
                        .findFirstVisibleItemPosition());
        if (view == null) {
            return;
        }

        // Set before the window is added, so following moves go to updateDragPosition.
        this.dragState = 4;
        View itemView = view.findViewById(R.id.slide_animation_list_item);

        // This screen location is the origin for every later move of the overlay.
        itemView.getLocationOnScreen(this.screenLocation);

        itemView.setDrawingCacheEnabled(true);
        Context context = getContext();
        this.dragImage = new ImageView(context);
        // The cached bitmap is copied, so the snapshot does not depend on the view's drawing cache
        // afterwards.
        Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache(true));
        this.dragImage.setImageBitmap(bitmap);
        // An alpha of 127 out of 255 draws the snapshot about half transparent.
        this.dragImage.setImageAlpha(127);
        // Zero specs are UNSPECIFIED, so the view takes the size of the bitmap.
        this.dragImage.measure(0, 0);

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // 51 is Gravity.TOP | Gravity.LEFT (48 | 3), so x and y are offsets from the top-left
        // corner.
        params.gravity = 51;
        params.x = this.screenLocation[0] + this.dragOffsetX;
        params.y = this.screenLocation[1] - this.dragOffsetY;
        // -2 is WRAP_CONTENT.
        params.height = -2;
        params.width = -2;
        // 920 (0x398) sets NOT_FOCUSABLE, NOT_TOUCHABLE, KEEP_SCREEN_ON, LAYOUT_IN_SCREEN and
        // LAYOUT_NO_LIMITS. Because it is not touchable, touches keep reaching this list.
        params.flags = 920;
        // -2 is PixelFormat.TRANSLUCENT, so the half alpha shows through.
        params.format = -2;
        params.windowAnimations = 0;

        windowManager.addView(this.dragImage, params);
        // With the down point as input the deltas are zero, so the image sits at the item location
        // plus the offsets.
        updateDragPosition(this.startX, this.startY);
    }

    /**
     * Updates the floating drag image position and calculates the target drop index.
     * Also triggers auto-scrolling when near top/bottom edges.
     *
     * <p>Steps:
     * <ol>
     *   <li>If no drag image, return</li>
     *   <li>Check if list is scrolled to top/bottom (disabling auto-scroll)</li>
     *   <li>If enabled: compute scroll zones and auto-scroll if in zone</li>
     *   <li>Update drag image position on WindowManager</li>
     *   <li>Compute drop target from item hit-test</li>
     * </ol>
     *
     * @param x touch X position
     * @param y touch Y position
     */
    public final void updateDragPosition(int x, int y) {
        if (this.dragImage == null) {
            return;
        }

        // The cast requires the parent to be a LinearLayout.
        LinearLayout.LayoutParams rvParams = (LinearLayout.LayoutParams) getLayoutParams();
        int firstVisible = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        getWidth();
        int listHeight = getHeight();

        boolean autoScrollEnabled = true;
        // Auto-scroll stops when moving up with the first item flush at the top, or moving down
        // with the last child flush at the bottom.
        if (firstVisible == 0) {
            View firstView = getChildAt(0);
            if (this.lastTouchY > y && firstView.getTop() == getTop() - rvParams.topMargin) {
                autoScrollEnabled = false;
            }
        }
        if (lastVisible == getChildCount() - 1
                && this.lastTouchY < y
                && getChildAt(lastVisible - firstVisible).getBottom()
                        == getBottom() - rvParams.bottomMargin) {
            autoScrollEnabled = false;
        }

        // A negative y is treated as 0, the top edge of the list.
        int clampedY = Math.max(y, 0);

        if (autoScrollEnabled) {
            int scrollVelocity = 0;

            // Zones change only once the finger is out of the opposite third. For height 900, the
            // top zone becomes 180 once y is 300 or more, and the bottom zone becomes 720 once y
            // is 600 or less.
            if (clampedY >= getHeight() / 3) {
                this.topScrollZone = getHeight() / 5;
            }
            if (clampedY <= getHeight() * 2 / 3) {
                this.bottomScrollZone = getHeight() * 4 / 5;
            }

            // Scrolling runs only in the direction the finger is moving. With zone 720 and height
            // 900 the midpoint is 810, so y 850 gives 8 and y 750 gives 32.
            if (clampedY >= this.bottomScrollZone && clampedY > this.lastTouchY) {
                scrollVelocity = (clampedY > (this.bottomScrollZone + listHeight) / 2)
                        ? 8
                        : 32;
            } else if (clampedY <= this.topScrollZone && clampedY < this.lastTouchY) {
                scrollVelocity = (clampedY < this.topScrollZone / 2)
                        ? -32
                        : -8;
            }

            if (scrollVelocity != 0) {
                float centerX = 0.0f;
                // The item at the vertical centre is the anchor. It is re-placed at its top minus
                // the velocity, so a positive velocity moves content up.
                View itemView = findChildViewUnder(centerX, listHeight / 2);
                int targetIndex = getChildAdapterPosition(itemView);
                if (targetIndex == -1) {
                    itemView = findChildViewUnder(centerX, listHeight / 2);
                    targetIndex = getChildAdapterPosition(itemView);
                }
                View targetView = getChildAt(targetIndex - firstVisible);
                if (targetView != null) {
                    ((LinearLayoutManager) getLayoutManager())
                            .scrollToPositionWithOffset(targetIndex, targetView.getTop() - scrollVelocity);
                }
            }
        }

        // Stored after the scroll decision, so the direction checks above compare against the
        // previous y.
        this.lastTouchY = clampedY;

        int[] location = new int[2];
        getLocationOnScreen(location);
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.dragImage.getLayoutParams();
        // The overlay follows the finger's delta from the down point. Example: item top at 400 and
        // finger moved from y 50 to 150 gives params.y = 100 + 400 - dragOffsetY.
        params.x = (x - this.startX) + this.screenLocation[0] + this.dragOffsetX;
        params.y = (clampedY - this.startY) + this.screenLocation[1] - this.dragOffsetY;
        windowManager.updateViewLayout(this.dragImage, params);

        int overlayY = params.y;
        int[] rvLocation = new int[2];
        getLocationOnScreen(rvLocation);
        // Converts the overlay top from screen coordinates to list coordinates for the hit tests
        // at x 0.
        int localY = overlayY - rvLocation[1];
        int topItemPosition = getChildAdapterPosition(findChildViewUnder(0.0f, localY));
        int bottomY = localY + this.dragImage.getHeight();
        int bottomItemPosition = getChildAdapterPosition(findChildViewUnder(0.0f, bottomY));

        // When neither edge is over an item, dropPosition keeps its previous value.
        if (topItemPosition != -1 || bottomItemPosition != -1) {
            View topView = getChildAt(topItemPosition
                    - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
            // If the top edge is over an item the drop goes after it; otherwise it goes at the
            // item under the bottom edge.
            if (topView == null) {
                this.dropPosition = bottomItemPosition;
            } else {
                this.dropPosition = topItemPosition + 1;
            }
            // Removing the source shifts later items up by one. Example: from 2, top edge over 5
            // gives 6, then 5.
            if (this.dragFromPosition < this.dropPosition) {
                this.dropPosition--;
            }
        }
    }

    /**
     * Checks if the given x coordinate is within the horizontal bounds of the
     * item view in the first child.
     *
     * <p>Lazily measures those bounds on the first call.
     *
     * @param x the touch x coordinate
     * @return true if x is within the bounds
     */
    public final boolean isXInFirstItem(int x) {
        // Bounds come from the first child and are cleared in onSizeChanged. With no child they
        // stay -1, so every non-negative x fails.
        if (this.firstItemLeft == -1 && this.firstItemRight == -1) {
            View view = getChildAt(0);
            if (view != null) {
                view = view.findViewById(R.id.slide_animation_list_item);
                this.firstItemLeft = view.getLeft();
                this.firstItemRight = view.getRight();
            }
        }
        return this.firstItemLeft <= x && x <= this.firstItemRight;
    }

    /**
     * Removes the floating drag image and cleans up.
     *
     * <p>Steps:
     * <ol>
     *   <li>Set state to 0</li>
     *   <li>If dragImage exists:
     *     <ol>
     *       <li>Compute visible index of the drag source</li>
     *       <li>Fire {@link DragListener#onStopDrag} if set</li>
     *       <li>Set visibility GONE, null out image drawable</li>
     *       <li>Remove from WindowManager, null the field</li>
     *     </ol>
     *   </li>
     * </ol>
     */
    public final void stopDrag() {
        // The state is reset even when no drag image exists.
        this.dragState = 0;

        if (this.dragImage != null) {
            int visibleIndex = this.dragFromPosition
                    - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();

            if (this.dragListener != null) {
                // The listener runs before the image is removed. The child is null if the source
                // has scrolled off.
                this.dragListener.onStopDrag(getChildAt(visibleIndex));
            }

            this.dragImage.setVisibility(GONE);
            // Clearing the drawable drops the view's reference to the snapshot bitmap.
            this.dragImage.setImageDrawable(null);
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .removeView(this.dragImage);
            this.dragImage = null;
        }
    }

    // -----------------------------------------------------------------------
    // Touch handling
    // -----------------------------------------------------------------------

    /**
     * Touch event router for drag-and-drop gestures.
     *
     * <p>Handles:
     * <ul>
     *   <li>ACTION_DOWN: captures position and the touched item. If the drag handle
     *       was hit, sets state=1 and schedules message 1 at the long-press timeout.</li>
     *   <li>ACTION_MOVE: within touch slop returns true; otherwise removes pending
     *       messages; if state=2 calls {@link #startDrag()}; if state=4 calls
     *       {@link #updateDragPosition}; otherwise sets state=3.</li>
     *   <li>ACTION_POINTER_DOWN (5) / ACTION_POINTER_UP (6): swallow (return true).</li>
     *   <li>Any other action (ACTION_UP, ACTION_CANCEL, etc.): removes pending messages.
     *     <ul>
     *       <li>state=1: fire {@link DragListener#onSelect} if x is within the item bounds</li>
     *       <li>state=4: remove the drag image and fire {@link DragListener#onDrop}</li>
     *       <li>Then resets state to 0</li>
     *     </ul>
     *   </li>
     * </ul>
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // The mask strips the pointer index bits, so multi-touch actions compare by action code.
        switch (event.getAction() & 0xFF) {
            case 0: // ACTION_DOWN
                this.startX = x;
                this.startY = y;
                this.touchDownX = x;
                this.lastTouchY = y;

                this.dragFromPosition = getChildAdapterPosition(findChildViewUnder(x, y));
                LayoutManager layoutManager = getLayoutManager();
                int visibleIndex = this.dragFromPosition
                        - ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // Touches over no item return true without reaching onTouchEvent, so they neither
                // scroll nor start a drag.
                if (this.dragFromPosition == -1) {
                    return true;
                }
                View view = getChildAt(visibleIndex);
                if (view == null) {
                    return true;
                }

                ImageView moveHandle = view.findViewById(R.id.slide_animation_list_move);
                int[] handleLocation = new int[]{0, 0};
                // Handle bounds are in screen coordinates to match the raw event coordinates, and
                // they use the measured size.
                moveHandle.getLocationOnScreen(handleLocation);
                int left = handleLocation[0];
                int top = handleLocation[1];
                Rect handleRect = new Rect(left, top,
                        handleLocation[0] + moveHandle.getMeasuredWidth(),
                        handleLocation[1] + moveHandle.getMeasuredHeight());

                // Set for any item touch, handle or not, so a plain tap can fire onSelect on
                // release.
                this.dragState = STATE_READY;
                if (handleRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    this.scrollHandler.removeMessages(1);
                    this.scrollHandler.removeMessages(2);
                    if (isXInFirstItem(this.startX)) {
                        // Timed from the down time, so the message fires one long-press timeout
                        // after the finger went down.
                        this.scrollHandler.sendEmptyMessageAtTime(1,
                                event.getDownTime() + ViewConfiguration.getLongPressTimeout());
                    }
                    // Handle touches still reach onTouchEvent after the switch.
                    break;
                }
                return onTouchEvent(event);

            case 2: // ACTION_MOVE
                int dx = Math.abs(this.touchDownX - x);
                int dy = Math.abs(this.lastTouchY - y);
                // dx is measured from the down point but dy from the last recorded y. A move
                // inside slop on both axes is swallowed and does not move the overlay.
                if (dx < this.touchSlop && dy < this.touchSlop) {
                    return true;
                }

                // Any move beyond slop cancels the pending long press, so the finger must stay
                // still for message 1 to fire.
                this.scrollHandler.removeMessages(1);
                this.scrollHandler.removeMessages(2);

                if (this.dragState == 2) {
                    // The move that starts the drag does not shift the image; startDrag places it
                    // at the down point.
                    startDrag();
                    return true;
                } else if (this.dragState == 4) {
                    updateDragPosition(x, y);
                    return true;
                }
                // State 3 blocks onSelect on release.
                this.dragState = STATE_MOVING;
                break;

            case 5: // ACTION_POINTER_DOWN
            case 6: // ACTION_POINTER_UP
                // Second-finger events neither reach onTouchEvent nor change the drag state.
                return true;

            default: // ACTION_UP, ACTION_CANCEL and others
                this.scrollHandler.removeMessages(1);
                this.scrollHandler.removeMessages(2);

                if (this.dragState == 1) {
                    if (this.dragListener != null && isXInFirstItem(this.startX)) {
                        int pos = this.dragFromPosition
                                - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                        this.dragListener.onSelect(getChildAt(pos), this.dragFromPosition);
                    }
                } else if (this.dragState == 4) {
                    // stopDrag resets the state before onDrop. onDrop gets adapter positions, with
                    // the drop position already adjusted for removal of the source.
                    stopDrag();
                    if (this.dragListener != null && this.dragFromPosition != -1 && this.dropPosition != -1) {
                        this.dragListener.onDrop(this.dragFromPosition, this.dropPosition);
                    }
                }
                // Cancel takes this path too, so a cancelled drag still reports onDrop.
                this.dragState = 0;
                break;
        }
        return onTouchEvent(event);
    }

    /**
     * Overrides onSizeChanged to reset cached item bounds.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cached bounds are measured again on the next isXInFirstItem call.
        this.firstItemLeft = -1;
        this.firstItemRight = -1;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // -----------------------------------------------------------------------
    // Public API
    // -----------------------------------------------------------------------

    /**
     * Programmatically starts a drag of the item at the given index.
     *
     * <p>Sets {@link #dragFromPosition} to the given index and sends message 1
     * to the handler immediately. No-op if index is -1.
     *
     * @param index the item position to start dragging
     */
    public void setMove(int index) {
        // -1 is stored even on the early return, which blocks startDrag.
        this.dragFromPosition = index;
        if (index == -1) {
            return;
        }
        this.dragState = STATE_READY;
        this.scrollHandler.removeMessages(1);
        this.scrollHandler.removeMessages(2);
        // Sent with no long-press delay.
        this.scrollHandler.sendEmptyMessage(1);
    }

    /**
     * Sets the drag-and-drop event listener.
     *
     * @param listener the listener to notify of drag events
     */
    public void setSlideAnimationDragNDropListener(DragListener listener) {
        this.dragListener = listener;
    }
}
