package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.privenex.branovex.R;

/**
 * Fling listener that cycles a formula toolbar through three key layouts and swaps its two
 * containers with a slide animation. A fling counts only when both horizontal speed and horizontal
 * distance exceed 50; a leftward fling moves the layout 1 to 2 to 3 to 1, a rightward one 1 to 3
 * to 2 to 1. The shifted flag flips on each accepted fling and decides which container slides out.
 */
public final class SheetFlingListener extends GestureDetector.SimpleOnGestureListener {
    public final FormulaToolbar toolbarSwitcher;

    public SheetFlingListener(FormulaToolbar formulaToolbar) {
        super();
        this.toolbarSwitcher = formulaToolbar;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
        // E.g. a speed of 40, or a 30-pixel move at any speed, returns false with no change;
        // exactly 50 fails as well.
        if (Math.abs(velocityX) <= 50.0f || Math.abs(motionEvent2.getX() - motionEvent.getX()) <= 50.0f) {
            return false;
        }
        FormulaToolbar toolbar = this.toolbarSwitcher;
        // The flag flips before the layout is chosen, so the branch below already sees the new
        // value.
        toolbar.shifted = !toolbar.shifted;
        // Mode 1 means the finger moved leftward, the start x being greater than the end x.
        int mode = motionEvent.getX() > motionEvent2.getX() ? 1 : 0;
        int orderCheck = this.toolbarSwitcher.layoutMode;
        // A layoutMode outside 1 to 3 is left unchanged and passed to setKeyLayout as it is.
        if (mode != 0) {
            if (orderCheck == 1) {
                orderCheck = 2;
                this.toolbarSwitcher.layoutMode = 2;
            } else if (orderCheck == 2) {
                orderCheck = 3;
                this.toolbarSwitcher.layoutMode = 3;
            } else if (orderCheck == 3) {
                orderCheck = 1;
                this.toolbarSwitcher.layoutMode = 1;
            }
        } else if (orderCheck == 1) {
            orderCheck = 3;
            this.toolbarSwitcher.layoutMode = 3;
        } else if (orderCheck == 2) {
            orderCheck = 1;
            this.toolbarSwitcher.layoutMode = 1;
        } else if (orderCheck == 3) {
            orderCheck = 2;
            this.toolbarSwitcher.layoutMode = 2;
        }
        this.toolbarSwitcher.setKeyLayout(orderCheck);
        // Leftward flings use the left-in and left-out animations, rightward ones the right
        // variants.
        int animIn = mode != 0 ? R.anim.sheet_fx_toolbar_left_in : R.anim.sheet_fx_toolbar_right_in;
        int animOut = mode != 0 ? R.anim.sheet_fx_toolbar_left_out : R.anim.sheet_fx_toolbar_right_out;
        Animation inAnimation = AnimationUtils.loadAnimation(this.toolbarSwitcher.context, animIn);
        Animation outAnimation = AnimationUtils.loadAnimation(this.toolbarSwitcher.context, animOut);
        // Both animations report to the toolbar's controller listener.
        outAnimation.setAnimationListener(this.toolbarSwitcher.controller);
        inAnimation.setAnimationListener(this.toolbarSwitcher.controller);
        // When shifted, the top container slides out and the next one slides in; otherwise the
        // reverse. Visibility is set right after the animations start.
        if (this.toolbarSwitcher.shifted) {
            this.toolbarSwitcher.topContainer.startAnimation(outAnimation);
            this.toolbarSwitcher.nextContainer.startAnimation(inAnimation);
            this.toolbarSwitcher.topContainer.setVisibility(View.GONE);
            this.toolbarSwitcher.nextContainer.setVisibility(View.VISIBLE);
        } else {
            this.toolbarSwitcher.nextContainer.startAnimation(outAnimation);
            this.toolbarSwitcher.topContainer.startAnimation(inAnimation);
            this.toolbarSwitcher.nextContainer.setVisibility(View.GONE);
            this.toolbarSwitcher.topContainer.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
