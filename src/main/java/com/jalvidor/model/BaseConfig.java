/*
 * Holds a set of device-level policy flags plus two string identifiers, filled from JSON by Gson
 * through the SerializedName keys and read through the DeviceCapabilities getters. Each getter
 * returns exactly one field, but the getter names differ from the field names: isMuted reads
 * allowEnterpriseContent and isStarred reads lowNetworkDetectionEnabled, so go by each getter
 * body. The copy constructor rebuilds an instance through those same getters. equals and hashCode
 * both cover all twenty-one fields, and toString shows the zoom group id only in redacted form.
 */
package com.jalvidor.model;

import account.policy.DeviceCapabilities;
import com.google.gson.annotations.SerializedName;
import app.prefs.HashUtils;
import v.n0_2;
import v.p0_2;

public final class BaseConfig implements DeviceCapabilities
{
    /**
     * Returned by isConversationView; starts true.
     */
    @SerializedName("VIP_NOTIFICATIONS_ENABLED")
    private boolean vipNotificationsEnabled = true;
    /**
     * Returned by isSearchEnabled; starts true.
     */
    @SerializedName("ENABLE_HEALTH_CHECK")
    private boolean healthCheckEnabled = true;
    /**
     * Returned by isHidden; starts false.
     */
    @SerializedName("ALLOW_DB_ACCESS_REMOVAL")
    private boolean allowDbAccessRemoval = false;
    /**
     * Returned by isPinned; starts true.
     */
    @SerializedName("SHOULD_USE_LEGACY_SETTINGS")
    private boolean shouldUseLegacySettings = true;
    /**
     * Returned by isArchived; starts true.
     */
    @SerializedName("DISABLE_NOTEBOOK_INTEGRATION")
    private boolean disableNotebookIntegration = true;
    /**
     * Returned by isNotifyEnabled as is, with no negation.
     */
    @SerializedName("APP_DISABLE_EMAIL_SERVER_SEARCH")
    private boolean emailServerSearchDisabled = false;
    /**
     * Returned by isThreadingEnabled.
     */
    @SerializedName("APP_ENABLE_EXTERNAL_CONTACTS_SYNC")
    private boolean externalContactsSyncEnabled = false;
    /**
     * Returned by isSyncNotesEnabled.
     */
    @SerializedName("APP_ENABLE_ATTACHED_MESSAGE_INTERACTION")
    private boolean attachedMessageInteractionEnabled = false;
    /**
     * Returned by isCollapsed.
     */
    @SerializedName("DISABLE_CACHED_CONTACT_SUGGESTIONS")
    private boolean cachedContactSuggestionsDisabled = false;
    /**
     * Returned by isPreviewEnabled.
     */
    @SerializedName("APP_VERBOSE_LOGGING_ENABLED")
    private boolean verboseLoggingEnabled = false;
    /**
     * Returned by isFlagEnabled; starts true.
     */
    @SerializedName("HEALTH_CHECK_INDICATORS")
    private boolean healthCheckIndicatorsEnabled = true;
    /**
     * Returned by isDraft.
     */
    @SerializedName("POLICY_BLOCK_EXTERNAL_IMAGES")
    private boolean policyBlockExternalImagesEnabled = false;
    /**
     * Returned by isSignatureEnabled; starts true.
     */
    @SerializedName("INCOMING_SERVER_SETTINGS")
    private boolean incomingServerSettingsEnabled = true;
    /**
     * Returned by isCompact.
     */
    @SerializedName("ENABLE_ENS_NOTIFICATION_ENCRYPTION")
    private boolean ensNotificationEncryptionEnabled = false;
    /**
     * Returned by isStarred; starts true.
     */
    @SerializedName("APP_ENABLE_LOW_NETWORK_DETECTION")
    private boolean lowNetworkDetectionEnabled = true;
    /**
     * Returned by isSortEnabled.
     */
    @SerializedName("APP_ENABLE_SUPPRESS_READ_RECEIPTS")
    private boolean suppressReadReceiptsEnabled = false;
    /**
     * Returned by isSyncCalendarEnabled; starts true.
     */
    @SerializedName("ENABLE_OAUTH_EMAIL_MISMATCH_CHECK")
    private boolean oAuthEmailMismatchCheckEnabled = true;
    /**
     * Returned by isSyncTasksEnabled.
     */
    @SerializedName("ENFORCE_COMPLIANT_SMIME_HASHING")
    private boolean enforceCompliantSMIMEHashingEnabled = false;

    /**
     * Returned by getIconName; null until setDeviceId or the JSON sets it.
     */
    @SerializedName("DEVICE_ID")
    private String deviceId;
    /**
     * Returned by isMuted; it has no initializer, so it starts false.
     */
    @SerializedName("ALLOW_ENTERPRISE_CONTENT")
    private boolean allowEnterpriseContent;
    /**
     * Returned by getLabel; toString prints it only through getRedactedZoomGroupId.
     */
    @SerializedName("ZOOM_GROUP_ID")
    private String zoomGroupId;

    /**
     * Leaves every field at its declared initial value. Gson creates instances through the
     * no-argument constructor, so those initial values stay in effect for any key missing from the
     * JSON.
     */
    public BaseConfig()
    {
    }

    /**
     * Copies every field, reading each one through the getter that returns it, except deviceId,
     * which is read directly. other must not be null, because its members are used at once, and
     * the two strings are copied as references.
     */
    public BaseConfig(@n0_2 final BaseConfig other)
    {
        deviceId = other.deviceId;
        // Each line pairs a field with the getter that returns it, for example isMuted supplies
        // allowEnterpriseContent. Pairing a field with the wrong getter here would silently swap
        // two flags in the copy while the code still compiles.
        allowEnterpriseContent = other.isMuted();
        vipNotificationsEnabled = other.isConversationView();
        healthCheckEnabled = other.isSearchEnabled();
        allowDbAccessRemoval = other.isHidden();
        shouldUseLegacySettings = other.isPinned();
        zoomGroupId = other.getLabel();
        disableNotebookIntegration = other.isArchived();
        emailServerSearchDisabled = other.isNotifyEnabled();
        externalContactsSyncEnabled = other.isThreadingEnabled();
        attachedMessageInteractionEnabled = other.isSyncNotesEnabled();
        cachedContactSuggestionsDisabled = other.isCollapsed();
        verboseLoggingEnabled = other.isPreviewEnabled();
        healthCheckIndicatorsEnabled = other.isFlagEnabled();
        policyBlockExternalImagesEnabled = other.isDraft();
        incomingServerSettingsEnabled = other.isSignatureEnabled();
        ensNotificationEncryptionEnabled = other.isCompact();
        lowNetworkDetectionEnabled = other.isStarred();
        suppressReadReceiptsEnabled = other.isSortEnabled();
        oAuthEmailMismatchCheckEnabled = other.isSyncCalendarEnabled();
        enforceCompliantSMIMEHashingEnabled = other.isSyncTasksEnabled();
    }

    @Override
    public String getLabel()
    {
        return zoomGroupId;
    }

    /**
     * The value is read back through isArchived.
     */
    public void setDisableNotebookIntegration(boolean disableNotebookIntegration)
    {
        this.disableNotebookIntegration = disableNotebookIntegration;
    }

    @Override
    public boolean isNotifyEnabled()
    {
        return emailServerSearchDisabled;
    }

    /**
     * Writes shouldUseLegacySettings, which isPinned returns.
     */
    public void setUseLegacySettings(boolean shouldUseLegacySettings)
    {
        this.shouldUseLegacySettings = shouldUseLegacySettings;
    }

    @Override
    public boolean isSyncCalendarEnabled()
    {
        return oAuthEmailMismatchCheckEnabled;
    }

    @Override
    public boolean isSyncTasksEnabled()
    {
        return enforceCompliantSMIMEHashingEnabled;
    }

    @Override
    public boolean isSyncNotesEnabled()
    {
        return attachedMessageInteractionEnabled;
    }

    public void setSuppressReadReceiptsEnabled(boolean suppressReadReceiptsEnabled) {
        this.suppressReadReceiptsEnabled = suppressReadReceiptsEnabled;
    }

    public void setVerboseLoggingEnabled(final boolean verboseLoggingEnabled)
    {
        this.verboseLoggingEnabled = verboseLoggingEnabled;
    }

    /**
     * Sets whether Vip notifications are enabled for the device.
     *
     * @param enabled {@code true} if {@code enabled}, {@code false} otherwise.
     */
    public void setVipNotificationsEnabled(boolean enabled) {
        vipNotificationsEnabled = enabled;
    }

    /**
     * Null is accepted; getLabel then returns null and the redacted form becomes the text null.
     */
    public void setZoomGroupId(@p0_2 String zoomGroupId)
    {
        this.zoomGroupId = zoomGroupId;
    }

    @Override
    public boolean isPreviewEnabled()
    {
        return verboseLoggingEnabled;
    }

    @Override
    public boolean isSignatureEnabled()
    {
        return incomingServerSettingsEnabled;
    }

    @Override
    public boolean isFlagEnabled()
    {
        return healthCheckIndicatorsEnabled;
    }

    @Override
    public boolean isSortEnabled()
    {
        return suppressReadReceiptsEnabled;
    }

    @Override
    public boolean isThreadingEnabled()
    {
        return externalContactsSyncEnabled;
    }

    @Override
    public boolean isSearchEnabled()
    {
        return healthCheckEnabled;
    }

    @Override
    public boolean isArchived()
    {
        return disableNotebookIntegration;
    }

    @Override
    public boolean isMuted()
    {
        return allowEnterpriseContent;
    }

    @Override
    public boolean isPinned()
    {
        return shouldUseLegacySettings;
    }

    @Override
    public String getIconName()
    {
        return deviceId;
    }

    @Override
    public boolean isHidden()
    {
        return allowDbAccessRemoval;
    }

    /**
     * Compares all twenty-one fields, the two strings through HashUtils.equal and the booleans
     * with ==. Null or any object that is not a BaseConfig fails the instanceof test and is
     * unequal.
     */
    @Override
    public boolean equals(final Object other)
    {
        if (this == other) {
            return true;
        }

        if (!(other instanceof BaseConfig)) {
            return false;
        }

        BaseConfig config = (BaseConfig) other;

        // A field added to the class must also go into hashCode and the copy constructor, or
        // copies and equality checks will stop agreeing.
        return HashUtils.equal(deviceId, config.deviceId) &&
                allowEnterpriseContent == config.allowEnterpriseContent &&
                vipNotificationsEnabled == config.vipNotificationsEnabled &&
                healthCheckEnabled == config.healthCheckEnabled &&
                allowDbAccessRemoval == config.allowDbAccessRemoval &&
                shouldUseLegacySettings == config.shouldUseLegacySettings &&
                HashUtils.equal(zoomGroupId, config.zoomGroupId) &&
                disableNotebookIntegration == config.disableNotebookIntegration &&
                emailServerSearchDisabled == config.emailServerSearchDisabled &&
                externalContactsSyncEnabled == config.externalContactsSyncEnabled &&
                attachedMessageInteractionEnabled == config.attachedMessageInteractionEnabled &&
                cachedContactSuggestionsDisabled == config.cachedContactSuggestionsDisabled &&
                verboseLoggingEnabled == config.verboseLoggingEnabled &&
                healthCheckIndicatorsEnabled == config.healthCheckIndicatorsEnabled &&
                policyBlockExternalImagesEnabled == config.policyBlockExternalImagesEnabled &&
                incomingServerSettingsEnabled == config.incomingServerSettingsEnabled &&
                ensNotificationEncryptionEnabled == config.ensNotificationEncryptionEnabled &&
                lowNetworkDetectionEnabled == config.lowNetworkDetectionEnabled &&
                suppressReadReceiptsEnabled == config.suppressReadReceiptsEnabled &&
                oAuthEmailMismatchCheckEnabled == config.oAuthEmailMismatchCheckEnabled &&
                enforceCompliantSMIMEHashingEnabled == config.enforceCompliantSMIMEHashingEnabled;
    }

    /**
     * A privacy-minded on-demand calculation of the zoom group id.
     * @return A redacted representation describing the length of the zoom id.
     */
    public final String getRedactedZoomGroupId()
    {
        // A null id gives the four-letter text null rather than a null reference.
        if(zoomGroupId == null)
        {
            return "null";
        }

        // Only the length is exposed: an id of six characters gives [REDACTED-6-Characters], and
        // an empty id gives [REDACTED-0-Characters].
        return "[REDACTED-" + zoomGroupId.length() + "-Characters]";
    }

    public void setAllowDbAccessRemoval(final boolean allowDbAccessRemoval)
    {
        this.allowDbAccessRemoval = allowDbAccessRemoval;
    }

    public void setAllowEnterpriseContent(final boolean allowEnterpriseContent)
    {
        this.allowEnterpriseContent = allowEnterpriseContent;
    }

    @Override
    public int hashCode()
    {
        // Covers the same twenty-one fields that equals compares.
        return HashUtils.hash(deviceId, allowEnterpriseContent, vipNotificationsEnabled, healthCheckEnabled,
                allowDbAccessRemoval, shouldUseLegacySettings, zoomGroupId, disableNotebookIntegration,
                emailServerSearchDisabled, externalContactsSyncEnabled, attachedMessageInteractionEnabled,
                cachedContactSuggestionsDisabled, verboseLoggingEnabled, healthCheckIndicatorsEnabled,
                policyBlockExternalImagesEnabled, incomingServerSettingsEnabled, ensNotificationEncryptionEnabled,
                lowNetworkDetectionEnabled, suppressReadReceiptsEnabled, oAuthEmailMismatchCheckEnabled,
                enforceCompliantSMIMEHashingEnabled);
    }

    public void setAttachedMessageInteractionEnabled(final boolean isAttachedMessageInteractionEnabled)
    {
        attachedMessageInteractionEnabled = isAttachedMessageInteractionEnabled;
    }

    /**
     * Writes the value that isCollapsed returns.
     */
    public void setCachedContactSuggestionsDisabled(final boolean areCachedContactSuggestionsDisabled)
    {
        cachedContactSuggestionsDisabled = areCachedContactSuggestionsDisabled;
    }

    /**
     * Null is accepted; getIconName then returns null.
     */
    public void setDeviceId(final @p0_2 String deviceId)
    {
        this.deviceId = deviceId;
    }

    /**
     * Writes the value that isNotifyEnabled returns.
     */
    public void setEmailServerSearchDisabled(final boolean isEmailServerSearchDisabled)
    {
        emailServerSearchDisabled = isEmailServerSearchDisabled;
    }

    @Override
    public boolean isStarred()
    {
        return lowNetworkDetectionEnabled;
    }

    /**
     * Writes enforceCompliantSMIMEHashingEnabled, which isSyncTasksEnabled returns and the
     * ENFORCE_COMPLIANT_SMIME_HASHING key fills.
     */
    public void setEnforceCompliantSmimeHashing(boolean enforceCompliantSMIMEHashingEnabled)
    {
        this.enforceCompliantSMIMEHashingEnabled = enforceCompliantSMIMEHashingEnabled;
    }

    public void setEnsNotificationEncryptionEnabled(boolean ensNotificationEncryptionEnabled)
    {
        this.ensNotificationEncryptionEnabled = ensNotificationEncryptionEnabled;
    }

    @Override
    public boolean isCollapsed()
    {
        return cachedContactSuggestionsDisabled;
    }

    public void setExternalContactsSyncEnabled(final boolean isExternalContactsSyncEnabled)
    {
        externalContactsSyncEnabled = isExternalContactsSyncEnabled;
    }

    public void setHealthCheckEnabled(final boolean enabled)
    {
        healthCheckEnabled = enabled;
    }

    public void setHealthCheckIndicatorsEnabled(final boolean healthCheckIndicatorsEnabled)
    {
        this.healthCheckIndicatorsEnabled = healthCheckIndicatorsEnabled;
    }

    @Override
    public boolean isDraft() {
        return policyBlockExternalImagesEnabled;
    }

    @n0_2
    @Override
    public String toString()
    {
        // Builds a multi-line dump under a banner, one key per line. deviceId is printed as is,
        // while the zoom group id goes through getRedactedZoomGroupId, so only its length appears.
        return "--------------------------------------------------------------\n" +
                "\tBOXER SETTINGS\n" +
                "--------------------------------------------------------------\n" +
                "DEVICE_ID = " + deviceId + '\n' +
                "ALLOW_ENTERPRISE_CONTENT = " + allowEnterpriseContent  + '\n' +
                "VIP_NOTIFICATIONS = " + vipNotificationsEnabled  + '\n' +
                "HEALTH_CHECK = " + healthCheckEnabled  + '\n' +
                "ALLOW_DB_ACCESS_REMOVAL = " + allowDbAccessRemoval  + '\n' +
                "ZOOM_GROUP_ID = " + getRedactedZoomGroupId() + '\n' +
                "APP_ENABLE_EXTERNAL_CONTACTS_SYNC = " + externalContactsSyncEnabled  + '\n' +
                "APP_ENABLE_ATTACHED_MESSAGE_INTERACTION = " + attachedMessageInteractionEnabled  + '\n' +
                "DISABLE_CACHED_CONTACT_SUGGESTIONS = " + cachedContactSuggestionsDisabled  + '\n' +
                "APP_VERBOSE_LOGGING_ENABLED = " + verboseLoggingEnabled  + '\n' +
                "HEALTH_CHECK_INDICATORS = " + healthCheckIndicatorsEnabled  + '\n' +
                "POLICY_BLOCK_EXTERNAL_IMAGES = " + policyBlockExternalImagesEnabled  + '\n' +
                "INCOMING_SERVER_SETTINGS = " + incomingServerSettingsEnabled  + '\n' +
                "ENABLE_ENS_NOTIFICATION_ENCRYPTION = " + ensNotificationEncryptionEnabled  + '\n' +
                "APP_ENABLE_LOW_NETWORK_DETECTION = " + lowNetworkDetectionEnabled  + '\n' +
                "APP_ENABLE_SUPPRESS_READ_RECEIPTS = " + suppressReadReceiptsEnabled  + '\n' +
                "ENABLE_OAUTH_EMAIL_MISMATCH_CHECK = " + oAuthEmailMismatchCheckEnabled  + '\n' +
                "ENFORCE_COMPLIANT_SMIME_HASHING = " + enforceCompliantSMIMEHashingEnabled;
    }

    public void setIncomingServerSettingsEnabled(final boolean incomingServerSettingsEnabled)
    {
        this.incomingServerSettingsEnabled = incomingServerSettingsEnabled;
    }

    @Override
    public boolean isConversationView()
    {
        return vipNotificationsEnabled;
    }

    public void setLowNetworkDetectionEnabled(final boolean lowNetworkDetectionEnabled)
    {
        this.lowNetworkDetectionEnabled = lowNetworkDetectionEnabled;
    }

    @Override
    public boolean isCompact()
    {
        return ensNotificationEncryptionEnabled;
    }

    public void setOAuthEmailMismatchCheckEnabled(final boolean oAuthEmailMismatchCheckEnabled)
    {
        this.oAuthEmailMismatchCheckEnabled = oAuthEmailMismatchCheckEnabled;
    }

    /**
     * Writes policyBlockExternalImagesEnabled, which isDraft returns.
     */
    public void setBlockExternalImages(final boolean policyBlockExternalImagesEnabled)
    {
        this.policyBlockExternalImagesEnabled = policyBlockExternalImagesEnabled;
    }
}
