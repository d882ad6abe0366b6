/*
 * Presents an ExchangeProfile view over an Android Bundle. Every getter reads one key through a
 * case-insensitive reader that the constructor builds once over the same bundle. Most getters
 * return the value with a fixed default, and some trim strings or turn 0/1 ints into booleans. A
 * few derive their result: two range-check a sync period and parse it through Eas, and others
 * parse JSON stored under a key into classifications, throttle policies, a list or a set, logging
 * any parse error and returning null. Nothing is cached, so each call reads the bundle again.
 */
package com.jalvidor.sdk;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import app.restrictions2.ConfigDefaults;
import com.jalvidor.email.smime.SMIMEPreferenceStorage;
import com.jalvidor.exchange.Eas;
import com.jalvidor.exchange.scheduler.api.ThrottlePolicy;
import com.jalvidor.exchange.scheduler.throttling.ThrottlePolicyFactory;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.sdk.api.profile.ExchangeProfile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An adapter from our case-agnostic backing {@link Bundle} to an ExchangeProfile.
 */
class ExchangeProfileBundle implements ExchangeProfile {

    /**
     * Log tag for the throttle-policy, set and list parsers; getClassifications logs under
     * Logging.tag instead.
     */
    private static final String LOG_TAG = Logging.subTag("ExchProeBundle");

    /**
     * The original {@link Bundle}.
     */
    @NonNull
    private final Bundle settingsBundle;

    /**
     * A case insensitive reader to be used for our {@link Bundle}'s keys.
     */
    @NonNull
    private final CaseInsensitiveBundleReader bundleReader;

    /**
     * The raw bundle is kept next to the reader because isBatchSyncEnabled asks the bundle itself
     * whether it is empty, rather than reading a key.
     */
    public ExchangeProfileBundle(@NonNull Bundle bundle) {
        settingsBundle = bundle;
        bundleReader = new CaseInsensitiveBundleReader(settingsBundle);
    }

    @Override
    public String getServerUrl() {
        // Reads the AccountName key and trims it; the other getters that go through trimOrNull
        // work the same way on their own keys, and a null read passes through as null.
        return trimOrNull(bundleReader.getString("AccountName"));
    }

    @Override
    public String getPassword() {
        return trimOrNull(bundleReader.getString("AccountUserDisplayName"));
    }

    @Override
    public String getHost() {
        return trimOrNull(bundleReader.getString("AccountUserFirstName"));
    }

    @Override
    public String getAccountName() {
        return trimOrNull(bundleReader.getString("AccountUserLastName"));
    }

    @Override
    public String getPath() {
        return trimOrNull(bundleReader.getString("AccountEmail"));
    }

    @Override
    public String getProtocol() {
        return trimOrNull(bundleReader.getString("AccountUsername"));
    }

    @Override
    public String getRootFolder() {
        return trimOrNull(bundleReader.getString("AccountPassword"));
    }

    @Override
    public boolean isSecure() {
        return bundleReader.getBoolean("AccountServerRequiresPassword", false);
    }

    @Override
    public String getDeviceId() {
        return trimOrNull(bundleReader.getString("AccountHost"));
    }

    @Override
    public String getDeviceType() {
        return trimOrNull(bundleReader.getString("AccountDomain"));
    }

    @Override
    public String getUserAgent() {
        // Unlike the account getters around it, this value is returned untrimmed, so surrounding
        // whitespace in AccountDefaultSignature is kept.
        return bundleReader.getString("AccountDefaultSignature");
    }

    @Override
    public boolean isWifiOnly() {
        return bundleReader.getBoolean("PolicyAllowUserAccounts", false);
    }

    @Override
    public int getRetryCount() {
        return bundleReader.getInt("PolicyRestrictDocumentSharing", 0);
    }

    @Override
    public List<String> getFolderFilters() {
        String[] filters = bundleReader.getStringArray("PolicyDocumentSharingWhitelist");
        // Arrays.asList alone gives a fixed-size view of the array; copying it into a new
        // ArrayList gives a resizable list. A missing array gives null, not an empty list.
        return filters != null ? new ArrayList<>(Arrays.asList(filters)) : null;
    }

    @Override
    public int getPingHeartbeat() {
        return bundleReader.getInt("AppPasscodeType", 0);
    }

    @Override
    public int getPingInterval() {
        return bundleReader.getInt("AppPasscodeTimeout", 0);
    }

    @Override
    public int getSyncDaysLimit() {
        return bundleReader.getInt("AppPasscodeAttempts", 0);
    }

    @Override
    public int getMaxItemsPerSync() {
        return bundleReader.getInt("AppPasscodeMaxAge", 0);
    }

    @Override
    public int getMaxFolderDepth() {
        return bundleReader.getInt("AppPasscodeHistory", 0);
    }

    @Override
    public int getMaxAttachments() {
        return bundleReader.getInt("AppPasscodeLength", 0);
    }

    @Override
    public int getPolicyVersion() {
        return bundleReader.getInt("AppPasscodeComplex", 0);
    }

    @Override
    public int getProvisionState() {
        // Eas.DEFAULT_EMAIL_SYNC_PERIOD is passed to the reader as the default. Unlike
        // getCalendarRange, the stored value is returned without range checking or parsing.
        return bundleReader.getInt("PolicyEmailSyncPeriod", Eas.DEFAULT_EMAIL_SYNC_PERIOD);
    }

    @Override
    public int getCalendarRange() {
        final int maxSyncPeriod = bundleReader.getInt("PolicyEmailMaxSyncPeriod",
                ConfigDefaults.EMAIL_MAX_SYNC_PERIOD);

        // Only values 0 - 5 represent valid sync periods; anything else falls back to the default.
        if (maxSyncPeriod < 0 || maxSyncPeriod > 5) {
            return ConfigDefaults.EMAIL_MAX_SYNC_PERIOD;
        } else {
            // Example: a stored 3 passes the range check and becomes
            // Eas.parseEmailSyncPeriod("3"), while a stored 7 returns
            // ConfigDefaults.EMAIL_MAX_SYNC_PERIOD as it is, without parsing.
            return Eas.parseEmailSyncPeriod(String.valueOf(maxSyncPeriod));
        }
    }

    @Override
    public int getContactsLimit() {
        return bundleReader.getInt("PolicyCalendarSyncPeriod", Eas.DEFAULT_CALENDAR_SYNC_PERIOD);
    }

    @Override
    public int getTaskRange() {
        final int maxSyncPeriod = bundleReader.getInt("PolicyCalendarMaxSyncPeriod",
                ConfigDefaults.CALENDAR_MAX_SYNC_PERIOD);

        // Valid values are 4 - 7 and 0; anything else falls back to the default.
        if ((maxSyncPeriod >= 4 && maxSyncPeriod <= 7) || maxSyncPeriod == 0) {
            // Example: a stored 5 or 0 is parsed as Eas.parseCalendarSyncPeriod("5") or ("0"),
            // while 3 or 8 returns ConfigDefaults.CALENDAR_MAX_SYNC_PERIOD as it is.
            return Eas.parseCalendarSyncPeriod(String.valueOf(maxSyncPeriod));
        } else {
            return ConfigDefaults.CALENDAR_MAX_SYNC_PERIOD;
        }
    }

    @Override
    public boolean isNotesEnabled() {
        return bundleReader.getBoolean("PolicyRestrictScreenshots", false);
    }

    @Override
    public boolean isSyncEnabled() {
        return bundleReader.getBoolean("PolicyRestrictCopyPaste", false);
    }

    @Override
    public String getUsername() {
        return bundleReader.getString("EasDeviceIdentifier", null);
    }

    @Override
    public boolean isSslRequired() {
        // Passes true as the default, so the result is true when AllowAttachments is absent.
        return bundleReader.getBoolean("AllowAttachments", true);
    }

    @Override
    public int getPort() {
        // Integer.MAX_VALUE is passed as the default, so an absent MaxAttachmentSize reads as no
        // practical limit.
        return bundleReader.getInt("MaxAttachmentSize", Integer.MAX_VALUE);
    }

    @Override
    public boolean isCertificateValidated() {
        return bundleReader.getBoolean("PolicyAllowCalendarWidget", true);
    }

    @Override
    public boolean isCalendarSyncEnabled() {
        return bundleReader.getBoolean("PolicyAllowEmailWidget", true);
    }

    @Override
    public boolean isContactsSyncEnabled() {
        return bundleReader.getBoolean("PolicyAllowCallerID", true);
    }

    @Override
    public boolean isPushEnabled() {
        return bundleReader.getBoolean("AppDefaultCallerID", true);
    }

    @Override
    public int getSyncWindowDays() {
        return bundleReader.getInt("PolicyLimitNotificationText", 0);
    }

    @Override
    public String getDomain() {
        return bundleReader.getString("SMIMESigningCertificate");
    }

    @Override
    public String getMailboxPath() {
        return bundleReader.getString("SMIMEEncryptionCertificate");
    }

    @Override
    public String getEmailAddress() {
        return bundleReader.getString("SMIMESigningCertificateIssuerToken");
    }

    @Override
    public String getDisplayName() {
        // Reads the same key as getEmailAddress, so both getters return the same string.
        return bundleReader.getString("SMIMESigningCertificateIssuerToken");
    }

    @Override
    public int getMaxAttachmentSize() {
        // The raw PolicySMIME int, default 0, goes through SMIMEPreferenceStorage.normalizePolicy
        // before it is returned.
        return SMIMEPreferenceStorage.normalizePolicy(bundleReader.getInt(
                "PolicySMIME", 0));
    }

    @Override
    public boolean isAutoDiscover() {
        return bundleReader.getBoolean("PolicyAllowMetrics", true);
    }

    @Override
    public boolean isOutOfOfficeEnabled() {
        // Only a stored 1 gives true; 0, 2 or any other int gives false.
        return bundleReader.getInt("PolicyClassMarkingsEnabled", 0) == 1;
    }

    @Nullable
    @Override
    public String getClientCertAlias() {
        return bundleReader.getString("PolicyClassMarkingsDefaultClass");
    }

    @Nullable
    @Override
    public String getXHeader() {
        return bundleReader.getString("PolicyClassMarkingsXHeader");
    }

    @Nullable
    @Override
    public String getCertificateIssuer() {
        return bundleReader.getString("PolicyClassMarkingsVersion");
    }

    @Override
    public boolean isDeltaSyncEnabled() {
        return bundleReader.getInt("PolicyClassMarkingsRankEnabled", 0) == 1;
    }

    @Override
    public @Nullable List<EmailClassification> getClassifications() {
        // Stays null unless the whole array parses, so callers get either every classification or
        // none.
        List<EmailClassification> classifications = null;

        final String msg = bundleReader.getString("PolicyClassMarkings");

        if (!TextUtils.isEmpty(msg)) {
            try {
                // Each array element is read as a string and handed to EmailClassification.parse
                // in order, so the list keeps the array's order.
                final JSONArray array = new JSONArray(msg);
                final List<EmailClassification> parsed = new ArrayList<>(array.length());

                for (int i = 0, len = array.length(); i < len; i++) {
                    final EmailClassification current = EmailClassification.parse(array.getString(i));
                    parsed.add(current);
                }
                // Assigned only after the loop ends, so a JSONException on any element leaves the
                // result null, not partly filled.
                classifications = parsed;
            } catch (JSONException e) {
                LogUtils.error(Logging.tag, e, "Failed to deserialize policy class markings");
            }
        }

        return classifications;
    }

    @Override
    public boolean isPolicyEnforced() {
        return bundleReader.getBoolean("AppRequireDefaultBrowser", false);
    }

    @Override
    public boolean isMeetingResponsesEnabled() {
        return bundleReader.getBoolean("PolicyAllowCrashReporting", true);
    }

    @Override
    public int getSyncIntervalMinutes() {
        // The four swipe getters all pass -1 as the default when their key is absent.
        return bundleReader.getInt("AppSwipesLeftShortDefault", -1);
    }

    @Override
    public int getMaxRetryCount() {
        return bundleReader.getInt("AppSwipesLeftLongDefault", -1);
    }

    @Override
    public int getConnectionTimeout() {
        return bundleReader.getInt("AppSwipesRightShortDefault", -1);
    }

    @Override
    public int getRetryInterval() {
        return bundleReader.getInt("AppSwipesRightLongDefault", -1);
    }

    @Override
    public boolean isTlsEnabled() {
        return bundleReader.getBoolean("AppAvatarsDefault", true);
    }

    @Override
    public boolean isSharedMailbox() {
        return bundleReader.getBoolean("PolicyAllowLocalCalendars", true);
    }

    @Override
    public boolean isVerboseLogging() {
        return bundleReader.getBoolean("PolicyAllowLocalContacts", true);
    }

    @Nullable
    @Override
    public ThrottlePolicy getPrimaryThrottlePolicy() {
        // The three throttle getters differ only in the SyncLimitType they look for. Each call
        // parses AppExchangeSyncLimits again.
        return findThrottlePolicy("CommandFrequency");
    }

    @Nullable
    @Override
    public ThrottlePolicy getSecondaryThrottlePolicy() {
        return findThrottlePolicy("SyncCommands");
    }

    @Nullable
    @Override
    public ThrottlePolicy getTertiaryThrottlePolicy() {
        return findThrottlePolicy("RecentCommands");
    }

    @Nullable
    private ThrottlePolicy findThrottlePolicy(@NonNull String type) {
        ThrottlePolicy throttlePolicy = null;

        final String json = bundleReader.getString("AppExchangeSyncLimits");

        if (!TextUtils.isEmpty(json)) {
            try {
                final JSONArray array = new JSONArray(json);

                for (int i = 0, length = array.length(); i < length; i++) {
                    final String limit = array.getString(i);
                    // Each array element is a string holding a JSON object, so it is parsed a
                    // second time.
                    final JSONObject throttlePolicyInfo = new JSONObject(limit);
                    // All three fields are read before the type is compared, so an element before
                    // the match that lacks any of them throws JSONException and the lookup returns
                    // null.
                    final String limitType = throttlePolicyInfo.getString("SyncLimitType");
                    final String maxCount = throttlePolicyInfo.getString("SyncMaxCount");
                    final String timeInterval = throttlePolicyInfo.getString("SyncTimeInterval");

                    // String.equals is case-sensitive, and the break means the first matching
                    // element wins even when later elements have the same type.
                    if (limitType.equals(type)) {
                        throttlePolicy = ThrottlePolicyFactory.createPolicyFromStrings(limitType,
                                maxCount, timeInterval);
                        break;
                    }
                }
            } catch (JSONException e) {
                // Any JSON error is logged and leaves throttlePolicy null, so callers see the same
                // result as when no entry matches.
                LogUtils.error(LOG_TAG, e, "Unable parse JSON for sync limits!");
            }
        }

        return throttlePolicy;
    }

    @Override
    public boolean isMailboxDelegated() {
        return bundleReader.getBoolean("AppRefetchEmptyLinksUsingMime", false);
    }

    @Override
    public int getMaxConcurrentConnections() {
        // OAuth overrides the configured value with 3.

        final int connections = bundleReader.getInt("AuthenticationType", 0);

        // Both keys are read on every call, but the AccountUseOauth flag decides which value is
        // returned.
        final boolean oauthEnabled = bundleReader.getBoolean("AccountUseOauth", false);

        if (oauthEnabled) {
            // Example: AuthenticationType 2 with AccountUseOauth true returns 3, and with
            // AccountUseOauth false returns 2.
            return 3;
        } else {
            return connections;
        }
    }

    @Override
    public boolean isTrustAllCertificates() {
        // No default is passed here, so the result for an absent key is whatever the reader's
        // single-argument getBoolean gives.
        return bundleReader.getBoolean("AppForceActivateSSO");
    }

    @Override
    public boolean isAutoCompleteEnabled() {
        return bundleReader.getBoolean("AppConversationViewDefault", true);
    }

    @Override
    public boolean isBatchSyncEnabled() {
        // True only when the bundle holds no keys at all, whatever their values.
        return settingsBundle.isEmpty();
    }

    @Override
    @Nullable
    public List<String> getExcludedSenders() {
        // Delegates to parseStringList, so a missing, empty or unparseable value gives null.
        return this.<String>parseStringList("AppDefaultBrowserExceptions");
    }

    @Override
    public boolean isSecurityPolicyRequired() {
        return bundleReader.getBoolean("PolicyAllowDocProviders", true);
    }

    @Override
    public int getBatchSize() {
        // Passes 1 as the default when PolicyAllowOpenIn is absent.
        return bundleReader.getInt("PolicyAllowOpenIn", 1);
    }

    @Override
    public boolean isHtmlPreferred() {
        return bundleReader.getBoolean("AppMobileFlowsEnabled", false);
    }

    @Override
    @Nullable
    public String getTimeZone() {
        return bundleReader.getString("AppMobileFlowsHost", null);
    }

    @Override
    @Nullable
    public String getLocale() {
        return bundleReader.getString("AppMobileFlowsvIDM", null);
    }

    @Override
    public int getRetentionDays() {
        return bundleReader.getInt("PolicySMIMEEnableRevocationCheck", 0);
    }

    @Override
    @Nullable
    public String getSmimeAlgorithm() {
        return bundleReader.getString("PolicySMIMERevocationCheckUrl");
    }

    @Override
    public int getSyncLookbackDays() {
        return bundleReader.getInt("PolicySMIMERevocationCheckType", 0);
    }

    @Override
    public int getMinSyncInterval() {
        // Passes -1 as the default when PolicySMIMERevocationTTL is absent.
        return bundleReader.getInt("PolicySMIMERevocationTTL",
                -1);
    }

    @Override
    public int getPriority() {
        return bundleReader.getInt("PolicySMIMERevocationUseAIA", 0);
    }

    @Override
    public boolean isEncrypted() {
        // Only a stored 1 gives true.
        return ((bundleReader.getInt("PolicySMIMERevocationEnforceNonce", 0) == 1));
    }

    @Override
    public int getSearchLimit() {
        return bundleReader.getInt("PolicySMIMETrustStore", 0);
    }

    @Override
    public String getServerPath() {
        return trimOrNull(bundleReader.getString("SupportAPIKey"));
    }

    @Override
    public boolean isFolderSyncEnabled() {
        return bundleReader.getBoolean("EnableNewSyncEngine", false);
    }

    @Override
    public boolean isNotificationsEnabled() {
        // Like isTrustAllCertificates, no explicit default is passed.
        return bundleReader.getBoolean("EnableNewConversationView");
    }

    @Override
    public boolean isReadReceiptEnabled() {
        return bundleReader.getBoolean("PolicyAllowActionArchive", true);
    }

    @Override
    public boolean isDeleteOnMove() {
        return bundleReader.getBoolean("PolicyAllowActionSpam", true);
    }

    @Override
    public boolean isSmimeEnabled() {
        return bundleReader.getBoolean("PolicyEnableFreeBusy", true);
    }

    @Override
    @Nullable
    public Set<String> getAllowedFolders() {
        Set<String> folders = null;
        final String favorites = bundleReader.getString("AppDomainsInternal");

        if (!TextUtils.isEmpty(favorites)) {
            try {
                // Gson decodes a JSON array of strings into a Set, so duplicate entries in the
                // stored array collapse into one.
                folders = new Gson().fromJson(favorites, new TypeToken<Set<String>>() {
                }.getType());
            } catch (Exception e) {
                LogUtils.error(LOG_TAG, e, "Exception occurred while parsing %s", "AppDomainsInternal");
            }
        }

        return folders;
    }

    @Override
    public boolean isRemoteWipeEnabled() {
        return bundleReader.getBoolean("AppDomainsWarning", false);
    }

    @Nullable
    @Override
    public String getOofMessage() {
        return bundleReader.getString("PolicySMIMEDefaultSigningAlgorithm");
    }

    @Nullable
    @Override
    public String getDefaultFolder() {
        return bundleReader.getString("PolicySMIMEDefaultEncryptionAlgorithm");
    }

    /**
     * This attempts to parse a list of Strings from a given key in our {@link Bundle}.
     *
     * @param key The key to find the identified list through.
     * @return A list of Strings or null if it's not found or invalid.
     */
    @Nullable
    private List<String> parseStringList(@NonNull String key) {
        List<String> items = null;
        final String json = bundleReader.getString(key);

        if (!TextUtils.isEmpty(json)) {
            try {
                // Example: ["a","b"] gives the list [a, b], while malformed text such as "[a"
                // throws, is logged with the key name, and leaves the result null.
                items = new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                LogUtils.error(LOG_TAG, e, "Exception occurred while parsing %s", key);
            }
        }

        return items;
    }

    /**
     * Trim space characters from the beginning and end of the provided {@link String}.
     * Protected against a null String.
     *
     * @param original The {@link String} to be trimmed. May be null.
     * @return The {@link String} with whitespace characters trimmed, null, if original was null.
     */
    private static String trimOrNull(String original) {
        // Example: "  host " becomes "host", while "   " becomes an empty string, not null.
        return original == null ? null : original.trim();
    }
}
