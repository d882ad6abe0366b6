package app.mail.body;

/**
 * Keys for calendar properties. Some match iCalendar names (DTSTAMP, UID, RRULE), others do not
 * (ORGMAIL, LOC), so always refer to the constant rather than the spelled name.
 */
public class CalendarPropertyNames {

    ////////////////////////////////////////////////
    // Property names for calendar objects.
    ///////////////////////////////////////////////
    /** Date and time stamp */
    public final static String DTSTAMP = "DTSTAMP";

    /** Unique id */
    public final static String UID = "UID";

    /** Sequence number for the calendar object */
    public final static String SEQUENCE = "SEQUENCE";

    /** Organizer email address */
    public final static String ORGANIZER_MAIL = "ORGMAIL";

    /** Start date and time */
    public final static String DTSTART = "DTSTART";

    /** End date and time */
    public final static String DTEND = "DTEND";

    /** Meeting subject/title */
    public final static String TITLE = "TITLE";

    /** Location of the meeting */
    public final static String LOCATION = "LOC";

    /** Response status */
    public final static String RESPONSE = "RESPONSE";

    /** All day event */
    public final static String ALL_DAY = "ALLDAY";

    /** Recurrence Rule */
    public final static String RECURRENCE_RULE = "RRULE";

    /** Instance Type for an appointment */
    public final static String INSTANCE_TYPE = "INSTANCETYPE";

    /** Recurrence ID for an appointment */
    public final static String RECURRENCE_ID = "RECURRENCEID";

    /** Original start date and time */
    public final static String ORIGINAL_DTSTART = "ORIGINAL_DTSTART";

    /** Original end date and time */
    public final static String ORIGINAL_DTEND = "ORIGINAL_DTEND";

    /** Meeting time zone */
    public final static String MEETING_TIME_ZONE = "MEETING_TIME_ZONE";

    /** Whether the meeting has a proposed time */
    public final static String MEETING_HAS_PROPOSED_TIME = "MEETING_HAS_PROPOSED_TIME";

    public final static String APPOINTMENT_ID = "APPOINTMENT_ID";

    /**
     * VALUE_ONE_A and VALUE_ONE_B hold the same string, so comparing a value against them cannot
     * tell one from the other.
     */
    public final static String VALUE_ONE_A = "1";

    public final static String VALUE_ONE_B = "1";

    /** 0 value for int */
    public final static int VALUE_0 = 0;

    /** 1 value for int */
    public final static int VALUE_1 = 1;

    /** 2 value for int */
    public final static int VALUE_2 = 2;

    /** 3 value for int */
    public final static int VALUE_3 = 3;
}
