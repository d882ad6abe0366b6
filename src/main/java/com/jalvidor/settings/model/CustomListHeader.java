package com.jalvidor.settings.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A custom list header
 */
public class CustomListHeader extends CustomHeader {

    /**
     * User visible entries for this list header, typically shown in a
     * Spinner for the user to make a choice
     */
    public String[] entries;

    /**
     * Values corresponding to the entries. These are used to match
     * against the selected value.
     */
    public String[] values;

    /**
     * The value that was selected for this header. May or may not correspond to an entry
     */
    public String selectedValue;

    @Override
    @Nullable
    public CharSequence getSummary(@NonNull Resources resources) {
        int index = findSelectedIndex();
        // entries and values are parallel arrays: the index found in values picks the display
        // entry. With no match, the base summary is used.
        if (index >= 0 && entries != null) {
            return entries[index];
        }
        return super.getSummary(resources);
    }

    public int findSelectedIndex() {
        // Try to find the display value corresponding to the selected value.
        if (selectedValue != null && values != null) {
            // Searches from the end, so when values repeat, the last match wins.
            for (int i = values.length - 1; i >= 0; i--) {
                if (values[i].equals(selectedValue)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public CustomListHeader() {

    }

    /**
     * Because readFromParcel is overridden, this one call restores the base fields and then the
     * list fields.
     */
    CustomListHeader(Parcel in) {
        super();
        readFromParcel(in);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        // writeStringArray writes -1 for a null array; in that case the field is left as it is.
        int count = in.readInt();
        if (count != -1) {
            entries = new String[count];
            in.readStringArray(entries);
        }
        count = in.readInt();
        if (count != -1) {
            values = new String[count];
            in.readStringArray(values);
        }
        selectedValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Written after the base fields, in the same order readFromParcel() reads them.
        dest.writeStringArray(entries);
        dest.writeStringArray(values);
        dest.writeString(selectedValue);
    }

    public static final Creator<CustomListHeader> CREATOR = new Creator<CustomListHeader>() {
        public CustomListHeader readListHeader(Parcel in) {
            return new CustomListHeader(in);
        }

        public CustomListHeader[] newListHeaderArray(int size) {
            return new CustomListHeader[size];
        }

        @Override
        public CustomListHeader createFromParcel(Parcel source) {
            return readListHeader(source);
        }

        @Override
        public CustomListHeader[] newArray(int size) {
            return newListHeaderArray(size);
        }
    };
}
