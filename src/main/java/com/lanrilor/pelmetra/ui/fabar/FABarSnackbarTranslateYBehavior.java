/*
 * Moves a LinearLayout inside a CoordinatorLayout up while Snackbar layouts are present. The
 * dependency check accepts only Snackbar layouts, and on each change computeTranslationY picks the
 * most negative snackbar offset, which becomes the child's translationY; the third hook puts it
 * back to 0.
 */
package com.lanrilor.pelmetra.ui.fabar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import annotation2.Keep2;
import annotation2.NonNull;

public class FABarSnackbarTranslateYBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    public FABarSnackbarTranslateYBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean m(@NonNull CoordinatorLayout parent,
                     @NonNull LinearLayout child,
                     @NonNull View dependency) {
        // Any view other than a Snackbar layout gives false.
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean p(@NonNull CoordinatorLayout parent,
                     @NonNull LinearLayout child,
                     @NonNull View dependency) {
        child.setTranslationY(computeTranslationY(parent, child));
        return false;
    }

    @Override
    public void q(@NonNull CoordinatorLayout parent,
                  @NonNull LinearLayout child,
                  @NonNull View dependency) {
        child.setTranslationY(0);
    }

    @Keep2
    public float computeTranslationY(CoordinatorLayout parent, View dependency) {
        List<View> snackBar = parent.A(dependency);
        // Starting at 0 and taking minimums means the result is never positive, so the bar only
        // moves up or stays put.
        float compensation = 0;
        for (int i = 0, count = snackBar.size(); i < count; i++) {
            View dependent = snackBar.get(i);
            if (dependent instanceof Snackbar.SnackbarLayout) {
                if (parent.t(dependency, dependent)) {
                    // Only Snackbar layouts among the views from parent.A that pass parent.t
                    // count; e.g. a 120 px snackbar at translationY 40 gives 40 - 120 = -80.
                    compensation = Math.min(
                            compensation,
                            dependent.getTranslationY() - dependent.getHeight()
                    );
                }
            }
        }
        return compensation;
    }
}
