package com.jalvidor.common.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalvidor.common.utils.ToastUtils;

/**
 * This class provides some convenience methods to become a navigation bar. This class does not
 * provide any public API to access views.
 */
public abstract class AbstractNavBar extends LinearLayout {

    /**
     * The toast that is shown on long clicks.
     */
    private Toast toast;

    public AbstractNavBar(final Context context) {
        super(context);
    }

    public AbstractNavBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractNavBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the view's content description as a short toast beside the view and returns true.
     * Returns false when the description is empty, leaving the long click unconsumed.
     */
    @CallSuper
    protected boolean onLongClick(@NonNull View v) {

        final CharSequence desc = v.getContentDescription();

        if (!TextUtils.isEmpty(desc)) {

            // Only one toast is kept, so a quick second long click replaces the first instead of
            // queuing behind it.
            if (toast != null) {
                // Cancel the previous toast so that the new text is displayed
                toast.cancel();
            }

            final Context context = getContext();
            toast = Toast.makeText(context, v.getContentDescription(), Toast.LENGTH_SHORT);
            final Rect visibility = new Rect();
            getWindowVisibleDisplayFrame(visibility);

            // Position the toast next to the view, depending on the bar's orientation
            if (getOrientation() == LinearLayout.HORIZONTAL) {
                ToastUtils.positionForHorizontalBar(context, toast, v, visibility, 0, -getHeight());
            } else {
                ToastUtils.positionForVerticalBar(context, toast, v, visibility, 0, 0);
            }
            toast.show();

            return true;
        }

        return false;
    }
}
