package com.jalvidor.calendar.meeting;

import java.util.ArrayList;

/**
 * A Meeting may contain several phone numbers and a meeting number which
 * is used to join a handsfree conference call.
 */
public class Meeting {

    /** The list of numbers */
    private ArrayList<PhoneNumberInfo> phoneNumbers;

    /** The conference number */
    private String meetingNumber;

    /**
     * Returns an array list holding the participant telephone numbers.
     */
    public ArrayList<PhoneNumberInfo> getPhoneNumbers() {
        // Returns the stored list itself, not a copy. MultiplePhoneNumberDialog sorts it in place.
        return phoneNumbers;
    }

    /**
     * Returns the meeting number. Used to join a handsfree conference call.
     */
    public String getMeetingNumber() {
        // A null value makes startDialer append no passcode.
        return meetingNumber;
    }
}
