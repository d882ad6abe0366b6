/*
 * An image overlay for a tutorial screen that reports taps on its lower-left area as a spam press
 * and can centre itself vertically in the space above another view. adjustVerticalPosition either
 * positions at once or, if the view has not been measured yet, waits for one global layout pass
 * through a listener that removes itself. Touch handling records where the finger went down and
 * checks that point when it lifts. Nothing is reported until setListener has supplied a listener.
 * When the use_expansive_tablet_ui resource is true, positioning is skipped entirely.
 */
package com.jalvidor.email.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.jalvidor.email.R;
import com.jalvidor.mail.utils.Utils;

/**
 * View for Action buttons in Tutorial
 */
public class TutorialActionGrid extends ImageView {

    private float mInitialTouchPosX;
    private float mInitialTouchPosY;

    private boolean mLargeScreenTablet;

    private Listener mListener;

    public interface Listener {
        void onSpamPressed();
    }

    public TutorialActionGrid(Context context) {
        this(context, null);
    }

    public TutorialActionGrid(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            try {
                // A missing resource is treated as not a large tablet, so positioning stays
                // enabled.
                mLargeScreenTablet = context.getResources().getBoolean(R.bool
                        .use_expansive_tablet_ui);
            } catch (Resources.NotFoundException errorIgnored) {
                mLargeScreenTablet = false;
            }
        }
    }
    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void adjustVerticalPosition(final View belowView) {
        // Explicit positioning is only done when not on a large screen tablet
        if (!mLargeScreenTablet) {
            // A measured height of 0 means layout has not happened yet, and using it would compute
            // the offset from a zero height.
            if (getMeasuredHeight() == 0) {
                delayAdjustVerticalPosition(belowView);
            } else {
                adjustVerticalPositionIntern(belowView);
            }
        }
    }

    /**
     * Convenience method to get the top of a view relative to the root view.
     */
    private static int getRelativeTop(View myView) {
        // Sums getTop up the parent chain until the parent is the root view, so the root's own top
        // is not included.
        return myView.getParent() == myView.getRootView() ?
                myView.getTop() :
                myView.getTop() + getRelativeTop((View) myView.getParent());
    }

        private void adjustVerticalPositionIntern(View belowView) {
        int belowTop = getRelativeTop(belowView);
        int myTop = getMeasuredHeight();
        // Example: belowTop 800 and height 200 give 400 - 100 = 300; for a view laid out at top 0,
        // its centre then sits at 400, halfway down the space above belowView.
        int offset = (belowTop / 2) - (myTop / 2);
        setTranslationY(offset);
    }

    private void delayAdjustVerticalPosition(final View belowView) {
        ViewTreeObserver vto = getViewTreeObserver();
        // If the observer is no longer alive, no listener is added and the adjustment never runs.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        @SuppressLint("NewApi")
                        public void onGlobalLayout() {

                            // Removing the listener before adjusting makes this run once; the
                            // removal method name differs on older API levels.
                            if (Utils.isRunningJellybeanOrLater()) {
                                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            adjustVerticalPositionIntern(belowView);
                        }
                    });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Section (in percent) where touch event qualifies as spam button pick
        final double threshold = 0.35;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // initial touch position (on ACTION_DOWN)
                mInitialTouchPosX = event.getX();
                mInitialTouchPosY = event.getY();
                break;

            // user has lifted their finger
            case MotionEvent.ACTION_UP:
                int buttonWidth = getMeasuredWidth();
                int buttonHeight = getMeasuredHeight();

                // Compute Spam button threshold
                int startPixelSpam = Double.valueOf(buttonWidth * threshold).intValue();
                // Example: width 400 and height 200 give startPixelSpam 140 and endPixelSpam 130,
                // so a press at (100, 150) counts.
                int endPixelSpam = Double.valueOf(buttonHeight - (buttonHeight * threshold))
                        .intValue();

                // If the initial touch was bottom left where the spam icon is, then do something
                if (mInitialTouchPosX <= startPixelSpam && mInitialTouchPosY <= buttonHeight &&
                        mInitialTouchPosY >= endPixelSpam) {

                    if(mListener != null){
                        mListener.onSpamPressed();
                    }
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what makes the matching ACTION_UP
        // arrive here.
        return true;
    }
}
