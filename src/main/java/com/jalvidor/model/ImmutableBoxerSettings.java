package com.jalvidor.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.utils.Objects;
import com.jalvidor.model.api.BoxerSettings;
import com.google.gson.annotations.SerializedName;

/**
 * An immutable instance of Boxer Settings.
 */
final class ImmutableBoxerSettings implements BoxerSettings {

    /**
     * DEVICE_ID stays null when its key is absent. The setter below also accepts null.
     */
    @SerializedName(value = "DEVICE_ID")
    private String deviceId;

    /**
     * Gson builds instances through the no-arg constructor, so these initializers are the values
     * used when a key is missing. For example, a payload with only DEVICE_ID yields false, true,
     * false for the three flags.
     */
    @SerializedName(value = "NEW_SYNC_ENGINE_ENABLED")
    private boolean newSyncEngineEnabled = false;

    @SerializedName(value = "FREE_BUSY_ENABLED")
    private boolean freeBusyEnabled = true;

    @SerializedName(value = "NEW_CONVERSATION_VIEW_ENABLED")
    private boolean newConversationViewEnabled = false;

    ImmutableBoxerSettings() {
    }

    /**
     * Boxer Settings immutable copy constructor.
     * @param other the boxer settings object to copy.
     */
    ImmutableBoxerSettings(@NonNull ImmutableBoxerSettings other) {
        // The three getters called below return newSyncEngineEnabled, freeBusyEnabled and
        // newConversationViewEnabled, so each flag is copied as-is. Changing what those getters
        // return changes this copy as well.
        deviceId = other.deviceId;
        newSyncEngineEnabled = other.isNotificationsEnabled();
        freeBusyEnabled = other.isAutoSyncEnabled();
        newConversationViewEnabled = other.isOfflineEnabled();
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so no separate null check is needed. Note that the setters
        // on this class are public.
        if (this == other) {
            return true;
        } else if (other instanceof ImmutableBoxerSettings) {
            final ImmutableBoxerSettings that = (ImmutableBoxerSettings) other;
            return Objects.equal(this.deviceId, that.deviceId) &&
                    this.newSyncEngineEnabled == that.newSyncEngineEnabled &&
                    this.freeBusyEnabled == that.freeBusyEnabled &&
                    this.newConversationViewEnabled == that.newConversationViewEnabled;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals. The booleans are boxed, which keeps the hash
        // consistent with the == comparison.
        return Objects.hash(deviceId, newSyncEngineEnabled, freeBusyEnabled, newConversationViewEnabled);
    }

    @Override
    public String getDefaultSignature() {
        return deviceId;
    }

    @Override
    public boolean isNotificationsEnabled() {
        return newSyncEngineEnabled;
    }

    @Override
    public boolean isAutoSyncEnabled() {
        return freeBusyEnabled;
    }

    @Override
    public boolean isOfflineEnabled() {
        return newConversationViewEnabled;
    }

    public void setDeviceId(@Nullable String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNewSyncEngineEnabled(boolean newSyncEngineEnabled) {
        this.newSyncEngineEnabled = newSyncEngineEnabled;
    }

    public void setFreeBusyEnabled(boolean freeBusyEnabled) {
        this.freeBusyEnabled = freeBusyEnabled;
    }

    public void setNewConversationViewEnabled(boolean newConversationViewEnabled) {
        this.newConversationViewEnabled = newConversationViewEnabled;
    }

    @Override
    @NonNull
    public String toString() {
        return new StringBuilder("--------------------------------------------------------------\n")
                .append("\tBOXER SETTINGS\n")
                .append("--------------------------------------------------------------\n")
                .append("DEVICE_ID = ").append(deviceId)
                .append("\nNEW_SYNC_ENGINE = ").append(String.valueOf(newSyncEngineEnabled))
                .append("\nFREE_BUSY_LOOKUP = ").append(String.valueOf(freeBusyEnabled))
                .append("\nNEW_CONVERSATION_VIEW = ").append(String.valueOf(newConversationViewEnabled)).
                        toString();
    }
}
