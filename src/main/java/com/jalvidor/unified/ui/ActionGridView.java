package com.jalvidor.unified.ui;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.jalvidor.email.R;

import app.prefs.AnimationHelper;

public class ActionGridView extends FrameLayout {

    public LinearLayout rootLayout;

    public ViewPager pager;

    /**
     * The view which is currently shown in place of our action grid
     */
    public View animatingView;


    public ActionGridView(Context context) {
        super(context);
    }

    public ActionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        rootLayout = (LinearLayout) findViewById(R.id.action_grid_root);
        pager = (ViewPager) rootLayout.findViewById(R.id.pager);
    }

    /**
     * Sizes / positions the given view so that it exactly matches our pager
     */
    public final void sizeToPager(View v) {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pager.getWidth(),
                pager.getHeight());

        final int margin = rootLayout.getHeight() - pager.getHeight();
        if (margin > 0) {
            params.bottomMargin = margin;
        }

        v.setLayoutParams(params);
    }

    public void dismiss() {
        if (animatingView == null) return;

        AnimationHelper.circularReveal(getContext(), animatingView, rootLayout, false,
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // remove our old animating view
                        removeView(animatingView);

                        animatingView = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }, null);
    }

    /**
     * Displays the given view as our action grid
     */
    public void show(final View view) {
        animatingView = view;

        // we start off not visible
        animatingView.setVisibility(GONE);

        // set our background
        animatingView.setBackgroundResource(R.drawable.actiongrid_background);

        // add our animating view on top of rootLayout
        addView(animatingView);

        // size the animating view to match our grid
        sizeToPager(animatingView);


        // reveal our view
        AnimationHelper.circularReveal(getContext(), rootLayout, animatingView, false, null, null);
    }
}
