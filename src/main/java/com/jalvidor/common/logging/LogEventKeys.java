/*
 * Holds fixed key strings that name logged events, collected in one class with no behavior.
 */
package com.jalvidor.common.logging;

public final class LogEventKeys {
    /**
     * Any lookup matches the literal value, not the constant name, so renaming a constant is
     * harmless, but editing a value changes the key.
     */
    public static final String ACCOUNT_PROTOCOL_CACHE_WAIT_TIMEOUT = "AccountProtocolCache.WaitForCacheTimeout";

    /**
     * Protocol-specific keys carry a prefix before the dot, such as "Imap." or "Eas.", while most
     * other keys are plain camel-case words.
     */
    public static final String IMAP_SSL_EXCEPTION = "Imap.SSLException";
    public static final String EAS_SSL_EXCEPTION = "Eas.SSLException";
    public static final String IMAP_SYNC_ADAPTER = "Imap.SyncAdapter";
    public static final String EAS_SYNC_ADAPTER = "Eas.SyncAdapter";
    public static final String IRM_SYNC = "IrmSync";
    public static final String FETCH_MANAGED_CONFIG = "FetchManagedConfig";
    public static final String ATTACHMENT_SERVICE_WAKE_LOCK = "AttachmentServiceWakeLock";
    public static final String EAS_SYNC_COMMAND_TIMEOUT = "EasSyncCommandTimeout";
    public static final String EAS_SYNC_KEY_MISMATCH = "EasSyncKeyMismatch";
    public static final String SMIME_MESSAGE_RECEIVED = "SmimeMessageReceived";
    public static final String FSVC_STARTED_FROM_BACKGROUND = "FSvcStartedFromBackground";
    public static final String FSVC_STARTED_WHEN_MOVED_TO_BACKGROUND = "FSvcStartedWhenMovedToBackground";
    public static final String SYNC_COMMANDS_END_TAG_MISSING = "SyncCommandsEndTagMissing";
    public static final String ABNORMALLY_HIGH_TAG_SKIPS = "AbnormallyHighNumberOfTagsSkipped";

    /**
     * These come in requested/received pairs for each settings version.
     */
    public static final String V1_SETTINGS_REQUESTED = "V1SettingsRequested";
    public static final String V2_SETTINGS_REQUESTED = "V2SettingsRequested";
    public static final String V1_SETTINGS_RECEIVED = "V1SettingsReceived";
    public static final String V2_SETTINGS_RECEIVED = "V2SettingsReceived";

    // Ews:
    public static final String SKIPPED_EWS_READ_FLAG = "SkippedEwsReadFlag";

    public static final String MANAGED_DEVICE_ID_CHANGED = "ManagedDeviceIdChanged";


}
