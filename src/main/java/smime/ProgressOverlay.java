package smime;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import ucc.l_2;

/**
 * Helper class for simple "shroud the view with an overlay"
 * functionality. We render a view filled with the theme background
 * color over the target view and place an indeterminate progress
 * indicator over it. When hidden, the overlay and indicator are
 * removed from the view hierarchy.
 */
public final class ProgressOverlay {

    /**
     * The layout that holds the progress indicator.
     */
    @l_2
    public FrameLayout progressLayout;

    /**
     * Remove the progress indicator and overlay.
     */
    public final void hide() {
        // Safe to call repeatedly. After the first call, progressLayout is null and this returns
        // at once.
        if (null == progressLayout) {
            return;
        }

        // remove the progress display from its parent view
        final ViewParent rawParent = progressLayout.getParent();

        // The field is cleared even when the parent is not a ViewGroup, so a later show() builds a
        // new overlay.
        if (rawParent instanceof ViewGroup) {
            final ViewGroup realParent = (ViewGroup) rawParent;
            realParent.removeView(progressLayout);
        }

        progressLayout = null;
    }


    public final int getBackgroundColor(ViewGroup target) {
        final TypedValue tv = new TypedValue();
        target.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, tv,
                true);

        int backgroundColor;

        // A non-zero resourceId means the color comes from that resource. Otherwise tv.data
        // already holds the color value.
        if (tv.resourceId != 0) {
            backgroundColor = ContextCompat.getColor(target.getContext(), tv.resourceId);
        }
        else {
            backgroundColor = tv.data;
        }

        return backgroundColor;
    }

    /**
     * Show the progress bar and overlay (if needed).
     *
     * @param target the view for the progress indicator to render atop of
     */
    public final void show(@l_2 ViewGroup target) {
        // A second show() while an overlay is present does nothing. A null target also leaves
        // progressLayout null.
        if (null != progressLayout) {
            // already showing
            return;
        }

        if (null == target) {
            return;
        }

        // create the view for the background
        final FrameLayout layout = new FrameLayout(target.getContext());
        // A clickable view consumes touches, so taps on the overlay do not reach the views
        // underneath.
        layout.setClickable(true);

        // match the background color of the target's theme
        layout.setBackgroundColor(getBackgroundColor(target));

        // add the progress indicator to the progress layout
        final ProgressBar progressBar;
        progressBar = new ProgressBar(target.getContext());

        // center the progress bar
        final FrameLayout.LayoutParams progressBarLayoutParams = new FrameLayout
                .LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        progressBarLayoutParams.gravity = Gravity.CENTER;

        layout.addView(progressBar, progressBarLayoutParams);

        // Sized to fill the target and added as its last child.
        ViewGroup.LayoutParams targetLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        target.addView(layout, targetLayoutParams);
        progressLayout = layout;
    }

}
