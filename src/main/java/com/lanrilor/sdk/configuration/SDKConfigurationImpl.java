/*
 * Holds the SDK settings downloaded from the console and turns each newly loaded settings text
 * into stored device state. loadSettingsXml has the base class parse the text first. It then
 * converts the passcode authentication type into an integer preference, requests an issuer
 * certificate keystore when needed, and refreshes login settings while the SDK is not idle.
 * Preferences come from the constructor when given; otherwise they come from SDKContextManager.
 * The certificate step reads the constructor field directly, so it runs only for instances built
 * with explicit preferences.
 */
package com.lanrilor.sdk.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.lanrilor.gateway.ConsoleVersion;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.login.SDKLoginSettingsHelper;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.certificate.CertificateFetchUtility;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.util.Logger;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Set;

/**
 * Provides access to SDK configurations downloaded from the console.
 */
public class SDKConfigurationImpl extends BaseConfigurationImpl implements SDKConfiguration, SDKConfigurationKeys
{
    private final String tag = SDKConfigurationImpl.class.getSimpleName();

    /**
     * Null when the one-argument constructor is used. resolveSettingsExtension then falls back to
     * the SDK context manager's preferences, and fetchCertificateIfNeeded does nothing.
     */
    protected SharedPreferences securePreferences;

    /**
     * Leaves securePreferences null.
     */
    @VisibleForTesting
    protected SDKConfigurationImpl() {}

    public SDKConfigurationImpl(Context context)
    {
        super(context);
    }

    @VisibleForTesting
    public SDKConfigurationImpl(Context context, SharedPreferences securePreferences)
    {
        super(context);
        this.securePreferences = securePreferences;
    }

    @Override
    public void saveAppSettings(String settings)
    {
        // Stores the raw settings text under the sdkSettings key. SDKSettingsFetchTask and
        // getSDKConfiguration read this key back, and commit writes it synchronously before
        // returning.
        SharedPreferences pref = resolveSettingsExtension();
        pref.edit().putString(SDKConfigurationKeys.sdkSettingsKey, settings).commit();
    }

    /**
     * Returns the secure preferences passed to the constructor, or the SDK context's
     * secure preferences if none were passed.
     * @return SharedPreferences instance.
     */
    private SharedPreferences resolveSettingsExtension() {
        if (securePreferences == null) {
            return SDKContextManager.getInstance().getSecurePreferences();
        }

        return securePreferences;
    }

    @Override
    public String getAppSetting(String sectionName, String key)
    {
        // Gathers the value of every key in the section whose name starts with key, not only an
        // exact match. The values are joined with commas in the bundle's key-set order. Example:
        // keys "Site_a"="x" and "Site_b"="y" with key "Site" give "x,y", or "y,x" depending on
        // iteration order.
        Bundle extrasBundle = getSection(sectionName);

        StringBuilder builder = new StringBuilder();

        Set<String> keys = extrasBundle.keySet();
        for (String itemKey : keys)
        {
            if (itemKey.startsWith(key))
            {
                builder.append(extrasBundle.get(itemKey));
                builder.append(",");
            }
        }

        // Removes the comma appended after the last match. It is skipped when nothing matched, so
        // an empty string is returned.
        if (builder.length() > 0)
        {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    @Override
    public void loadSettingsXml(String settings)
    {
        // The base parse must run first so the steps below read the new values through
        // getSettingString and getSection.
        super.loadSettingsXml(settings);
        updateConsoleVersionSettings();
        fetchCertificateIfNeeded();
        fetchLoginSettings();
    }

    private void fetchLoginSettings() {
        // Login settings are refreshed only when the application context supplies unified PIN
        // token storage and the SDK has left the IDLE state.
        if (appContext != null && appContext instanceof UnifiedPinContext
                && SDKContextManager.getInstance().getCurrentState() != SDKContext.State.IDLE) {
            SDKLoginSettingsHelper.getInstance(((UnifiedPinContext) appContext).getTokenStorage().peekToken(),
                    this, appContext).updateConfiguration(this);
        }
    }

    private void updateConsoleVersionSettings() {
        SharedPreferences pref = resolveSettingsExtension();
        // A missing or unparseable console_version leaves the version at DEFAULT, with a warning
        // logged for the unparseable case.
        String consoleVersionValue = pref.getString("console_version", "");
        ConsoleVersion consoleVersion = ConsoleVersion.DEFAULT;
        if (!TextUtils.isEmpty(consoleVersionValue)) {
            try {
                consoleVersion = ConsoleVersion.fromString(consoleVersionValue);
            } catch (Exception e) {
                Logger.warn("Cannot create console version from: " + consoleVersionValue +
                        ". Setting to " + ConsoleVersion.DEFAULT, e);
            }
        }

        // When the passcode section has no AuthenticationType, nothing is written to preferences.
        String authenticationType = getSettingString(SDKConfigurationKeys.passcodePoliciesV2Key,
                SDKConfigurationKeys.authenticationTypeKey);
        if (!TextUtils.isEmpty(authenticationType)) {
            // On consoles at or past PASSCODE_MODE_VERSION, PasscodeMode overrides the
            // authentication type. The result is also written back into the section, so later
            // reads of AuthenticationType see the merged value.
            if (consoleVersion.isAtLeast(ConsoleVersion.PASSCODE_MODE_VERSION)) {
                authenticationType = mergeExtraSettings(authenticationType, getSection(SDKConfigurationKeys.passcodePoliciesV2Key));
                putSetting(SDKConfigurationKeys.passcodePoliciesV2Key, SDKConfigurationKeys.authenticationTypeKey, authenticationType);
            }

            SharedPreferences.Editor editor = resolveSettingsExtension().edit();
            // The value must parse as an integer; a non-numeric value throws NumberFormatException
            // out of loadSettingsXml before commit.
            editor.putInt("awsd_key_1", Integer.parseInt(authenticationType));
            // Any type other than 1 resets PasscodeStatus to false; type 1 leaves it unchanged.
            if(Integer.parseInt(authenticationType) != 1)
                editor.putBoolean("PasscodeStatus", false);
            editor.commit();
        }
    }

    private void fetchCertificateIfNeeded() {
        if (securePreferences != null) {
            final String certIssuerValue = securePreferences.getString(certificateIssuerValueKey, "");
            final String issuer = getSettingString(SDKConfigurationKeys.certificatesV2Key, SDKConfigurationKeys.certificateIssuerKey);
            KeyStore keyStore = CertificateFetchUtility.loadCertAuthKeyStore();
            // Fetches only when an issuer is configured and at least one of these holds: it
            // differs from the last successfully fetched issuer, the CA keystore fails to load, or
            // the context keystore lacks the alias.
            if (!TextUtils.isEmpty(issuer) && (!certIssuerValue.equals(issuer) || keyStore == null ||
                    !(SDKContextManager.getInstance().getKeyStore()).hasEntry("awIACertAuthAlias"))) {
                CertificateFetchUtility.requestKeyStore(getContext(), new SDKContextHelper.AWContextCallBack() {
                    @Override
                    public void onSuccess(int i, Object bundle) {
                        // The issuer is remembered only on success, so a failed fetch is retried
                        // on the next settings load.
                        securePreferences.edit().putString(certificateIssuerValueKey, issuer).commit();
                    }

                    @Override
                    public void onError(LanriLorSDKException e) {
                        Logger.warn(tag,"IA Cert fetching failed", e);
                    }
                }, this);
            }
        }
    }

    private String mergeExtraSettings(String authenticationType, Bundle passcodeSettings) {
        // Example: PasscodeMode "0" yields "2", while "1" or "2" yield "1". Any other number keeps
        // the incoming value. A missing or non-numeric PasscodeMode makes parseInt throw
        // NumberFormatException.
        int type = Integer.parseInt(passcodeSettings.getString(passcodeModeKey));
        switch (type) {
            case 1:
            case 2:
                authenticationType = "1";
                break;
            case 0:
                authenticationType = "2";
                break;
            default:
                break;
        }

        return authenticationType;
    }

    /**
     * Creates an Android SDK configuration entity with the specified values.
     * @param context Application context.
     * @return The <see cref="SDKConfiguration"></see> associated with the context.
     */
    @Deprecated
    public static SDKConfiguration getSDKConfiguration(Context context) {
        // Builds the instance without explicit preferences, so the certificate step in
        // loadSettingsXml is skipped.
        String settings = SDKContextManager.getInstance().getSecurePreferences().getString("sdkSettings", null);
        SDKConfiguration sdkConfiguration = new SDKConfigurationImpl(context);
        sdkConfiguration.loadSettingsXml(settings);

        return sdkConfiguration;
    }

    /**
     * Creates an Android SDK configuration entity with the specified values.
     * @param context Application context.
     * @return The <see cref="SDKConfiguration"></see> associated with the context.
     */
    public static SDKConfiguration getSDKConfiguration(Context context, SharedPreferences securePreferences)
    {
        // Passes null to loadSettingsXml when no settings document has been stored yet.
        String settings = securePreferences.getString("sdkSettings", null);
        SDKConfiguration sdkConfiguration = new SDKConfigurationImpl(context, securePreferences);
        sdkConfiguration.loadSettingsXml(settings);

        return sdkConfiguration;
    }


    /**
     * Gets a list of objects with the geofence area settings.
     *
     * @return The list containing the geofence areas.
     */
    @Override
    public ArrayList<SDKGeofenceArea> getGeofenceAreas()
    {
        ArrayList<SDKGeofenceArea> fences = new ArrayList<>();

        try
        {
            // Areas are numbered from 1 to count, and each field key gets the index appended, e.g.
            // "Radius2" for the second area.
            int count = Integer.parseInt(getSettingString(SDKConfigurationKeys.geofencingSettingsV2Key,
                    SDKConfigurationKeys.geofenceAreaCountKey));
            for (int i = 1; i <= count; i++)
            {
                SDKGeofenceArea area = new SDKGeofenceArea();
                area.setName(getAppSetting(SDKConfigurationKeys.geofencingSettingsV2Key,
                        SDKConfigurationKeys.geofenceNameKey + i));
                area.setRadius(Integer.parseInt(getAppSetting(SDKConfigurationKeys.geofencingSettingsV2Key,
                        SDKConfigurationKeys.geofenceRadiusKey + i)));
                area.setUniqueId(getAppSetting(SDKConfigurationKeys.geofencingSettingsV2Key,
                        SDKConfigurationKeys.geofenceUniqueIdKey + i));
                area.setCenterX(Float.parseFloat(getAppSetting(SDKConfigurationKeys.geofencingSettingsV2Key,
                        SDKConfigurationKeys.geofenceCenterXKey + i)));
                area.setCenterY(Float.parseFloat(getAppSetting(SDKConfigurationKeys.geofencingSettingsV2Key,
                        SDKConfigurationKeys.geofenceCenterYKey + i)));
                fences.add(area);
            }
        }
        catch (NumberFormatException ex)
        {
            // Any unparseable number ends the loop, including an absent count or an empty field
            // string. Areas completed before the failure stay in the returned list.
            Logger.warn("NumberFormatException: geofencing not implemented in console", ex);
        }

        return fences;
    }

}
