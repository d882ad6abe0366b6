/*
 * Deferred task that moves the ruler view's document view down by the ruler height dimension by
 * rewriting the top margin of its RelativeLayout parameters.
 */
package com.privenex.branovex.common;

import android.widget.RelativeLayout;

import com.privenex.branovex.R;

public final class RulerMarginRunnable implements Runnable {
    public final RulerView rulerView;

    public RulerMarginRunnable(RulerView rulerView) {
        this.rulerView = rulerView;
    }

    @Override
    public final void run() {
        // The cast requires docView's parent to be a RelativeLayout; params of another type would
        // throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.rulerView.docView.getLayoutParams();
        params.topMargin = this.rulerView.getResources().getDimensionPixelSize(R.dimen.ruler_height);
        // Setting the params again requests a new layout, which changing the field alone would
        // not.
        this.rulerView.docView.setLayoutParams(params);
    }
}
