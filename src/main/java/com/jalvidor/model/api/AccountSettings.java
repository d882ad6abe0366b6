/*
 * Read-only view of an account's configuration: identity and server fields, sync and mail limits,
 * and device password rules. Most getters return @Nullable String, Boolean or Integer values, so
 * callers must treat null as a possible answer; the primitive int and boolean getters and the
 * unannotated getMaxAttachmentSize and getMaxEmailLookback carry no such mark.
 */
package com.jalvidor.model.api;

import android.support.annotation.Nullable;

public interface AccountSettings {
    @Nullable
    String getDomain();
    @Nullable
    String getUsername();

    @Nullable
    String getAllowedDomains();

    int getInactivityTimeout();
    @Nullable
    String getServerAddress();
    @Nullable
    String getAccountName();
    @Nullable
    String getDisplayName();
    @Nullable
    String getEmailAddress();
    @Nullable
    String getIncomingServer();
    @Nullable
    String getOutgoingServer();
    @Nullable
    String getCertificateAlias();
    @Nullable
    Boolean isSyncEnabled();
    @Nullable
    Integer getSyncIntervalMinutes();
    @Nullable
    String getUserName();
    @Nullable
    String getPassword();
    @Nullable
    Boolean isSslRequired();
    @Nullable
    Boolean isTlsRequired();
    @Nullable
    Boolean isAutoDiscoveryEnabled();
    @Nullable
    Integer getPortNumber();
    Integer getMaxAttachmentSize();
    @Nullable
    Integer getMaxCalendarAge();
    Integer getMaxEmailLookback();
    @Nullable
    String getMailboxPath();
    @Nullable
    String getProtocolVersion();
    @Nullable
    String getTimeZone();
    @Nullable
    String getSignature();
    @Nullable
    Boolean isOutOfOfficeEnabled();
    @Nullable
    String getDeviceId();
    @Nullable
    String getClientId();
    @Nullable
    String getTenantId();
    @Nullable
    String getRegion();

    int getSyncWindowDays();

    /**
     * The password rules are primitives, so each one always yields a concrete value and never
     * null.
     */
    boolean isPasswordRequired();
    int getMinPasswordLength();
    int getMaxPasswordFailures();
    int getPasswordHistoryLength();
    boolean isWipeOnFailure();
}
