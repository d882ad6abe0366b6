/*
 * Tracks, per account email, whether five account settings (description, sender name, signature,
 * mail and calendar sync look-back) have moved away from the value first recorded for them, and
 * persists that state as JSON through AccountSettingsStorage. The constructor loads the stored
 * JSON once. Each setter records the first value it sees as the original, and later calls only
 * update the changed flag by comparing against that original. The current value itself is never
 * kept, only the original and whether it differs. Every save writes all non-null settings as one
 * JSON object under the account's key, replacing the previous one.
 */
package com.jalvidor.sdk;

import static logging.Logger.LOGE;

import android.content.Context;
import android.text.TextUtils;

import annotation.NonNull;
import annotation.Nullable;
import annotation.VisibleForTesting;
import com.jalvidor.common.logging.LogTags;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class converts to and from json to hold settings that we want to track if they have been modified.
 */
public final class AccountSettings {
    /**
     * Shared preference storage for accounts cached settings
     */
    @VisibleForTesting
    public AccountSettingsStorage storage;

    /**
     * key for the account description setting
     */
    @VisibleForTesting
    public static final String DESCRIPTION_KEY = "accountDescription";

    /**
     * key for the account senderName setting
     */
    @VisibleForTesting
    public static final String SENDER_NAME_KEY = "accountSenderName";

    /**
     * key for the default signature for this account
     */
    @VisibleForTesting
    public static final String SIGNATURE_KEY = "accountSignature";

    /**
     * key for the sync email setting
     */
    @VisibleForTesting
    public static final String SYNC_LOOK_BACK_KEY = "accountSyncLookBack";

    /**
     * key for the sync calendar setting
     */
    @VisibleForTesting
    public static final String SYNC_CAL_LOOK_BACK_KEY = "accountSyncCalLookBack";

    /**
     * Current representation of this setting
     */
    @VisibleForTesting
    public TrackedSetting description, senderName, signature;

    /**
     * Null until loaded from storage or set once; a null field reads as unchanged and is left out
     * of saves.
     */
    @VisibleForTesting
    public TrackedSetting syncLookBack, syncCalLookBack;

    /**
     * Cached account email address for this list of settings
     */
    public final String accountEmail;

    /**
     * Rejects null or empty emails before touching storage. The JSON is read with the same email
     * that becomes accountEmail, so later saves write back to the key that was loaded.
     */
    public AccountSettings(@NonNull Context context, @NonNull String accountEmail) {
        if (TextUtils.isEmpty(accountEmail)) {
            throw new IllegalArgumentException("account email can not be null/empty");
        }
        storage = AccountSettingsStorage.getInstance(context);
        loadFromJson(storage.getSettingsJson(accountEmail));
        this.accountEmail = accountEmail;
    }

    @VisibleForTesting
    public void loadFromJson(@Nullable String json) {
        // Empty or null JSON, as for an account never saved, leaves every setting null. Each outer
        // value is itself a JSON string, e.g.
        // {"accountSignature":"{\"origVal\":\"Hi\",\"hasChanged\":true}"}, which fromJson parses
        // separately.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.has(DESCRIPTION_KEY)) {
                    // fromJson returns null when the inner string cannot be parsed, so a corrupt
                    // entry leaves this field null instead of failing the whole load.
                    description = TrackedSetting.fromJson(DESCRIPTION_KEY, obj.getString(DESCRIPTION_KEY));
                }
                if (obj.has(SENDER_NAME_KEY)) {
                    senderName = TrackedSetting.fromJson(SENDER_NAME_KEY, obj.getString(SENDER_NAME_KEY));
                }
                if (obj.has(SIGNATURE_KEY)) {
                    signature = TrackedSetting.fromJson(SIGNATURE_KEY, obj.getString(SIGNATURE_KEY));
                }
                if (obj.has(SYNC_LOOK_BACK_KEY)) {
                    syncLookBack = TrackedSetting.fromJson(SYNC_LOOK_BACK_KEY, obj.getString(SYNC_LOOK_BACK_KEY));
                }
                if (obj.has(SYNC_CAL_LOOK_BACK_KEY)) {
                    syncCalLookBack = TrackedSetting.fromJson(SYNC_CAL_LOOK_BACK_KEY, obj.getString(SYNC_CAL_LOOK_BACK_KEY));
                }
            } catch (JSONException e) {
                // A malformed outer object stops parsing partway: settings read before the failure
                // keep their new values and the rest keep what they had.
                LOGE(LogTags.BASE_TAG, e, "Failed to deserialize");
            }
        }
    }

    public boolean isDescriptionChanged() {
        // A setting that was never loaded or set counts as unchanged.
        return (description != null) && description.isChanged();
    }

    public boolean isSenderNameChanged() {
        return (senderName != null) && senderName.isChanged();
    }

    public boolean isSignatureChanged() {
        return (signature != null) && signature.isChanged();
    }

    public boolean isSyncCalLookBackChanged() {
        return (syncCalLookBack != null) && syncCalLookBack.isChanged();
    }

    public boolean isSyncLookBackChanged() {
        return (syncLookBack != null) && syncLookBack.isChanged();
    }

    @VisibleForTesting
    public void save(boolean forceCommit) {
        try {
            final JSONObject json = new JSONObject();

            // Every non-null setting is written on each save, so one call stores the state of all
            // tracked settings together.
            TrackedSetting [] settings = new TrackedSetting[] {description, senderName, signature, syncLookBack, syncCalLookBack} ;
            for (TrackedSetting setting : settings) {
                if (setting != null) {
                    json.put(setting.getSettingName(), setting.toString());
                }
            }

            // Overwrites the account's whole settings entry. forceCommit true writes synchronously
            // with commit; false queues the write with apply, which is what every setter uses.
            storage.saveSettings(accountEmail, json.toString(), forceCommit);

        } catch (JSONException e) {
            LOGE(LogTags.BASE_TAG, e, "Failed to serialize");
        }
    }

    /**
     * The first call records the given value as the original, unchanged, and saves it. Later calls
     * set the flag to whether the value differs from that original (TextUtils.equals treats two
     * nulls as equal) and save only when it differs. With original "Work", setting "Home" gives
     * changed true and a save; setting "Work" again gives changed false and no save.
     */
    public void setDescription(@Nullable String description) {
        if (this.description == null) {
            this.description = new TrackedSetting(DESCRIPTION_KEY, description);
            save(false);
        } else {
            TrackedSetting.markChanged(this.description,
                    !TextUtils.equals(this.description.getOriginalValue(), description));
            if (this.description.isChanged()) {
                save(false);
            }
        }
    }

    /**
     * Same first-value-is-original rule as setDescription, applied to the sender name.
     */
    public void setSenderName(@Nullable String senderName) {
        if (this.senderName == null) {
            this.senderName = new TrackedSetting(SENDER_NAME_KEY, senderName);
            save(false);
        } else {
            TrackedSetting.markChanged(this.senderName,
                    !TextUtils.equals(this.senderName.getOriginalValue(), senderName));
            if (this.senderName.isChanged()) {
                save(false);
            }
        }
    }

    /**
     * Same first-value-is-original rule as setDescription, applied to the signature.
     */
    public void setSignature(@Nullable String signature) {
        if (this.signature == null) {
            this.signature = new TrackedSetting(SIGNATURE_KEY, signature);
            save(false);
        } else {
            TrackedSetting.markChanged(this.signature,
                    !TextUtils.equals(this.signature.getOriginalValue(), signature));
            if (this.signature.isChanged()) {
                save(false);
            }
        }
    }

    /**
     * Same first-value-is-original rule as setDescription, applied to the calendar sync look-back.
     */
    public void setSyncCalLookBack(@Nullable String syncCalLookBack) {
        if (this.syncCalLookBack == null) {
            this.syncCalLookBack = new TrackedSetting(SYNC_CAL_LOOK_BACK_KEY, syncCalLookBack);
            save(false);
        } else {
            TrackedSetting.markChanged(this.syncCalLookBack,
                    !TextUtils.equals(this.syncCalLookBack.getOriginalValue(), syncCalLookBack));
            if (this.syncCalLookBack.isChanged()) {
                save(false);
            }
        }
    }

    /**
     * Same first-value-is-original rule as setDescription, applied to the mail sync look-back.
     */
    public void setSyncLookBack(@Nullable String syncLookBack) {
        if (this.syncLookBack == null) {
            this.syncLookBack = new TrackedSetting(SYNC_LOOK_BACK_KEY, syncLookBack);
            save(false);
        } else {
            TrackedSetting.markChanged(this.syncLookBack,
                    !TextUtils.equals(this.syncLookBack.getOriginalValue(), syncLookBack));
            if (this.syncLookBack.isChanged()) {
                save(false);
            }
        }
    }

    /**
     * This object keeps track of the original setting value, and if that value has changed
     */
    @VisibleForTesting
    public static class TrackedSetting {
        /**
         * settingName is the outer JSON key this setting is saved under. originalValue is fixed at
         * construction and is what every later value is compared against.
         */
        public final String settingName, originalValue;
        public boolean changed;

        public static final String ORIG_VAL_KEY = "origVal";
        public static final String HAS_CHANGED_KEY = "hasChanged";

        public TrackedSetting(@NonNull String settingName, @Nullable String originalValue) {
            this.settingName = settingName;
            this.originalValue = originalValue;
        }

        /**
         * Only forwards to setChanged; every setter updates the flag through this method.
         */
        public static void markChanged(TrackedSetting object, boolean changed) {
            object.setChanged(changed);
        }

        /**
         * De-serializes a tracked setting
         */
        @Nullable
        public static TrackedSetting fromJson(@NonNull String settingName, @NonNull String json) {
            // Expects the inner JSON written by toString. A missing origVal or hasChanged key, or
            // a flag that cannot be read as a boolean, throws and yields null.
            try {
                final JSONObject obj = new JSONObject(json);
                String originalValue = obj.getString(ORIG_VAL_KEY);

                TrackedSetting accountSetting = new TrackedSetting(settingName, originalValue);
                accountSetting.changed = obj.getBoolean(HAS_CHANGED_KEY);
                return accountSetting;
            } catch (JSONException e) {
                LOGE(LogTags.BASE_TAG, e, "Failed to serialize");
            }
            return null;
        }

        @Nullable public String getOriginalValue() {
            return originalValue;
        }

        @NonNull
        public String getSettingName() {
            return settingName;
        }

        public boolean isChanged() {
            return changed;
        }

        public final void setChanged(boolean changed) {
            this.changed = changed;
        }

        /**
         * Serialize this object to json
         */
        @Override
        public String toString() {
            // Produces the inner JSON, e.g. {"origVal":"Hi","hasChanged":false}, that save stores
            // as a string under settingName and fromJson reads back.
            try {
                final JSONObject json = new JSONObject();
                json.put(ORIG_VAL_KEY, originalValue);
                json.put(HAS_CHANGED_KEY, changed);
                return json.toString();
            } catch (JSONException e) {
                LOGE(LogTags.BASE_TAG, e, "Failed to serialize");
            }
            return "";
        }
    }
}
