package com.jalvidor.calendar;

import android.content.Context;
import android.text.style.URLSpan;

/**
 * A link in the calendar's texts that keeps the context it was made in, so a subclass can start
 * its own screens for some links; the others open as a URLSpan opens them.
 */
public class AWUrlSpan extends URLSpan {

    /** The context the span was made in (the activity showing the text). */
    protected final Context c;

    public AWUrlSpan(String url, Context context) {
        super(url);
        this.c = context;
    }
}
