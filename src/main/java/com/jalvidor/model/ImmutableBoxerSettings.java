/*
 * Holds settings in two groups: four fields Gson binds by key (DEVICE_ID and three feature flags)
 * and twenty package-level profile fields that other code in the package assigns directly. It
 * serves two interfaces. BoxerSettings uses getDefaultSignature and the three flag getters, and
 * DeviceCapabilities uses getters that either return one profile field or a fixed null or false.
 * Its constructors and setters are public, so any caller can change an instance. The copy
 * constructor, equals and hashCode cover all 24 fields, while toString prints only the four
 * serialized ones.
 */
package com.jalvidor.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.utils.Objects;
import com.jalvidor.model.api.BoxerSettings;
import account.policy.DeviceCapabilities;
import com.google.gson.annotations.SerializedName;

/**
 * An immutable instance of Boxer Settings.
 */
public final class ImmutableBoxerSettings implements BoxerSettings, DeviceCapabilities {

    @SerializedName(value = "DEVICE_ID")
    private String deviceId;

    /**
     * A primitive with an initializer. Gson builds instances through the public no-arg
     * constructor, so a payload without NEW_SYNC_ENGINE_ENABLED leaves false.
     */
    @SerializedName(value = "NEW_SYNC_ENGINE_ENABLED")
    private boolean newSyncEngineEnabled = false;

    /**
     * Starts at true. For example, a payload missing FREE_BUSY_ENABLED still yields true from
     * isAutoSyncEnabled, and only an explicit false turns it off.
     */
    @SerializedName(value = "FREE_BUSY_ENABLED")
    private boolean freeBusyEnabled = true;

    @SerializedName(value = "NEW_CONVERSATION_VIEW_ENABLED")
    private boolean newConversationViewEnabled = false;

    /**
     * The app profile's settings as BoxerProfileMapper sets them (package fields: the mapper and
     * the config read and write them here). A profile that does not set a key leaves false / null.
     */
    boolean allowEnterpriseContent;
    boolean vipNotificationsEnabled;
    boolean healthCheckEnabled;
    boolean allowDbAccessRemoval;
    boolean useLegacySettings;
    boolean disableNotebookIntegration;
    boolean emailServerSearchDisabled;
    boolean externalContactsSyncEnabled;
    boolean attachedMessageInteractionEnabled;
    boolean cachedContactSuggestionsDisabled;
    boolean verboseLoggingEnabled;
    boolean healthCheckIndicatorsEnabled;
    boolean blockExternalImages;
    boolean incomingServerSettingsEnabled;
    boolean ensNotificationEncryptionEnabled;
    boolean lowNetworkDetectionEnabled;
    boolean suppressReadReceiptsEnabled;
    boolean oAuthEmailMismatchCheckEnabled;
    boolean enforceCompliantSmimeHashing;
    /**
     * The only reference-typed package field. equals compares it through Objects.equal, while the
     * boolean fields use ==.
     */
    String zoomGroupId;

    /**
     * Gson instantiates through this constructor, which is what makes the initializers above apply
     * to parsed objects, so it has to stay a no-arg constructor.
     */
    public ImmutableBoxerSettings() {
    }

    /**
     * Boxer Settings immutable copy constructor.
     * @param other the boxer settings object to copy.
     */
    public ImmutableBoxerSettings(@NonNull ImmutableBoxerSettings other) {
        // Copies every field. deviceId and zoomGroupId share String references, which is enough
        // because a String cannot change.
        deviceId = other.deviceId;
        // Reads through the getters, each of which returns the matching field:
        // isNotificationsEnabled gives newSyncEngineEnabled, isAutoSyncEnabled gives
        // freeBusyEnabled, and isOfflineEnabled gives newConversationViewEnabled. The result
        // therefore equals a direct field copy.
        newSyncEngineEnabled = other.isNotificationsEnabled();
        freeBusyEnabled = other.isAutoSyncEnabled();
        newConversationViewEnabled = other.isOfflineEnabled();
        allowEnterpriseContent = other.allowEnterpriseContent;
        vipNotificationsEnabled = other.vipNotificationsEnabled;
        healthCheckEnabled = other.healthCheckEnabled;
        allowDbAccessRemoval = other.allowDbAccessRemoval;
        useLegacySettings = other.useLegacySettings;
        disableNotebookIntegration = other.disableNotebookIntegration;
        emailServerSearchDisabled = other.emailServerSearchDisabled;
        externalContactsSyncEnabled = other.externalContactsSyncEnabled;
        attachedMessageInteractionEnabled = other.attachedMessageInteractionEnabled;
        cachedContactSuggestionsDisabled = other.cachedContactSuggestionsDisabled;
        verboseLoggingEnabled = other.verboseLoggingEnabled;
        healthCheckIndicatorsEnabled = other.healthCheckIndicatorsEnabled;
        blockExternalImages = other.blockExternalImages;
        incomingServerSettingsEnabled = other.incomingServerSettingsEnabled;
        ensNotificationEncryptionEnabled = other.ensNotificationEncryptionEnabled;
        lowNetworkDetectionEnabled = other.lowNetworkDetectionEnabled;
        suppressReadReceiptsEnabled = other.suppressReadReceiptsEnabled;
        oAuthEmailMismatchCheckEnabled = other.oAuthEmailMismatchCheckEnabled;
        enforceCompliantSmimeHashing = other.enforceCompliantSmimeHashing;
        zoomGroupId = other.zoomGroupId;
    }

    @Override
    public boolean equals(Object other) {
        // Checks identity first. instanceof then also rejects null, so no separate null check is
        // needed.
        if (this == other) {
            return true;
        } else if (other instanceof ImmutableBoxerSettings) {
            final ImmutableBoxerSettings that = (ImmutableBoxerSettings) other;
            // Compares all 24 fields: the two Strings through Objects.equal and the 22 booleans
            // with ==, stopping at the first mismatch.
            return Objects.equal(this.deviceId, that.deviceId) &&
                    this.newSyncEngineEnabled == that.newSyncEngineEnabled &&
                    this.freeBusyEnabled == that.freeBusyEnabled &&
                    this.newConversationViewEnabled == that.newConversationViewEnabled &&
                    this.allowEnterpriseContent == that.allowEnterpriseContent &&
                    this.vipNotificationsEnabled == that.vipNotificationsEnabled &&
                    this.healthCheckEnabled == that.healthCheckEnabled &&
                    this.allowDbAccessRemoval == that.allowDbAccessRemoval &&
                    this.useLegacySettings == that.useLegacySettings &&
                    this.disableNotebookIntegration == that.disableNotebookIntegration &&
                    this.emailServerSearchDisabled == that.emailServerSearchDisabled &&
                    this.externalContactsSyncEnabled == that.externalContactsSyncEnabled &&
                    this.attachedMessageInteractionEnabled == that.attachedMessageInteractionEnabled &&
                    this.cachedContactSuggestionsDisabled == that.cachedContactSuggestionsDisabled &&
                    this.verboseLoggingEnabled == that.verboseLoggingEnabled &&
                    this.healthCheckIndicatorsEnabled == that.healthCheckIndicatorsEnabled &&
                    this.blockExternalImages == that.blockExternalImages &&
                    this.incomingServerSettingsEnabled == that.incomingServerSettingsEnabled &&
                    this.ensNotificationEncryptionEnabled == that.ensNotificationEncryptionEnabled &&
                    this.lowNetworkDetectionEnabled == that.lowNetworkDetectionEnabled &&
                    this.suppressReadReceiptsEnabled == that.suppressReadReceiptsEnabled &&
                    this.oAuthEmailMismatchCheckEnabled == that.oAuthEmailMismatchCheckEnabled &&
                    this.enforceCompliantSmimeHashing == that.enforceCompliantSmimeHashing &&
                    Objects.equal(this.zoomGroupId, that.zoomGroupId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same 24 fields that equals compares, in the same order, so equal instances
        // hash alike.
        return Objects.hash(deviceId, newSyncEngineEnabled, freeBusyEnabled, newConversationViewEnabled,
                allowEnterpriseContent, vipNotificationsEnabled, healthCheckEnabled, allowDbAccessRemoval, useLegacySettings, disableNotebookIntegration, emailServerSearchDisabled, externalContactsSyncEnabled, attachedMessageInteractionEnabled, cachedContactSuggestionsDisabled, verboseLoggingEnabled, healthCheckIndicatorsEnabled, blockExternalImages, incomingServerSettingsEnabled, ensNotificationEncryptionEnabled, lowNetworkDetectionEnabled, suppressReadReceiptsEnabled, oAuthEmailMismatchCheckEnabled, enforceCompliantSmimeHashing, zoomGroupId);
    }

    /**
     * Returns deviceId, the same value getDeviceId gives.
     */
    @Override
    public String getDefaultSignature() {
        return deviceId;
    }

    /**
     * Returns NEW_SYNC_ENGINE_ENABLED, which is false when the key was absent.
     */
    @Override
    public boolean isNotificationsEnabled() {
        return newSyncEngineEnabled;
    }

    /**
     * Returns FREE_BUSY_ENABLED, which is true when the key was absent.
     */
    @Override
    public boolean isAutoSyncEnabled() {
        return freeBusyEnabled;
    }

    /**
     * Returns NEW_CONVERSATION_VIEW_ENABLED, which is false when the key was absent.
     */
    @Override
    public boolean isOfflineEnabled() {
        return newConversationViewEnabled;
    }

    /**
     * This setter and the next three are public, and each changes what equals and hashCode return.
     * Changing an instance while it is a key in a hash-based collection leaves it filed under its
     * old hash.
     */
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

    /**
     * Not an override; it returns the same field as getDefaultSignature.
     */
    public String getDeviceId() {
        return deviceId;
    }

    // DeviceCapabilities: the interface says which console settings three of its getters hand out
    // (isSortEnabled: read receipts suppressed; isMuted: enterprise content; isSyncCalendarEnabled:
    // the OAuth email mismatch check). No profile setting is said to stand behind the others: they
    // answer as a profile that sets nothing.

    @Override
    public boolean isVerboseLoggingEnabled() {
        // Passes the profile field straight through, as isEnsEncryptionEnabled below does with
        // ensNotificationEncryptionEnabled.
        return verboseLoggingEnabled;
    }

    @Override
    public boolean isEnsEncryptionEnabled() {
        return ensNotificationEncryptionEnabled;
    }

    @Override
    public boolean isSortEnabled() {
        return suppressReadReceiptsEnabled;
    }

    @Override
    public boolean isMuted() {
        return allowEnterpriseContent;
    }

    @Override
    public boolean isSyncCalendarEnabled() {
        return oAuthEmailMismatchCheckEnabled;
    }

    /**
     * A fixed null rather than an empty string, so callers have to check for null. getIconName
     * below does the same.
     */
    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getIconName() {
        return null;
    }

    /**
     * This getter and every one after it through isCompact return a constant false whatever the
     * fields hold, so setters, copying and equality never change their answers.
     */
    @Override
    public boolean isNotifyEnabled() {
        return false;
    }

    @Override
    public boolean isSyncTasksEnabled() {
        return false;
    }

    @Override
    public boolean isSyncNotesEnabled() {
        return false;
    }

    @Override
    public boolean isPreviewEnabled() {
        return false;
    }

    @Override
    public boolean isSignatureEnabled() {
        return false;
    }

    @Override
    public boolean isFlagEnabled() {
        return false;
    }

    @Override
    public boolean isThreadingEnabled() {
        return false;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    public boolean isArchived() {
        return false;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isStarred() {
        return false;
    }

    @Override
    public boolean isCollapsed() {
        return false;
    }

    @Override
    public boolean isDraft() {
        return false;
    }

    @Override
    public boolean isConversationView() {
        return false;
    }

    @Override
    public boolean isCompact() {
        return false;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints only deviceId and the three serialized flags. The twenty package fields are not
        // written, so two instances can print identically and still be unequal.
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
