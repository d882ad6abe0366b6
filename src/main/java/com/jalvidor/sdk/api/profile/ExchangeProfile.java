/*
 * Read-only view of a mail account profile's connection, credential, sync, security and feature
 * settings. Every member is a no-argument getter, so each implementation decides where its values
 * come from. Members marked @Nullable may return null, and callers must handle that.
 */
package com.jalvidor.sdk.api.profile;

import android.support.annotation.Nullable;

import com.jalvidor.exchange.scheduler.api.ThrottlePolicy;

import java.util.List;
import java.util.Set;

public interface ExchangeProfile {

    String getProtocol();

    String getHost();

    String getPath();

    String getAccountName();

    String getUsername();

    String getPassword();

    String getDeviceId();

    boolean isSecure();

    String getDeviceType();

    String getUserAgent();

    String getLocale();

    boolean isWifiOnly();

    int getPort();

    /**
     * Nullable: callers must handle a null list separately from an empty one.
     */
    @Nullable List<String> getFolderFilters();

    int getRetryCount();

    int getPingHeartbeat();

    int getPingInterval();

    int getSyncWindowDays();

    int getSyncDaysLimit();

    int getMaxItemsPerSync();

    int getMaxFolderDepth();

    int getMaxAttachments();

    int getMaxAttachmentSize();

    int getPolicyVersion();

    int getProvisionState();

    boolean isRemoteWipeEnabled();

    boolean isDeltaSyncEnabled();

    String getTimeZone();

    boolean isSecurityPolicyRequired();

    int getRetentionDays();

    boolean isCertificateValidated();

    boolean isPolicyEnforced();

    boolean isEncrypted();

    boolean isSmimeEnabled();

    int getContactsLimit();

    String getServerUrl();

    String getServerPath();

    String getDomain();

    String getMailboxPath();

    int getCalendarRange();

    boolean isSharedMailbox();

    boolean isSyncEnabled();

    /**
     * May be null, so callers must check it before use.
     */
    @Nullable String getClientCertAlias();

    @Nullable String getRootFolder();

    @Nullable String getCertificateIssuer();

    boolean isBatchSyncEnabled();

    /**
     * Elements are the EmailClassification type whose filter name, prefix, postfix and priority
     * EmailClassificationUtils uses when matching and applying classifications; the list itself
     * may be null.
     */
    @Nullable
    List<EmailClassification> getClassifications();

    boolean isAutoCompleteEnabled();

    boolean isAutoDiscover();

    int getTaskRange();

    int getSearchLimit();

    int getBatchSize();

    int getPriority();

    boolean isTrustAllCertificates();

    boolean isSslRequired();

    boolean isVerboseLogging();

    @Nullable ThrottlePolicy getPrimaryThrottlePolicy();

    @Nullable ThrottlePolicy getSecondaryThrottlePolicy();

    @Nullable ThrottlePolicy getTertiaryThrottlePolicy();

    boolean isHtmlPreferred();

    int getConnectionTimeout();

    boolean isMailboxDelegated();

    boolean isMeetingResponsesEnabled();

    boolean isOutOfOfficeEnabled();

    /**
     * Nullable list; callers must treat null apart from an empty list.
     */
    @Nullable List<String> getExcludedSenders();

    boolean isTlsEnabled();

    int getMaxConcurrentConnections();

    boolean isNotificationsEnabled();

    @Nullable String getSmimeAlgorithm();

    @Nullable String getOofMessage();

    int getRetryInterval();

    /**
     * Nullable, unlike getAccountName and getUsername, which carry no nullability annotation.
     */
    @Nullable String getEmailAddress();

    int getMinSyncInterval();

    int getSyncIntervalMinutes();

    int getSyncLookbackDays();

    boolean isPushEnabled();

    int getMaxRetryCount();

    @Nullable String getDisplayName();

    boolean isContactsSyncEnabled();

    boolean isNotesEnabled();

    boolean isCalendarSyncEnabled();

    boolean isFolderSyncEnabled();

    boolean isReadReceiptEnabled();

    /**
     * Returned as a Set, so the same folder name cannot appear twice; may be null.
     */
    @Nullable Set<String> getAllowedFolders();

    boolean isDeleteOnMove();

    /**
     * Nullable, like getSignature below it.
     */
    @Nullable String getDefaultFolder();

    @Nullable String getSignature();

}
