package app.analytics4;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The settings of one account kept on the device, one preferences file per account e-mail address:
 * its VIP contacts, whether only mail from them notifies, and the ringtone of their notifications.
 */
public class AccountSettings extends BasePreferences {

    private static final String FILE_NAME_PREFIX = "AccountSettings-";

    private static final String KEY_VIP_CONTACTS = "vip_contacts";
    private static final String KEY_VIP_ONLY = "vip_only";
    private static final String KEY_VIP_RINGTONE = "vip_ringtone";

    private AccountSettings(@NonNull final Context context, @NonNull final String email) {
        super(context, FILE_NAME_PREFIX + email);
    }

    /** The settings of the account with that e-mail address. */
    @NonNull
    public static AccountSettings forAccount(final Context context, final String email) {
        return new AccountSettings(context, email);
    }

    /** The VIP contacts' addresses, in alphabetical order (case ignored); empty for none. */
    @NonNull
    public List<String> getVipContacts() {
        final Set<String> stored = getPreferences().getStringSet(KEY_VIP_CONTACTS, null);
        final List<String> contacts = stored == null ? new ArrayList<>() : new ArrayList<>(stored);
        Collections.sort(contacts, String.CASE_INSENSITIVE_ORDER);
        return contacts;
    }

    /** Keeps the VIP contacts' addresses; an empty list keeps none. */
    public void setVipContacts(@NonNull final List<String> contacts) {
        if (contacts.isEmpty()) {
            getEditor().remove(KEY_VIP_CONTACTS).apply();
        } else {
            getEditor().putStringSet(KEY_VIP_CONTACTS, new HashSet<>(contacts)).apply();
        }
    }

    /** Whether only mail from the VIP contacts notifies. */
    public boolean isVipOnly() {
        return getPreferences().getBoolean(KEY_VIP_ONLY, false);
    }

    public void setVipOnly(final boolean vipOnly) {
        getEditor().putBoolean(KEY_VIP_ONLY, vipOnly).apply();
    }

    /** The ringtone of VIP notifications, as a URI string; null when none was chosen. */
    @Nullable
    public String getRingtone() {
        return getPreferences().getString(KEY_VIP_RINGTONE, null);
    }

    public void setRingtone(@Nullable final String ringtoneUri) {
        getEditor().putString(KEY_VIP_RINGTONE, ringtoneUri).apply();
    }

    @Override
    public void onUpgrade(final int oldVersion, final int newVersion) {
        // Nothing to migrate: the file has had the same keys since it was written.
    }

    @Override
    public boolean isKnownKey(final String key) {
        return KEY_VIP_CONTACTS.equals(key) || KEY_VIP_ONLY.equals(key) || KEY_VIP_RINGTONE.equals(key);
    }
}
