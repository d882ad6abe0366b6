package com.jalvidor.email.calendar.dav;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Constants for CalDAV requests and responses. ELEMENT_NS_MAP records which XML namespace each
 * element name belongs to.
 */
public final class DavConstants {

    /** url for yahoo calendars */
    public static final String YAHOO_CALDAV_URL = "https://caldav.calendar.yahoo.com/dav";

    /** base url for yahoo servers */
    public static final String YAHOO_API_URL_BASE = "https://caldav.calendar.yahoo.com";

    /** url for google calendars */
    public static final String GOOGLE_CALDAV_URL = "https://apidata.googleusercontent.com/caldav/v2/";

    /** base url for google servers */
    public static final String GOOGLE_API_URL_BASE = "https://apidata.googleusercontent.com";


    // Namespace definitions
    public static final String NS_DAV = "DAV:";
    /**
     * The serializer binds these URIs to prefixes, and ELEMENT_NS_MAP uses the same URIs, so the
     * two must stay identical.
     */
    public static final String NS_CALDAV = "urn:ietf:params:xml:ns:caldav";
    public static final String NS_CS = "http://calendarserver.org/ns/";
    public static final String NS_ICAL = "http://apple.com/ns/ical/";


    /** PROPFIND request method */
    public static final String METHOD_PROPFIND = "PROPFIND";

    /** REPORT request method */
    public static final String METHOD_REPORT = "REPORT";


    // -------------------------------------------------------------
    // ---------------------------------------------------------------------------
    // Element definitions

    /** &lt;propfind&gt; XML element */
    public static final String ELEMENT_PROPFIND = "propfind";

    /** href XML element */
    public static final String ELEMENT_HREF = "href";

    /** &lt;response&gt; XML element */
    public static final String ELEMENT_RESPONSE = "response";

    /** &lt;prop&gt; XML element */
    public static final String ELEMENT_PROP = "prop";

    /** &lt;propstat&gt; XML element */
    public static final String ELEMENT_PROPSTAT = "propstat";

    /** multistatus XML element */
    public static final String ELEMENT_MULTISTATUS = "multistatus";

    /** &lt;status&gt; XML element */
    public static final String ELEMENT_STATUS = "status";

    /** display name XML element */
    public static final String ELEMENT_DISPLAY_NAME = "displayname";

    /** &lt;sync-token&gt; XML element */
    public static final String ELEMENT_SYNC_TOKEN = "sync-token";

    /** resource type XML element */
    public static final String ELEMENT_RESOURCE_TYPE = "resourcetype";

    /** current-user-privilege-set XML element */
    public static final String ELEMENT_PRIVILEGE_SET = "current-user-privilege-set";

    /** privilege XML element */
    public static final String ELEMENT_PRIVILEGE = "privilege";

    /** read XML element */
    public static final String ELEMENT_READ = "read";

    /** read-free-busy XML element */
    public static final String ELEMENT_READ_FREE_BUSY = "read-free-busy";

    /** write XML element */
    public static final String ELEMENT_WRITE = "write";

    /** getctag XML element */
    public static final String ELEMENT_GET_CTAG = "getctag";

    /** get-etag element */
    public static final String ELEMENT_GET_ETAG = "getetag";

    /** shared element */
    public static final String ELEMENT_SHARED = "shared";

    /**
     * These belong to the iCal namespace, and calendar-order to nothing else, as the map below
     * records.
     */
    public static final String ELEMENT_CAL_COLOR = "calendar-color";
    public static final String ELEMENT_CAL_ORDER = "calendar-order";

    public static final String ELEMENT_USER_PRINCIPAL = "current-user-principal";
    public static final String ELEMENT_CAL_SET = "calendar-home-set";
    public static final String ELEMENT_CAL_TZ = "calendar-timezone";
    public static final String ELEMENT_SUPPORTED_CAL_COMP_SET =
            "supported-calendar-component-set";

    public static final String ELEMENT_CALENDAR = "calendar";
    public static final String ELEMENT_COMP = "comp";

    public static final String ELEMENT_CAL_QUERY = "calendar-query";
    public static final String ELEMENT_COMP_FILTER = "comp-filter";
    public static final String ELEMENT_TIME_RANGE = "time-range";
    public static final String ELEMENT_FILTER = "filter";

    public static final String ELEMENT_CAL_MULTIGET = "calendar-multiget";
    public static final String ELEMENT_CAL_DATA = "calendar-data";

    /** Map that specifies the NameSpace that applies to each element */
    private static final Map<String, String> ELEMENT_NS_MAP;

    static {
        // Keys are bare local names, so one name can map to only one namespace. Adding an element
        // with the same name in another namespace would replace the earlier entry. 32 is only the
        // initial capacity.
        final Map<String, String> map = new HashMap<String, String>(32);

        // ---------------------------------------------------------------
        // DAV-namespace specific elements

        map.put(ELEMENT_PROPFIND, "DAV:");
        // The literal "DAV:" is the same value as NS_DAV.
        map.put(ELEMENT_PROP, "DAV:");
        map.put(ELEMENT_MULTISTATUS, "DAV:");
        map.put(ELEMENT_RESPONSE, "DAV:");
        map.put(ELEMENT_PROPSTAT, "DAV:");
        map.put(ELEMENT_STATUS, "DAV:");
        map.put(ELEMENT_USER_PRINCIPAL, "DAV:");
        map.put(ELEMENT_HREF, "DAV:");
        map.put(ELEMENT_RESOURCE_TYPE, "DAV:");
        map.put(ELEMENT_DISPLAY_NAME, "DAV:");
        map.put(ELEMENT_SYNC_TOKEN, "DAV:");

        // -- Other properties

        map.put(ELEMENT_GET_ETAG, "DAV:");
        map.put(ELEMENT_PRIVILEGE_SET, "DAV:");
        map.put(ELEMENT_PRIVILEGE, "DAV:");
        map.put(ELEMENT_READ, "DAV:");
        map.put(ELEMENT_READ_FREE_BUSY, "DAV:");
        map.put(ELEMENT_WRITE, "DAV:");


        // ---------------------------------------------------------------
        // CalDAV-namespace specific elements

        map.put(ELEMENT_CAL_SET, "urn:ietf:params:xml:ns:caldav");
        // The literal here is the same value as NS_CALDAV.
        map.put(ELEMENT_SUPPORTED_CAL_COMP_SET, "urn:ietf:params:xml:ns:caldav");
        map.put(ELEMENT_CAL_TZ, "urn:ietf:params:xml:ns:caldav");

        // -- query/report elements
        map.put(ELEMENT_CALENDAR, "urn:ietf:params:xml:ns:caldav");
        map.put(ELEMENT_COMP, "urn:ietf:params:xml:ns:caldav");
        map.put(ELEMENT_CAL_QUERY, "urn:ietf:params:xml:ns:caldav");
        map.put(ELEMENT_FILTER, "urn:ietf:params:xml:ns:caldav");
        map.put(ELEMENT_COMP_FILTER, "urn:ietf:params:xml:ns:caldav");
        map.put(ELEMENT_TIME_RANGE, "urn:ietf:params:xml:ns:caldav");
        map.put(ELEMENT_CAL_MULTIGET, "urn:ietf:params:xml:ns:caldav");
        map.put(ELEMENT_CAL_DATA, "urn:ietf:params:xml:ns:caldav");


        // ---------------------------------------------------------------
        // CalendarServer-namespace specific elements

        map.put(ELEMENT_GET_CTAG, NS_CS);
        map.put(ELEMENT_SHARED, NS_CS);

        // ---------------------------------------------------------------
        // Apple iCal-namespace specific elements

        map.put(ELEMENT_CAL_COLOR, NS_ICAL);
        map.put(ELEMENT_CAL_ORDER, NS_ICAL);

        // ---------------------------------------------------------------
        // Map is done - make it immutable and assign to the final constant
        ELEMENT_NS_MAP = Collections.unmodifiableMap(map);
    }

    // -------------------------------------------------------------

    public static final String HTTP_HEADER_NAME_DAV = "dav";
    /**
     * Value of the DAV response header that shows a server supports calendar access.
     */
    public static final String HTTP_HEADER_VALUE_CAL_ACCESS = "calendar-access";

    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_PUT = "PUT";

    // -------------------------------------------------------------

    public static final String STATUS_OK = "200";

    // -------------------------------------------------------------

    public static final String ATTR_VALUE_VCAL = "VCALENDAR";

    public static final String ATTR_VALUE_VEVENT = "VEVENT";

    public static final String ATTR_NAME = "name";
    public static final String ATTR_END = "end";
    public static final String ATTR_START = "start";

    // -------------------------------------------------------------

    /**
     * Returns whether the specified namespace is the correct one to use for the specified element
     *
     * @param nameSpace the nameSpace of an element
     * @param element the element
     * @return true if the namespace is the correct one for the element; false otherwise
     */
    public static boolean isExpectedNamespaceForElement(final String nameSpace,
            final String element) {
        // An element missing from the map is never expected, whatever namespace is passed, null
        // included.
        final String expectedNameSpace = ELEMENT_NS_MAP.get(element);

        return expectedNameSpace != null && expectedNameSpace.equals(nameSpace);
    }

    /**
     * Returns the namespace for a specified element
     * @param element the element to look for
     * @return the expected namespace for the element or {@code null} if the element is not known
     */
    public static String expectedNamespaceForElement(final String element) {
        return ELEMENT_NS_MAP.get(element);
    }

    // -------------------------------------------------------------

    /**
     * Prevents instantiation of this constants class
     */
    private DavConstants() {
        // Not meant to be instantiated; only the static members are used.
        super();
    }


}
