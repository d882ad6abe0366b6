/*
 * Turns a JSON managed-configuration profile into an ExchangeProfile. The constructor parses it
 * with Gson into a list of name/value settings and copies them into a map. Each getter then looks
 * up one fixed key and converts the value. Strings come back as stored or null; booleans go
 * through parseBoolean and integers through parseInt, each with a per-key default for an absent
 * key. A few getters check ranges or decode nested JSON. Building an instance has a side effect: a
 * setting named AuthenticationCertificateDefinition is parsed and passed to the client certificate
 * manager's key store.
 */
package com.jalvidor.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import app.restrictions2.ConfigDefaults;
import com.jalvidor.email.smime.SMIMEPreferenceStorage;
import com.jalvidor.exchange.Eas;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.sdk.api.profile.ExchangeProfile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LanriLorDeviceProfiles implements ExchangeProfile {

    private static final String LOG_TAG = Logging.makeTag("ManagedConfig");

    /**
     * Null when the profile JSON has no settings list. Otherwise the last value wins for a
     * repeated name, and getters match keys with case.
     */
    private final Map<String, String> settings;

    /**
     * Parsing and applying happen together, so creating a profile just to read it still runs
     * applySetting for each entry.
     */
    LanriLorDeviceProfiles(String jsonProfile) {
        final Gson gson = new Gson();
        final ProfileSettings profile = gson.fromJson(jsonProfile, ProfileSettings.class);
        settings = toSettingsMap(profile.settings);
    }

    @Override
    public String getAccountName() {
        return settings.get("AccountName");
    }

    @Override
    public String getUserDisplayName() {
        return settings.get("AccountUserDisplayName");
    }

    @Override
    public String getUserFirstName() {
        return settings.get("AccountUserFirstName");
    }

    @Override
    public String getUserLastName() {
        return settings.get("AccountUserLastName");
    }

    @Override
    public String getEmailAddress() {
        return settings.get("AccountEmail");
    }

    @Override
    public String getUsername() {
        return settings.get("AccountUsername");
    }

    @Override
    public String getPassword() {
        return settings.get("AccountPassword");
    }

    @Override
    public boolean isPasswordRequired() {
        return parseBoolean(settings.get("AccountServerRequiresPassword"), false);
    }

    @Override
    public String getHost() {
        return settings.get("AccountHost");
    }

    @Override
    public String getDomain() {
        return settings.get("AccountDomain");
    }

    @Override
    public String getDefaultSignature() {
        return settings.get("AccountDefaultSignature");
    }

    @Override
    public boolean allowUserAccounts() {
        // Defaults to true only when the key is absent; a present value such as "1" reads as
        // false.
        return parseBoolean(settings.get("PolicyAllowUserAccounts"), true);
    }

    @Override
    public boolean requireDefaultBrowser() {
        return parseBoolean(settings.get("AppRequireDefaultBrowser"), false);
    }

    @Override
    public boolean allowCrashReporting() {
        return parseBoolean(settings.get("PolicyAllowCrashReporting"), true);
    }

    @Override
    public int getDocumentSharingRestriction() {
        return parseInt(settings.get("PolicyRestrictDocumentSharing"), 0);
    }

    /**
     * Splits on commas and drops spaces around each comma: "a, b ,c" gives [a, b, c], while spaces
     * before the first or after the last item stay. An absent or empty value gives an empty
     * immutable list; any other value gives a fixed-size list from Arrays.asList.
     */
    @Override
    public List<String> getSharingWhiteList() {
        String whiteListroles = settings.get("PolicyDocumentSharingWhitelist");
        List<String> roleList = Collections.emptyList();
        if(!TextUtils.isEmpty(whiteListroles))
            roleList = Arrays.asList(whiteListroles.split("\\s*,\\s*"));

        return roleList;
    }

    @Override
    public int getPasscodeType() {
        return parseInt(settings.get("AppPasscodeType"), 0);
    }

    @Override
    public int getPasscodeTimeout() {
        return parseInt(settings.get("AppPasscodeTimeout"), 0);
    }

    @Override
    public int getPasscodeAttempts() {
        return parseInt(settings.get("AppPasscodeAttempts"), 0);
    }

    @Override
    public int getPasscodeMaxAge() {
        return parseInt(settings.get("AppPasscodeMaxAge"), 0);
    }

    @Override
    public int getPasscodeHistory() {
        return parseInt(settings.get("AppPasscodeHistory"), 0);
    }

    @Override
    public int getPasscodeLength() {
        return parseInt(settings.get("AppPasscodeLength"), 0);
    }

    @Override
    public int getPasscodeComplexity() {
        return parseInt(settings.get("AppPasscodeComplex"), 0);
    }

    @Override
    public int getEmailSyncPeriod() {
        return parseInt(settings.get("PolicyEmailSyncPeriod"), Eas.DEFAULT_EMAIL_SYNC_PERIOD);

    }

    @Override
    public int getEmailMaxSyncPeriod() {
        // Only 0 through 5 pass, converted by Eas.toEmailSyncPeriod: "3" is converted, while "9"
        // or "-1" return ConfigDefaults.EMAIL_MAX_SYNC_PERIOD unchanged. An absent or non-numeric
        // value becomes that default before the range check, so the default is converted too if it
        // lies in range.
        final int maxSyncPeriod = parseInt(settings.get("PolicyEmailMaxSyncPeriod"), ConfigDefaults.EMAIL_MAX_SYNC_PERIOD);

        if (maxSyncPeriod < 0 || maxSyncPeriod > 5) {
            return ConfigDefaults.EMAIL_MAX_SYNC_PERIOD;
        } else {
            return Eas.toEmailSyncPeriod(String.valueOf(maxSyncPeriod));
        }

    }

    @Override
    public int getCalendarSyncPeriod() {
        return parseInt(settings.get("PolicyCalendarSyncPeriod"), Eas.DEFAULT_CALENDAR_SYNC_PERIOD);
    }

    @Override
    public int getCalendarMaxSyncPeriod() {
        // Here the accepted values are 0 and 4 through 7: "5" goes through
        // Eas.toCalendarSyncPeriod, while "2" or "8" return
        // ConfigDefaults.CALENDAR_MAX_SYNC_PERIOD. As with email, a missing or invalid value
        // becomes that default before the check.
        final int maxSyncPeriod = parseInt(settings.get("PolicyCalendarMaxSyncPeriod"), ConfigDefaults.CALENDAR_MAX_SYNC_PERIOD);

        if ((maxSyncPeriod >= 4 && maxSyncPeriod <= 7) || maxSyncPeriod == 0) {
            return Eas.toCalendarSyncPeriod(String.valueOf(maxSyncPeriod));
        }

        return ConfigDefaults.CALENDAR_MAX_SYNC_PERIOD;
    }

    @Override
    public boolean restrictScreenshots() {
        return parseBoolean(settings.get("PolicyRestrictScreenshots"), false);
    }

    @Override
    public boolean restrictCopyPaste() {
        return parseBoolean(settings.get("PolicyRestrictCopyPaste"), false);
    }

    @Override
    public String getEasDeviceIdentifier() {
        return settings.get("EasDeviceIdentifier");
    }

    @Override
    public boolean allowAttachments() {
        return parseBoolean(settings.get("AllowAttachments"),
                true);
    }

    @Override
    public int getMaxAttachmentSize() {
        // Without a valid value the result is the largest int.
        return parseInt(settings.get("MaxAttachmentSize"),
                Integer.MAX_VALUE);
    }

    @Override
    public boolean allowCalendarWidget() {
        return parseBoolean(settings.get("PolicyAllowCalendarWidget"), true);
    }

    @Override
    public boolean allowEmailWidget() {
        return parseBoolean(settings.get("PolicyAllowEmailWidget"), true);
    }

    @Override
    public boolean allowCallerId() {
        return parseBoolean(settings.get("PolicyAllowCallerID"), true);
    }

    @Override
    public boolean isCallerIdEnabledByDefault() {
        return parseBoolean(settings.get("AppDefaultCallerID"), true);
    }

    @Override
    public int getNotificationTextLimit() {
        return parseInt(settings.get("PolicyLimitNotificationText"),
                0);
    }

    @Override
    public String getSmimeSigningCertificate() {
        return settings.get("SMIMESigningCertificate");
    }

    @Override
    public String getSmimeEncryptionCertificate() {
        return settings.get("SMIMEEncryptionCertificate");
    }

    @Override
    public String getSmimeSigningCertificateIssuerToken() {
        return settings.get("SMIMESigningCertificateIssuerToken");
    }

    @Override
    public String getSmimeEncryptionCertificateIssuerToken() {
        return settings.get("SMIMEEncryptionCertificateIssuerToken");
    }

    @Override
    public int getSmimePolicy() {
        // The raw integer, 0 when absent or invalid, is passed through
        // SMIMEPreferenceStorage.normalizePolicy before it is returned.
        final int smimeSetting = parseInt(settings.get("PolicySMIME"), 0);
        return SMIMEPreferenceStorage.normalizePolicy(smimeSetting);
    }

    @Override
    public int getSmimeRevocationCheckEnabled() {
        return parseInt(settings.get("PolicySMIMEEnableRevocationCheck"), 0);
    }

    @Nullable
    @Override
    public String getSmimeRevocationCheckUrl() {
        return settings.get("PolicySMIMERevocationCheckUrl");
    }

    @Override
    public int getSmimeRevocationCheckType() {
        return parseInt(settings.get("PolicySMIMERevocationCheckType"), 0);
    }

    @Override
    public int getSmimeRevocationTtl() {
        // Defaults to -1 rather than 0 when the key is missing or not a number.
        return parseInt(settings.get("PolicySMIMERevocationTTL"),
                        -1);
    }

    @Override
    public int getSmimeRevocationUseAia() {
        return parseInt(settings.get("PolicySMIMERevocationUseAIA"), 0);
    }

    @Override
    public boolean isSmimeRevocationNonceEnforced() {
        // Only the value 1 counts: "2" gives false, and so does "true", which fails integer
        // parsing and falls back to 0.
        return parseInt(settings.get("PolicySMIMERevocationEnforceNonce"), 0) == 1;
    }

    @Override
    public int getSmimeTrustStore() {
        return parseInt(settings.get("PolicySMIMETrustStore"), 0);
    }

    @Override
    public boolean allowMetrics() {
        return parseBoolean(settings.get("PolicyAllowMetrics"), true);
    }

    @Override
    public boolean isClassMarkingsEnabled() {
        return parseInt(settings.get("PolicyClassMarkingsEnabled"),
              0) == 1;
    }

    @Nullable
    @Override
    public String getClassMarkingsDefaultClass() {
        return settings.get("PolicyClassMarkingsDefaultClass");
    }

    @Nullable
    @Override
    public String getClassMarkingsXHeader() {
        return settings.get("PolicyClassMarkingsXHeader");
    }

    @Nullable
    @Override
    public String getClassMarkingsVersion() {
        return settings.get("PolicyClassMarkingsVersion");
    }

    @Override
    public boolean isClassMarkingsRankEnabled() {
        return parseInt(settings.get("PolicyClassMarkingsRankEnabled"), 0) == 1;
    }

    @Nullable
    @Override
    public List<EmailClassification> getClassMarkings() {
        // Expects a JSON array of strings and builds one EmailClassification per element, in
        // order. A missing or empty value gives null. A JSONException discards the partly built
        // list and also gives null, so callers see either the full list or null.
        final String classificationsString = settings.get("PolicyClassMarkings");
        List<EmailClassification> classifications = null;
        if (!TextUtils.isEmpty(classificationsString)) {
            try {
                final JSONArray classificationsArray = new JSONArray(classificationsString);
                classifications = new ArrayList<>(classificationsArray.length());
                for (int i = 0, n = classificationsArray.length(); i < n; i++) {
                    final String classification = classificationsArray.getString(i);
                    classifications.add(EmailClassification.newInstance(classification));
                }
            } catch(JSONException e) {
               LogUtils.e(Logging.LOG_TAG, e, "Failed to deserialize policy class markings");
               classifications = null;
            }
        }
        return classifications;
    }

    @Override
    public int getAuthenticationType() {
        // When AccountUseOauth reads as true, 3 replaces whatever AuthenticationType holds;
        // otherwise the parsed AuthenticationType, or 0, is returned.
        int authenticationType = parseInt(settings.get("AuthenticationType"), 0);
        if (parseBoolean(settings.get("AccountUseOauth"), false)) {
            authenticationType = 3;
        }
        return authenticationType;
    }

    @Override
    public boolean forceActivateSso() {
        return parseBoolean(settings.get("AppForceActivateSSO"), false);
    }

    @Override
    public boolean isEmpty() {
        return settings.isEmpty();
    }

    @Nullable
    @Override
    public List<String> getDefaultBrowserExceptions() {
        // Parses a JSON array of strings with Gson. Missing or empty text gives null, and so does
        // any exception during parsing, which is logged first.
        final String exceptionsString = settings.get("AppDefaultBrowserExceptions");
        List<String> exceptions = null;
        if(!TextUtils.isEmpty(exceptionsString)) {
            try {
                final Gson gson = new Gson();
                exceptions = gson.fromJson(exceptionsString,  new TypeToken<List<String>>(){}.getType());
            } catch (Exception e) {
                LogUtils.e(LOG_TAG, e, "Exception occurred while parsing browser exceptions");
            }
        }
        return exceptions;
    }

    @Override
    public boolean allowDocProviders() {
        return parseBoolean(settings.get("PolicyAllowDocProviders"),
                true);
    }

    @Override
    public int getAllowOpenIn() {
        // Defaults to 1 rather than 0 when the key is absent or invalid.
        return parseInt(settings.get("PolicyAllowOpenIn"),
                1);
    }

    @Override
    public boolean isMobileFlowsEnabled() {
        return parseBoolean(settings.get("AppMobileFlowsEnabled"), false);
    }

    @Override
    public String getMobileFlowsHost() {
        return settings.get("AppMobileFlowsHost");
    }

    @Override
    public String getMobileFlowsVidm() {
        return settings.get("AppMobileFlowsvIDM");
    }

    @Nullable
    @Override
    public String getSupportApiKey() {
        return settings.get("SupportAPIKey");
    }

    @Override
    public boolean isNewSyncEngineEnabled() {
        return parseBoolean(settings.get("EnableNewSyncEngine"),
                false);
    }

    @Override
    public boolean allowActionArchive() {
        return parseBoolean(settings.get("PolicyAllowActionArchive"),
                true);
    }

    @Override
    public boolean allowActionSpam() {
        return parseBoolean(settings.get("PolicyAllowActionSpam"),
                true);
    }

    /**
     * Copies pairs in list order, so for a repeated name the later value stays in the map, though
     * applySetting still runs for every entry, repeats included. A null list gives a null map, not
     * an empty one.
     */
    private Map<String, String> toSettingsMap(List<Setting> settings) {

        final Map<String, String> settingsMap;

        if (settings == null) {
            settingsMap = null;
        } else {
            settingsMap = new HashMap<>();
            for (final Setting setting : settings) {
                settingsMap.put(setting.name, setting.value);
                applySetting(setting);
            }
        }

        return settingsMap;
    }

    /**
     * Matches the name ignoring case, unlike the getters' map lookups. A value that is not a JSON
     * object is logged and not applied, but it stays in the map as plain text.
     */
    private void applySetting(@NonNull final Setting setting) {
        if (setting.name.equalsIgnoreCase("AuthenticationCertificateDefinition")) {
            try {
                final JSONObject certificateDefinition = new JSONObject(setting.value);
                storeCertificateId(certificateDefinition);
            } catch (JSONException e) {
                LogUtils.e(LOG_TAG, "unable to parse certificate", e);
            }
        }
    }

    /**
     * Fetches the key store through the object graph on each call and passes it the definition
     * under the key "AccountAuthenticationCertificateId".
     */
    private void storeCertificateId(@NonNull final JSONObject certificateDefinition) {
        ObjectGraphController.getInstance().getSdkComponent().getClientCertManager().getKeyStore()
                .a("AccountAuthenticationCertificateId", certificateDefinition);
    }

    /**
     * Null means absent and gives the default. Any other text goes through Boolean.valueOf, which
     * is true only for "true" in any letter case, so "yes", "1" and even the empty string give
     * false rather than the default.
     */
    private boolean parseBoolean(String keyValue, boolean valueDefault) {
        return keyValue != null ? Boolean.valueOf(keyValue).booleanValue() : valueDefault;
    }

    /**
     * Null or empty text gives the default without logging. Otherwise the whole text must be a
     * decimal int: "42" gives 42, while " 42", "4.2" or "99999999999" throw NumberFormatException,
     * which is logged.
     */
    private int parseInt(String keyValue, int valueDefault) {
        int value = valueDefault;

        try {
            if (!TextUtils.isEmpty(keyValue)) {
                value = Integer.valueOf(keyValue).intValue();
            }
        } catch (NumberFormatException nfe) {
            // We will use the default value in case no valid int is passed.
            LogUtils.e(LOG_TAG, nfe, "Invalid integer value while handling an MDM profile");
        }

        return value;
    }

}
