/*
 * Adds long-press drag-and-drop reordering, tap selection and key navigation to a horizontal list
 * of slide thumbnails. A touch goes through gesture modes: press, then a fading long-press
 * animation, then a wait for the drag to start, then dragging a floating bitmap copy of the
 * thumbnail in a separate window. Timing runs through Handler messages that call back into the
 * private steps. While dragging, onRunDrag scrolls the list near its edges and moves an insertion
 * indicator that records the target index. On release the listener gets onDrop(start, end), or
 * onSelect for a plain tap.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privenex.util.CMLog;
import com.privenex.define.CMModelDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class SlideDragNDropHorizontalListView extends HorizontalListView {
    private final String LOG_CAT = "SlideDragNDropListView";
    /**
     * Handler message codes: the long press starts after the tap timeout, ends after the fade
     * animation, then the drag starts, and RUN_DRAG repeats to keep edge scrolling going.
     */
    private static int START_LONG_PRESS = 1;
    private static int END_LONG_PRESS = 2;
    private static int START_DRAG = 3;
    private static int RUN_DRAG = 4;

    public boolean mbSlideSelectEnable = true;
    public boolean mbSlideMoveEnable = true;
    public boolean mbSlideDragNDropEnable = true;

    private SlideDragNDropListView.SlideDragNDropListener  mSlideDragNDropListener;
    private Handler                 mHandler;
    private AlphaAnimation          mAnimation = null;
    private ImageView               mDragView;
    private View                    mSelectView;
    private View                    mIndicatorView;
    private PPTMainFragment         m_oFragment;
    
    private Activity                m_oActivity;
    private boolean                 mPaperLand = true;

    /**
     * 0 idle, 1 pressed, 2 long-press fade running, 3 long press done and waiting to drag, 4 plain
     * scroll after moving early, 5 dragging.
     */
    private int                     mGestureMode = 0;
    /**
     * mStartPosition is the adapter index under the finger at ACTION_DOWN; mEndPosition is the
     * drop index that moveIndicator works out.
     */
    private int                     mStartPosition = 0;
    private int                     mEndPosition = 0;
    private int                     mTouchSlop = 0;
    /**
     * Pixel offsets that place the floating copy to the right of and above the touched thumbnail.
     */
    private int                     mOffsetX = 0;
    private int                     mOffsetY = 0;
    private int                     mStartX = 0;
    private int                     mStartY = 0;
    private int                     mPrevX = 0;
    private int                     mPrevY = 0;
    /**
     * Edge auto-scroll step in pixels for each onRunDrag call.
     */
    private static int              SLOWSPEED = 16;
    private static int              FASTSPEED = 48;
    /**
     * Window coordinates of the dragged thumbnail, captured in onStartDrag and used as the base
     * for every floating-copy position.
     */
    private int[]                   mLocation = new int[2];

    public SlideDragNDropHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Password-protected documents and view mode ignore every gesture message, so no
                // long press or drag can start in those states.
                if (m_oFragment.getDocInfo().isPassword() || m_oFragment.isViewMode())
                    return;

                if(msg.what == START_LONG_PRESS) {     
                    onStartLongPress();
                }else if(msg.what == END_LONG_PRESS) {
                    onEndLongPress();
                }else if(msg.what == START_DRAG) {
                    onStartDrag();
                }else if(msg.what == RUN_DRAG) {
                    onRunDrag(mPrevX, mPrevY);
                    // Reposts itself each tap timeout, so edge scrolling goes on while the finger
                    // holds still; ACTION_MOVE removes this message and posts it again.
                    mHandler.sendEmptyMessageDelayed(RUN_DRAG, ViewConfiguration.getTapTimeout());
                }
            }
        };
        
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mOffsetX = Utils.dipToPixel(getContext(), 30.67f);
        mOffsetY = Utils.dipToPixel(getContext(), 13.33f);

        // Fades the pressed thumbnail from full to 30% opacity over 200 ms; a long press therefore
        // lasts the tap timeout plus 200 ms.
        mAnimation = new AlphaAnimation((float) 1.0, (float) 0.3);
        mAnimation.setDuration(200);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {       
            @Override
            public void onAnimationEnd(Animation animation) {
                CMLog.d(LOG_CAT, "AnimationListener.onAnimationEnd");
                if(mSelectView != null) {
                    mSelectView.clearAnimation();
                    mSelectView = null;
                }
                // The end of the fade moves the gesture on to onEndLongPress.
                mHandler.sendEmptyMessage(END_LONG_PRESS);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                CMLog.d(LOG_CAT, "AnimationListener.onAnimationRepeat");
            }

            @Override
            public void onAnimationStart(Animation animation) {
                CMLog.d(LOG_CAT, "AnimationListener.onAnimationStart");
            }
        });
    }
    
    
    
 
    /**
     * The y argument is the floating copy's window x position, not a touch coordinate, and the x
     * argument is not read.
     */
    private void moveIndicator(int x, int y, int offset) {
        if(mIndicatorView == null)
            return;
        
        int[] xy = new int[2];
        getLocationInWindow(xy);

        // Converts the copy's window x to list-local x and finds the items under its left and
        // right edges.
        int startPosition = pointToPosition(y - xy[0] + 0, 0);
        int endPosition = pointToPosition(y - xy[0] + mDragView.getMeasuredWidth(), 0);
  
        if (startPosition == AdapterView.INVALID_POSITION && endPosition == AdapterView.INVALID_POSITION) {
            return;
        }
        
        View startView = getChildAt(startPosition - getFirstVisiblePosition());
        View endView = getChildAt(endPosition - getFirstVisiblePosition());

        FrameLayout.LayoutParams indicatornLayoutParams = (FrameLayout.LayoutParams) mIndicatorView.getLayoutParams();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

        if (startView == null) {
            if(endView == null){
                return;
            }
            mEndPosition = endPosition;
            // No item under the left edge, so the drop goes before the item under the right edge,
            // and the indicator is centred on that item's left edge.
            indicatornLayoutParams.leftMargin = endView.getLeft() - mIndicatorView.getMeasuredWidth() / 2 + layoutParams.leftMargin - offset;
        }
        else {
            // The drop goes after the item under the left edge, and the indicator is centred on
            // that item's right edge. Subtracting offset compensates for the scroll amount just
            // passed to onScroll.
            mEndPosition = startPosition + 1;
            indicatornLayoutParams.leftMargin = startView.getRight() - mIndicatorView.getMeasuredWidth() / 2 + layoutParams.leftMargin - offset;
        }
        
        // Removing the dragged item shifts later items down by one. For example, dragging item 2
        // to just after item 4 gives 5, which becomes 4.
        if(mStartPosition < mEndPosition)
            mEndPosition --;

        mIndicatorView.setLayoutParams(indicatornLayoutParams);
        mIndicatorView.setVisibility(View.VISIBLE);
    }

    /**
     * In mode 1 the listener is told the press animation ended with no position. In mode 2 the
     * fade is stopped and the mode drops back to 1, so the ending long press does not go on to a
     * drag.
     */
    private void onCancelLongPress() {
        CMLog.d(LOG_CAT, "onCancelLongPress");
        if(mGestureMode == 1) {
            if(mSlideDragNDropListener != null && mbSlideDragNDropEnable) {
                mSlideDragNDropListener.onEndAnimation(-1);
            }
        } else if(mGestureMode == 2) {
            mGestureMode = 1;
            if(mSelectView != null) {
                mSelectView.clearAnimation();
                mSelectView = null;
            }
        }
    }

    /**
     * Only a fade that ran out while still in mode 2 moves to mode 3 and posts START_DRAG.
     * Otherwise the listener gets INVALID_POSITION, which cancels the long press.
     */
    private void onEndLongPress() {
        CMLog.d(LOG_CAT, "onEndLongPress");
        int position = mStartPosition;
        if(mStartPosition != AdapterView.INVALID_POSITION) {
            if(mGestureMode == 2) {
                mGestureMode = 3;
                mHandler.sendEmptyMessage(START_DRAG);
            } else
                position = AdapterView.INVALID_POSITION;
            if(mSlideDragNDropListener != null && mbSlideDragNDropEnable) {
                mSlideDragNDropListener.onEndAnimation(position);
            }
        }
    }

    /**
     * In master mode with an enabled listener, no long-press timer is posted, so dragging cannot
     * start. Without a listener the timer is still posted.
     */
    private void onPrepareLongPress() {
        CMLog.d(LOG_CAT, "onPrepareLongPress");
        if(mGestureMode == 1 && mStartPosition != AdapterView.INVALID_POSITION) {
            if(mSlideDragNDropListener != null && mbSlideDragNDropEnable) {
                if(mSlideDragNDropListener.isMasterMode())
                    return;
                
                mSlideDragNDropListener.onStartAnimation();
            }
            mHandler.sendEmptyMessageDelayed(START_LONG_PRESS, ViewConfiguration.getTapTimeout());
        }
    }

    private void onRunDrag(int x, int y) {
        CMLog.d(LOG_CAT, "onRunDrag");
        if(mDragView == null)
            return;

        int scrollAmount = 0;
        // The first placement happens in mode 3, so no auto-scroll runs before the copy is first
        // shown.
        boolean enable = mGestureMode == 3 ? false : true;
        final int width = getWidth();
        int firstPosition = getFirstVisiblePosition();
        int lastPosition = getLastVisiblePosition();
        int draghandleOffset = Math.max(x, 0);

        if(enable) {
            // Scrolls right while the touch is within one drag-image width of the right edge and
            // not moving left. With width 1000 and image 200 the band starts at 800, and above 900
            // the fast step is used.
            if(width - mDragView.getMeasuredWidth() <= draghandleOffset && draghandleOffset >= mPrevX) {
                int needToScroll = width - mDragView.getMeasuredWidth();
                View view = getChildAt(lastPosition - firstPosition);
                if (view != null) {
                    if (draghandleOffset > (width + needToScroll) / 2)
                        scrollAmount = FASTSPEED;
                    else
                        scrollAmount = SLOWSPEED;

                    // On the last item, the step is capped at how far that item still sticks out
                    // past the right edge, so the list never scrolls past its end.
                    if (lastPosition == getCount() - 1) {
                        scrollAmount = Math.min(view.getRight() - width, scrollAmount);
                    }

                    onScroll(scrollAmount);
                }
            } else if (mDragView.getMeasuredWidth() >= draghandleOffset && draghandleOffset <= mPrevX) {
                int needToScroll = mDragView.getMeasuredWidth();
                View view = getChildAt(0);
                if (view != null) {
                    if (draghandleOffset < needToScroll/2-50)
                        scrollAmount = -FASTSPEED;
                    else
                        scrollAmount = -SLOWSPEED;
                    if (firstPosition == 0) {
                        // getLeft of the first child is zero or negative here, so taking the max
                        // stops the scroll once item 0 is fully shown.
                        scrollAmount = Math.max(view.getLeft(), scrollAmount);
                    }

                    onScroll(scrollAmount);
                }
            }
        }

        mPrevX = draghandleOffset;
        mPrevY = y;

        final WindowManager windowManager = (WindowManager)getContext().getSystemService("window");
        final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)mDragView.getLayoutParams();
        // Moves the copy by the finger's displacement since ACTION_DOWN, on top of the thumbnail's
        // window position.
        layoutParams.x = mLocation[0] + (draghandleOffset - mStartX) + mOffsetX;
        layoutParams.y = mLocation[1] + (mPrevY - mStartY) - mOffsetY;
        windowManager.updateViewLayout(mDragView, layoutParams);
        moveIndicator(draghandleOffset, layoutParams.x, scrollAmount);
    }

    /**
     * Shows the pressed thumbnail's selected background, chosen by master layout and paper
     * direction, then snapshots it into a floating window and enters mode 5.
     */
    private void onStartDrag() {
        CMLog.d(LOG_CAT, "onStartDrag");
        if(mStartPosition == AdapterView.INVALID_POSITION || mGestureMode != 3)
            return;

        View view = getChildAt(mStartPosition - getFirstVisiblePosition());
        if (view == null)
            return;
        
        if(mSlideDragNDropListener.isMasterMode() && !mSlideDragNDropListener.isMasterView()) {
            view = view.findViewById(SlideDragNDropListView.SlideDragNDropListener.MASTER_LAOUT_SUB_ITEM_ID);
            if(mPaperLand)
                view.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_s);
            else
                view.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_01_s);
        }else {
            view = view.findViewById(R.id.slide_listitem_view);
            if(mPaperLand)
                view.setBackgroundResource(R.drawable.slide_thumbnail_portrait_s);
            else
                view.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_s);
        }

        view.getLocationInWindow(mLocation);
        view.setDrawingCacheEnabled(true);
        
        Context context = getContext();
        mDragView = new ImageView(context);

        // Copies the drawing cache into a new bitmap, so the floating image keeps its own pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(true));
        mDragView.setImageBitmap(bitmap);
        mDragView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        final WindowManager windowManager = (WindowManager)context.getSystemService("window");
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = mLocation[0] + mOffsetX;
        layoutParams.y = mLocation[1] - mOffsetY;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCHABLE and NOT_FOCUSABLE keep touch and key events going to this list while the
        // copy floats above it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                           | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                           | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                           | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                           | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.windowAnimations = 0;

        windowManager.addView(mDragView, layoutParams);
        // Places the copy at the press point while the mode is still 3, which suppresses edge
        // scrolling for this first call.
        onRunDrag(mStartX, mStartY);
        mGestureMode = 5;
    }

    private void onStartLongPress() {
        CMLog.d(LOG_CAT, "onStartLongPress");
        // Runs only if the finger is still down without having moved, which is mode 1; otherwise
        // the mode is 4 or 0.
        if(mGestureMode == 1 && mStartPosition != AdapterView.INVALID_POSITION) {
            View view = getChildAt(mStartPosition - getFirstVisiblePosition());
            if (view != null) {
                if(mSlideDragNDropListener.isMasterMode() && !mSlideDragNDropListener.isMasterView())
                    mSelectView = view.findViewById(SlideDragNDropListView.SlideDragNDropListener.MASTER_LAOUT_ITEM_ID);
                else
                    mSelectView = view.findViewById(R.id.slide_listitem_view);
                mSelectView.startAnimation(mAnimation);
                mGestureMode = 2;
            }
        }
    }
    
    /**
     * Cancels every pending gesture step and rolls back any running press animation through
     * onCancelLongPress.
     */
    private void removeAllMessages() {
        mHandler.removeMessages(START_LONG_PRESS);
        mHandler.removeMessages(END_LONG_PRESS);
        mHandler.removeMessages(START_DRAG);
        mHandler.removeMessages(RUN_DRAG);
        onCancelLongPress();
    }
    
    /**
     * Drops references only when memory-leak checking is on. Messages are removed before the
     * Handler is nulled, because removeAllMessages uses it.
     */
    public void finalizeSlideDragNDropHorizontalListView() {

        if (CMModelDefine.B.USE_CHECK_MEMORYLEAK()) {
            if (mAnimation != null) {
                mAnimation.setAnimationListener(null);
                mAnimation = null;
            }
            if (mDragView != null) {
                mDragView = null;
            }

            if (mHandler != null) {
                removeAllMessages();
                mHandler = null;
            }

            if (mLocation != null)
                mLocation = null;
            

            if (mSlideDragNDropListener != null)
                mSlideDragNDropListener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Alt keys move focus to the action bar; left and right are consumed and ignored; up and
        // down step to the previous or next slide; Enter only cancels a pending gesture.
        switch (keyCode) {
        case KeyEvent.KEYCODE_ALT_LEFT:
        case KeyEvent.KEYCODE_ALT_RIGHT:
            m_oFragment.moveToActionbar();
            return true;

        case KeyEvent.KEYCODE_ENTER:
            removeAllMessages();
            break;

        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            return true;

        case KeyEvent.KEYCODE_DPAD_DOWN:
            removeAllMessages();
            if(mbSlideMoveEnable)
                mSlideDragNDropListener.onMoveNext();
            break;
        
        case KeyEvent.KEYCODE_DPAD_UP:
            removeAllMessages();
            if(mbSlideMoveEnable)
                mSlideDragNDropListener.onMovePrevious();
            break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes the floating copy from the window manager and hides the indicator. mGestureMode
     * returns to 0 so later touches start a new gesture.
     */
    public void onStopDrag() {
        CMLog.d(LOG_CAT, "onStopDrag");
        mGestureMode = 0;
        if(mDragView != null) {
            mDragView.setVisibility(View.GONE);
            mDragView.setImageDrawable(null);
            WindowManager windowManager = (WindowManager)getContext().getSystemService("window");
            windowManager.removeView(mDragView);
            mDragView = null;
        }
        mIndicatorView.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            CMLog.d(LOG_CAT, "onTouchEvent ACTION_DOWN");
            removeAllMessages();
            mPrevX = mStartX = x;
            mPrevY = mStartY = y;
            mStartPosition = mEndPosition = pointToPosition(x, y);
            mGestureMode = 1;
            onPrepareLongPress();
            break;

        case MotionEvent.ACTION_MOVE:
            CMLog.d(LOG_CAT, "onTouchEvent ACTION_MOVE");
            int diffX = Math.abs(mPrevX - x);
            int diffY = Math.abs(mPrevY - y);
            // Small moves are consumed without reaching the base class, so jitter neither cancels
            // the long press nor scrolls the list. The slop is measured from the last drag point,
            // not from the press point.
            if (diffX < mTouchSlop && diffY < mTouchSlop)
                return true;

            removeAllMessages();
            // The long press finished but START_DRAG has not run yet, so the first real move
            // starts the drag at once.
            if(mGestureMode == 3) {
                onStartDrag();
                return true;
            }else if(mGestureMode == 5) {
                onRunDrag(x, y);
                mHandler.sendEmptyMessageDelayed(RUN_DRAG, ViewConfiguration.getTapTimeout());
                return true;
            }
            // Moving before the long press completes turns the gesture into an ordinary scroll
            // handled by the base class.
            mGestureMode = 4;
            break;

        // ACTION_UP, ACTION_CANCEL and any other action end the gesture
        default:
            CMLog.d(LOG_CAT, "onTouchEvent ACTION_UP");
            removeAllMessages();
            // A release still in mode 1 is a tap; it selects the slide only when moving between
            // slides is enabled.
            if(mGestureMode == 1) {
                if(mSlideDragNDropListener != null && mStartPosition != AdapterView.INVALID_POSITION) {
                    int position = mStartPosition - getFirstVisiblePosition();
                    if(mbSlideMoveEnable)
                        mSlideDragNDropListener.onSelect(getChildAt(position), mStartPosition);
                }
            }else if(mGestureMode == 5) {
                onStopDrag();
                if(mSlideDragNDropListener != null) {
                    // Reports the drop only if both ends resolved to list items; mEndPosition
                    // holds the value moveIndicator last computed.
                    if(mStartPosition != AdapterView.INVALID_POSITION && mEndPosition != AdapterView.INVALID_POSITION) {
                        if(mbSlideDragNDropEnable)
                            mSlideDragNDropListener.onDrop(mStartPosition, mEndPosition);
                    }
                }
            }
            mGestureMode = 0;
            break;
        }
        return super.onTouchEvent(ev);
    }
 
    public void setDragNDropEnable(boolean enable) {
        mbSlideDragNDropEnable = enable;
    }
    
    public void setPaperDirection(boolean paperLand) {
        mPaperLand = paperLand;
    }
    
    /**
     * Expects a PPTMainFragment; any other fragment type fails the cast.
     */
    public void setParent(EvBaseViewerFragment context) {
        m_oFragment = (PPTMainFragment)context;
        if (context != null)
            m_oActivity = m_oFragment.getActivity();
        else
            m_oActivity = null;
    }

    @Override
    public void setSelectedItem(int position) {
        // Items at or before the first visible one are aligned to the left edge.
        if (position <= getFirstVisiblePosition()) {
            setSelectionFromLeft(position, 0);
        } else if (getLastVisiblePosition() != -1 && position >= getLastVisiblePosition()) {
            // Items at or after the last visible one are placed so their right edge meets the
            // list's right edge, using the first child's width. For example, a list 1000 wide with
            // children 200 wide uses a left offset of 800.
            View childView = getChildAt(0);
            int listViewHeight = getMeasuredWidth();
            int childHeight = childView.getMeasuredWidth();
            setSelectionFromLeft(position, listViewHeight - childHeight);
        } else if (getFirstVisiblePosition() == 0 && getLastVisiblePosition() == -1) {
            setSelectionFromLeft(position, 0);
        } else if (getLastVisiblePosition() - 2 > position) {
            setSelectionFromLeft(position, 0);
        } else {
            setSelection(position);
        }
    }

    public void setSlideDragNDropListener(SlideDragNDropListView.SlideDragNDropListener listener) {
        mSlideDragNDropListener = listener;
    }
    
    public void setSlideIndicatorView(View view) {
        mIndicatorView = view;
    }
    
    public void setSlideMoveEnable(boolean enable) {
        mbSlideMoveEnable = enable;
    }
    
    public void setSlideSelectEnable(boolean enable) {
        mbSlideSelectEnable = enable;
    }


}
