/*
 * Fills a settings Bundle while configuration values are read: for the two recognised prefixes it
 * stores the device uid or a stored certificate bundle under the key instead of the raw value.
 */
package com.lanrilor.sdk.configuration;

import android.os.Bundle;

import com.lanrilor.core.LanriLorDevice;

public class ConfigValueHandler implements SettingsCallback {
   public ConfigValueHandler() {
   }

   @Override
   public void onSettingsResult(SettingsStore configuration, Bundle config, String prefix, String key, String value) {
      // Any other prefix leaves config untouched, so the caller's own handling of the value
      // stands.
      if ("device-identifier".equals(prefix)) {
         config.putString(key, LanriLorDevice.getAwDeviceUid(configuration.getContext()));
      } else if ("certificate-alias".equals(prefix)) {
         Bundle certBundle = configuration.getCertificate(value);
         config.putBundle(key, certBundle);
      }

   }

   public static final String DEVICE_IDENTIFIER = "device-identifier";
   public static final String CERTIFICATE_ALIAS = "certificate-alias";
}
