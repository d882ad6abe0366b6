/*
 * Base for tutorial page handlers: it holds weak references to the tutorial activity, its top
 * view, action grid and pager, and gives subclasses shared helpers for moving between pages and
 * animating views. A swipe request moves the pager one page forward or back within bounds, then
 * hands the resulting page to the subclass to recolor its text. Every animation helper builds one
 * or more animators and starts them through a common path. That path sets a decelerating
 * interpolator and a medium duration, and does nothing once the activity is no longer reachable.
 */
package com.jalvidor.email.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.jalvidor.email.view.TutorialActionGrid;
import com.jalvidor.mail.utils.AnimationUtils;
import com.google.common.collect.Lists;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * Generic handler for processing page specific properties and events.
 */

public abstract class TutorialPageHandler {

    /**
     * Holding the activity weakly leaves it free to be collected; once the reference is cleared,
     * the fade helpers and both start paths skip their work silently.
     */
    protected final WeakReference<TutorialActivity> mContext;
    // The top-level view
    protected final WeakReference<ViewGroup> mTopView;
    // View Pager for swipe between pages
    protected WeakReference<LazyViewPager> mPager;
    protected final WeakReference<TutorialActionGrid> mActionGridView;
    protected final LayoutInflater mInflater;

    public TutorialPageHandler(final TutorialActivity context, final ViewGroup topView,
                               final TutorialActionGrid gridView) {
        mContext = new WeakReference<>(context);
        mTopView = new WeakReference<>(topView);
        mActionGridView = new WeakReference<>(gridView);
        // Resolved once from the activity and held strongly, so subclasses can inflate page
        // layouts after construction without dereferencing mContext.
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Set the view pager used for page changes.
     */
    public void setViewPager(final LazyViewPager pager) {
        // mPager stays null until this runs, so it must be called before processPageChangeRequest,
        // which dereferences mPager directly.
        mPager = new WeakReference<>(pager);
    }

    /**
     * Returns the layout resource for the given page position.
     */
    protected abstract int getLayoutResource(int position);

    /**
     * Change the view pager according to the given swipe direction, or perform any specific
     * handling according to the page position.
     */
    public void processPageChangeRequest(final LazyViewPager.SwipeDirection direction) {
        final ViewPager pager = mPager.get();
        if ( pager != null) {
            final int position = pager.getCurrentItem();
            // A LEFT swipe advances to the next page and a RIGHT swipe goes back. At the edges
            // nothing moves: with 3 pages at position 2, LEFT fails the 2 < 2 check and the page
            // stays put.
            switch (direction) {
                case LEFT:
                    if (position < pager.getAdapter().getCount()-1) {
                        pager.setCurrentItem(position+1, true);
                    }
                    break;
                case RIGHT:
                    if (position > 0) {
                        pager.setCurrentItem(position-1, true);
                    }
                    break;
            }

            // This runs even when the page did not change, and reads the pager's item again rather
            // than reusing position, so it sees the page just requested.
            adjustTextColorsForPage(pager.getCurrentItem());
        }

    }

    /**
     * Set the appropriate text colors for the current page.
     */
    protected abstract void adjustTextColorsForPage(int position);

    /**
     * Handle any page specific behavior.
     * @param position the current page
     * @param previousPosition the previous page
     */
    public abstract void handlePageChanged(int position, int previousPosition);


    /**
     * Returns null for a null array; otherwise returns a new mutable list with the views in
     * argument order.
     */
    protected List<View> getListOfViews(final View... views) {
        final List<View> viewList;
        if ( views == null) {
            viewList = null;
        } else {
            viewList = Lists.newArrayListWithExpectedSize(views.length);
            Collections.addAll(viewList, views);
        }
        return viewList;
    }


    protected void startFadeInAnimation(final View v, final AnimatorListenerAdapter listener) {
        final Context context =  mContext.get();
        if ( context != null) {
            // Only the target view is set here; timing and interpolation are applied in
            // startAnimation, overriding the values loaded from the platform animator.
            final Animator fadeInAnimation = AnimatorInflater.loadAnimator(context,
                    android.R.animator.fade_in);
            fadeInAnimation.setTarget(v);
            startAnimation(fadeInAnimation, listener);
        }
    }

    protected void startFadeOutAnimation(final View v, final AnimatorListenerAdapter listener) {
        final Context context =  mContext.get();
        if ( context != null) {
            final Animator fadeOutAnimation = AnimatorInflater.loadAnimator(context,
                    android.R.animator.fade_out);
            fadeOutAnimation.setTarget(v);
            startAnimation(fadeOutAnimation, listener);
        }
    }

    /**
     * All views slide together in one set, so a non-null listener sees a single start and end for
     * the whole group rather than one per view.
     */
    protected void startSlideOutAnimation(final List<View> views, final AnimatorListenerAdapter listener, final boolean isLeft) {

        List<Animator> animationList = Lists.newArrayListWithExpectedSize(views.size());
        for (View v : views) {
            animationList.add(getSlideOutAnimator(v, isLeft));
        }

        startAnimations(animationList, listener);
    }

    protected void startSlideInAnimation(final List<View> views, final AnimatorListenerAdapter listener, final boolean isLeft) {
        List<Animator> animationList = Lists.newArrayListWithExpectedSize(views.size());
        for (View v : views) {
            animationList.add(getSlideInAnimator(v, isLeft));
        }
        startAnimations(animationList, listener);
    }

    protected void startSlideUpAnimation(final View v, final View behindView, final AnimatorListenerAdapter listener) {
        // The view starts at behindView's bottom edge and returns to its current translation. For
        // example, a bottom of 600 and a translationY of 0 slide the view up from 600 to 0.
        final ObjectAnimator slideUpAnim = ObjectAnimator.ofFloat(v, "translationY", behindView.getBottom(), v.getTranslationY());
        startAnimation(slideUpAnim, listener);
    }

    private void startAnimation(final Animator animator, final AnimatorListenerAdapter listener) {
        final Context context =  mContext.get();
        if ( context != null) {
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(AnimationUtils.getMediumAnimationTime(context));
            // Wrapping the single animator in a set lets the listener attach to the set in the
            // same way as in startAnimations.
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator);
            if ( listener != null) {
                animatorSet.addListener(listener);
            }
            animatorSet.start();
        }
    }

    private void startAnimations(final List<Animator> animatorList, final AnimatorListenerAdapter listener) {
        final Context context =  mContext.get();
        if ( context != null) {
            for (Animator a : animatorList) {
                a.setInterpolator(new DecelerateInterpolator());
                // Each child gets the same duration and interpolator so the views move in step.
                a.setDuration(AnimationUtils.getMediumAnimationTime(context));
            }

            final AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(animatorList);

            if ( listener != null) {
                animSet.addListener(listener);
            }
            animSet.start();
        }
    }

    private Animator getSlideOutAnimator(final View v, final boolean isLeft) {
        // With only an end value, the view animates from its current translationX to one full
        // measured width off-screen. With a width of 300, isLeft gives -300; otherwise it gives
        // 300.
        final ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(v, "translationX", isLeft ? -v.getMeasuredWidth() : v.getMeasuredWidth());
        return slideAnimator;
    }

    private Animator getSlideInAnimator(final View v, final boolean isLeft) {
        // Mirror of the slide-out: the view starts one measured width to the left (isLeft) or
        // right and settles back at translationX 0.
        final ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(v, "translationX", isLeft ? -v.getMeasuredWidth() : v.getMeasuredWidth(), 0);
        return slideAnimator;
    }

}
