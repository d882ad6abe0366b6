package app.analytics4;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vip.VipSettings;

/**
 * The settings of one account kept on the device, one preferences file per account e-mail address:
 * its VIP contacts, whether only mail from them notifies, and the ringtone of their notifications;
 * whether the account notifies at all, the inbox state still to be moved into the folder settings,
 * the time of the last daily check, and how often the "account sync is off" tip was shown.
 */
public class AccountSettings extends BasePreferences {

    private static final String FILE_NAME_PREFIX = "AccountSettings-";

    private static final String KEY_VIP_CONTACTS = "vip_contacts";
    private static final String KEY_VIP_ONLY = "vip_only";
    private static final String KEY_VIP_RINGTONE = "vip_ringtone";
    private static final String KEY_NOTIFICATIONS_ENABLED = "notifications_enabled";
    private static final String KEY_INBOX_MIGRATION_VALUE = "inbox_migration_value";
    private static final String KEY_LAST_CHECK = "last_check";
    private static final String KEY_NUM_OF_DISMISSES_ACCOUNT_SYNC_OFF = "num_of_dismisses_account_sync_off";
    private static final String KEY_MOVE_LABEL_INDEX = "move_label_index";

    private AccountSettings(@NonNull final Context context, @NonNull final String email) {
        super(context, FILE_NAME_PREFIX + email);
    }

    /** The settings of the account with that e-mail address. */
    @NonNull
    public static AccountSettings forAccount(final Context context, final String email) {
        return new AccountSettings(context, email);
    }

    /** The same as {@link #forAccount}. */
    @NonNull
    public static AccountSettings get(final Context context, final String email) {
        return forAccount(context, email);
    }

    /** The same as {@link #forAccount}. */
    @NonNull
    public static AccountSettings getInstance(final Context context, final String email) {
        return forAccount(context, email);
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

    /** The addresses of the senders whose mail counts as VIP: the VIP contacts. */
    @NonNull
    public List<String> getSenderEmails() {
        return getVipContacts();
    }

    /** Whether only mail from the VIP contacts notifies. */
    public boolean isVipOnly() {
        return getPreferences().getBoolean(KEY_VIP_ONLY, false);
    }

    public void setVipOnly(final boolean vipOnly) {
        getEditor().putBoolean(KEY_VIP_ONLY, vipOnly).apply();
    }

    /** The same as {@link #isVipOnly()}. */
    public boolean isVipOnlyNotificationEnabled() {
        return isVipOnly();
    }

    /** Whether the account's mail notifies at all; true until it is turned off. */
    public boolean isEnabled() {
        return getPreferences().getBoolean(KEY_NOTIFICATIONS_ENABLED, true);
    }

    /**
     * Whether an inbox state kept at account level still waits to be moved into the inbox folder's
     * settings (once; {@link #clearMigration()} ends it).
     */
    public boolean needsMigration() {
        return getPreferences().contains(KEY_INBOX_MIGRATION_VALUE);
    }

    /** The inbox state kept at account level; on when none was kept. */
    public boolean getMigrationValue() {
        return getPreferences().getBoolean(KEY_INBOX_MIGRATION_VALUE, true);
    }

    public void clearMigration() {
        getEditor().remove(KEY_INBOX_MIGRATION_VALUE).apply();
    }

    /** When the account's daily check last ran, in epoch milliseconds; 0 when it never ran. */
    public long getLastCheck() {
        return getPreferences().getLong(KEY_LAST_CHECK, 0L);
    }

    public void setLastCheck(final long timeMillis) {
        getEditor().putLong(KEY_LAST_CHECK, timeMillis).apply();
    }

    /** How many times the "account sync is off" tip was shown; 0 at first. */
    public int getNumDismissesAccountSyncOff() {
        return getPreferences().getInt(KEY_NUM_OF_DISMISSES_ACCOUNT_SYNC_OFF, 0);
    }

    public void incrementNumDismissesAccountSyncOff() {
        getEditor().putInt(KEY_NUM_OF_DISMISSES_ACCOUNT_SYNC_OFF, getNumDismissesAccountSyncOff() + 1)
                .apply();
    }

    /** The ringtone of VIP notifications, as a URI string; null when none was chosen. */
    @Nullable
    public String getRingtone() {
        return getPreferences().getString(KEY_VIP_RINGTONE, null);
    }

    public void setRingtone(@Nullable final String ringtoneUri) {
        getEditor().putString(KEY_VIP_RINGTONE, ringtoneUri).apply();
    }

    /** The VIP notification settings the ENS registration reads: the VIP ringtone and the VIP-only flag. */
    @NonNull
    public VipSettings getVipNotificationSettings() {
        return new VipSettings(getRingtone(), isVipOnly());
    }

    /**
     * The position, in the account settings' move label list, of the label the account's move
     * action uses; 0 (the list's first entry) until one is chosen.
     */
    public int getMoveLabelIndex() {
        return getPreferences().getInt(KEY_MOVE_LABEL_INDEX, 0);
    }

    public void setMoveLabelIndex(final int index) {
        getEditor().putInt(KEY_MOVE_LABEL_INDEX, index).apply();
    }

    @Override
    public void onUpgrade(final int oldVersion, final int newVersion) {
        // Nothing to migrate: the file has had the same keys since it was written.
    }

    @Override
    public boolean isKnownKey(final String key) {
        return KEY_VIP_CONTACTS.equals(key) || KEY_VIP_ONLY.equals(key) || KEY_VIP_RINGTONE.equals(key)
                || KEY_NOTIFICATIONS_ENABLED.equals(key) || KEY_INBOX_MIGRATION_VALUE.equals(key)
                || KEY_LAST_CHECK.equals(key) || KEY_NUM_OF_DISMISSES_ACCOUNT_SYNC_OFF.equals(key)
                || KEY_MOVE_LABEL_INDEX.equals(key);
    }
}
