/*
 * Click listener that does nothing when its view is clicked.
 */
package com.privenex.branovex.common;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
    }
}
