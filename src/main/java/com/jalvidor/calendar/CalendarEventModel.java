package com.jalvidor.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvidor.calendar.event.EventColorCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

/**
 * An event as the calendar screens edit and show it: its calendar, its times, what it says, its
 * attendees (by email address) and its reminders.
 */
public class CalendarEventModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Availability values (as the calendar provider's Events.AVAILABILITY). */
    public static final int AVAILABILITY_BUSY = 0;
    public static final int AVAILABILITY_FREE = 1;
    public static final int AVAILABILITY_TENTATIVE = 2;

    /** The event's URI (content://.../events/id); null for a new event. */
    public String uri = null;
    public long id = -1;
    public long calendarId = -1;
    public String calendarUri = null;
    public String calendarDisplayName = "";
    public String accountName = null;
    public String accountType = null;
    public String ownerAccount = null;
    public String organizer = null;
    public boolean isOrganizer = true;
    public String syncId = null;

    public String title = null;
    public String description = null;
    public String location = null;
    public String rrule = null;
    public int accessLevel = 0;
    public int availability = AVAILABILITY_BUSY;

    public String timezone = null;
    public long startMillis = -1;
    public long endMillis = -1;
    public long originalStartMillis = -1;
    public long originalEndMillis = -1;
    public boolean allDay = false;

    /** The event's uid in the ICS file it was imported from; null if not imported. */
    public String icsUid = null;
    public long icsLastModifiedTime = -1;

    public boolean hasAlarm = false;
    public ArrayList<ReminderEntry> reminders = new ArrayList<>();

    /** The attendees by email address, in the order they were added. */
    public LinkedHashMap<String, Attendee> attendees = new LinkedHashMap<>();

    /** The event's file attachments (Attachment.fromJson of its stored attachments), in order. */
    public List<com.jalvidor.calendar.event.Attachment> mAttachments = new ArrayList<>();

    /** The account (mail provider id) the event's calendar belongs to; -1 none. */
    public long accountId = -1;

    /** The chosen calendar's limits, copied from its row (Calendar's fields of the same names). */
    public int maxReminders;
    public String allowedReminders;
    public String allowedAvailability;
    public String allowedAttendeeTypes;
    public boolean isLotus = false;
    public boolean isManagedAccount = false;

    /** The chosen calendar, as its uri string (what the calendar picker stores). */
    public String selectedCalendarInfo = null;

    /** The reminders a new event gets from its calendar. */
    public ArrayList<ReminderEntry> defaultReminders = new ArrayList<>();

    /** The event this one was copied or split from; -1 none. */
    public long sourceEventId = -1;
    /** For an exception of a series: the series' id and sync id. */
    public long originalEventId = -1;
    public String originalSyncId = null;
    /** How many instances of a series lie before this one (0: the first or a single event). */
    public long recurrenceInstanceCount = 0;
    /** The RFC 2445 duration of a recurring event (with timezone, in place of an end time). */
    public String duration = null;

    /** Made by this app (an edit then offers this app's choices). */
    public boolean isBoxerEvent = false;
    public boolean guestsCanModify = false;
    /**
     * The online meeting's details the editor appended to the description (null when it appended
     * none); the provider keeps no such column, so an event read back holds none.
     */
    public String onlineMeetingInfo = null;
    /**
     * The providers of the online meetings created for the event in the editor, one bit each
     * (1 << the meeting type: 1 Teams, 2 Zoom, as the editor's meeting views number them). The
     * provider keeps no such column, so an event read back holds none.
     */
    private int onlineMeetingProviders;
    public boolean canEditInvitees = false;
    public int eventStatus = 0;
    public int selfAttendeeStatus = 0;
    public int ownerAttendeeStatus = 0;
    public boolean endEarly = false;
    /** Whether ending early applies to this event (GetEventUseCase sets it from EndEarlyPreferences). */
    public boolean canEndEarly = false;
    /** The event colours of the model's calendar accounts (GetEventUseCase sets it from CalendarColorsRepository). */
    public EventColorCache eventColorCache;

    /** The description's format: "1" plain text, "2" HTML (as EditEventView writes it). */
    public String descriptionFormat = "1";

    /** The chosen calendar's access level (the provider's CALENDAR_ACCESS_LEVEL). */
    public int mCalendarAccessLevel;
    public boolean mOrganizerCanRespond;
    public boolean mHasAttendeeData;
    /** The EAS protocol version of the calendar's account. */
    public String mProtocolVersion;
    public int mSyncState;
    /** The calendar's server id (its _sync_id). */
    public String mCalendarServerId;
    /** The capabilities of the chosen calendar's account (its Account.capabilities); 0 for none. Kept with the model (applyUpdate sets it); read by nothing yet. */
    private long calendarCapabilities;
    /** The features of the chosen calendar's account (its account flags); 0 for none. */
    private int calendarFeatures;
    /** Set to 0 by the editor's event load (EventRepository) before its query starts; kept, read nowhere. */
    public int loadStatus;
    private int statusFlags;
    private int[] calendarEventColors;
    /** The mail account the event is edited under (the redesigned editor's chosen account); null until one is chosen. Not serialized (the account is Parcelable only); the editor chooses it again from accountName. */
    public transient com.jalvidor.unified.providers.Account account;
    /** The provider's colour keys (its Colors rows' COLOR_KEY, the app's 1-based palette index) of calendarEventColors, index for index. */
    private int[] calendarEventColorKeys;

    private int calendarColor = 0;
    private boolean calendarColorInitialized = false;
    private int eventColor = 0;
    private boolean eventColorInitialized = false;

    public CalendarEventModel() {
        timezone = TimeZone.getDefault().getID();
    }

    /** A copy of the model (its reminders and attendees in new collections). */
    public CalendarEventModel(CalendarEventModel other) {
        uri = other.uri;
        id = other.id;
        calendarId = other.calendarId;
        calendarUri = other.calendarUri;
        calendarDisplayName = other.calendarDisplayName;
        accountName = other.accountName;
        accountType = other.accountType;
        ownerAccount = other.ownerAccount;
        organizer = other.organizer;
        isOrganizer = other.isOrganizer;
        syncId = other.syncId;
        title = other.title;
        description = other.description;
        location = other.location;
        rrule = other.rrule;
        accessLevel = other.accessLevel;
        availability = other.availability;
        timezone = other.timezone;
        startMillis = other.startMillis;
        endMillis = other.endMillis;
        originalStartMillis = other.originalStartMillis;
        originalEndMillis = other.originalEndMillis;
        allDay = other.allDay;
        icsUid = other.icsUid;
        icsLastModifiedTime = other.icsLastModifiedTime;
        hasAlarm = other.hasAlarm;
        reminders = new ArrayList<>(other.reminders);
        attendees = new LinkedHashMap<>(other.attendees);
        mAttachments = new ArrayList<>(other.mAttachments);
        accountId = other.accountId;
        maxReminders = other.maxReminders;
        allowedReminders = other.allowedReminders;
        allowedAvailability = other.allowedAvailability;
        allowedAttendeeTypes = other.allowedAttendeeTypes;
        isLotus = other.isLotus;
        isManagedAccount = other.isManagedAccount;
        selectedCalendarInfo = other.selectedCalendarInfo;
        defaultReminders = new ArrayList<>(other.defaultReminders);
        sourceEventId = other.sourceEventId;
        originalEventId = other.originalEventId;
        originalSyncId = other.originalSyncId;
        recurrenceInstanceCount = other.recurrenceInstanceCount;
        duration = other.duration;
        isBoxerEvent = other.isBoxerEvent;
        guestsCanModify = other.guestsCanModify;
        onlineMeetingInfo = other.onlineMeetingInfo;
        onlineMeetingProviders = other.onlineMeetingProviders;
        canEditInvitees = other.canEditInvitees;
        eventStatus = other.eventStatus;
        selfAttendeeStatus = other.selfAttendeeStatus;
        ownerAttendeeStatus = other.ownerAttendeeStatus;
        endEarly = other.endEarly;
        canEndEarly = other.canEndEarly;
        eventColorCache = other.eventColorCache;
        descriptionFormat = other.descriptionFormat;
        mCalendarAccessLevel = other.mCalendarAccessLevel;
        mOrganizerCanRespond = other.mOrganizerCanRespond;
        mHasAttendeeData = other.mHasAttendeeData;
        mProtocolVersion = other.mProtocolVersion;
        mSyncState = other.mSyncState;
        mCalendarServerId = other.mCalendarServerId;
        calendarCapabilities = other.calendarCapabilities;
        calendarFeatures = other.calendarFeatures;
        statusFlags = other.statusFlags;
        calendarEventColors = other.calendarEventColors;
        account = other.account;
        calendarEventColorKeys = other.calendarEventColorKeys;
        calendarColor = other.calendarColor;
        calendarColorInitialized = other.calendarColorInitialized;
        eventColor = other.eventColor;
        eventColorInitialized = other.eventColorInitialized;
    }

    /**
     * The event an insert or edit intent describes: its extras beginTime, endTime, allDay, title,
     * description, eventLocation, rrule, accessLevel, availability, attendees (comma separated
     * addresses), reminders (a list of ReminderEntry), icsUid and icsLastModifiedTime.
     */
    @SuppressWarnings("unchecked")
    public CalendarEventModel(Context context, Intent intent) {
        this();
        if (intent == null) {
            return;
        }
        startMillis = intent.getLongExtra("beginTime", startMillis);
        endMillis = intent.getLongExtra("endTime", endMillis);
        allDay = intent.getBooleanExtra("allDay", false);
        if (allDay) {
            timezone = "UTC";
        }
        title = intent.getStringExtra("title");
        description = intent.getStringExtra("description");
        location = intent.getStringExtra("eventLocation");
        rrule = intent.getStringExtra("rrule");
        accessLevel = intent.getIntExtra("accessLevel", accessLevel);
        availability = intent.getIntExtra("availability", availability);
        icsUid = intent.getStringExtra("icsUid");
        icsLastModifiedTime = intent.getLongExtra("icsLastModifiedTime", icsLastModifiedTime);

        final String emails = intent.getStringExtra("attendees");
        if (!TextUtils.isEmpty(emails)) {
            for (String email : emails.split("[,;]")) {
                final String address = email.trim();
                if (!address.isEmpty()) {
                    addAttendee(new Attendee(address, address));
                }
            }
        }

        final Serializable extraReminders = intent.getSerializableExtra("reminders");
        if (extraReminders instanceof Collection) {
            for (Object entry : (Collection<Object>) extraReminders) {
                if (entry instanceof ReminderEntry) {
                    reminders.add((ReminderEntry) entry);
                }
            }
            hasAlarm = !reminders.isEmpty();
        }
    }

    public void addAttendee(Attendee attendee) {
        attendees.put(attendee.email, attendee);
    }

    /** Adds each attendee not yet in the event; those with no address are skipped. */
    public void addAttendees(List<Attendee> newAttendees, Object validator) {
        for (Attendee attendee : newAttendees) {
            if (!TextUtils.isEmpty(attendee.email) && !attendees.containsKey(attendee.email)) {
                addAttendee(attendee);
            }
        }
    }

    public boolean isAllDay() {
        return allDay;
    }

    public int getCalendarColor() {
        return calendarColor;
    }

    public void setCalendarColor(int color) {
        calendarColor = color;
        calendarColorInitialized = true;
    }

    public boolean isCalendarColorInitialized() {
        return calendarColorInitialized;
    }

    public int getEventColor() {
        return eventColor;
    }

    public void setEventColor(int color) {
        eventColor = color;
        eventColorInitialized = true;
    }

    public boolean isEventColorInitialized() {
        return eventColorInitialized;
    }

    /** The event colors the chosen calendar offers; null if it offers none. */
    public int[] getCalendarEventColors() {
        return calendarEventColors;
    }

    public void setCalendarEventColors(int[] colors) {
        calendarEventColors = colors;
    }

    /** The colour keys of {@link #getCalendarEventColors()}, index for index; null if the calendar offers none. */
    public int[] getEventColorKeys() {
        return calendarEventColorKeys;
    }

    public void setCalendarEventColorKeys(int[] keys) {
        calendarEventColorKeys = keys;
    }

    public void setCalendarCapabilities(long capabilities) {
        calendarCapabilities = capabilities;
    }

    public void setCalendarFeatures(int features) {
        calendarFeatures = features;
    }

    public boolean isStatusFlagSet() {
        return statusFlags != 0;
    }

    /** Whether the account owns the event, as EditEventView reads it: the owner account is the organizer. */
    public void refreshOrganizerState() {
        isOrganizer = ownerAccount != null && ownerAccount.equalsIgnoreCase(organizer);
    }

    public void setDescriptionFormat(String format) {
        descriptionFormat = format;
    }

    /** @return whether the description is HTML (format "2") */
    public boolean isHtml() {
        return "2".equals(descriptionFormat);
    }

    /**
     * Whether a Teams meeting may be added to the event: the user organizes it under a mail
     * account (the meeting is created for the organizer and his invitees).
     */
    public boolean canAddTeamsMeeting() {
        return isOrganizer && !TextUtils.isEmpty(accountName);
    }

    /** Whether a Zoom meeting may be added to the event: the same rule as canAddTeamsMeeting. */
    public boolean getZoomMeetingAllowed() {
        return canAddTeamsMeeting();
    }

    /** Whether the editor appended an online meeting's details to the description. */
    public boolean isOnlineMeeting() {
        return onlineMeetingInfo != null;
    }

    /** Records that a meeting of the given type was created for the event (or dropped again). */
    public void setOnlineMeetingCreated(int meetingType, boolean created) {
        if (created) {
            onlineMeetingProviders |= 1 << meetingType;
        } else {
            onlineMeetingProviders &= ~(1 << meetingType);
        }
    }

    /** Whether a Teams meeting (type 1) was created for the event. */
    public boolean hasTeamsMeeting() {
        return (onlineMeetingProviders & (1 << 1)) != 0;
    }

    /** Whether a Zoom meeting (type 2) was created for the event. */
    public boolean hasZoomMeeting() {
        return (onlineMeetingProviders & (1 << 2)) != 0;
    }

    /** Takes the appended online meeting's details out of the description again. */
    public void removeOnlineMeetingInfo() {
        if (onlineMeetingInfo != null && description != null) {
            int start = description.lastIndexOf(onlineMeetingInfo);
            if (start >= 0) {
                description = (description.substring(0, start)
                        + description.substring(start + onlineMeetingInfo.length())).trim();
            }
        }
        onlineMeetingInfo = null;
    }

    /** An event read from the provider (it has a uri); a new event has none. */
    public boolean isExistingEvent() {
        return uri != null;
    }

    /**
     * The editor shows the description without editing it when it is HTML: its plain-text field
     * would drop the formatting (the same rule as isHtml).
     */
    public boolean isDescriptionReadOnly() {
        return isHtml();
    }

    /** The description's format is HTML (the same answer as isHtml). */
    public boolean hasHtmlDescription() {
        return isHtml();
    }

    /** @return whether nothing was written into the event: no title, location or description */
    public boolean isEmpty() {
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(location) && TextUtils.isEmpty(description);
    }

    /** @return whether the event can be saved: it has a calendar and does not end before it starts */
    public boolean isValid() {
        return calendarId != -1 && endMillis >= startMillis;
    }

    /** Sorts the reminders and drops repeats (ReminderEntry's order and equality). */
    public void normalizeReminders() {
        ArrayList<ReminderEntry> sorted = new ArrayList<>(new java.util.TreeSet<>(reminders));
        reminders.clear();
        reminders.addAll(sorted);
    }

    /** @return whether the attendee addresses differ from the other model's (all, if none) */
    public boolean hasAttendeeChanges(CalendarEventModel other) {
        if (other == null) {
            return !attendees.isEmpty();
        }
        return !attendees.keySet().equals(other.attendees.keySet());
    }

    /** @return whether the other model holds the same event with the same editable values */
    public boolean isSameEvent(CalendarEventModel other) {
        if (other == null) {
            return false;
        }
        normalizeReminders();
        other.normalizeReminders();
        return id == other.id && calendarId == other.calendarId
                && TextUtils.equals(title, other.title)
                && TextUtils.equals(description, other.description)
                && TextUtils.equals(location, other.location)
                && TextUtils.equals(rrule, other.rrule)
                && TextUtils.equals(timezone, other.timezone)
                && startMillis == other.startMillis && endMillis == other.endMillis
                && allDay == other.allDay && accessLevel == other.accessLevel
                && availability == other.availability
                && eventColor == other.eventColor
                && reminders.equals(other.reminders)
                && !hasAttendeeChanges(other);
    }

    public int getAvailability() {
        return availability;
    }

    /** An attendee of the event. */
    public static class Attendee implements Serializable, Parcelable {

        private static final long serialVersionUID = 1L;

        public String name;
        public String email;
        /** The attendee's answer (the provider's ATTENDEE_STATUS). */
        public int status;
        public String identity;
        public String idNamespace;
        /** Whether the attendee is the account's own user. */
        public boolean isSelf;
        /** Required (1), optional (2) or resource (3); 0 where not known. */
        public int type;
        /** The event's organizer, on the entry an invite's loader builds for the account. */
        public String organizer;

        public Attendee(String name, String email) {
            this(name, email, 0, null, null, false, 0);
        }

        public Attendee(String name, String email, int status, String identity, String idNamespace,
                boolean isSelf) {
            this(name, email, status, identity, idNamespace, isSelf, 0);
        }

        public Attendee(String name, String email, int status, String identity, String idNamespace,
                boolean isSelf, int type) {
            this.name = name;
            this.email = email;
            this.status = status;
            this.identity = identity;
            this.idNamespace = idNamespace;
            this.isSelf = isSelf;
            this.type = type;
        }

        /** The account's own entry of an invite, carrying the invite's organizer. */
        public Attendee(String name, String email, int status, String identity, String idNamespace,
                boolean isSelf, String organizer) {
            this(name, email, status, identity, idNamespace, isSelf, 0);
            this.organizer = organizer;
        }

        protected Attendee(Parcel in) {
            this(in.readString(), in.readString(), in.readInt(), in.readString(), in.readString(),
                    in.readInt() != 0, in.readInt());
        }

        /** The name to show: the name if there is one, else the address. */
        public String getDisplayName() {
            return TextUtils.isEmpty(name) ? email : name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Attendee)) {
                return false;
            }
            return TextUtils.equals(email, ((Attendee) o).email);
        }

        @Override
        public int hashCode() {
            return email == null ? 0 : email.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return getDisplayName();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(email);
            dest.writeInt(status);
            dest.writeString(identity);
            dest.writeString(idNamespace);
            dest.writeInt(isSelf ? 1 : 0);
            dest.writeInt(type);
        }

        public static final Creator<Attendee> CREATOR = new Creator<Attendee>() {
            @Override
            public Attendee createFromParcel(Parcel in) {
                return new Attendee(in);
            }

            @Override
            public Attendee[] newArray(int size) {
                return new Attendee[size];
            }
        };
    }

    /**
     * A reminder: how many minutes before the event, and by which method (the provider's
     * Reminders.METHOD_*). Reminders sort by minutes, then method.
     */
    public static class ReminderEntry implements Comparable<ReminderEntry>, Serializable, Parcelable {

        private static final long serialVersionUID = 1L;

        /** The provider's Reminders.METHOD_ALERT. */
        public static final int METHOD_ALERT = 1;

        private final int minutes;
        private final int method;

        public ReminderEntry(int minutes, int method) {
            this.minutes = minutes;
            this.method = method;
        }

        public static ReminderEntry valueOf(int minutes, int method) {
            return new ReminderEntry(minutes, method);
        }

        /** A reminder by the default method (an alert). */
        public static ReminderEntry valueOf(int minutes) {
            return valueOf(minutes, METHOD_ALERT);
        }

        public int getMinutes() {
            return minutes;
        }

        public int getMethod() {
            return method;
        }

        @Override
        public int compareTo(ReminderEntry other) {
            if (other.minutes != minutes) {
                return Integer.compare(minutes, other.minutes);
            }
            return Integer.compare(method, other.method);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ReminderEntry)) {
                return false;
            }
            final ReminderEntry other = (ReminderEntry) o;
            return other.minutes == minutes && other.method == method;
        }

        @Override
        public int hashCode() {
            return Objects.hash(minutes, method);
        }

        @NonNull
        @Override
        public String toString() {
            return "ReminderEntry min=" + minutes + " meth=" + method;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(minutes);
            dest.writeInt(method);
        }

        public static final Creator<ReminderEntry> CREATOR = new Creator<ReminderEntry>() {
            @Override
            public ReminderEntry createFromParcel(Parcel in) {
                return new ReminderEntry(in.readInt(), in.readInt());
            }

            @Override
            public ReminderEntry[] newArray(int size) {
                return new ReminderEntry[size];
            }
        };
    }
}
