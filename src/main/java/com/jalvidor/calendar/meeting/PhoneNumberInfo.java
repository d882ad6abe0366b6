/*
 * Holds a phone number with its label and carries it between components as a Parcelable; the
 * picker dialog's list travels in fragment arguments this way and is rebuilt through CREATOR.
 * Equality looks at number and label, while Compare looks only at the flagged field.
 */
package com.jalvidor.calendar.meeting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * Represents a telephone number, and it's associated label.
 */
public class PhoneNumberInfo implements Parcelable {
    private String phoneNumber;
    private String label;
    private boolean flagged;

    public String getPhoneNumber() {
        return phoneNumber;
    }
    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The number is written before the label, and the parcel constructor reads them back in
        // that same order, so the two must change together.
        dest.writeString(phoneNumber);
        dest.writeString(label);
    }

    /**
     * {@link Creator} for parcelable operations
     */
    public static final Creator<PhoneNumberInfo> CREATOR = new Creator<PhoneNumberInfo>() {
        @Override
        public PhoneNumberInfo createFromParcel(Parcel source) {
            return createInfo(source);
        }

        @Override
        public PhoneNumberInfo[] newArray(int size) {
            return newInfoArray(size);
        }
        public PhoneNumberInfo createInfo(Parcel source) {
            return new PhoneNumberInfo(source);
        }

        public PhoneNumberInfo[] newInfoArray(int size) {
            // Returns an array of the requested size with every slot null, as the Parcelable
            // contract expects.
            return new PhoneNumberInfo[size];
        }
    };

    /**
     * Constructor from a parcel.
     * @param source The pack.
     */
    private PhoneNumberInfo(Parcel source) {
        phoneNumber = source.readString();
        label = source.readString();
    }

    @Override
    public String toString() {
        return PhoneNumberInfo.class.getSimpleName() +
                "(label: \"" + getLabel() + "\"" +
                " phone: " + getPhoneNumber() + ")";
    }

    @Override
    public int hashCode() {
        // Example: a number hash of 5, a label hash of 7 and flagged true give (5*31+7)*31+1 =
        // 162*31+1 = 5023.
        int h1 = phoneNumber.hashCode();
        int h2 = label.hashCode();
        int h3 = h1 * 31 + h2;
        int h4 = h3 * 31 + (flagged ? 1 : 0);
        return h4;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries match when both the label and number strings are equal; flagged is not
        // compared.
        PhoneNumberInfo other = (PhoneNumberInfo)o;
        boolean l = this.getLabel().equals(other.getLabel());
        boolean n = this.getPhoneNumber().equals(other.getPhoneNumber());
        boolean equal = l && n;
        return equal;
    }

    public static class Compare implements Comparator {
        @Override
        public int compare(Object phoneNumberInfo, Object phoneNumberInfo2) {
            return compareFlagged((PhoneNumberInfo) phoneNumberInfo,
                                    (PhoneNumberInfo)phoneNumberInfo2);
        }

        public int compareFlagged(PhoneNumberInfo object1, PhoneNumberInfo object2) {
            // Equal flags give 0; otherwise a flagged first argument gives 1 and an unflagged one
            // gives 0.
            if (object1.flagged == object2.flagged) return 0;
            return object1.flagged ? 1 : 0;
        }
    }
}
