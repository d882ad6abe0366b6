/*
 * Plain mutable data for one account row in a picker: account name and type, display name, uri,
 * color and a checked flag. Equality and hashing use only the uri, display name, account name and
 * checked flag, so account type and color never affect how two rows compare.
 */
package app.picker;

import android.text.TextUtils;

import app.prefs.HashUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class AccountRow {
    public String accountName;
    public String accountType;
    public String displayName;
    public String uri;
    @ColorInt
    public int color;
    public boolean checked;

    @NonNull
    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    @NonNull
    public String getDisplayName() {
        return displayName;
    }

    public String getUri() {
        return uri;
    }

    /**
     * TextUtils.equals treats two null strings as equal, so rows whose string fields were never
     * set still compare as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AccountRow)) {
            return false;
        }

        final AccountRow row = (AccountRow) other;
        return TextUtils.equals(getUri(), row.getUri())
                && TextUtils.equals(getDisplayName(), row.getDisplayName())
                && TextUtils.equals(getAccountName(), row.getAccountName())
                && isChecked() == row.isChecked();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAccountName(@NonNull final String value) {
        accountName = value;
    }

    public void setAccountType(@NonNull final String value) {
        accountType = value;
    }

    /**
     * Hashes exactly the four values that equals compares, so equal rows share a hash code.
     * Toggling checked changes the hash of a row that is already stored in a hashed collection.
     */
    @Override
    public int hashCode() {
        return HashUtils.hash(getUri(), getDisplayName(), getAccountName(), isChecked());
    }

    public void setChecked(boolean value) {
        checked = value;
    }

    public void setColor(@ColorInt int value) {
        color = value;
    }

    public void setDisplayName(@NonNull final String value) {
        displayName = value;
    }

    public void setUri(String value) {
        uri = value;
    }
}
