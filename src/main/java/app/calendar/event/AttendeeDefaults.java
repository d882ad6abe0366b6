/*
 * Shared attendee constants: two mode values, full and half alpha levels, and a placeholder UID
 * string.
 */
package app.calendar.event;

import ucc.k_2;

public final class AttendeeDefaults {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    public static final float FULL_ALPHA = 1;
    public static final float HALF_ALPHA = 0.5f;
    @k_2
    public static final String PLACEHOLDER_UID = "PlaceHolder_UID";
}
