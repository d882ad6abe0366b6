/*
 * Mutable email entry with an id and a checked flag. All three fields take part in equality and
 * hashing, so toggling checked changes how the item compares.
 */
package app.picker;

import android.text.TextUtils;

import app.prefs.HashUtils;

import androidx.annotation.NonNull;

public class ContactItem {
    public String email;
    public long itemId;
    public boolean checked;

    @NonNull
    public String getEmail() {
        return email;
    }

    public long getId() {
        return itemId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(final boolean value) {
        checked = value;
    }

    public void setEmail(@NonNull final String value) {
        email = value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ContactItem)) {
            return false;
        }

        // TextUtils.equals lets two unset emails count as equal.
        final ContactItem contact = (ContactItem) other;
        return getId() == contact.getId()
                && TextUtils.equals(getEmail(), contact.getEmail())
                && isChecked() == contact.isChecked();
    }

    public void setId(long value) {
        itemId = value;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals checks.
        return HashUtils.hash(getId(), getEmail(), isChecked());
    }
}
