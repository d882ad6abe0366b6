/*
 * Runnable that hides the ruler's parent layout with GONE, so it takes no layout space; it skips
 * the step when that parent is null.
 */
package com.privenex.branovex.common;

import android.view.View;

public final class RulerHideRunnable implements Runnable {

    public final RulerView ruler;

    public RulerHideRunnable(RulerView ruler) {
        this.ruler = ruler;
    }

    @Override
    public final void run() {
        View layout = this.ruler.parentLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
