package com.jalvidor.unified.providers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The meeting a message invites to, as the message's meeting info tells it: what, where and when,
 * its recurrence, the organizer, and whether the invite asks for an answer. The invite card
 * shows it and answers it.
 */
public class CalendarInvite implements Parcelable {

    // Instance types, as the meeting info gives them.
    public static final int INSTANCE_TYPE_SINGLE = 0;
    public static final int INSTANCE_TYPE_RECURRING_MASTER = 1;
    public static final int INSTANCE_TYPE_SINGLE_INSTANCE = 2;
    public static final int INSTANCE_TYPE_EXCEPTION = 3;

    private String uid;
    private String title;
    private String location;
    private boolean allDay;
    private String rrule;
    private int instanceType = INSTANCE_TYPE_SINGLE;
    /** The time zone the times are shown in. */
    public TimeZone timeZone = TimeZone.getDefault();
    private Calendar start;
    private Calendar end;
    /** For an instance of a recurring meeting: when the instance was meant to start. */
    private Calendar recurrenceId;
    private Calendar originalStart;
    private Calendar originalEnd;
    private String organizer;
    private boolean needsResponse;
    private boolean meetingHasProposedTime;
    private String proposedTime;
    private boolean proposalAllowed = true;
    private int attendeeType;
    /** The addresses of the meeting's attendees, once loaded; null until then. */
    private String[] attendees;
    /** The URIs of the event in the calendar provider, once loaded; null until then. */
    private String[] uris;

    public CalendarInvite() {
    }

    private CalendarInvite(Parcel in) {
        uid = in.readString();
        title = in.readString();
        location = in.readString();
        allDay = in.readInt() != 0;
        rrule = in.readString();
        instanceType = in.readInt();
        timeZone = TimeZone.getTimeZone(in.readString());
        start = readCalendar(in);
        end = readCalendar(in);
        recurrenceId = readCalendar(in);
        originalStart = readCalendar(in);
        originalEnd = readCalendar(in);
        organizer = in.readString();
        needsResponse = in.readInt() != 0;
        meetingHasProposedTime = in.readInt() != 0;
        proposedTime = in.readString();
        proposalAllowed = in.readInt() != 0;
        attendeeType = in.readInt();
        attendees = in.createStringArray();
        uris = in.createStringArray();
    }

    private Calendar calendarOf(long millis) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private Calendar readCalendar(Parcel in) {
        long millis = in.readLong();
        return millis == Long.MIN_VALUE ? null : calendarOf(millis);
    }

    private static void writeCalendar(Parcel dest, Calendar calendar) {
        dest.writeLong(calendar == null ? Long.MIN_VALUE : calendar.getTimeInMillis());
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    /** The recurrence rule (RFC 5545 RRULE) of a recurring meeting, or null. */
    public String getRrule() {
        return rrule;
    }

    public void setRrule(String rrule) {
        this.rrule = rrule;
    }

    public int getInstanceType() {
        return instanceType;
    }

    public void setInstanceType(int instanceType) {
        this.instanceType = instanceType;
    }

    /** Whether the invite is about one instance (or an exception) of a recurring meeting. */
    public boolean isRecurringInstance() {
        return instanceType == INSTANCE_TYPE_SINGLE_INSTANCE || instanceType == INSTANCE_TYPE_EXCEPTION;
    }

    public Calendar getStart() {
        return start;
    }

    public void setStartTime(long millis) {
        start = calendarOf(millis);
    }

    public Calendar getEnd() {
        return end;
    }

    public void setEndTime(long millis) {
        end = calendarOf(millis);
    }

    public Calendar getRecurrenceId() {
        return recurrenceId;
    }

    public void setRecurrenceId(long millis) {
        recurrenceId = calendarOf(millis);
    }

    /** For a changed instance: when it was to start before the change, or null. */
    public Calendar getOriginalStart() {
        return originalStart;
    }

    public void setOriginalStartTime(long millis) {
        originalStart = calendarOf(millis);
    }

    public Calendar getOriginalEnd() {
        return originalEnd;
    }

    public void setOriginalEndTime(long millis) {
        originalEnd = calendarOf(millis);
    }

    /**
     * The end of the instance the invite is about: for an instance of a recurring meeting, its
     * original start plus the meeting's length; else the meeting's end.
     */
    public Calendar getInstanceEnd() {
        if (recurrenceId != null && start != null && end != null) {
            return calendarOf(recurrenceId.getTimeInMillis()
                    + (end.getTimeInMillis() - start.getTimeInMillis()));
        }
        return end;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizerEmail(String organizerEmail) {
        this.organizer = organizerEmail;
    }

    /** Whether the organizer asked for an answer. */
    public boolean isResponseRequested() {
        return needsResponse;
    }

    public void setNeedsResponse(boolean needsResponse) {
        this.needsResponse = needsResponse;
    }

    /** Whether the message proposes a new time for the meeting. */
    public boolean isProposedNewTime() {
        return meetingHasProposedTime;
    }

    public void setMeetingHasProposedTime(boolean meetingHasProposedTime) {
        this.meetingHasProposedTime = meetingHasProposedTime;
    }

    /** The new time the user proposed in an answer, or null. */
    public String getProposedTime() {
        return proposedTime;
    }

    public void setProposedTime(String proposedTime) {
        this.proposedTime = proposedTime;
    }

    /** Whether the organizer lets attendees propose a new time. */
    public boolean isProposalAllowed() {
        return proposalAllowed;
    }

    public void setProposalAllowed(boolean proposalAllowed) {
        this.proposalAllowed = proposalAllowed;
    }

    /** The kind of attendee the account is: 0 or 1 required, 2 optional, 3 a resource. */
    public int getAttendeeType() {
        return attendeeType;
    }

    public void setAttendeeType(int attendeeType) {
        this.attendeeType = attendeeType;
    }

    public String[] getAttendees() {
        return attendees;
    }

    public void setAttendees(String[] attendees) {
        this.attendees = attendees;
    }

    public String[] getUris() {
        return uris;
    }

    public void setUris(String[] uris) {
        this.uris = uris;
    }

    /** A short description for logs: the kind and the times, without the title or people. */
    public String getSummary() {
        return "[CalendarInvite instanceType=" + instanceType + " allDay=" + allDay
                + " start=" + (start != null ? start.getTimeInMillis() : null)
                + " end=" + (end != null ? end.getTimeInMillis() : null)
                + " recurring=" + (rrule != null) + "]";
    }

    @Override
    public String toString() {
        return getSummary();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(title);
        dest.writeString(location);
        dest.writeInt(allDay ? 1 : 0);
        dest.writeString(rrule);
        dest.writeInt(instanceType);
        dest.writeString(timeZone.getID());
        writeCalendar(dest, start);
        writeCalendar(dest, end);
        writeCalendar(dest, recurrenceId);
        writeCalendar(dest, originalStart);
        writeCalendar(dest, originalEnd);
        dest.writeString(organizer);
        dest.writeInt(needsResponse ? 1 : 0);
        dest.writeInt(meetingHasProposedTime ? 1 : 0);
        dest.writeString(proposedTime);
        dest.writeInt(proposalAllowed ? 1 : 0);
        dest.writeInt(attendeeType);
        dest.writeStringArray(attendees);
        dest.writeStringArray(uris);
    }

    public static final Parcelable.Creator<CalendarInvite> CREATOR = new Parcelable.Creator<CalendarInvite>() {
        @Override
        public CalendarInvite createFromParcel(Parcel source) {
            return new CalendarInvite(source);
        }

        @Override
        public CalendarInvite[] newArray(int size) {
            return new CalendarInvite[size];
        }
    };
}
