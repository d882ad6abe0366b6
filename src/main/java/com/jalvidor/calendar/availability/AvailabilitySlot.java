package com.jalvidor.calendar.availability;

import app.prefs.HashUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;

import annotation2.Nullable;

/**
 * Represents a time slot in a day, stored in Julian day format, and used to denote availability for
 * a specific amount of minutes available some time above or below the hour.
 */
public class AvailabilitySlot implements Comparable<AvailabilitySlot>, Parcelable  {

    /**
     * These public fields feed equals, hashCode and compareTo. They must not change while the slot
     * is held in a hashed or sorted collection.
     */
    public int julianDay;
    public int hour;
    public int minute;

    /**
     * Stores the parts that denote availability for a specific amount of minutes available
     * some time above or below the hour
     *
     * @param julianDay the Julian day of the slot
     * @param hour the hour of the slot
     * @param minute the minute of the slot
     */
    public AvailabilitySlot(final int julianDay, final int hour, final int minute) {
        this.julianDay = julianDay;
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Describes the kinds of special objects contained in the Parcelable representation
     *
     * @return the number 0 as applicable to this particular implementation
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the day, hour and minute of this slot to the given Parcel
     *
     * @param dest the destination to serialize this object to
     * @param i the flags denoting how the object should be written
     */
    @Override
    public void writeToParcel(final Parcel dest, final int i) {
        // The fields are written as day, hour, minute. Any reader must read them in the same
        // order.
        dest.writeInt(this.julianDay);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
    }

    /**
     * Compares this AvailabilitySlot object with the specified object for order using the
     * day, then the hour and then the minute of the slots
     * ex. 9:00 AM is less than 9:30 AM
     *
     * @param other the other AvailabilitySlot object to be compared
     * @return a negative integer, zero, or a positive integer as this object is less than, equal
     * to, or greater than the specified object respectively
     */
    @Override
    public int compareTo(final AvailabilitySlot other) {
        /*
         * The comparison is based on days, then hours, and then minutes.
         */
        final int result;

        if (this.julianDay == other.day()) {
            // Math.signum turns each difference into -1, 0 or 1.
            final int hourResult = (int) Math.signum(this.hour - other.getHour());

            if (0 != hourResult) {
                result = (int) hourResult;
            } else {
                result = (int) Math.signum(this.minute - other.getMinute());
            }
        } else {
            // Days are compared only when they differ, so slots order by day, then hour, then
            // minute, matching equals.
            result = (int) Math.signum(this.julianDay - other.day());
        }

        return result;
    }

    /**
     * Returns the hour of this AvailabilitySlot object.
     *
     * @return int the hour
     */
    public int getHour() {
        return this.hour;
    }

    /**
     * Checks whether this AvailabilitySlot object is separated from the specified
     * AvailabilitySlot object by exactly the given timeframe
     *
     * @param other the other AvailabilitySlot object to be tested for adjacency
     * @param sampleRate the timeframe separating the slots in milliseconds
     * @return true if both slots are adjacent, false otherwise
     */
    public boolean isAdjacentTo(@Nullable final AvailabilitySlot other, final long sampleRate) {
        boolean result = false;

        if (null != other) {
            // Both slots are set in the default time zone with daylight saving applied. The
            // difference is elapsed time, not clock distance.
            final Time slot1 = new Time();
            slot1.setJulianDay(this.julianDay);
            slot1.hour = this.hour;
            slot1.minute = this.minute;
            slot1.normalize(false);

            final Time slot2 = new Time();
            slot2.setJulianDay(other.julianDay);
            slot2.hour = other.hour;
            slot2.minute = other.minute;
            slot2.normalize(false);

            // Order does not matter. 9:00 and 9:30 are adjacent for a sampleRate of 1,800,000 ms.
            result = sampleRate == Math.abs(slot2.toMillis(false) - slot1.toMillis(false));
        }

        return result;
    }

    /**
     * Returns the Julian Day of this AvailabilitySlot object.
     *
     * @return int the day
     */
    public int day() {
        return this.julianDay;
    }

    /**
     * Returns the minute of this AvailabilitySlot object.
     *
     * @return int the minute
     */
    public int getMinute() {
        return this.minute;
    }

    /**
     * Returns true if the object is this instance itself, or an AvailabilitySlot with the same
     * day, hour and minute.
     *
     * @param another object to be compared against
     * @return true if the object is equivalent to this object, false otherwise
     */
    @Override
    public boolean equals(final Object another) {
        final boolean result;

        // A null argument fails the instanceof test and returns false.
        if (this == another) {
            result = true;
        } else if (!(another instanceof AvailabilitySlot)) {
            result = false;
        } else {
            final AvailabilitySlot that = (AvailabilitySlot) another;

            result = (this.julianDay == that.julianDay) && (this.hour   == that.hour) &&
                    (this.minute == that.minute);
        }

        return result;
    }

    /**
     * Returns the hash code of this AvailabilitySlot instance computed from the Julian Day,
     * hour and minute properties stored by this object.
     *
     * @return int this object's hash code
     */
    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal slots hash alike.
        return HashUtils.hash(this.julianDay, this.hour, this.minute);
    }
}
