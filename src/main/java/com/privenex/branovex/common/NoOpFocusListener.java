/*
 * Focus listener that ignores every focus gain or loss it receives.
 */
package com.privenex.branovex.common;

import android.view.View;

public final class NoOpFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
    }
}
