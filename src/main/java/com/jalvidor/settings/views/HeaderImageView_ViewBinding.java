/*
 * Loads HeaderImageView's two default size limits from dimension resources into its fields; as no
 * views are bound, unbinding has nothing to release.
 */
package com.jalvidor.settings.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.jalvidor.R;

public class HeaderImageView_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public HeaderImageView_ViewBinding(HeaderImageView target, View source) {
        // Only the view's context is needed, to reach its resources.
        this(target, source.getContext());
    }

    @UiThread
    public HeaderImageView_ViewBinding(HeaderImageView target, Context context) {
        Resources res = context.getResources();
        // getDimensionPixelSize converts each dimension to whole pixels.
        target.DEFAULT_MAX_WIDTH = res.getDimensionPixelSize(R.dimen.header_image_view_max_width);
        target.DEFAULT_MAX_HEIGHT = res.getDimensionPixelSize(R.dimen.header_image_view_max_height);
    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
