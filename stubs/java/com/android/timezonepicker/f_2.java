/*
 * Small working replacement for the time zone picker library's shrunk preferences helper f_2 (the
 * library the event editor was built with; no registry serves it). Written from the tree's one
 * caller (LockedStateIntentService, which preloads the app's preference files beside it):
 * h(context) opens the picker's own preference file so that its first read later does not wait on
 * the disk. The file's name is not stated in the tree: it is taken from the library's package.
 */
package com.android.timezonepicker;

import android.content.Context;
import android.content.SharedPreferences;

public final class f_2 {

    /** The picker's preference file (named after the library's package). */
    static final String PREFERENCES_NAME = "com.android.timezonepicker";

    private f_2() {
    }

    /** Opens (and so loads) the picker's preference file. */
    public static SharedPreferences h(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
