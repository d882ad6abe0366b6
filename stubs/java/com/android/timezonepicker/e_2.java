/*
 * Small working replacement for the time zone picker library's shrunk display helper e_2 (the
 * library the event editor was built with; no registry serves it). Written from the tree's one
 * caller (RedesignedEditEventFragment.updateTimeZoneText: e_2(context).g(context, id, millis,
 * false, false) for the zone row's text): the zone's name as the device's locale gives it at the
 * given time, followed by its GMT offset at that time, e.g. "Central European Standard Time GMT+1".
 */
package com.android.timezonepicker;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

public class e_2 {

    public e_2(Context context) {
    }

    /**
     * The display text of zone timeZoneId at timeMillis.
     *
     * @param withDstMarker when true and daylight time is in force at timeMillis, " (DST)" is added
     * @param offsetFirst   when true the GMT offset comes before the name
     */
    public CharSequence g(Context context, String timeZoneId, long timeMillis, boolean withDstMarker,
            boolean offsetFirst) {
        TimeZone zone = TimeZone.getTimeZone(timeZoneId);
        boolean inDst = zone.inDaylightTime(new java.util.Date(timeMillis));
        String name = zone.getDisplayName(inDst, TimeZone.LONG, Locale.getDefault());
        String offset = gmtOffset(zone.getOffset(timeMillis));
        String text = offsetFirst ? offset + " " + name : name + " " + offset;
        if (withDstMarker && inDst) {
            text = text + " (DST)";
        }
        return text;
    }

    /** "GMT", "GMT+1", "GMT-3:30": the offset in hours, minutes only when not whole. */
    static String gmtOffset(int offsetMillis) {
        if (offsetMillis == 0) {
            return "GMT";
        }
        int minutes = Math.abs(offsetMillis) / 60000;
        StringBuilder sb = new StringBuilder("GMT").append(offsetMillis < 0 ? '-' : '+').append(minutes / 60);
        if (minutes % 60 != 0) {
            sb.append(':');
            if (minutes % 60 < 10) {
                sb.append('0');
            }
            sb.append(minutes % 60);
        }
        return sb.toString();
    }
}
