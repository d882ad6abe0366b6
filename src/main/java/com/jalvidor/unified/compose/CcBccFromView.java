package com.jalvidor.unified.compose;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.ex.chips.RecipientEditTextView;
import com.jalvidor.email.R;

import app.ui.binding.CcBccFromBinding;

import v.k1_2;

/**
 * Holds the from row and the cc/bcc row. setRowsVisible always gives both rows the same
 * visibility.
 */
public class CcBccFromView extends RelativeLayout {

    public final View fromRow;
    public final View ccBccRow;
    public final RecipientEditTextView cc;
    public final RecipientEditTextView bcc;

    public CcBccFromView(Context context) {
        this(context, null);
    }

    public CcBccFromView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CcBccFromView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final LayoutInflater inflater = LayoutInflater.from(context);
        final CcBccFromBinding binding = CcBccFromBinding.inflate(inflater, this, true);
        fromRow = binding.ccContent;
        ccBccRow = binding.bccContent;
        cc = binding.cc;
        bcc = binding.bcc;
    }

    /**
     * @param ccWasAlreadyShown true if the CC already existed and was shown, and this additional
     *                          animation is for the BCC. Otherwise, this is an animation for a CC
     *                          and a BCC.
     */
    public final void fadeInRows(boolean ccWasAlreadyShown) {
        // Each row fades its alpha from 0 to 1 over fadein_cc_bcc_dur milliseconds. Animators are
        // added to the set only when ccWasAlreadyShown is false.
        final Resources r = getResources();
        final int animDuration = r.getInteger(R.integer.fadein_cc_bcc_dur);
        final ObjectAnimator ccBccAnimator = ObjectAnimator.ofFloat(ccBccRow, "alpha", 0f, 1f);
        ccBccAnimator.setDuration(animDuration);
        final AnimatorSet animatorSet = new AnimatorSet();
        if (!ccWasAlreadyShown) {
            final ObjectAnimator fromAnimator = ObjectAnimator.ofFloat(fromRow, "alpha", 0f, 1f);
            fromAnimator.setDuration(animDuration);
            animatorSet.playTogether(fromAnimator, ccBccAnimator);
        }
        animatorSet.start();
    }

    @k1_2
    public boolean isCcBccRowVisible() {
        return ccBccRow.getVisibility() == View.VISIBLE;
    }

    @k1_2
    public boolean isFromRowVisible() {
        return fromRow.getVisibility() == View.VISIBLE;
    }

    /**
     * Checks only the two rows' own visibility flags, not their ancestors.
     */
    public boolean isFullyVisible() {
        return isCcBccRowVisible() && isFromRowVisible();
    }

    /**
     * Set the from, cc & bcc row visibility to be either GONE or VISIBLE.
     * @param animate true if the change in visibility should be smoothly animated as a fade
     *                effect, false otherwise
     * @param visible true if making the views visible, false otherwise
     */
    public void setRowsVisible(boolean animate, boolean visible) {
        // Read before the rows change, so it reflects the earlier state. isShown also needs every
        // ancestor to be visible.
        final boolean ccWasAlreadyShown = fromRow.isShown();
        final int visibility = visible ? View.VISIBLE : View.GONE;
        fromRow.setVisibility(visibility);
        ccBccRow.setVisibility(visibility);
        if (animate) {
            // Animate cc/bcc show.
            fadeInRows(ccWasAlreadyShown);
        } else {
            // Alpha is forced to 1 so rows shown without animation are opaque whatever an earlier
            // fade left. Hiding leaves alpha untouched.
            if (visible) {
                fromRow.setAlpha(1);
                ccBccRow.setAlpha(1);
            }
            requestLayout();
        }
    }

    public RecipientEditTextView getBcc() {
        return bcc;
    }

    public RecipientEditTextView getCc() {
        return cc;
    }

}
