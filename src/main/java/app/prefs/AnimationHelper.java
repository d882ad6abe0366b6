package app.prefs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.annotation.Nullable;

/**
 * The app's shared animations: the screen transition between the navigation destinations, the
 * durations of the calendar's content and button animations, and a circular reveal from one view
 * to another.
 */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    /** The animation of the screen that comes in when a navigation destination opens. */
    public static int enterAnimation() {
        return android.R.anim.fade_in;
    }

    /** The animation of the screen that goes when a navigation destination opens. */
    public static int exitAnimation() {
        return android.R.anim.fade_out;
    }

    /** How long the calendar's content takes to move (the system's medium animation time). */
    public static long getContentAnimationDuration(Context context) {
        return context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    /** The same duration as {@link #getContentAnimationDuration(Context)}. */
    public static long getAnimationDuration(Context context) {
        return getContentAnimationDuration(context);
    }

    /** How long the floating action button takes to move (the system's short animation time). */
    public static long getFabAnimationDuration(Context context) {
        return context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Shows {@code to} in place of {@code from}: {@code to} grows out of a circle around
     * {@code center} (coordinates in {@code to}; its middle when null) while {@code from} shrinks
     * into it and is hidden at the end. With {@code immediate} (or a view not laid out yet) the
     * views change at once. The listener hears the animation's start and end either way.
     */
    public static void circularReveal(Context context, final View from, final View to, boolean immediate,
            @Nullable final Animator.AnimatorListener listener, @Nullable Point center) {
        to.setVisibility(View.VISIBLE);
        if (immediate || !to.isAttachedToWindow() || to.getWidth() == 0 || to.getHeight() == 0
                || from.getWidth() == 0 || from.getHeight() == 0) {
            from.setVisibility(View.INVISIBLE);
            if (listener != null) {
                final AnimatorSet none = new AnimatorSet();
                listener.onAnimationStart(none);
                listener.onAnimationEnd(none);
            }
            return;
        }
        final int toX = center != null ? center.x : to.getWidth() / 2;
        final int toY = center != null ? center.y : to.getHeight() / 2;
        final int fromX = center != null ? center.x : from.getWidth() / 2;
        final int fromY = center != null ? center.y : from.getHeight() / 2;
        final float toRadius = (float) Math.hypot(Math.max(toX, to.getWidth() - toX),
                Math.max(toY, to.getHeight() - toY));
        final float fromRadius = (float) Math.hypot(Math.max(fromX, from.getWidth() - fromX),
                Math.max(fromY, from.getHeight() - fromY));

        final Animator reveal = ViewAnimationUtils.createCircularReveal(to, toX, toY, 0, toRadius);
        final Animator conceal = ViewAnimationUtils.createCircularReveal(from, fromX, fromY, fromRadius, 0);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(reveal, conceal);
        set.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                from.setVisibility(View.INVISIBLE);
            }
        });
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}
