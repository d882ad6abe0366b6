/*
 * Contract for a configuration store that serves settings by key as strings, typed values,
 * bundles, certificates and geofence entries, accepts writes and applied changes, and notifies
 * KeysListeners. The typed getters take their default as a String. The deprecated readers point
 * callers to getSettings(String).
 */
package com.lanrilor.sdk.configuration;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SettingsStore {
   Context getContext();

   void addKeysListener(KeysListener listener);

   void removeKeysListener(KeysListener listener);

   @Deprecated(
      since = "Not recommended since 16.02, use getSettings(String) instead"
   )
   String getValue(String key, String defaultValue);

   String getString(String key, String defaultValue);

   @Deprecated(
      since = "Not recommended since 16.02, use getSettings(String) instead"
   )
   int getInt(String key, String defaultValue);

   @Deprecated(
      since = "Not recommended since 16.02, use getSettings(String) instead"
   )
   boolean getBoolean(String key, String defaultValue);

   @Deprecated(
      since = "Not recommended since 16.02, use getSettings(String) instead"
   )
   long getLong(String key, String defaultValue);

   @Deprecated(
      since = "Not recommended since 16.02, use getSettings(String) instead"
   )
   Map<String, String> getAll();

   void putValue(String type, String key, String value);

   /**
    * Receives both the prior values and the changed values, so an implementation has both maps to
    * compare.
    */
   void applyChanges(Map<String, String> previous, Map<String, String> changes);

   @Deprecated(
      since = "Not recommended since 16.02, use getSettings(String) instead"
   )
   Set<String> getKeys();

   @Deprecated(
      since = "Not recommended since 16.02, use getSettings(String) instead"
   )
   int size();

   void refresh();

   ArrayList<GeofenceRegion> getEntries();

   Bundle getBundle(String key);

   List<Bundle> getBundles(String key);

   Map<String, Bundle> getAllBundles();

   /**
    * ConfigValueHandler calls this with a setting's value as the alias and stores the returned
    * bundle under that setting's key.
    */
   Bundle getCertificate(String alias);

   Bundle getSettings(String key);

   void removeGroup(String group);

   String getDeviceId();

   void deleteGroup(String group);

   void resetGroup(String group);
}
