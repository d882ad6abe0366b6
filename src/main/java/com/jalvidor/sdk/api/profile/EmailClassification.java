/*
 * Holds one email classification (rank, display strings, subject and body texts, an extra header
 * and a color) that arrives either as JSON read by Gson or as a Parcel from writeToParcel, and
 * every entry path drops a color that is not a hex code. The Parcel constructor and writeToParcel
 * must keep the same field order. createDefault builds a local "no classification" entry from
 * string resources instead. toString turns the object back into JSON under the same keys.
 */
package com.jalvidor.sdk.api.profile;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.jalvidor.email.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.prefs.HashUtils;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;

/**
 * The data model class representing an Email Classification.
 * Can be created from its JSON form and passed around as a Parcelable.
 */

public final class EmailClassification implements Parcelable {
    // Keys under which the values are found in the JSON form.
    @SerializedName("Rank")
    private Integer rank;
    @SerializedName("DisplayName")
    private String displayName;
    @SerializedName("Description")
    private String description;
    @SerializedName("Subject")
    private String subject;
    @SerializedName("TopBody")
    private String topBody;
    @SerializedName("BottomBody")
    private String bottomBody;
    @SerializedName("XHeader")
    private String xHeader;
    @SerializedName("Color")
    private String color;

    /**
     * createDefault starts from this constructor, so every field it does not set stays null.
     */
    private EmailClassification() { }

    public EmailClassification(Parcel in) {
        // A leading byte of 1 means an int rank follows; any other value leaves rank null,
        // matching the 0/1 flag that writeToParcel writes.
        if (in.readByte() == 1) {
            rank = in.readInt();
        }
        displayName = in.readString();
        description = in.readString();
        subject = in.readString();
        topBody = in.readString();
        bottomBody = in.readString();
        xHeader = in.readString();
        // The color is read only when bytes remain after the extra header, so a parcel that ends
        // there yields a null color instead of a failed read.
        if (in.dataAvail() > 0) {
            color = in.readString();
        }
        // The color read from the parcel is checked again, so a bad value becomes null here as
        // well.
        validateColor();
    }

    /**
     * Creates a default 'no classification' classification.
     *
     * @param context to use for string resources.
     * @return fully populated classification for none.
     */
    public static EmailClassification createDefault(@NonNull final Context context) {
        final Resources r = context.getResources();
        final EmailClassification none = new EmailClassification();
        // Only the display name and description are filled; rank, subject, bodies, header and
        // color stay null.
        none.displayName = r.getString(R.string.email_classifications_no_classification_display_name);
        none.description = r.getString(R.string.email_classifications_no_classification_description);
        return none;
    }

    /**
     * Creates the object from its JSON form.
     */
    public static EmailClassification fromJson(@NonNull String json) throws JsonSyntaxException {
        final EmailClassification resource = new Gson().fromJson(json,
                EmailClassification.class);
        // Gson writes the fields directly and does not call setColor, so the color check has to
        // run here after parsing.
        resource.validateColor();
        return resource;
    }

    @Nullable
    public String getBottomBody() {
        return bottomBody;
    }

    /**
     * @return regex validated hex color code.
     */
    @Nullable
    public String getColor() {
        return color;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof EmailClassification)) {
            return false;
        }
        final EmailClassification other = (EmailClassification) obj;
        // All eight fields take part; TextUtils.equals treats two null strings as equal, so two
        // default entries with the same texts compare equal.
        return HashUtils.equal(rank, other.rank) &&
                TextUtils.equals(displayName, other.displayName) &&
                TextUtils.equals(description, other.description) &&
                TextUtils.equals(subject, other.subject) && TextUtils.equals(topBody, other.topBody) &&
                TextUtils.equals(bottomBody, other.bottomBody) &&
                TextUtils.equals(xHeader, other.xHeader) &&
                TextUtils.equals(color, other.color);
    }


    @Nullable
    public Integer getRank() {
        return rank;
    }

    @Nullable
    public String getSubject() {
        return subject;
    }

    @Nullable
    public String getTopBody() {
        return topBody;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal objects give equal hash
        // codes.
        return HashUtils.hash(rank, displayName, description, subject,
                topBody, bottomBody, xHeader, color);
    }

    @Nullable
    public String getXHeader() {
        return xHeader;
    }


    public final void validateColor() {
        // A null color is left alone. For example "#1A2B3C" and "#1A2B3C4D" are kept, while
        // "1A2B3C" (no '#') or "#ABC" (three digits) are replaced by null.
        if (color != null) {
            // match #RRGGBB or an 8-digit hex color code
            if (!color.matches("^#[0-9A-Fa-f]{6}(?:[0-9A-Fa-f]{2})?$")) {
                color = null;
            }
        }
    }

    @Keep
    public void setBottomBody(final String bottomBody) {
        this.bottomBody = bottomBody;
    }

    @Keep
    public void setColor(final String color) {
        this.color = color;
        // Runs right after the assignment, so a caller that passes an invalid string ends up with
        // a null color, not the string it passed.
        validateColor();
    }

    @Keep
    public void setDescription(final String description) {
        this.description = description;
    }

    @Keep
    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    @Keep
    public void setRank(final Integer rank) {
        this.rank = rank;
    }

    @Keep
    public void setSubject(final String subject) {
        this.subject = subject;
    }

    @Keep
    public void setTopBody(final String topBody) {
        this.topBody = topBody;
    }

    @Keep
    public void setXHeader(@Nullable final String xHeader) {
        this.xHeader = xHeader;
    }

    @Override
    public String toString() {
        // Gson writes the fields under their SerializedName keys, so the output is the same JSON
        // shape that fromJson reads.
        return new Gson().toJson(this);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The rank int is written only after a flag byte of 1, because a null Integer cannot be
        // written as an int.
        dest.writeByte((byte) (rank == null ? 0 : 1));
        if (rank != null) {
            dest.writeInt(rank);
        }
        dest.writeString(displayName);
        dest.writeString(description);
        dest.writeString(subject);
        dest.writeString(topBody);
        dest.writeString(bottomBody);
        dest.writeString(xHeader);
        // The color is written last, which is why the constructor can test for remaining data
        // before reading it.
        dest.writeString(color);
    }

    /**
     * The Android framework uses this to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<EmailClassification> CREATOR = new Parcelable.Creator<EmailClassification>() {
        @Override
        public EmailClassification createFromParcel(Parcel in) {
            return new EmailClassification(in);
        }

        @Override
        public EmailClassification[] newArray(int size) {
            return new EmailClassification[size];
        }
    };
}
