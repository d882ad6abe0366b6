/*
 * Pairs a snippet string, which may be null, with an integer type value and lets the pair travel
 * through an Android Parcel. writeToParcel writes the string and then the int, and the Parcel
 * constructor, reached through CREATOR, reads them back in that order, so the two must change
 * together. equals and hashCode both use the two fields.
 */
package com.jalvidor.unified.providers;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.prefs.HashUtils;

import java.util.Locale;

import annotation2.Nullable;

/**
 * A class for holding snippet text along with its SMIME type.
 *
 */
public class SnippetWithSMIMEType implements Parcelable {

    public String snippet;

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    public int smimeType = 0;


    public SnippetWithSMIMEType() {
    }
    public SnippetWithSMIMEType(@Nullable String snippetText, int type) {
        snippet = snippetText;
        smimeType = type;
    }

    /**
     * Read order must mirror writeToParcel: string first, then int.
     */
    public SnippetWithSMIMEType(Parcel in) {
        this.snippet = in.readString();
        this.smimeType = in.readInt();
    }

    public static final Creator<SnippetWithSMIMEType> CREATOR = new Creator<SnippetWithSMIMEType>() {
        @Override
        public SnippetWithSMIMEType createFromParcel(Parcel in) {
            return new SnippetWithSMIMEType(in);
        }

        @Override
        public SnippetWithSMIMEType[] newArray(int size) {
            return new SnippetWithSMIMEType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SnippetWithSMIMEType)) {
            return false;
        }
        final SnippetWithSMIMEType other = (SnippetWithSMIMEType) obj;
        // TextUtils.equals treats two null snippets as equal, so null-snippet pairs of the same
        // type match.
        return (obj == this) || (TextUtils.equals(snippet, other.snippet) && smimeType == other.smimeType);
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(snippet, smimeType);
    }

    @Override
    public String toString() {
        // A fixed English locale keeps the formatted digits the same on every device locale.
        return String.format(Locale.ENGLISH, "{snippet: %s, SMIMEType: %d}", snippet, smimeType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(snippet);
        dest.writeInt(smimeType);
    }
}
