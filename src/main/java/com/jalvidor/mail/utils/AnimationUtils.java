package com.jalvidor.mail.utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Static helpers that cross-fade, and optionally slide, a primary view against an optional
 * secondary view, with cached system animation durations.
 */
public final class AnimationUtils {

    /**
     * -1 means the value has not been read yet. The cached values come from the resources of the
     * first context passed in.
     */
    private static int sLongAnimTime = -1;
    private static int sMediumAnimTime = -1;
    private static int sShortAnimTime = -1;

    public enum Transition {
        /** Transition in a view */
        IN,
        /** Transition out a view */
        OUT
    }

    public enum AnimatorType {
        FADE_IN,
        FADE_OUT,
        SLIDE_IN,
        SLIDE_OUT
    }

    /**
     * Only called when no Animator.AnimatorListener was supplied, because the default set listener
     * is what forwards the end event.
     */
    public interface TransitionListener {
        void onAnimationEnd();
    }

    /**
     * Introduce a primary view and transitions it into the screen. Optionally a secondary view
     * can be provided which will transition out of the screen, so that the transition between
     * views is smooth. The animation can also have a slide translation on top of the cross fade
     * between the two views.
     *
     * @param context The context used to load animators and resources
     * @param otherView The secondary view which will transition out of the screen
     * @param primaryView The primary view which will be transition into the screen
     * @param includeSlideAnimation flag to determine whether or not to have a slide animation
     *                              for the new view.
     * @param animatorListener Listens for animation callbacks
     */
    public static void transitionIn(final Context context, View otherView,
            View primaryView, boolean includeSlideAnimation, Animator.AnimatorListener
            animatorListener, TransitionListener transitionListener) {

        // No duration is set here, so it stays 0 and each animator keeps its own default duration.
        final Config config = new Config.Builder()
                .setTransitionType(Transition.IN)
                .setOtherView(otherView)
                .setPrimaryView(primaryView)
                .setIncludeSlideAnimation(includeSlideAnimation)
                .setAnimatorListener(animatorListener)
                .setTransitionListener(transitionListener)
                .build();

        transition(context, config);
    }

    /**
     * Takes in the primary view out of the screen, transitions to a secondary view. The
     * secondary view will subsequently fade into the screen.
     *
     * @param context The context used to load animators and resources
     * @param otherView The secondary view which will transition into the screen
     * @param primaryView The primary view which will be transition out of the screen
     * @param includeSlideAnimation flag to determine whether or not to have a slide animation
     *                              for the primary view.
     * @param animatorListener Listens for animation callbacks
     */
    public static void transitionOut(final Context context, View otherView,
            View primaryView, boolean includeSlideAnimation, Animator.AnimatorListener
            animatorListener, TransitionListener transitionListener) {

        final Config config = new Config.Builder()
                .setTransitionType(Transition.OUT)
                .setOtherView(otherView)
                .setPrimaryView(primaryView)
                .setIncludeSlideAnimation(includeSlideAnimation)
                .setAnimatorListener(animatorListener)
                .setTransitionListener(transitionListener)
                .build();

        transition(context, config);
    }

    /**
     * Delays the animation transition to account for the yet-unknown measurements of the Primary
     * View. It's done to avoid the cases in which to-be-animated property of the view is changed
     * right before an animation to what happens to be its final value, in which case the animation
     * fails to happen.
     * @param config transition specific config object
     */
    private static void delayTransition(final Context context, final Config config) {
        // Without a primary view there is no view tree to wait on, so nothing is scheduled.
        if (config.primaryView == null) {
            return;
        }

        final ViewTreeObserver viewTreeObserver = config.primaryView.getViewTreeObserver();
        // If the observer is no longer alive, no listener is added and the delayed transition
        // never runs.
        if (viewTreeObserver.isAlive()) {
            // Global layout fires on every layout pass. The listener removes itself first so the
            // transition is re-run only once, after the view has been measured.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // removeOnGlobalLayoutListener needs API 16.
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    config.primaryView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    transition(context, config);
                }
            });
        }
    }

    /**
     * The config must be non-null, and its primaryView and transitionType must be set, since both
     * are dereferenced below.
     */
    public static void transition(final Context context, final Config config) {
        if (config == null) {
            throw new IllegalArgumentException("Configuration can not be null");
        }
        final AnimatorSet animatorSet = new AnimatorSet();

        // A width of 0 means the view has not been measured yet, so SLIDE_OUT would target
        // translationX 0. A one-shot layout listener is registered to run the transition again
        // once sizes are known.
        if (config.primaryView.getMeasuredWidth() == 0) {
            delayTransition(context, config);
        }
        switch (config.transitionType) {
            case IN:
                if (config.includeSlideAnimation) {
                    // Animators joined with play().with() start together. FADE_OUT on the other
                    // view is given the primary view as its second view, so the primary view
                    // becomes VISIBLE when the set starts and the other view becomes GONE when it
                    // ends.
                    animatorSet.play(getAnimator(context, AnimatorType.FADE_OUT,
                            config.otherView, config.primaryView, config.animationDuration))
                            .with(getAnimator(context, AnimatorType.FADE_IN, config.primaryView,
                                    null, config.animationDuration))
                            .with(getAnimator(context, AnimatorType.SLIDE_IN, config.primaryView,
                                    null, config.animationDuration));
                } else {
                    if (config.otherView != null) {
                        animatorSet.play(getAnimator(context, AnimatorType.FADE_OUT,
                                config.otherView, config.primaryView, config.animationDuration))
                                .with(getAnimator(context, AnimatorType.FADE_IN,
                                        config.primaryView, null, config.animationDuration));
                    } else {
                        // Set the primary view to be visible.
                        final Animator animator = getAnimator(context,
                                AnimatorType.FADE_IN, config.primaryView, null,
                                config.animationDuration);

                        // fade_in only changes alpha, so a GONE or INVISIBLE primary view must be
                        // made VISIBLE explicitly. This branch has no FADE_OUT whose start
                        // listener would do it.
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                config.primaryView.setVisibility(View.VISIBLE);
                            }
                        });

                        animatorSet.play(animator);
                    }
                }
                break;
            case OUT:
                if (config.includeSlideAnimation) {
                    // If there is not a secondary view to transition to, then just animate out
                    // the primary view.
                    if (config.otherView != null) {
                        // Here the roles swap: the primary view fades and slides out and ends
                        // GONE, while the other view is made VISIBLE at the start and fades in.
                        animatorSet.play(getAnimator(context, AnimatorType.FADE_OUT,
                                config.primaryView, config.otherView, config.animationDuration))
                                .with(getAnimator(context, AnimatorType.FADE_IN, config.otherView,
                                        null, config.animationDuration))
                                .with(getAnimator(context, AnimatorType.SLIDE_OUT,
                                        config.primaryView, null, config.animationDuration));
                    } else {
                        animatorSet.play(getAnimator(context, AnimatorType.FADE_OUT,
                                config.primaryView, null, config.animationDuration))
                                .with(getAnimator(context, AnimatorType.SLIDE_OUT,
                                        config.primaryView, null, config.animationDuration));
                    }

                } else {
                    if (config.otherView != null) {
                        animatorSet.play(getAnimator(context, AnimatorType.FADE_OUT,
                                config.primaryView, config.otherView, config.animationDuration))
                                .with(getAnimator(context, AnimatorType.FADE_IN, config.otherView,
                                        null, config.animationDuration));
                    } else {
                        // With no secondary view, the primary view only fades and is set to GONE
                        // when the fade ends.
                        animatorSet.play(getAnimator(context, AnimatorType.FADE_OUT,
                                config.primaryView, null, config.animationDuration));
                    }
                }
                break;
        }

        // A supplied animatorListener replaces the default one, so transitionListener is then
        // never notified by this method.
        if (config.animatorListener != null) {
            animatorSet.addListener(config.animatorListener);
        } else {
            // Add a default listener that will at least listen for the animation end
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs on end, and also after a cancel, because a cancelled AnimatorSet still
                    // reports onAnimationEnd.
                    if (config.transitionListener != null) {
                        config.transitionListener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        // Start the animations
        animatorSet.start();
    }

    /**
     * Provides an animator based on the type and apply the animation to the target view
     *
     * @param context The context used to load animators and resources
     * @param animatorType The type of animator used for the animation
     * @param targetView The target view to animate
     * @param otherView The secondary view
     * @return {@link android.animation.Animator} with initialized properties
     */
    public static Animator getAnimator(Context context, AnimatorType animatorType, View targetView,
            View otherView, int animationDuration) {
        // Every enum value assigns an animator below, so the null start value is always replaced
        // before use.
        Animator animator = null;
        switch (animatorType) {
            case FADE_IN:
                animator = AnimatorInflater.loadAnimator(context, android.R.animator.fade_in);
                break;
            case FADE_OUT:
                // Each call inflates a new animator instance, so listeners added here affect only
                // this transition.
                animator = AnimatorInflater.loadAnimator(context, android.R.animator.fade_out);

                // Since we want to perform animation transition, then set the other view to be
                // visible before the animation starts, and then hide the target view when the
                // animation ends.
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Set the secondary view to be visible
                        if (otherView != null) {
                            // otherView is shown at the start so it is already in layout while the
                            // target fades.
                            otherView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Set the primary view to gone when fade out is over as part of the
                        // transition.
                        if (targetView != null) {
                            // GONE rather than INVISIBLE, so the faded view also gives up its
                            // layout space.
                            targetView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                break;
            case SLIDE_IN:
                // Only an end value is given, so the view slides from its current translationX
                // back to 0. That start value is usually an offset left by an earlier SLIDE_OUT.
                animator = ObjectAnimator.ofFloat(targetView, "translationX", 0f);
                // Slides default to the system medium duration, while fades keep the duration from
                // their XML resource.
                animator.setDuration(getMediumAnimationTime(context));
                break;
            case SLIDE_OUT:
                // Slides right by the view's own measured width. For example, a 1080 px wide view
                // ends at translationX 1080, just past its right edge. An unmeasured view gives 0
                // and does not move.
                animator = ObjectAnimator.ofFloat(targetView, "translationX",
                        targetView.getMeasuredWidth());
                animator.setDuration(getMediumAnimationTime(context));
                break;
        }

        // If configuration specifics a certain override for duration, then honor that.
        if (animationDuration > 0) {
            // Zero or negative means no override. The builder default is 0, so the per-type
            // durations stay unless setAnimationDuration is given a positive value.
            animator.setDuration(animationDuration);
        }

        // Make sure we apply the animator to the target view
        animator.setTarget(targetView);

        return animator;
    }

    /**
     * Returns the system's long animation duration. Note that it's being cached, so the
     * resources aren't queried over and over again.
     */
    public static int getLongAnimationTime(Context context) {
        // Reads the resource only once. Later calls return the cached value whatever context they
        // pass.
        if (sLongAnimTime == -1) {
            sLongAnimTime =
                    context.getResources().getInteger(android.R.integer.config_longAnimTime);
        }
        return sLongAnimTime;
    }

    /**
     * Returns the system's medium animation duration. Note that it's being cached, so the
     * resources aren't queried over and over again.
     */
    public static int getMediumAnimationTime(Context context) {
        if (sMediumAnimTime == -1) {
            sMediumAnimTime =
                    context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        }
        return sMediumAnimTime;
    }

    /**
     * Returns the system's short animation duration. Note that it's being cached, so the
     * resources aren't queried over and over again.
     */
    public static int getShortAnimationTime(Context context) {
        if (sShortAnimTime == -1) {
            sShortAnimTime =
                    context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        }
        return sShortAnimTime;
    }

    /**
     * Immutable set of transition settings, built only through Builder.
     */
    public static class Config {

        /**
         * The primary view of the transition.
         */
        private final View primaryView;

        /**
         * The secondary view of the transition.
         */
        private final View otherView;

        /**
         * Allow the transition views to also slide as they crossfade.
         */
        private final boolean includeSlideAnimation;

        /**
         * The type of transition that should be performed, it can be either in or out.
         */
        private final Transition transitionType;

        /**
         * Allows listening for animation specific callbacks.
         */
        private final Animator.AnimatorListener animatorListener;

        /**
         * Callback for when the transition is over
         */
        private final TransitionListener transitionListener;

        /**
         * How long the animation for the views transition should last.
         */
        private final int animationDuration;

        /**
         * Builder class responsible for constructing the configuration for setting up transitions.
         */
        public static class Builder {
            private View primaryView;
            private View otherView;
            private Transition transitionType;
            private Animator.AnimatorListener animatorListener;
            private boolean includeSlideAnimation;
            private TransitionListener transitionListener;
            /**
             * Left at 0 unless set, which getAnimator treats as no duration override.
             */
            private int animationDuration;

            /**
             * Set the primary view whose visibility might be animated.
             */
            public Builder setPrimaryView(View primaryView) {
                this.primaryView = primaryView;
                return this;
            }

            /**
             * Set the other view whose visibility might be animated.
             */
            public Builder setOtherView(View otherView) {
                this.otherView = otherView;
                return this;
            }

            /**
             * Set the type of transition that should occur.
             * @param transitionType in or out transitions.
             */
            public Builder setTransitionType(Transition transitionType) {
                this.transitionType = transitionType;
                return this;
            }

            /**
             * Set listener which would callback for animator specific callbacks.
             * @param animatorListener for animation related callbacks (start/end/cancel/loop)
             */
            public Builder setAnimatorListener(Animator.AnimatorListener animatorListener) {
                this.animatorListener = animatorListener;
                return this;
            }

            /**
             * Sets the transition listener.
             * @param transitionListener Notifies of transition related callbacks.
             */
            public Builder setTransitionListener(TransitionListener transitionListener) {
                this.transitionListener = transitionListener;
                return this;
            }

            /**
             * Sets whether or not the animation should include a slide animation on top of showing/hiding
             * the view.
             * @param includeSlideAnimation flag for whether or not the transition needs to include a
             *                              slide animation.
             */
            public Builder setIncludeSlideAnimation(boolean includeSlideAnimation) {
                this.includeSlideAnimation = includeSlideAnimation;
                return this;
            }

            /**
             * Set the duration of the animation for the views
             * @param animationDuration duration of the animation
             */
            public Builder setAnimationDuration(int animationDuration) {
                this.animationDuration = animationDuration;
                return this;
            }

            /**
             * Nothing is validated here. A missing primary view or transition type only fails
             * later, in transition().
             */
            public Config build() {
                return new Config(this);
            }
        }

        private Config(Builder builder) {
            animatorListener = builder.animatorListener;
            transitionType = builder.transitionType;
            transitionListener = builder.transitionListener;
            primaryView = builder.primaryView;
            otherView = builder.otherView;
            includeSlideAnimation = builder.includeSlideAnimation;
            animationDuration = builder.animationDuration;
        }
    }
}
