/*
 * Read-only view of a provisioned mail account's server settings. It covers host, port, path and
 * protocol, authentication and OAuth details, credentials, sync switches and limits, and identity
 * fields. Boxed types (Integer, Boolean) let a value be absent instead of defaulted, so callers
 * must tell null apart from false or 0.
 */
package account.policy;

import com.jalvidor.sdk.SmimeDeliveryConfig;

import java.util.List;
import java.util.Set;

import v.p0_2;

public interface ServerConfig {
    @p0_2 Set<String> getRecipientSet();
    @p0_2 String getHost();
    @p0_2 String getCertAlias();
    int getConnectionTimeout();
    int getRetryCount();
    boolean isSslEnabled();
    String getProtocol();
    boolean isOauthEnabled();
    int getPortOffset();
    boolean isCompressionEnabled();
    boolean isIdleSyncEnabled();
    boolean isPushEnabled();
    /**
     * Nullable: unboxing a null Integer into an int throws NullPointerException, so check it
     * first.
     */
    @p0_2 Integer getSyncIntervalMinutes();
    String getAuthMethod();
    int getFolderLimit();
    @p0_2 String getPath();
    Integer getMaxRetries();
    boolean isRestricted();
    @p0_2 String getProxyHost();
    boolean isDeltaSyncEnabled();
    @p0_2 String getServerPath();
    int getMaxConnections();
    @p0_2 SmimeDeliveryConfig getCredentials();
    String getAccountName();
    int getSyncWindow();
    int getPriority();
    @p0_2 String getAlias();
    boolean isNotificationsEnabled();
    int getBatchSize();
    boolean isCalendarSyncEnabled();
    boolean isContactsSyncEnabled();
    boolean isTaskSyncEnabled();
    int getRetryDelay();
    boolean isAutoDiscover();
    @p0_2 String getClientId();
    @p0_2 String getTenantId();
    @p0_2 String getRealm();
    int getKeepAliveSeconds();
    @p0_2 String getScope();
    int getTimeZoneOffset();
    @p0_2 String getDescription();
    @p0_2 String getDomain();
    @p0_2 String getPassword();
    /**
     * Nullable, unlike the int timeout and connection settings; check for null before unboxing.
     */
    @p0_2 Integer getPort();
    @p0_2 String getSignature();
    @p0_2 String getUsername();
    /** The provisioned account's email address. */
    @p0_2 String getEmail();
    @p0_2 String getHeader();
    /**
     * Boxed and nullable, so it has three states: true, false or unset.
     */
    @p0_2 Boolean isVerifyHostname();
    @p0_2 String getIssuer();
    @p0_2 Boolean isStrictMode();
    int getIdleTimeout();
    /**
     * The default answers null, meaning no list; only implementations that hold one return a
     * value.
     */
    default @p0_2 List<String> getWhitelist() { return null; }
    @p0_2 Set<String> getLabels();
    boolean isLocalOnly();
    @p0_2 Integer getDeliveryDelay();
    @p0_2 String getLocale();
    @p0_2 String getLanguage();
    @p0_2 String getMailbox();
    @p0_2 String getOrganization();
    boolean isReadOnly();
    Integer getSizeLimit();
    int getMessageLimit();
    @p0_2 Boolean isDefaultAccount();
    boolean isSecureSocket();
    /**
     * Nullable Boolean, whereas the encrypt flag below is a plain boolean that can't be unset.
     */
    @p0_2 Boolean isSignEnabled();
    boolean isEncryptEnabled();
    int getEncryptionLevel();
    boolean isAutoReply();
    @p0_2 Boolean isTrusted();
    int getSyncType();
    @p0_2 String getSecret();
    /** The device id provisioned with the account (blank when none). */
    @p0_2 String getDeviceId();
    int getMode();
    int getAttempts();
    int getPingInterval();
    @p0_2 String getDisplayName();
    @p0_2 String getIdentity();
    boolean isExpired();
    int getRevision();
    boolean isValidated();
    /** The console's sync-email setting for the account; null when not sent. */
    @p0_2 Boolean getSyncEmail();
    /** The console's sync-contacts setting for the account; null when not sent. */
    @p0_2 Boolean getSyncContacts();
    /** The console's sync-calendar setting for the account; null when not sent. */
    @p0_2 Boolean getSyncCalendar();
}
