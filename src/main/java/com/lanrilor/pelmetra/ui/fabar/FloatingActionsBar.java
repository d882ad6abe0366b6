package com.lanrilor.pelmetra.ui.fabar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import annotation2.Keep2;
import annotation2.NonNull;
import annotation2.Nullable;

/**
 * Horizontal bar whose inflated children act as items; a click reports the child's index as the
 * position.
 */
public class FloatingActionsBar extends LinearLayout {

    /**
     * An interface for listening to item click events on the bar.
     */
    public interface OnItemClickListener {
        /**
         * A callback method to be invoked when an item in a view has been
         * clicked.
         *
         * @param position The position of the item in the view that was clicked.
         */
        void onItemClick(int position);
    }

    @Keep2
    public OnItemClickListener listener;

    @Keep2
    public int animationDuration;

    @Keep2
    public Animation showAnimation;

    @Keep2
    public Animation hideAnimation;

    public FloatingActionsBar(Context context) {
        super(context);
        initialize();
    }

    public FloatingActionsBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public FloatingActionsBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public void hide() {
        // Ignored while either animation runs, so a hide cannot cut off a show; a bar that is not
        // VISIBLE is left as is.
        if (!isAnimating() && getVisibility() == VISIBLE) {
            startAnimation(hideAnimation);
        }
    }

    public final void initialize() {
        // Defaults to the platform's short animation time; must be set before setAnimations, which
        // applies it to both animations.
        animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        setOrientation(HORIZONTAL);

        setAnimations(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in),
                AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
    }

    public final void setupAnimationListeners() {
        showAnimation.setDuration(animationDuration);

        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made VISIBLE when the show animation starts, so the fade-in is actually drawn.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        hideAnimation.setDuration(animationDuration);

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set GONE only at the end so the fade-out stays visible; show() then sees the bar
                // as not VISIBLE.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public final boolean isAnimating() {
        // Both animations are non-null after construction, since initialize always calls
        // setAnimations.
        return (showAnimation.hasStarted() && !showAnimation.hasEnded() ||
                hideAnimation.hasStarted() && !hideAnimation.hasEnded());
    }

    public final void onItemViewClicked(View itemView) {
        if (listener != null) {
            // Each child needs an Integer tag; a missing tag fails unboxing and any other type
            // fails the cast.
            listener.onItemClick((Integer) itemView.getTag());
        }
    }

    public void show() {
        if (!isAnimating() && getVisibility() != VISIBLE) {
            startAnimation(showAnimation);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing the listeners drops the animations' references back to this view.
        showAnimation.setAnimationListener(null);
        hideAnimation.setAnimationListener(null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        for (int i = 0 ; i < getChildCount(); i++) {
            // The index among inflated children becomes the position passed to the listener.
            getChildAt(i).setTag(i);
            getChildAt(i).setOnClickListener(itemView -> onItemViewClicked(itemView));
        }
    }

    /**
     * Sets the duration of hiding and showing animations in ms.
     */
    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
        // Both animation objects are updated too, so the next show or hide uses the new duration.
        hideAnimation.setDuration(duration);
        showAnimation.setDuration(animationDuration);
    }

    /**
     * Sets the animations. The first animation shows the FABar, the second hides the FABar
     */
    public void setAnimations(@NonNull Animation showAnimation, @NonNull Animation hideAnimation) {
        this.showAnimation = showAnimation;
        this.hideAnimation = hideAnimation;

        setupAnimationListeners();
    }

    /**
     * Sets a listener that will be invoked when an item in this view has been clicked. Since the
     * FloatingActionsBar do not use an adapter, the listener is not provided with a view, but only
     * with the position of the clicked item.
     *
     * @param listener The callback that will be invoked.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
