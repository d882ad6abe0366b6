/*
 * Holds one conference dial-in entry: a required number, an optional fixed tag and an optional
 * mutable access code, with value equality over all three.
 */
package app.conference;

import android.text.TextUtils;

import annotation2.NonNull;
import annotation2.Nullable;

import com.google.gson.annotations.Expose;
import app.prefs.HashUtils;

public class ConferenceNumber {

    @Expose
    @NonNull
    private String number;
    @Nullable public String accessCode;
    @Nullable public final String tag;

    public ConferenceNumber(@NonNull final String number, @Nullable final String tag) {
        this.number = number;
        this.tag = tag;
    }

    @Nullable public String getAccessCode() { return accessCode; }

    @NonNull public String getNumber() { return number; }

    @Nullable public String getTag() { return tag; }

    public void setAccessCode(@Nullable String accessCode) { this.accessCode = accessCode; }

    public void setNumber(@NonNull final String number) { this.number = number; }

    /**
     * TextUtils.equals treats two nulls as equal, so entries that both lack a tag or an access
     * code can still match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ConferenceNumber)) {
            return false;
        } else {
            final ConferenceNumber that = (ConferenceNumber) obj;
            return TextUtils.equals(this.number, that.getNumber())
                    && TextUtils.equals(this.tag, that.getTag())
                    && TextUtils.equals(this.accessCode, that.getAccessCode());
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares; because number and accessCode are
        // mutable, changing either while the object sits in a hashed collection breaks lookups.
        return HashUtils.hash(this.number, this.tag, this.accessCode);
    }

    @Override
    public String toString() {
        return "ConferenceNumber: " + number + " accessCode: " + accessCode + " tag: " + tag;
    }
}
