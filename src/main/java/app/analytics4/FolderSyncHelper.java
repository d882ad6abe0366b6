package app.analytics4;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.ui.ConversationMessage2;

import java.util.Collections;
import java.util.Set;

/**
 * The notification settings of one folder of one account, kept on the device in a "Folder-" file
 * (the name SecurePreferenceMigration looks for): whether the folder notifies, its ringtone,
 * vibration and light, and the folder's sync flag. Unset values give the defaults of
 * com.jalvidor.email.prefs.NotificationSettings; a folder notifies by default when it was opened
 * as the account's inbox (the callers' last argument).
 */
public class FolderSyncHelper extends BasePreferences {

    private static final String FILE_NAME_PREFIX = "Folder-";

    private static final String KEY_NOTIFICATIONS_ENABLED = "notifications_enabled";
    private static final String KEY_RINGTONE = "notification_ringtone";
    private static final String KEY_VIBRATE = "notification_vibrate";
    private static final String KEY_NOTIFY_ONCE = "notification_notify_once";
    private static final String KEY_LED_ENABLED = "notification_led_enabled";
    private static final String KEY_LED_CUSTOM_COLOR = "notification_led_custom_color";
    private static final String KEY_LED_COLOR = "notification_led_color";
    private static final String KEY_SYNC_ENABLED = "sync_enabled";
    private static final String KEY_NOTIFICATION_ACTIONS = "notification_actions";

    private final boolean isInbox;

    public FolderSyncHelper(@NonNull final Context context, @NonNull final String email,
            @NonNull final Folder folder, final boolean isInbox) {
        super(context, FILE_NAME_PREFIX + email + "-" + folder.persistentId);
        this.isInbox = isInbox;
    }

    /** Whether this folder's settings were written yet (the notification state is kept). */
    public boolean isInitialized() {
        return getPreferences().contains(KEY_NOTIFICATIONS_ENABLED);
    }

    /** Keeps the notification state moved in from the account settings (AccountSettings.getMigrationValue). */
    public void setSyncState(final boolean notificationsEnabled) {
        getEditor().putBoolean(KEY_NOTIFICATIONS_ENABLED, notificationsEnabled).apply();
    }

    /** Keeps the folder's sync flag, as the mailbox settings screen sets it. */
    public void setSyncEnabled(final boolean syncEnabled) {
        getEditor().putBoolean(KEY_SYNC_ENABLED, syncEnabled).apply();
    }

    public boolean isNotificationsEnabled() {
        return getPreferences().getBoolean(KEY_NOTIFICATIONS_ENABLED, isInbox);
    }

    /** The same as {@link #isNotificationsEnabled()}. */
    public boolean areNotificationsEnabled() {
        return isNotificationsEnabled();
    }

    /** The ringtone, as a URI string; the system's default notification sound when none was chosen. */
    public String getRingtoneUri() {
        return getPreferences().getString(KEY_RINGTONE,
                Settings.System.DEFAULT_NOTIFICATION_URI.toString());
    }

    /** The same as {@link #getRingtoneUri()}. */
    public String getRingtone() {
        return getRingtoneUri();
    }

    /** The same as {@link #getRingtoneUri()}. */
    public String getNotificationRingtoneUri() {
        return getRingtoneUri();
    }

    public boolean isVibrationEnabled() {
        return getPreferences().getBoolean(KEY_VIBRATE, false);
    }

    /** The same as {@link #isVibrationEnabled()}. */
    public boolean isVibrateEnabled() {
        return isVibrationEnabled();
    }

    public boolean isNotifyOnce() {
        return getPreferences().getBoolean(KEY_NOTIFY_ONCE, false);
    }

    /**
     * The names of the actions this folder's notification of {@code message} carries
     * (NotificationActionUtils.addNotificationActions); none unless the folder's settings hold a list.
     */
    @NonNull
    public Set<String> getLabelsFor(@NonNull final ConversationMessage2 message) {
        return getPreferences().getStringSet(KEY_NOTIFICATION_ACTIONS, Collections.emptySet());
    }

    public boolean isLedEnabled() {
        return getPreferences().getBoolean(KEY_LED_ENABLED, true);
    }

    public boolean isLedCustomColorEnabled() {
        return getPreferences().getBoolean(KEY_LED_CUSTOM_COLOR, false);
    }

    /** The same as {@link #isLedCustomColorEnabled()}. */
    public boolean hasCustomLight() {
        return isLedCustomColorEnabled();
    }

    public int getLedColor() {
        return getPreferences().getInt(KEY_LED_COLOR, 0);
    }

    /** The same as {@link #getLedColor()}. */
    public int getLightColor() {
        return getLedColor();
    }

    /** Keeps whether the folder notifies (the account settings' notification switch). */
    public void setNotificationsEnabled(final boolean enabled) {
        getEditor().putBoolean(KEY_NOTIFICATIONS_ENABLED, enabled).apply();
    }

    /** Keeps the ringtone, as a URI string; "" for silent. */
    public void setRingtoneUri(@NonNull final String ringtoneUri) {
        getEditor().putString(KEY_RINGTONE, ringtoneUri).apply();
    }

    public void setVibrateEnabled(final boolean enabled) {
        getEditor().putBoolean(KEY_VIBRATE, enabled).apply();
    }

    public void setLedEnabled(final boolean enabled) {
        getEditor().putBoolean(KEY_LED_ENABLED, enabled).apply();
    }

    /** Keeps whether the light takes the colour of {@link #setLedColor} (else the account's colour). */
    public void setCustomLedColor(final boolean custom) {
        getEditor().putBoolean(KEY_LED_CUSTOM_COLOR, custom).apply();
    }

    public void setLedColor(final int color) {
        getEditor().putInt(KEY_LED_COLOR, color).apply();
    }

    @Override
    public void onUpgrade(final int oldVersion, final int newVersion) {
        // Nothing to migrate: the file has had the same keys since it was written.
    }

    @Override
    public boolean isKnownKey(final String key) {
        return KEY_NOTIFICATIONS_ENABLED.equals(key) || KEY_RINGTONE.equals(key)
                || KEY_VIBRATE.equals(key) || KEY_NOTIFY_ONCE.equals(key)
                || KEY_LED_ENABLED.equals(key) || KEY_LED_CUSTOM_COLOR.equals(key)
                || KEY_LED_COLOR.equals(key) || KEY_SYNC_ENABLED.equals(key);
    }
}
