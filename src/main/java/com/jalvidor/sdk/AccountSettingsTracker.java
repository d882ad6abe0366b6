package com.jalvidor.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks the changes and original values for a specific set of an account's settings.
 * Only the following settings are tracked:
 * <ul>
 * <li>{@link #DESCRIPTION_KEY}</li>
 * <li>{@link #SENDER_NAME_KEY}</li>
 * <li>{@link #SIGNATURE_KEY}</li>
 * <li>{@link #SYNC_LOOK_BACK_KEY}</li>
 * <li>{@link #SYNC_CAL_LOOK_BACK_KEY}</li>
 * </ul>
 *
 * This class uses {@link AccountSettingsTrackerStorage} to keep track of the changes and original
 * settings throughout the life of the process. When the object is instantiated the latest local
 * settings is restored from disk.
 */
public final class AccountSettingsTracker {

    /**
     * These names are the JSON keys in stored data. Renaming one leaves values that were saved
     * under the old name unread.
     */
    @VisibleForTesting
    static final String DESCRIPTION_KEY = "accountDescription";
    @VisibleForTesting
    static final String SENDER_NAME_KEY = "accountSenderName";
    @VisibleForTesting
    static final String SIGNATURE_KEY = "accountSignature";
    @VisibleForTesting
    static final String SYNC_LOOK_BACK_KEY = "accountSyncLookBack";
    @VisibleForTesting
    static final String SYNC_CAL_LOOK_BACK_KEY = "accountSyncCalLookBack";

    /**
     * A description for this account
     */
    @VisibleForTesting
    Setting descriptionSetting;

    /**
     * The name to use when sending emails
     */
    @VisibleForTesting
    Setting senderNameSetting;
    /**
     * Email signature for this account
     */
    @VisibleForTesting
    Setting signatureSetting;
    /**
     * How far back previous messages will be pulled.
     */
    @VisibleForTesting
    Setting syncLookBackSetting;

    /**
     * How far back previous calendar events will be pulled.
     */
    @VisibleForTesting
    Setting syncCalLookBackSetting;
    @VisibleForTesting
    AccountSettingsTrackerStorage storage;

    private final String accountEmail;

    /**
     * Create an object that helps track a limited set of an account's settings. See class docs.
     * @param context The context for fetching shared preferences.
     * @param accountEmail The email address of the account that the consumer is tracking.
     */
    public AccountSettingsTracker(@NonNull final Context context, @NonNull final String accountEmail) {
        if (TextUtils.isEmpty(accountEmail)) {
            throw new IllegalArgumentException("account email can not be null/empty");
        }

        // restore runs before accountEmail is assigned and does not depend on it.
        storage = AccountSettingsTrackerStorage.getInstance(context);
        restore(storage.getSettings(accountEmail));
        this.accountEmail = accountEmail;
    }

    /**
     * @return {@code true} if the description setting has changed or {@code false} otherwise.
     */
    public boolean isDescriptionChanged() {
        // A null Setting means the value was never recorded or could not be restored; it counts as
        // unchanged.
        return descriptionSetting != null && descriptionSetting.hasChanged();
    }

    /**
     * @return {@code true} if the cached sender name setting has changed or {@code false} otherwise.
     */
    public boolean isSenderNameChanged() {
        return senderNameSetting != null && senderNameSetting.hasChanged();
    }

    /**
     * @return {@code true} if the cached signature setting has changed or {@code false} otherwise.
     */
    public boolean isSignatureChanged() {
        return signatureSetting != null && signatureSetting.hasChanged();
    }

    /**
     * @return {@code true} if the cached sync look back setting has changed or {@code false} otherwise.
     */
    public boolean isSyncLookBackChanged() {
        return syncLookBackSetting != null && syncLookBackSetting.hasChanged();
    }

    /**
     * @return {@code true} if the cached sync Cal look back setting has changed or {@code false} otherwise.
     */
    public boolean isSyncCalLookBackChanged() {
        return syncCalLookBackSetting != null && syncCalLookBackSetting.hasChanged();
    }

    /**
     * Cache description setting changes for an account.
     * @param value The new value of the description setting.
     */
    public void setDescription(@Nullable final String value) {
        // The first call records the value as the original and leaves it unchanged. Later calls
        // compare against that original, not against the previous value, so setting it back to the
        // original clears the flag.
        if (descriptionSetting == null) {
            descriptionSetting = new Setting(DESCRIPTION_KEY, value);
            save(false /* commit */);

        } else {
            descriptionSetting.setChanged(!TextUtils.equals(descriptionSetting.getOriginalValue(), value));
            if (descriptionSetting.hasChanged()) {
                save(false /* commit */);
            }
        }
    }

    /**
     * Cache sync lookback setting changes for an account.
     * @param value The new value of the sync look back setting.
     */
    public void setSyncLookBack(@Nullable final String value) {
        // Same rules as setDescription.
        if (syncLookBackSetting == null) {
            syncLookBackSetting = new Setting(SYNC_LOOK_BACK_KEY, value);
            save(false /* commit */);

        } else {
            syncLookBackSetting.setChanged(!TextUtils.equals(syncLookBackSetting.getOriginalValue(), value));
            if (syncLookBackSetting.hasChanged()) {
                save(false /* commit */);
            }
        }
    }

    /**
     * Cache calendar sync lookback setting changes for an account.
     * @param value The new value of the sync look back setting.
     */
    public void setSyncCalLookBack(@Nullable final String value) {
        // Same rules as setDescription.
        if (syncCalLookBackSetting == null) {
            syncCalLookBackSetting = new Setting(SYNC_CAL_LOOK_BACK_KEY, value);
            save(false /* commit */);

        } else {
            syncCalLookBackSetting.setChanged(!TextUtils.equals(syncCalLookBackSetting.getOriginalValue(), value));
            if (syncCalLookBackSetting.hasChanged()) {
                save(false /* commit */);
            }
        }
    }

    /**
     * Cache sender name setting changes for an account.
     * @param value The new value of the sender name setting.
     */
    public void setSenderName(@Nullable final String value) {
        // Same rules as setDescription.
        if (senderNameSetting == null) {
            senderNameSetting = new Setting(SENDER_NAME_KEY, value);
            save(false /* commit */);

        } else {
            senderNameSetting.setChanged(!TextUtils.equals(senderNameSetting.getOriginalValue(), value));
            if (senderNameSetting.hasChanged()) {
                save(false /* commit */);
            }
        }
    }

    /**
     * Cache signature setting changes for an account.
     * @param value The new value of the signature setting.
     */
    public void setSignature(@Nullable final String value) {
        // Same rules as setDescription.
        if (signatureSetting == null) {
            signatureSetting = new Setting(SIGNATURE_KEY, value);
            save(false /* commit */);

        } else {
            signatureSetting.setChanged(!TextUtils.equals(signatureSetting.getOriginalValue(), value));
            if (signatureSetting.hasChanged()) {
                save(false /* commit */);
            }
        }
    }

    @VisibleForTesting
    void save(final boolean commit) {
        try {
            final JSONObject json = new JSONObject();
            for (final Setting setting : new Setting[]{ descriptionSetting, senderNameSetting, signatureSetting,
                    syncLookBackSetting, syncCalLookBackSetting}) {
                if (setting != null) {
                    json.put(setting.getName(), setting.toString());
                }
            }
            storage.save(accountEmail, json.toString(), commit);

        } catch (final JSONException ex) {
            LogUtils.error(Logging.tag, ex, "Failed to serialize");
        }
    }

    @VisibleForTesting
    void restore(@Nullable final String serialized) {
        // Null or empty input leaves every setting null. If the outer JSON does not parse, the
        // error is logged and every setting stays null.
        if (!TextUtils.isEmpty(serialized)) {
            try {
                final JSONObject json = new JSONObject(serialized);
                if (json.has(DESCRIPTION_KEY)) {
                    // Setting.deserialize returns null for a bad entry, so one malformed entry
                    // clears only that setting.
                    descriptionSetting = Setting.deserialize(DESCRIPTION_KEY, json.getString(DESCRIPTION_KEY));
                }
                if (json.has(SENDER_NAME_KEY)) {
                    senderNameSetting = Setting.deserialize(SENDER_NAME_KEY, json.getString(SENDER_NAME_KEY));
                }
                if (json.has(SIGNATURE_KEY)) {
                    signatureSetting = Setting.deserialize(SIGNATURE_KEY, json.getString(SIGNATURE_KEY));
                }
                if (json.has(SYNC_LOOK_BACK_KEY)) {
                    syncLookBackSetting = Setting.deserialize(SYNC_LOOK_BACK_KEY, json.getString(SYNC_LOOK_BACK_KEY));
                }
                if (json.has(SYNC_CAL_LOOK_BACK_KEY)) {
                    syncCalLookBackSetting = Setting.deserialize(SYNC_CAL_LOOK_BACK_KEY, json.getString(SYNC_CAL_LOOK_BACK_KEY));
                }
            } catch (final JSONException ex) {
                LogUtils.error(Logging.tag, ex, "Failed to deserialize");
            }
        }
    }

    /**
     * Contains the setting name, original value and whether it has changed or not.
     *
     * Note: This class is not a generic "setting" class and is purposely only used by
     * {@link AccountSettingsTracker}.
     */
    @VisibleForTesting
    static class Setting {

        private static final String ORIG_VAL_KEY = "origVal";
        private static final String HAS_CHANGED_KEY = "hasChanged";

        private final String name;
        private final String originalValue;
        private boolean changed;

        Setting(@NonNull final String name, @Nullable final String originalValue) {
            this.name = name;
            this.originalValue = originalValue;
        }

        @Nullable
        public static Setting deserialize(@NonNull final String name, @NonNull final String serialized) {
            Setting setting;
            try {
                final JSONObject json = new JSONObject(serialized);
                // getString throws when origVal is absent, which makes this method return null for
                // that entry.
                setting = new Setting(name, json.getString(ORIG_VAL_KEY));
                setting.setChanged(json.getBoolean(HAS_CHANGED_KEY));
            } catch (final JSONException ex) {
                LogUtils.error(Logging.tag, ex, "Failed to serialize");
                setting = null;
            }
            return setting;
        }

        @NonNull
        public String getName() {
            return name;
        }

        @Nullable
        public String getOriginalValue() {
            return originalValue;
        }

        public boolean hasChanged() {
            return changed;
        }

        /**
         * Private, but the enclosing tracker can still call it.
         */
        private void setChanged(final boolean changed) {
            this.changed = changed;
        }

        @Override
        public String toString() {
            // Returns null if serialization throws.
            String result = null;
            try {
                final JSONObject json = new JSONObject();
                // JSONObject.put with a null value removes the key, so a null original value is
                // written with only hasChanged.
                json.put(ORIG_VAL_KEY, originalValue);
                json.put(HAS_CHANGED_KEY, changed);
                result = json.toString();
            } catch (final JSONException ex) {
                LogUtils.error(Logging.tag, ex, "Failed to serialize");
            }
            return result;
        }
    }
}
