/*
 * Keeps a classification together with a selected flag that setSelected changes, and carries both
 * through a Parcel so the row can be rebuilt with the same values.
 */
package com.jalvidor.email.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.jalvidor.sdk.api.profile.EmailClassification;

/**
 * One row of the classification picker: a classification and whether it is the selected one.
 * Parcelable, so the picker keeps its rows across a configuration change.
 */
public class EmailClassificationRowInfo implements Parcelable {

    @NonNull
    private final EmailClassification classification;

    /**
     * False for a new row; only setSelected or the Parcel constructor sets it.
     */
    private boolean selected;

    public EmailClassificationRowInfo(@NonNull EmailClassification classification) {
        this.classification = classification;
    }

    /**
     * Reads in the order writeToParcel writes, the classification first and then one byte, so
     * changing either order alone misreads the row.
     */
    protected EmailClassificationRowInfo(Parcel in) {
        classification = in.readParcelable(EmailClassification.class.getClassLoader());
        // Any nonzero byte counts as selected; writeToParcel writes only 1 or 0.
        selected = in.readByte() != 0;
    }

    @NonNull
    public EmailClassification getClassification() {
        return classification;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(classification, flags);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds rows through the Parcel constructor; newArray gives an array of nulls of the asked
     * size.
     */
    public static final Creator<EmailClassificationRowInfo> CREATOR = new Creator<EmailClassificationRowInfo>() {
        @Override
        public EmailClassificationRowInfo createFromParcel(Parcel in) {
            return new EmailClassificationRowInfo(in);
        }

        @Override
        public EmailClassificationRowInfo[] newArray(int size) {
            return new EmailClassificationRowInfo[size];
        }
    };
}
