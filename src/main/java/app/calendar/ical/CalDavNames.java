package app.calendar.ical;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Constants used for parsing XML elements from CalDAV XML responses.
 */
public final class CalDavNames {

    /**
     * A DAV privilege name; the map below places it in the DAV namespace.
     */
    public static final String WRITE_PRIVILEGE = "write";

    /**
     * The calendar home set property.
     */
    public static final String CALENDAR_HOME_SET = "calendar-home-set";

    /**
     * The supported calendar component set property.
     */
    public static final String SUPPORTED_COMPONENT_SET = "supported-calendar-component-set";

    /**
     * The calendar time zone property.
     */
    public static final String CALENDAR_TIMEZONE_PROP = "calendar-timezone";

    /**
     * These element names are mapped to the CalDAV namespace below.
     */
    public static final String CALENDAR_ELEMENT = "calendar";
    public static final String COMP_ELEMENT = "comp";
    public static final String CALENDAR_QUERY = "calendar-query";
    public static final String FILTER = "filter";
    public static final String COMP_FILTER = "comp-filter";
    public static final String TIME_RANGE = "time-range";
    public static final String CALENDAR_MULTIGET = "calendar-multiget";
    public static final String CALENDAR_DATA = "calendar-data";

    /**
     * The property tag for the calendar change tag.
     */
    public static final String GETCTAG = "getctag";

    /**
     * Calendar sharing property.
     */
    public static final String SHARED = "shared";

    /**
     * Calendar color property.
     */
    public static final String CALENDAR_COLOR = "calendar-color";

    public static final String CALENDAR_ORDER = "calendar-order";

    /**
     * The names from here to VEVENT are not in NAMESPACE_BY_ELEMENT, so getNamespace returns null
     * for them.
     */
    public static final String NAME = "name";

    public static final String START = "start";
    public static final String END = "end";

    /**
     * iCalendar component names are upper case.
     */
    public static final String VCALENDAR = "VCALENDAR";
    public static final String VEVENT = "VEVENT";

    /**
     * The status code is kept as text, not a number.
     */
    public static final String STATUS_OK = "200";

    public static final String GOOGLE_API_URL = "https://apidata.googleusercontent.com";
    public static final String GOOGLE_CALDAV_URL =
            "https://apidata.googleusercontent.com/caldav/v2/";
    public static final String YAHOO_CALDAV_URL = "https://caldav.calendar.yahoo.com";
    public static final String YAHOO_DAV_URL = "https://caldav.calendar.yahoo.com/dav";

    public static final String DAV_PREFIX = "dav";

    /**
     * The CalDAV calendar-access capability.
     */
    public static final String CALENDAR_ACCESS = "calendar-access";

    /**
     * HTTP method names sent for WebDAV and CalDAV requests.
     */
    public static final String PROPFIND = "PROPFIND";

    public static final String REPORT = "REPORT";

    public static final String PUT = "PUT";

    public static final String DELETE = "DELETE";

    /**
     * Namespace URIs. CalDavXmlWriter binds each one to a short prefix.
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
    public static final String CURRENT_USER_PRINCIPAL = "current-user-principal";
    public static final String HREF_ELEMENT = "href";
    public static final String RESOURCETYPE_ELEMENT = "resourcetype";
    public static final String DISPLAYNAME_ELEMENT = "displayname";
    public static final String SYNC_TOKEN_ELEMENT = "sync-token";
    public static final String GETETAG_ELEMENT = "getetag";
    public static final String CURRENT_USER_PRIVILEGE_SET = "current-user-privilege-set";
    public static final String PRIVILEGE_ELEMENT = "privilege";
    public static final String READ_PRIVILEGE = "read";
    public static final String READ_FREE_BUSY_PRIVILEGE = "read-free-busy";

    /**
     * A mapping of all elements to each namespace to which they belong.
     */
    public static final Map<String, String> NAMESPACE_BY_ELEMENT;

    static {
        // This holds exactly 32 entries. The capacity is only a hint, and the map grows if more
        // are added.
        final Map<String, String> map = new HashMap<>(32);

        map.put(PROPFIND_ELEMENT, DAV_NAMESPACE);
        map.put(PROP_ELEMENT, DAV_NAMESPACE);
        map.put(MULTISTATUS_ELEMENT, DAV_NAMESPACE);
        map.put(RESPONSE_ELEMENT, DAV_NAMESPACE);
        map.put(PROPSTAT_ELEMENT, DAV_NAMESPACE);
        map.put(STATUS_ELEMENT, DAV_NAMESPACE);
        map.put(CURRENT_USER_PRINCIPAL, DAV_NAMESPACE);
        map.put(HREF_ELEMENT, DAV_NAMESPACE);
        map.put(RESOURCETYPE_ELEMENT, DAV_NAMESPACE);
        map.put(DISPLAYNAME_ELEMENT, DAV_NAMESPACE);
        map.put(SYNC_TOKEN_ELEMENT, DAV_NAMESPACE);
        map.put(GETETAG_ELEMENT, DAV_NAMESPACE);
        map.put(CURRENT_USER_PRIVILEGE_SET,DAV_NAMESPACE);
        map.put(PRIVILEGE_ELEMENT, DAV_NAMESPACE);
        map.put(READ_PRIVILEGE, DAV_NAMESPACE);
        map.put(READ_FREE_BUSY_PRIVILEGE, DAV_NAMESPACE);
        // Keys are local names only, so a name can map to one namespace. A later put with the same
        // name replaces the earlier one.
        map.put(WRITE_PRIVILEGE, DAV_NAMESPACE);

        // RFC 4791
        map.put(CalDavNames.CALENDAR_HOME_SET, CalDavNames.CALDAV_NAMESPACE);
        map.put(CalDavNames.SUPPORTED_COMPONENT_SET, CalDavNames.CALDAV_NAMESPACE);
        map.put(CalDavNames.CALENDAR_TIMEZONE_PROP, CalDavNames.CALDAV_NAMESPACE);
        map.put(CalDavNames.CALENDAR_ELEMENT, CalDavNames.CALDAV_NAMESPACE);
        map.put(CalDavNames.COMP_ELEMENT, CalDavNames.CALDAV_NAMESPACE);
        map.put(CalDavNames.CALENDAR_QUERY, CalDavNames.CALDAV_NAMESPACE);
        map.put(CalDavNames.FILTER, CalDavNames.CALDAV_NAMESPACE);
        map.put(CalDavNames.COMP_FILTER, CalDavNames.CALDAV_NAMESPACE);
        map.put(CalDavNames.TIME_RANGE, CalDavNames.CALDAV_NAMESPACE);
        map.put(CalDavNames.CALENDAR_MULTIGET, CalDavNames.CALDAV_NAMESPACE);
        map.put(CalDavNames.CALENDAR_DATA, CalDavNames.CALDAV_NAMESPACE);

        // Calendar server extensions
        map.put(CalDavNames.GETCTAG, CalDavNames.CALENDARSERVER_NAMESPACE);
        map.put(CalDavNames.SHARED, CalDavNames.CALENDARSERVER_NAMESPACE);

        map.put(CalDavNames.CALENDAR_COLOR, CalDavNames.APPLE_NAMESPACE);
        map.put(CalDavNames.CALENDAR_ORDER, CalDavNames.APPLE_NAMESPACE);

        // The map is read-only after class initialization; put throws
        // UnsupportedOperationException.
        NAMESPACE_BY_ELEMENT = Collections.unmodifiableMap(map);
    }

    /**
     * Get the namespace of a known CalDAV element name.
     *
     * @param name The name of the element for which to get the namespace.
     * @return The namespace of the element if known, <code>null</code> otherwise.
     */
    public static String getNamespace(final String name) {
        // Unknown names give null, and CalDavXmlWriter then writes the tag without a namespace.
        return NAMESPACE_BY_ELEMENT.get(name);
    }

    /**
     * Check if the name of a known CalDAV element belongs to a namespace.
     *
     * @param namespace The namespace to check against.
     * @param name The name of the element.
     * @return <code>true</code> if the element is known and belongs to the namespace,
     * <code>false</code> otherwise.
     */
    public static boolean matchesNamespace(final String namespace, final String name) {
        final String namespaceForName = NAMESPACE_BY_ELEMENT.get(name);

        // Unknown names and a null namespace both give false.
        return namespaceForName != null && namespaceForName.equals(namespace);
    }

}
