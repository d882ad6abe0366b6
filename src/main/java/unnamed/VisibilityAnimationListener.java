/*
 * Animation listener that hides both the portrait and the landscape panel roots of its thumbnail
 * controller when the animation ends; start and repeat do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {

    public final ThumbnailPanelController host;

    public VisibilityAnimationListener(ThumbnailPanelController controller) { this.host = controller; }

    @Override
    final public void onAnimationEnd(Animation animation) {
        // Both roots are set to GONE without checking which orientation is active.
        this.host.getPortPanelRoot().setVisibility(View.GONE);
        this.host.getLandPanelRoot().setVisibility(View.GONE);
    }

    @Override
    final public void onAnimationStart(Animation animation) {
    }

    @Override
    final public void onAnimationRepeat(Animation animation) {
    }
}
