/*
 * Disables the owner's buttons via setButtonsClickable(false) when an animation starts and
 * re-enables them when it ends; repeats change nothing.
 */
package unnamed;

import android.view.animation.Animation;

public final class AnimationStateListener implements Animation.AnimationListener {
    public final FormulaToolbar owner;

    public AnimationStateListener(FormulaToolbar owner) { this.owner = owner; }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.setButtonsClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {
        owner.setButtonsClickable(false);
    }
}
