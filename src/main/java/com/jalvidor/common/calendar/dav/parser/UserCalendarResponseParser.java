/*
 * Builds CalDavCalendar objects from a WebDAV multistatus reply: each processed response starts a
 * new calendar, property elements closing inside it fill its fields, and when the response closes
 * the calendar is kept only if it was marked as a calendar resource and listed VEVENT.
 * currentCalendar, hasCalendar and hasVEvent hold per-response state and are reset at its end.
 * Call parse before getCalendars.
 */
package com.jalvidor.common.calendar.dav.parser;

import android.provider.CalendarContract;

import com.jalvidor.common.calendar.dav.CalDavCalendar;
import com.jalvidor.common.calendar.dav.DavUtils;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Parser for CalDAV response listing the user's calendars.
 */
public class UserCalendarResponseParser extends DavParser {

    /**
     * Properties accepted directly under prop; any other child of prop is ignored along with all
     * of its children.
     */
    private final static Set<String> PROPERTY_NAMES;
    static {
        final Set<String> names = new HashSet<>(8);
        names.add("resourcetype");
        names.add("displayname");
        names.add("current-user-privilege-set");
        names.add("getctag");
        names.add("supported-calendar-component-set");
        names.add("calendar-timezone");
        names.add("calendar-color");
        names.add("sync-token");
        PROPERTY_NAMES = Collections.unmodifiableSet(names);
    }

    private final List<CalDavCalendar> calendars = new ArrayList<>();

    private CalDavCalendar currentCalendar;
    /**
     * hasCalendar is set by a closing calendar element under resourcetype, and hasVEvent by a comp
     * named VEVENT; both must hold for the response to be kept.
     */
    private boolean hasCalendar;
    private boolean hasVEvent;

    public UserCalendarResponseParser(InputStream input) throws DavParseException {
        super(input);
    }

    public List<CalDavCalendar>  getCalendars() {
        return calendars;
    }

    @Override
    boolean acceptsChild(String tag, String parent) {
        if (parent == null) {
            return "multistatus".equals(tag);
        }
        switch (parent) {
            case "multistatus": return "response".equals(tag);
            case "response": return "href".equals(tag) || "propstat".equals(tag);
            case "propstat": return "status".equals(tag) || "prop".equals(tag);
            case "prop": return PROPERTY_NAMES.contains(tag);
            case "supported-calendar-component-set": return "comp".equals(tag);
            case "current-user-privilege-set": return "privilege".equals(tag);
            // Privilege levels; each one seen may raise the calendar's access level through
            // updateAccessLevel.
            case "privilege": return "read-free-busy".equals(tag) || "read".equals(tag) || "write".equals(tag);
            case "resourcetype": return "calendar".equals(tag) || "shared".equals(tag);
            default: return false;
        }
    }

    @Override
    void onElementStart(String tag, boolean processCdataAndTags) throws DavParseException {
        if (!processCdataAndTags) {
            return;
        }
        switch (tag) {
            // A new calendar per processed response, so the setters in onElementEnd act on the
            // response being read.
            case "response":
                currentCalendar = new CalDavCalendar();
                break;
            case "comp":
                // getAttribute works here because the parser is still on the start tag; components
                // other than VEVENT leave the flag unchanged.
                if ("VEVENT".equals(getAttribute("name"))) {
                    hasVEvent = true;
                }
                break;
        }
    }

    @Override
    void onElementEnd(String tag, boolean processCdataAndTags) {
        if (!processCdataAndTags) {
            return;
        }
        switch (tag) {
            case "response":
                // A response lacking either flag is dropped, e.g. a plain collection, or a
                // calendar whose only comp is VTODO.
                if (hasCalendar && hasVEvent) {
                    calendars.add(currentCalendar);
                }
                currentCalendar = null;
                hasCalendar = false;
                hasVEvent = false;
                break;
            // Only an href directly under response is accepted, so this is the resource's own
            // path.
            case "href":
                currentCalendar.setSyncId(getCurrentText());
                break;
            case "displayname":
                currentCalendar.setDisplayName(getCurrentText());
                break;
            case "sync-token":
                currentCalendar.setSync2(getCurrentText());
                break;
            case "getctag":
                currentCalendar.setSync1(getCurrentText());
                break;
            case "calendar-color":
                currentCalendar.setColor(DavUtils.parseColor(getCurrentText()));
                break;
            case "calendar-timezone":
                currentCalendar.setTimeZone(parseTimeZone(getCurrentText()));
                break;
            case "calendar":
                hasCalendar = true;
                break;
            case "write":
                updateAccessLevel(CalendarContract.Calendars.CAL_ACCESS_EDITOR);
                break;
            case "read":
                updateAccessLevel(CalendarContract.Calendars.CAL_ACCESS_READ);
                break;
            case "read-free-busy":
                updateAccessLevel(CalendarContract.Calendars.CAL_ACCESS_FREEBUSY);
                break;
        }
    }

    /**
     * Wraps DavUtils.parseTimeZone so a bad time zone does not fail the whole parse; the error is
     * logged and TimeZone.getDefault is returned instead.
     */
    private TimeZone parseTimeZone(String iCalOffsets) {
        try {
            return DavUtils.parseTimeZone(iCalOffsets);
        } catch (IOException e) {
            LogUtils.error(Logging.LOG_TAG, e, "Exception while parsing iCalendar time zone");
            return TimeZone.getDefault();
        }
    }

    /**
     * Keeps the highest level seen, so order does not matter: read then write ends at
     * CAL_ACCESS_EDITOR, and a later read-free-busy cannot lower it.
     */
    private void updateAccessLevel(int accessLevel) {
        if (accessLevel > currentCalendar.getAccessLevel()) {
            currentCalendar.setAccessLevel(accessLevel);
        }
    }
}
