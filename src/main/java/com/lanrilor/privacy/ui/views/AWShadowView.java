/*
 * Sets itself to GONE as soon as it is built, so it takes no layout space and never draws.
 */
package com.lanrilor.privacy.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import annotation2.Nullable;

public class AWShadowView extends View {
    public AWShadowView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        setVisibility(View.GONE);
    }
}
