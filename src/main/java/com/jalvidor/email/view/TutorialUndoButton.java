/*
 * An undo image for a tutorial screen that moves itself to sit directly above an anchor view and
 * reports presses on its right-hand part as undo. setAnchorView positions it at once, or, when the
 * view is not yet measured, after one global layout pass through a listener that removes itself.
 * On inflation it swaps in a different drawable when the theme manager asks for it. The undo
 * callback only fires after setListener has been called.
 */
package com.jalvidor.email.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.jalvidor.email.R;
import com.jalvidor.mail.ui.ThemeManager;
import com.jalvidor.mail.utils.Utils;

public class TutorialUndoButton extends ImageView {
    private Context mContext;
    private float mInitialTouchPosX;
    private Listener mListener;

    public TutorialUndoButton(Context context) {
        this(context, null);
    }

    public TutorialUndoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for onFinishInflate, which needs a Context for the theme manager.
        mContext = context;
    }

    public void setAnchorView(View anchorView) {
        // A zero measured height means layout has not run, so the position would be computed from
        // a zero height.
        if (getMeasuredHeight() == 0) {
            delaySetAnchorView(anchorView);
        } else {
            adjustPositionOfView(anchorView);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Convenience method to get the top of a view relative to the root view.
     */
    private static int getRelativeTop(View myView) {
        return myView.getParent() == myView.getRootView() ?
                myView.getTop() :
                myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    private void adjustPositionOfView(View anchorView) {

        // Position undo button right above the View passed in
        int anchorTop = getRelativeTop(anchorView);
        int myHeight = getMeasuredHeight();
        int myTop = getRelativeTop(this);
        // Example: anchorTop 900, myTop 600 and height 100 give a translation of 200, which puts
        // the bottom edge at the anchor's top. getTop ignores translation, so calling this again
        // gives the same value instead of adding to it.
        float newUndoY = anchorTop - myTop - myHeight;

        setTranslationY(newUndoY);
    }

    private void delaySetAnchorView(final View anchorView) {
        ViewTreeObserver vto = getViewTreeObserver();
        // If the observer is no longer alive, no listener is registered and the view is never
        // repositioned.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        @SuppressLint("NewApi")
                        public void onGlobalLayout() {

                            // Remove layout observer because we only want this to run once
                            if (Utils.isRunningJellybeanOrLater()) {
                                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            adjustPositionOfView(anchorView);
                        }
                    });
        }
    }

    @Override
    public boolean onTouchEvent (MotionEvent ev){
        final double threshold = 0.3;
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                mInitialTouchPosX = ev.getX();
                break;

            case MotionEvent.ACTION_UP:
                int buttonWidth = getMeasuredWidth();

                // Initial touch must be on the right side of the button
                int startPixelUndo = Double.valueOf(getX() + buttonWidth).intValue();
                // Example: getX() 0 and width 300 give startPixelUndo 300 and endPixelUndo 210, so
                // a press starting between 210 and 300 counts.
                int endPixelUndo = Double.valueOf(startPixelUndo - (buttonWidth * threshold))
                        .intValue();
                // Only the ACTION_DOWN X position is tested; the lift position and Y are not used.
                if (mInitialTouchPosX >= endPixelUndo && mInitialTouchPosX <= startPixelUndo) {
                    if(mListener != null) {
                        mListener.onUndoButtonPressed();
                    }
                }
                break;
        }
        // Returning true for ACTION_DOWN is needed for ACTION_UP to be delivered to this view.
        return true;
    }

    public interface Listener {
        void onUndoButtonPressed();
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ThemeManager themeManager = ThemeManager.getInstance(mContext);
        // When shouldUseCmTheme returns true, the image set in the layout is replaced after
        // inflation.
        if (themeManager.shouldUseCmTheme(mContext)) {
            setImageResource(R.drawable.cm_delete_toast);
        }
    }
}
