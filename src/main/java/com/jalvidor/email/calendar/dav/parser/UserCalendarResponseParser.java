/*
 * Builds a list of CalDavCalendar objects from a multistatus response, with one candidate per
 * response element. DavParser walks the XML. An expected response start creates a new calendar,
 * and end tags of href and the listed properties fill it. The response end tag adds the calendar
 * only if both a calendar resourcetype and a VEVENT component were seen, then resets the
 * per-response state. Privilege elements raise the calendar's access level to the highest one
 * seen.
 */
package com.jalvidor.email.calendar.dav.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.email.calendar.dav.CalDavCalendar;
import com.jalvidor.email.calendar.dav.DavUtils;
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
 * A parser for the response to a CalDAV request for the calendars that belong to a user.
 */
public class UserCalendarResponseParser extends DavParser {

    // Only parse props that are within this set
    private static final Set<String> EXPECTED_PROPS = Collections.unmodifiableSet(
            new HashSet<String>(8) {
                {
                    // An anonymous HashSet fills itself in an instance initializer and is then
                    // wrapped as unmodifiable. These eight names are the only prop children the
                    // parser looks at, so handling a new property needs an entry here as well as a
                    // case in onEndTag.
                    add("resourcetype");
                    add("displayname");
                    add("current-user-privilege-set");
                    add("getctag");
                    add("supported-calendar-component-set");
                    add("calendar-timezone");
                    add("calendar-color");
                    add("sync-token");
                }
            }
    );

    /**
     * Calendars accepted so far, in the order their responses closed.
     */
    private final List<CalDavCalendar> mUserCalendars = new ArrayList<>();

    /**
     * Calendar for the response being parsed; it is null between responses.
     */
    private CalDavCalendar mCurrentCal;

    // Some of the logic below (for <supported-calendar-component-set> and <resourcetype>) assumes
    // that mCurrentCalSupportsEvents and mCurrentEntityIsCal refer to the <response>
    // being processed, as in responses formatted like this:
    //
    // <D:response>
    //  <D:href>/calendars/.../default/</D:href>
    //      <D:propstat>
    //        <D:prop>
    //          <D:resourcetype><cs:shared /><C:calendar /></D:resourcetype>
    //          <D:displayname><![CDATA[Shared Folder]]></D:displayname>
    //          <D:current-user-privilege-set>
    //            <D:privilege>
    //              <D:read />
    //            </D:privilege>
    //            <D:privilege>
    //              <D:read-free-busy />
    //            </D:privilege>
    //          </D:current-user-privilege-set>
    //          <cs:getctag>1478241453429</cs:getctag>
    //          <C:supported-calendar-component-set><C:comp name="VEVENT" /><C:comp name="VTODO" /></C:supported-calendar-component-set>
    //          <C:calendar-timezone>BEGIN:VCALENDAR
    //        </D:prop>
    //      </D:propstat>
    //  </D:response>;
    //
    private boolean mCurrentCalSupportsEvents;

    /**
     * Set when a calendar element closes inside resourcetype. Together with
     * mCurrentCalSupportsEvents, it gates whether the current response is kept.
     */
    private boolean mCurrentEntityIsCal;

    public UserCalendarResponseParser(@NonNull final InputStream in) throws DavParseException {
        super(in);
    }

    /**
     * Returns the parser's own list, not a copy, so changes made by the caller alter it. It is
     * empty until parse() runs.
     */
    public List<CalDavCalendar> getUserCalendars() {
        return mUserCalendars;
    }

    /**
     * Expectation depends only on the immediate parent's name. For example, read counts under any
     * element named privilege, which itself counts under current-user-privilege-set.
     */
    @Override
    boolean isElementExpectedForParent(@NonNull final String element, @Nullable final String parent) {
        boolean result = false;
        if (null == parent) {
            result = "multistatus".equals(element);
        } else {
            switch (parent) {
                case "multistatus":
                    result = "response".equals(element);
                    break;
                case "response":
                    result = "href".equals(element)
                            || "propstat".equals(element);
                    break;
                case "propstat":
                    result = "status".equals(element)
                            || "prop".equals(element);
                    break;
                case "prop":
                    // Prop children are filtered through EXPECTED_PROPS, so unlisted properties
                    // and their text are skipped.
                    result = EXPECTED_PROPS.contains(element);
                    break;
                case "resourcetype":
                    result = "calendar".equals(element)
                            || "shared".equals(element);
                    break;
                case "supported-calendar-component-set":
                    result = "comp".equals(element);
                    break;
                case "current-user-privilege-set":
                    result = "privilege".equals(element);
                    break;
                case "privilege":
                    result = "read".equals(element)
                            || "read-free-busy".equals(element)
                            || "write".equals(element);
                    break;
            }
        }

        return result;
    }

    @Override
    void onStartTag(@NonNull final String tag, final boolean expected)
            throws DavParseException {

        if (expected) {
            switch (tag) {
                case "response":
                    mCurrentCal = new CalDavCalendar();
                    break;

                // Attributes can only be read while the pull parser sits on a start tag, so the
                // component name is checked here rather than in onEndTag.
                case "comp":
                    // TODO: Need to obey case-sensitivity here?
                    if ("VEVENT".equals(getAttributeValue("name"))) {
                        mCurrentCalSupportsEvents = true;
                    }
                    break;
            }

        }
    }

    @Override
    void onEndTag(@NonNull final String tag, final boolean expected) {

        if (expected) {
            switch (tag) {

                case "response":
                    // A response is kept only if both flags were set during it. For example, a
                    // resourcetype holding only shared, or a component set listing only VTODO,
                    // drops the calendar.
                    if (mCurrentEntityIsCal && mCurrentCalSupportsEvents) {
                        mUserCalendars.add(mCurrentCal);
                    }

                    // Reset the "current" elements in preparation for the next <response> entry
                    mCurrentCal = null;
                    mCurrentEntityIsCal = false;
                    mCurrentCalSupportsEvents = false;

                    break;
                case "href":
                    mCurrentCal.setHref(getParserText());
                    break;
                case "displayname":
                    mCurrentCal.setName(getParserText());
                    break;
                case "getctag":
                    mCurrentCal.setCtag(getParserText());
                    break;
                case "calendar-color":
                    // The raw color text goes through DavUtils.parseIcalColor before it is stored.
                    mCurrentCal.setColor(DavUtils.parseIcalColor(getParserText()));
                    break;
                case "calendar-timezone":
                    // Time zone text that fails to parse becomes the device default zone; see
                    // handleIcalTimeZone.
                    mCurrentCal.setTimeZone(handleIcalTimeZone(getParserText()));
                    break;
                case "calendar":
                    // We found a <calendar /> element within the <resourcetype> element.
                    mCurrentEntityIsCal = true;
                    break;
                case "sync-token":
                    mCurrentCal.setSyncToken(getParserText());
                    break;
                case "read-free-busy":
                    // Access levels only rise. With read-free-busy, read and write listed in any
                    // order the result is 600, and read alone gives 200.
                    elevateAccessLevel(100);
                    break;
                case "read":
                    elevateAccessLevel(200);
                    break;
                case "write":
                    elevateAccessLevel(600);
                    break;
            }
        }
    }

    /**
     * Translates a raw String containing an iCal formatted time zone definition into a
     * {@link TimeZone} object.
     */
    @Nullable
    private TimeZone handleIcalTimeZone(@NonNull final String timeZone) {
        TimeZone result;

        // An IOException from DavUtils is logged and replaced by TimeZone.getDefault(), so the
        // result is null only if DavUtils itself returns null.
        try {
            result = DavUtils.readTimeZoneFromIcalData(timeZone);
        } catch (IOException e) {
            LogUtils.e(Logging.LOG_TAG, e, "Exception while parsing iCalendar time zone");
            result = TimeZone.getDefault();
        }

        return result;
    }

    /**
     * Keeps the largest access value seen for the current calendar. A lower or equal value leaves
     * it unchanged, so the outcome does not depend on the order of the privilege elements.
     */
    private void elevateAccessLevel(int access) {
        if (access > mCurrentCal.getAccess()) {
            mCurrentCal.setAccess(access);
        }
    }
}
