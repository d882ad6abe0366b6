/*
 * A plain view that hides itself and takes no layout space on API 21 and later, so it only appears
 * on older platforms.
 */
package com.lanrilor.privacy.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Shadow view that is hidden on API 21 and above.
 */

public class AWShadowView extends View {

    public AWShadowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Visibility is set only once, at construction, so a later setVisibility call can show
            // the view again.
            super.setVisibility(GONE);
        }
    }
}
