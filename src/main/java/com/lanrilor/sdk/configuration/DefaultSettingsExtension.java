/*
 * Default handler for custom values the settings parser reports.
 */
package com.lanrilor.sdk.configuration;

import android.os.Bundle;

import com.lanrilor.core.LanriLorDevice;

public class DefaultSettingsExtension implements SettingsExtension {

    public static final String deviceIdentifierKey = "device-identifier";
    public static final String certificateAliasKey = "certificate-alias";

    @Override
    public void applySetting(Configuration config, Bundle bundle, String section, String key, String value) {
        // device-identifier stores the device UID under the key, and certificate-alias embeds the
        // raw section named by the value; any other section is ignored.
        if (deviceIdentifierKey.equals(section)) {
            String deviceId = LanriLorDevice.getAwDeviceUid(config.getContext());
            bundle.putString(key, deviceId);
        } else if (certificateAliasKey.equals(section)) {
            Bundle aliasSection = config.getRawSection(value);
            bundle.putBundle(key, aliasSection);
        }
    }
}
