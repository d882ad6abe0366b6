/*
 * Scroll view for an edit panel that keeps up to five section radio buttons in step with the
 * section visible on screen, and snaps or jumps to section boundaries. Callers register sections
 * with setLeftButton (radio plus title anchor) and jump targets with addSubTitle, then call
 * postInflate, which creates the gesture detector and the settle timer that onScrollChanged and
 * onGenericMotionEvent depend on. Each scroll change checks the radio of the section that covers
 * most of the viewport and restarts a 300 ms timer. When the scroll position has not moved by the
 * time the timer fires, a fast scroll is snapped to a nearby title. A fling jumps to the previous
 * or next visible subtitle instead of scrolling freely.
 */
package com.privenex.branovex6.panel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

public class EditPanelBodyScrollView extends ScrollView{
    /**
     * Slot i of mRadios pairs with slot i of mAnchors; slots are expected in top-to-bottom order,
     * since the section and snap logic read neighbouring slots as the next section down.
     */
    private RadioButton[] mRadios;
    private TextView[] mAnchors;
    private View[] mSubTitles;

    /**
     * mFinalY is the last scroll position seen; mMaxYChange is the signed step with the largest
     * magnitude since the last settle, positive when the content moved toward its bottom.
     */
    private int mFinalY;
    private int mMaxYChange;

    private View.OnClickListener mRadioClickListener;

    private Handler mTimerHandler;
    private Runnable mTimerRunnable;

    private GestureDetector.SimpleOnGestureListener mOnGestureListener;
    private GestureDetector mGestureDetector;
    private View.OnTouchListener mTouchListener;
    private int mSubTitleCount;

    private boolean mIsFlingDisable;

    public EditPanelBodyScrollView(Context context) {
        super(context);

        init();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Gives the gesture detector the first chance at the event and always reports the event as
        // handled.
        if (mGestureDetector.onTouchEvent(event)) return true;

        super.onGenericMotionEvent(event);
        return true;
    }

    public EditPanelBodyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public EditPanelBodyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init()
    {
        mRadios = new RadioButton[5];
        mAnchors = new TextView[5];
        mSubTitles = new View[10];

        mFinalY = 0;
        mMaxYChange = 0;

        mRadioClickListener = null;

        mTimerHandler = null;
        mTimerRunnable = null;

        mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                if (mIsFlingDisable)
                    return super.onFling(e1, e2, velocityX, velocityY);

                int index;
                int scroll_y;
                int[] location;
                int title_top;

                // velocityY > 0 means the finger moved down, so the view goes to the subtitle
                // above the current top; with no target the default fling result is returned.
                index = getMoveSubtitleIndex(velocityY > 0);
                if (index == -1 || mSubTitles[index] == null)
                    return super.onFling(e1, e2, velocityX, velocityY);

                scroll_y = getScrollY();
                location = new int[2];
                getLocationOnScreen(location);
                // Screen y of the view minus the scroll offset is the screen y of content position
                // 0, so a subtitle's screen y minus it gives that subtitle's content y.
                title_top = location[1] - scroll_y;

                mSubTitles[index].getLocationOnScreen(location);
                scroll_y = location[1] - title_top;

                smoothScrollTo(0, scroll_y);
                return true;
            }};
        mGestureDetector = null;
        mTouchListener = null;

        setVerticalFadingEdgeEnabled(false);

        mRadios[0] = null;
        mAnchors[0] = null;
        mRadios[1] = null;
        mAnchors[1] = null;
        mRadios[2] = null;
        mAnchors[2] = null;
        mRadios[3] = null;
        mAnchors[3] = null;
        mRadios[4] = null;
        mAnchors[4] = null;

        mRadioClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        };
        mSubTitleCount = 0;
        for (int i = 0; i < mSubTitles.length; ++i)
            mSubTitles[i] = null;

        mIsFlingDisable = false;
    }

    private void scrollLeft(int index)
    {
        if (mAnchors[index] != null)
        {
            smoothScrollTo(0, mAnchors[index].getTop());
        }
    }

    /**
     * Only the first ten non-null views are kept; further calls are ignored.
     */
    public void addSubTitle(View view)
    {
        if (view != null && mSubTitleCount != mSubTitles.length)
        {
            mSubTitles[mSubTitleCount] = view;
            mSubTitleCount++;
        }
    }

    /**
     * Cancels a pending settle check and drops all listeners and arrays; after this the methods
     * that index the arrays cannot be used.
     */
    public void finalizeThis()
    {
        if (mTimerHandler != null)
        {
            mTimerHandler.removeCallbacks(mTimerRunnable);
            mTimerRunnable = null;
            mTimerHandler = null;
        }

        setOnTouchListener(null);
        mTouchListener = null;
        mOnGestureListener = null;
        mGestureDetector = null;

        if (mRadios[0] != null)
            mRadios[0].setOnClickListener(null);
        if (mRadios[1] != null)
            mRadios[1].setOnClickListener(null);
        if (mRadios[2] != null)
            mRadios[2].setOnClickListener(null);
        if (mRadios[3] != null)
            mRadios[3].setOnClickListener(null);
        if (mRadios[4] != null)
            mRadios[4].setOnClickListener(null);
        mRadioClickListener = null;

        mRadios = null;
        mAnchors = null;
        mSubTitles = null;
    }

    /**
     * Returns the lowest slot whose radio is checked, or -1 if none is.
     */
    public int getLeftSelectedButton()
    {
        for (int i = 0 ; i < mRadios.length ; ++i)
        {
            if (mRadios[i] != null && mRadios[i].isChecked())
                return i;
        }

        return -1;
    }

    /**
     * Forward returns the last shown subtitle above the current top; backward returns the first
     * shown one at or below it. E.g. subtitles at content y 0, 400 and 900 with scrollY 500 give 1
     * forward and 2 backward, and -1 comes back when nothing qualifies.
     */
    public int getMoveSubtitleIndex(boolean forward) {
        int scroll_y;
        int[] location;
        int title_top;
        int return_value;

        scroll_y = getScrollY();
        return_value = -1;

        if (forward) {
            location = new int[2];
            getLocationOnScreen(location);
            title_top = location[1] - scroll_y;

            for (int i = 0; i < mSubTitleCount; ++i) {
                if (mSubTitles[i] != null && mSubTitles[i].isShown()) {
                    mSubTitles[i].getLocationOnScreen(location);
                    if (location[1] - title_top >= scroll_y)
                        break;
                    return_value = i;
                }
            }
        } else {
            location = new int[2];
            getLocationOnScreen(location);
            title_top = location[1] - scroll_y;

            for (int i = mSubTitleCount - 1; i >= 0; --i) {
                if (mSubTitles[i] != null && mSubTitles[i].isShown()) {
                    mSubTitles[i].getLocationOnScreen(location);
                    if (location[1] - title_top < scroll_y)
                        break;
                    return_value = i;
                }
            }
        }

        return return_value;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        RadioButton selected;
        int child_height;
        int height_of_scroll_view;

        selected = null;

        // Keeps the signed step with the largest magnitude, e.g. steps of +10, +60 and -5 leave
        // 60.
        if (Math.abs(t - oldt) > Math.abs(mMaxYChange))
        {
            mMaxYChange = t - oldt;
        }

        if (oldt != t)
        {
            int[] top_of_title;
            int[] bottom_of_title;
            int[] viewable_of_title;
            int theTallestTitle;
            int selected_index;
            int highest_item_index;
            int tallest_title_index;

            top_of_title = new int[5];
            bottom_of_title = new int[5];
            viewable_of_title = new int[5];
            theTallestTitle = 0;
            selected_index = -1;
            highest_item_index = -1;
            tallest_title_index = -1;

            child_height = getChildAt(0).getHeight();
            height_of_scroll_view = getHeight();

            // Walking from slot 4 down, each section runs from its title's top to the next slot's
            // top (or the content height for slot 4), and an empty slot becomes a zero-length
            // range at the next slot's top. selected_index ends on the deepest filled slot and
            // highest_item_index on the shallowest.
            for (int i = 4; i >= 0 ; --i)
            {
                if (null == mRadios[i])
                {
                    if (i == 4)
                    {
                        top_of_title[i] = child_height;
                        bottom_of_title[i] = child_height;
                    }
                    else
                    {
                        top_of_title[i] = top_of_title[i + 1];
                        bottom_of_title[i] = top_of_title[i + 1];
                    }
                }
                else
                {
                    // select the deepest title
                    if (selected_index == -1)
                        selected_index = i;

                    top_of_title[i] = mAnchors[i].getTop();
                    if (i == 4)
                    {
                        bottom_of_title[i] = child_height;
                    }
                    else
                    {
                        bottom_of_title[i] = top_of_title[i + 1];
                    }
                    highest_item_index = i;
                }
            }

            // calculate viewable area of each title
            for (int i = 0 ; i < 5 ; ++i)
            {
                if (top_of_title[i] == bottom_of_title[i])
                {
                    viewable_of_title[i] = 0;
                }
                else
                {
                    // Visible height is the overlap of the section with the viewport [t, t +
                    // height]; e.g. height 800, t 1000 and a section spanning 900 to 1500 give
                    // 1500 - 1000 = 500.
                    if (bottom_of_title[i] < t)
                        viewable_of_title[i] = 0;
                    else if (top_of_title[i] > t + height_of_scroll_view)
                        viewable_of_title[i] = 0;
                    else
                    {
                        if (top_of_title[i] < t)
                        {
                            if (bottom_of_title[i] < t + height_of_scroll_view)
                                viewable_of_title[i] = bottom_of_title[i] - t;
                            else
                                viewable_of_title[i] = height_of_scroll_view;
                        }
                        else
                        {
                            if (bottom_of_title[i] < t + height_of_scroll_view)
                                viewable_of_title[i] = bottom_of_title[i] - top_of_title[i];
                            else
                                viewable_of_title[i] = t + height_of_scroll_view - top_of_title[i];
                        }
                    }
                }
            }

            // select the most viewable title
            for (int i = 0 ; i < 5 ; ++i)
            {
                // A strict comparison means that on a tie the lower slot wins, and with nothing
                // visible the index stays -1.
                if (viewable_of_title[i] > theTallestTitle)
                {
                    theTallestTitle = viewable_of_title[i];
                    tallest_title_index = i;
                }
            }
            // At the top the first section is chosen; at or past the bottom the deepest filled
            // section is kept, so the last section can be selected even when it is shorter than
            // the viewport; in between the most visible section wins.
            if (t <= 0)
                selected_index = highest_item_index;
            else if (t < child_height - height_of_scroll_view)
            {
                selected_index = tallest_title_index;
            }
            if (selected_index != -1)
                selected = mRadios[selected_index];
        }

        if (selected != null)
        {
            selected.setChecked(true);
        }

        mFinalY = t;

        // Restarting the timer on every change means the settle check runs only 300 ms after the
        // last scroll step; this requires postInflate to have created the handler.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mTimerHandler.postDelayed(mTimerRunnable, 300);

        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Must run before the first scroll or generic motion event, since both use the detector and
     * handler created here.
     */
    public void postInflate()
    {
        mGestureDetector = new GestureDetector(getContext(), mOnGestureListener);
        mTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        };
        setOnTouchListener(mTouchListener);

        mTimerHandler = new Handler();
        mTimerRunnable = new Runnable() {

            @Override
            public void run() {
                // Acts only when the scroll position has not moved since the last change, i.e.
                // scrolling has stopped.
                if (mFinalY == getScrollY())
                {
                    if (mMaxYChange > 50)
                    {
                        int sub_y;
                        int top_of_title;
                        // After a downward scroll the first anchor at or below the stop point is
                        // the candidate; e.g. mMaxYChange 80, mFinalY 1000 and an anchor top at
                        // 1100 give 100 < 130, so it scrolls to 1100.
                        for (TextView tv : mAnchors)
                        {
                            if (tv != null)
                            {
                                top_of_title = tv.getTop();
                                sub_y = top_of_title - mFinalY;
                                if (sub_y >= 0)
                                {
                                    if (sub_y < 50 + mMaxYChange && sub_y != 0)
                                        smoothScrollTo(0, top_of_title);
                                    break;
                                }
                            }
                        }
                    }
                    else if (mMaxYChange < -50)
                    {
                        int sub_y;
                        int top_of_title;
                        // After an upward scroll the search runs from the last slot back, finding
                        // the nearest anchor at or above the stop point, and snaps within a window
                        // of 50 plus the step size.
                        for (int i = mAnchors.length - 1; i >= 0 ; --i)
                        {
                            if (mAnchors[i] != null)
                            {
                                top_of_title = mAnchors[i].getTop();
                                sub_y = mFinalY - top_of_title;
                                if (sub_y >= 0)
                                {
                                    if (sub_y < 50 - mMaxYChange && sub_y != 0)
                                        smoothScrollTo(0, top_of_title);
                                    break;
                                }
                            }
                        }
                    }
                    // Reset only once scrolling has settled, so the next burst of scrolling
                    // measures its own largest step.
                    mMaxYChange = 0;
                }
            }

        };
    }

    /**
     * getTop is relative to the view's parent, so this lands on the view only when it sits
     * directly in the scrolled child.
     */
    public void scrollToView(View view)
    {
        smoothScrollTo(0, view.getTop());
    }

    /**
     * While disabled, onFling defers to the default behaviour, so flings scroll normally.
     */
    public void setFlingMoveDisable()
    {
        mIsFlingDisable = true;
    }

    public void setFlingMoveEnable()
    {
        mIsFlingDisable = false;
    }



    /**
     * index must be 0 to 4. A null title empties the slot and hides the radio; otherwise rb must
     * be non-null, since it is dereferenced and made visible.
     */
    public void setLeftButton(int index, RadioButton rb, TextView title) {
        if (title == null) {
            mRadios[index] = null;
            mAnchors[index] = null;
            if (rb != null) {
                rb.setVisibility(GONE);
            }
        } else {
            mRadios[index] = rb;
            mAnchors[index] = title;
            mRadios[index].setOnClickListener(mRadioClickListener);
            mRadios[index].setVisibility(VISIBLE);

        }
    }
}
