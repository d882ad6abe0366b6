/*
 * Pairs each DAV request and response element name with the XML namespace it belongs to, through a
 * static, unmodifiable map built once when the class loads. DavRequestSerializer asks getNamespace
 * for the namespace of every tag it opens or closes. isInNamespace lets a caller test whether a
 * local name read from a response belongs to an expected namespace. Names not registered in the
 * map, such as the attribute names and iCalendar component names, get null from getNamespace.
 */
package com.jalvidor.common.calendar.dav;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Tag and namespace constants for DAV-based protocols (WebDAV, CalDAV)
 */
public final class DavConstants {
    /**
     * WRITE, like READ_ELEMENT and READ_FREE_BUSY_ELEMENT below, is registered under the DAV
     * namespace, not the CalDAV one.
     */
    public static final String WRITE = "write";
    /**
     * These CalDAV element names are registered under CALDAV_NAMESPACE.
     */
    public static final String CALENDAR_HOME_SET = "calendar-home-set";
    public static final String SUPPORTED_CALENDAR_COMPONENT_SET = "supported-calendar-component-set";
    public static final String CALENDAR_TIMEZONE = "calendar-timezone";
    public static final String CALENDAR = "calendar";
    public static final String COMP = "comp";

    /**
     * Element names for the body of a calendar-query REPORT, also in the CalDAV namespace.
     */
    public static final String CALENDAR_QUERY = "calendar-query";
    public static final String FILTER = "filter";
    public static final String COMP_FILTER = "comp-filter";
    public static final String TIME_RANGE = "time-range";

    /**
     * calendar-multiget is the other CalDAV report here, and calendar-data carries the event body;
     * both map to CALDAV_NAMESPACE.
     */
    public static final String CALENDAR_MULTIGET = "calendar-multiget";
    public static final String CALENDAR_DATA = "calendar-data";

    /**
     * Registered under CALENDARSERVER_NAMESPACE rather than DAV.
     */
    public static final String GETCTAG = "getctag";
    public static final String SHARED = "shared";

    /**
     * Registered under APPLE_NAMESPACE.
     */
    public static final String CALENDAR_COLOR = "calendar-color";
    public static final String CALENDAR_ORDER = "calendar-order";

    /**
     * Not in the namespace map; DavRequestSerializer.addAttribute writes attributes with no
     * namespace, so no lookup is needed for these.
     */
    public static final String NAME = "name";
    public static final String START = "start";
    public static final String END = "end";

    /**
     * Uppercase iCalendar component names, also absent from the map.
     */
    public static final String VCALENDAR = "VCALENDAR";
    public static final String VEVENT = "VEVENT";

    /**
     * Kept as text rather than as a number.
     */
    public static final String STATUS_OK = "200";

    /**
     * Each CalDAV base is its host constant plus a path; the first ends with a slash and the
     * second does not, which matters when a relative path is appended.
     */
    public static final String GOOGLE_HOST_URL = "https://apidata.googleusercontent.com";
    public static final String GOOGLE_CALDAV_URL = GOOGLE_HOST_URL + "/caldav/v2/";

    public static final String YAHOO_HOST_URL = "https://caldav.calendar.yahoo.com";
    public static final String YAHOO_CALDAV_URL = (YAHOO_HOST_URL + "/dav");

    /**
     * Not one of the prefixes that DavRequestSerializer.startDocument binds.
     */
    public static final String DAV_PREFIX = "dav";

    /**
     * Not registered in the namespace map.
     */
    public static final String CALENDAR_ACCESS = "calendar-access";

    /**
     * Method names for the HTTP request line; PROPFIND and REPORT are WebDAV and CalDAV extensions
     * beyond plain HTTP.
     */
    public static final String METHOD_PROPFIND = "PROPFIND";
    public static final String METHOD_REPORT = "REPORT";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";

    /**
     * DAV: is the WebDAV namespace name; these four URIs are the values stored in the map and
     * bound to prefixes by the serializer.
     */
    public static final String DAV_NAMESPACE = "DAV:";
    public static final String CALDAV_NAMESPACE = "urn:ietf:params:xml:ns:caldav";
    public static final String CALENDARSERVER_NAMESPACE = "http://calendarserver.org/ns/";
    public static final String APPLE_NAMESPACE = "http://apple.com/ns/ical/";

    public static final String PROPFIND_ELEMENT = "propfind";
    public static final String PROP_ELEMENT = "prop";
    public static final String MULTISTATUS_ELEMENT = "multistatus";
    public static final String RESPONSE_ELEMENT = "response";
    public static final String PROPSTAT_ELEMENT = "propstat";
    public static final String STATUS_ELEMENT = "status";
    public static final String CURRENT_USER_PRINCIPAL_ELEMENT = "current-user-principal";
    public static final String HREF_ELEMENT = "href";
    public static final String RESOURCETYPE_ELEMENT = "resourcetype";
    public static final String DISPLAYNAME_ELEMENT = "displayname";
    public static final String SYNC_TOKEN_ELEMENT = "sync-token";
    public static final String GETETAG_ELEMENT = "getetag";
    public static final String CURRENT_USER_PRIVILEGE_SET_ELEMENT = "current-user-privilege-set";
    public static final String PRIVILEGE_ELEMENT = "privilege";
    public static final String READ_ELEMENT = "read";
    public static final String READ_FREE_BUSY_ELEMENT = "read-free-busy";

    /**
     * Keyed by local name alone, so each name can belong to only one namespace; a second put for
     * the same name would replace the first.
     */
    private static final Map<String, String> NAMESPACE_BY_ELEMENT;

    static {
        // 32 entries are put below: 17 DAV, 11 CalDAV, 2 CalendarServer and 2 Apple.
        final Map<String, String> nsByElement = new HashMap<>(32);

        // DAV tags
        nsByElement.put(PROPFIND_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(PROP_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(MULTISTATUS_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(RESPONSE_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(PROPSTAT_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(STATUS_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(CURRENT_USER_PRINCIPAL_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(HREF_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(RESOURCETYPE_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(DISPLAYNAME_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(SYNC_TOKEN_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(GETETAG_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(CURRENT_USER_PRIVILEGE_SET_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(PRIVILEGE_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(READ_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(READ_FREE_BUSY_ELEMENT, DAV_NAMESPACE);
        nsByElement.put(DavConstants.WRITE, DAV_NAMESPACE);

        // CalDAV tags
        nsByElement.put(DavConstants.CALENDAR_HOME_SET, CALDAV_NAMESPACE);
        nsByElement.put(DavConstants.SUPPORTED_CALENDAR_COMPONENT_SET, CALDAV_NAMESPACE);
        nsByElement.put(DavConstants.CALENDAR_TIMEZONE, CALDAV_NAMESPACE);
        nsByElement.put(DavConstants.CALENDAR, CALDAV_NAMESPACE);
        nsByElement.put(DavConstants.COMP, CALDAV_NAMESPACE);
        nsByElement.put(DavConstants.CALENDAR_QUERY, CALDAV_NAMESPACE);
        nsByElement.put(DavConstants.FILTER, CALDAV_NAMESPACE);
        nsByElement.put(DavConstants.COMP_FILTER, CALDAV_NAMESPACE);
        nsByElement.put(DavConstants.TIME_RANGE, CALDAV_NAMESPACE);
        nsByElement.put(DavConstants.CALENDAR_MULTIGET, CALDAV_NAMESPACE);
        nsByElement.put(DavConstants.CALENDAR_DATA, CALDAV_NAMESPACE);

        // CalendarServer tags
        nsByElement.put(DavConstants.GETCTAG, CALENDARSERVER_NAMESPACE);
        nsByElement.put(DavConstants.SHARED, CALENDARSERVER_NAMESPACE);

        // Apple iCal tags
        nsByElement.put(DavConstants.CALENDAR_COLOR, APPLE_NAMESPACE);
        nsByElement.put(DavConstants.CALENDAR_ORDER, APPLE_NAMESPACE);

        // Wrapped so no caller can change the mapping after class load.
        NAMESPACE_BY_ELEMENT = Collections.unmodifiableMap(nsByElement);
    }

    /**
     * Checks whether an element is in a specific namespace
     */
    public static boolean isInNamespace(String namespace, String element) {
        // Unknown elements give null and so false; the match is exact and case-sensitive, so
        // isInNamespace("DAV:", "href") is true but the same call with "HREF" is false.
        final String actualNamespace = NAMESPACE_BY_ELEMENT.get(element);
        return actualNamespace != null && actualNamespace.equals(namespace);
    }

    /**
     * Returns the namespace for the given element
     */
    public static String getNamespace(String element) {
        // Returns null for unregistered names, which the serializer passes on as a null namespace.
        return  NAMESPACE_BY_ELEMENT.get(element);
    }

    /**
     * Private so the class cannot be instantiated.
     */
    private DavConstants() {}
}
