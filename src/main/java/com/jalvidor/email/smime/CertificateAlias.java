/*
 * Wraps an S/MIME certificate alias string, lowercased with the US locale on construction so
 * aliases compare without regard to case, and makes it parcelable by writing and reading that one
 * string.
 */
package com.jalvidor.email.smime;

import android.os.Parcel;
import android.os.Parcelable;

import app.prefs.HashUtils;

import java.util.Locale;

import annotation2.Nullable;

/**
 * Common object representation for SmimeCertificate alias.
 */
public class CertificateAlias implements Parcelable {

    public String alias;

    /**
     * A null alias leaves the field null, which isValid rejects and hashCode maps to 0.
     */
    public CertificateAlias(@Nullable String alias) {
        if (alias != null) {
            this.alias = alias.toLowerCase(Locale.US);
        }
    }

    public CertificateAlias(Parcel in) {
        alias = in.readString();
    }

    /**
     * False for a null object, a null alias, or an alias that is empty after trimming, such as "
     * ".
     */
    public static boolean isValid(@Nullable CertificateAlias certAlias) {
        return certAlias != null && certAlias.alias != null && !certAlias.alias.trim().isEmpty();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // A plain String is wrapped first so it is lowercased too: an alias built from "Bob@X"
        // then equals both "bob@x" and "BOB@X".
        if (obj instanceof String) {
            obj = new CertificateAlias((String) obj);
        }
        return obj instanceof CertificateAlias && HashUtils.equal(alias, obj.toString());
    }

    @Override
    public int hashCode() {
        return alias == null ? 0 : alias.hashCode();
    }

    @Override
    public String toString() {
        return alias;
    }

    public static final Creator<CertificateAlias> CREATOR = new Creator<CertificateAlias>() {
        @Override
        public CertificateAlias createFromParcel(Parcel in) {
            return new CertificateAlias(in);
        }

        @Override
        public CertificateAlias[] newArray(int size) {
            return new CertificateAlias[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alias);
    }
}
