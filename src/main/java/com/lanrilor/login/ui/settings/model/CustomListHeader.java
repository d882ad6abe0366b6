package com.lanrilor.login.ui.settings.model;

import android.content.res.Resources;
import android.os.Parcel;

import annotation2.NonNull;
import annotation2.Nullable;

/**
 * entries are the display labels and entryValues the values at the same index, so the two arrays
 * must line up.
 */
public class CustomListHeader extends CustomHeader {
    public String[] entries;
    public String[] entryValues;
    public String value;

    public CustomListHeader() {

    }

    /**
     * Implicitly runs the no-argument super constructor, so the parcel is read once, through the
     * overriding readFromParcel.
     */
    public CustomListHeader(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Sets the selected value
     * @param value The selected value
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Nullable
    @Override
    public CharSequence getSummary(@NonNull Resources res) {
        // The index comes from entryValues, so entries must be at least as long or this throws
        // ArrayIndexOutOfBoundsException. With no match it falls back to the base summary.
        final int index = findSelectedIndex();
        if (index >= 0 && entries != null) {
            return entries[index];
        }
        return super.getSummary(res);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Order must match writeToParcel: base fields, entries, entryValues, value. A null array
        // written comes back as null.
        entries = in.createStringArray();
        entryValues = in.createStringArray();
        value = in.readString();
    }

    public int findSelectedIndex() {
        if (value != null && entryValues != null) {
            // Scans from the end, so with duplicate values the last match wins: entryValues
            // {"a","b","a"} with value "a" gives 2. A null element throws NullPointerException.
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (entryValues[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The list of entries for this header
     * @return Entries list
     */
    public String[] getEntries() {
        return entries;
    }

    /**
     * Get the entry value at the specified index
     * @param index index to retrieve
     * @return value
     */
    public String getEntryValue(int index) {
        // No bounds or null check; the caller must pass a valid index.
        return entryValues[index];
    }

    /**
     * The list of possible values for this header
     * @return values
     */
    public String[] getEntryValues() {
        return entryValues;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(entries);
        dest.writeStringArray(entryValues);
        dest.writeString(value);
    }

    public static final Creator<CustomListHeader> CREATOR = new Creator<CustomListHeader>() {
        @Override
        public CustomListHeader createFromParcel(Parcel source) {
            return new CustomListHeader(source);
        }

        @Override
        public CustomListHeader[] newArray(int size) {
            return new CustomListHeader[size];
        }
    };

    /**
     * The current selected value
     * @return The current selected value
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the entries for this header
     * @param entries header entries
     */
    public void setEntries(final String[] entries) {
        this.entries = entries;
    }

    /**
     * Sets the values for the list entries
     * @param entryValues the entry values
     */
    public void setEntryValues(final String[] entryValues) {
        this.entryValues = entryValues;
    }
}
