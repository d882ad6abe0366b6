/*
 * Serves SDK settings from the console configuration held by BaseConfiguration. The factories read
 * the group id last saved under "sdkSettings" and pass it to deleteGroup. deleteGroup then
 * recomputes passcode authentication, may refresh the token's login configuration, and reparses
 * the custom settings JSON into a map that getCustomSetting reads. resetGroup saves the group id
 * and the biometric and authentication values. Every read and write goes through getPreferences,
 * which picks the secure preferences when they were supplied and the SDK default preferences
 * otherwise.
 */
package com.lanrilor.sdk.configuration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.gateway.ConsoleVersion;
import com.lanrilor.login.LoginSettingsHelper;
import com.lanrilor.sdk.context.SDKContext;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vmware.ws1.wha.WorkHourAccess;

import app.util2.Logger2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import app.SdkModule;

import app.passcode.Token;

import component.AppComponent;

import app.preferences.secure.SDKContextHolder;

import v.k1_2;

/**
 * Used for accessing settings specific to the SDK in the console configuration.
 * This should be done using createConfigurationFromDatabase.
 *
 * @see BaseConfiguration
 * @see CustomSettingsProvider
 */
public class SdkSettings extends BaseConfiguration implements ConfigurationKeys, CustomSettingsProvider{

    /**
     * Custom settings arrive as one JSON string stored under CUSTOM_SETTINGS_KEY inside the
     * CUSTOM_SETTINGS bundle.
     */
    public static final String CUSTOM_SETTINGS = "CustomSettingsV2";
    public static final String CUSTOM_SETTINGS_KEY = "CustomSettings";
    public static final Gson gson = new Gson();
    /**
     * Null until parseCustomSettings finds non-empty, valid JSON; getCustomSetting then falls back
     * to defaults.
     */
    public Map<String, ?> customSettings;
    /**
     * Stays null with the context-only constructor, which makes getPreferences use the default SDK
     * preferences.
     */
    public SharedPreferences securePreferences;
    public final String logTag3 = SdkSettings.class.getSimpleName();
    /**
     * The TypeToken keeps the generic Map type that erasure would lose, so Gson builds a map. JSON
     * numbers in such a map become Double.
     */
    public Type customSettingsType = new TypeToken<Map<String, ?>>() {}.getType();

    @k1_2
    public SdkSettings() {
    }

    /**
     * Retrieve an instance of the SDK settings stored in the default shared preferences
     *
     * @deprecated not recommended, use createConfigurationFromDatabase instead
     *
     * @param context     request provider of context
     * @return    CustomSettingsProvider implementation
     */
    @SuppressWarnings("unused")
    @Deprecated(since = "Not recommended since 18.10, use createConfigurationFromDatabase(Context, SharedPreferences) instead")
    public static CustomSettingsProvider createConfiguration(Context context){
    	// This deprecated path always reads the group id from the default preferences, even where
    	// secure preferences exist.
    	String defaultSharedPref = SDKContextHolder.getSDKContext().getDefaultSharedPreferences().getString("sdkSettings", null);
    	SdkSettings sdkSettings = new SdkSettings(context);
        sdkSettings.deleteGroup(defaultSharedPref);
        return sdkSettings;
    }

    @SuppressWarnings("unused")
    public static CustomSettingsProvider createConfigurationFromDatabase(Context context, SharedPreferences securePrefs){
        String defaultSharedPref = securePrefs.getString("sdkSettings", null);
        // The secure preferences are kept on the instance, so the deleteGroup steps and later
        // saves write to them rather than to the default preferences.
        SdkSettings sdkSettings = new SdkSettings(context, securePrefs);
        sdkSettings.deleteGroup(defaultSharedPref);
        return sdkSettings;
    }

    /**
     * Constructor
     *
     * @param context     request provider of context
     */
    public SdkSettings(Context context) {
        super(context);
    }

    @k1_2
    public SdkSettings(Context context, SharedPreferences securePreferences) {
        super(context);
        this.securePreferences = securePreferences;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressLint("ApplySharedPref")
    public void resetGroup(String groupId) {
        // The group id is committed synchronously first, which is where the factories look for it
        // next time. The biometric and authentication values are saved after it.
        saveSdkSettings(groupId);
        saveBiometricSettings();
    }


    @Override
    public String getString(String groupKeyType, String StartWithKeyString) {
        // Joins the values of every key that starts with the prefix, in the bundle's key-set
        // order. For example, {Radius1: 5, Name1: a} with prefix "Radius" gives "5". No match
        // gives "".
        Bundle bundle = getBundle(groupKeyType);
        StringBuilder sb = new StringBuilder();
        for(String key:bundle.keySet()) {
            if(key.startsWith(StartWithKeyString)) {
                sb.append(bundle.get(key)).append(",");
            }
        }
        // Removes the trailing comma, so "5,7," becomes "5,7".
        if(sb.length() > 0) {
            sb.deleteCharAt(sb.length()-1);
        }

        return sb.toString();
    }

    @Override
    public <T> T getCustomSetting(String key, T defaultValue) {
        if (customSettings != null && customSettings.containsKey(key)){
            try {
                // The stored value is cast to the default's runtime class. For example, "abc"
                // against a default of 5 throws ClassCastException, which is logged, and 5 is
                // returned. A key stored with a null value passes the cast and returns null.
                return (T) defaultValue.getClass().cast(customSettings.get(key));
            }catch (ClassCastException cce){
                Logger2.error(logTag3, "default value type does not match the custom settings type");
            }
        }
        return defaultValue;
    }

    @Override
    public ArrayList<GeofenceRegion> getEntries() {
        ArrayList<GeofenceRegion> geofenceEntryList = new ArrayList<>();
        try {
            // A missing or non-numeric count or field ends the loop with NumberFormatException.
            // Entries already built are kept. getString returns "" rather than null, so
            // parseFloat also throws NumberFormatException. Regions are numbered from 1 to count.
            int maxCount = Integer.parseInt(getValue("GeofencingSettingsV2", "GeofenceAreaCount"));
            for (int i = 1; i <= maxCount; i++) {
                GeofenceRegion geofenceRegionEntry = new GeofenceRegion();
                geofenceRegionEntry.setName(getString("GeofencingSettingsV2", "Name" + i));
                geofenceRegionEntry.setRadius(Integer.parseInt(getString("GeofencingSettingsV2", "Radius" + i)));
                geofenceRegionEntry.setUniqueId(getString("GeofencingSettingsV2", "UniqueId" + i));
                geofenceRegionEntry.setX(Float.parseFloat(getString("GeofencingSettingsV2", "CenterX" + i)));
                geofenceRegionEntry.setY(Float.parseFloat(getString("GeofencingSettingsV2", "CenterY" + i)));
                geofenceEntryList.add(geofenceRegionEntry);
            }

        } catch (NumberFormatException e) {
            Logger2.error(logTag3, "NumberFormatException: geofencing not implemented in console", e);
        }
        return geofenceEntryList;
    }

    @Override
    public synchronized void deleteGroup(String groupId) {
        // The base class handles the group first, so passcode, token and custom settings are all
        // derived from its result.
        super.deleteGroup(groupId);
        updatePasscodeAuthentication();
        updateTokenSdkConfig();
        parseCustomSettings();
    }

    public final void parseCustomSettings() {
        try {
            // Cleared first so that missing, empty or unparseable JSON leaves no map from an
            // earlier group.
            customSettings = null;
            Bundle customBundle = getBundle(CUSTOM_SETTINGS);
            String  customSettingJson = (String) customBundle.get(CUSTOM_SETTINGS_KEY);
            if (!TextUtils.isEmpty(customSettingJson)) {
                customSettings = gson.fromJson(customSettingJson, customSettingsType);
            }
        } catch (JsonSyntaxException e) {
            customSettings = null;
            Logger2.error(logTag3,"Failed to parse SDK custom setting");
        }
    }

    public final void saveSdkSettings(String groupId) {
        getPreferences().edit().putString("sdkSettings",groupId).commit();
    }

    /**
     * Saves the biometric and authentication settings to preferences
     * and refreshes the work hour access policy.
     */
    public final void saveBiometricSettings() {
        SharedPreferences.Editor preferencesEditor = getPreferences().edit();
        // Save biometric expiry time.
        double biometricExpiryTime = getCustomSetting("biometricExpiryTime", 0d);
        Logger2.debug(logTag3, "biometricExpiryTime is " + biometricExpiryTime);
        preferencesEditor.putLong("biometricExpiryTime", (long) biometricExpiryTime).apply();
        // The biometric mode is written whether or not the passcode bundle is empty.
        preferencesEditor.putInt("biometric_mode", getInt("PasscodePoliciesV2", "BiometricMode"));
        // Save authentication settings.
        Bundle settingsBundle = getBundle("PasscodePoliciesV2");
        // The device-PIN flag and authentication type are only saved when the passcode policy
        // bundle holds values.
        if (settingsBundle != null && !settingsBundle.isEmpty()) {
            boolean isDevicePinBasedAuthenticationEnabled = getBoolean("PasscodePoliciesV2", "UseDevicePinForAuthentication");
            Logger2.debug(logTag3, "Auth Payload isDevicePinBasedAuthenticationEnabled=" + isDevicePinBasedAuthenticationEnabled);
            preferencesEditor.putBoolean("useDevicePinForAuthentication", isDevicePinBasedAuthenticationEnabled).apply();
            preferencesEditor.putInt("authentication_type", getInt("PasscodePoliciesV2", "AuthenticationType"));
        } else {
            Logger2.error(logTag3, "Settings bundle is empty, not saving!");
        }
        // Writes whatever was put after the earlier apply calls, for example biometric_mode and
        // authentication_type.
        preferencesEditor.apply();
        //Refresh available policies
        SdkModule.resolve(WorkHourAccess.class).refreshPolicy();
    }

    public final void updatePasscodeAuthentication() {
        String serverVersionString = getPreferences().getString("console_version", "");
        // An empty or unparseable stored version leaves this 8.0 default in place.
        ConsoleVersion consoleVersion = ConsoleVersion.EIGHT_DOT_ZERO; //Default to 8.0
        if (!TextUtils.isEmpty(serverVersionString)) {
            try {
                consoleVersion = ConsoleVersion.fromString(serverVersionString);
            } catch (Exception e) {
                Logger2.error(logTag3, "Cannot create console version from: " + serverVersionString + ". Setting to " + ConsoleVersion.EIGHT_DOT_ZERO, e);
            }
        }
        String passcodeAuthMode = getValue("PasscodePoliciesV2", "AuthenticationType");
        if (!TextUtils.isEmpty(passcodeAuthMode)) {
            // Only consoles at or below 7.2 hotfix 2 have the mode recomputed from PasscodeMode
            // and written back into the settings.
            if(consoleVersion.isLesserThanOrEqualTo(ConsoleVersion.SEVEN_DOT_TWO_HOTFIX2)) {
                passcodeAuthMode = resolvePasscodeMode(passcodeAuthMode, getBundle("PasscodePoliciesV2"));
                putValue("PasscodePoliciesV2", "AuthenticationType", passcodeAuthMode);
            }
            SharedPreferences.Editor editor = getPreferences().edit();
            // Example: on console 7.0 with PasscodeMode 0 the mode becomes "2". Then 2 is stored,
            // and since 2 is not 1, PasscodeStatus is set to false. A non-numeric mode throws
            // NumberFormatException here.
            editor.putInt("awsd_key_1",Integer.parseInt(passcodeAuthMode));
            if (Integer.parseInt(passcodeAuthMode) != 1) {
                editor.putBoolean("PasscodeStatus",false);
            }
            editor.commit();
        }
    }

    public final String resolvePasscodeMode(String passcodeAuthMode, Bundle passcodeBundle) {

        // A missing or non-numeric PasscodeMode throws NumberFormatException to the caller. 0 maps
        // to "2", 1 and 2 map to "1", and any other value keeps the mode that was passed in.
        int passcodeMode = Integer.parseInt(passcodeBundle.getString("PasscodeMode"));
        switch (passcodeMode) {
            case 0:
                passcodeAuthMode = "2";
                break;
            case 1:
            case 2:
                passcodeAuthMode = "1";
                break;
            default:
                break;
        }
        return passcodeAuthMode;
    }

    public final void updateTokenSdkConfig() {
        // Defaults to 0 when no fetch time is stored, so any token timestamp above 0 counts as
        // newer.
        long lastSettingsFetchTime = getPreferences().getLong("sdk_settings_fetch_time", 0);
        if (context instanceof AppComponent && SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE) {
            Token token = ((AppComponent) context).getTokenStore().getToken();
            // Skips the update only when the token exists, has metadata and is newer than the last
            // settings fetch. A null token still goes to LoginSettingsHelper.
            if (token != null && token.getAuthMetaData() != null && token.timestamp > lastSettingsFetchTime) {
                Logger2.debug(logTag3, "updateTokenSDKConfig: Updating token AuthMetadata is unnecessary");
                return;
            }

            LoginSettingsHelper.getInstance(token, this, context).updateConfiguration(this);
        }
    }

    public final SharedPreferences getPreferences() {
        // All saves and reads in this class go through here, so the chosen preferences decide
        // where the group id and the passcode values live.
        return securePreferences == null ? SDKContextHolder.getSDKContext().getDefaultSharedPreferences() : securePreferences;
    }
}
