/*
 * A RelativeLayout subclass with no behaviour of its own. Each of its three constructors passes
 * its arguments straight to the matching RelativeLayout constructor, so the view can be built in
 * code or inflated from layout XML.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * View for setting grid actions
 *
 */
public class ActionGridEventView extends RelativeLayout {


    public ActionGridEventView(final Context context) {
        super(context);
    }

    public ActionGridEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionGridEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
