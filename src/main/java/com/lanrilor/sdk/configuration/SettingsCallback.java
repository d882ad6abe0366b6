/*
 * Declares the callback that receives a settings store, extras bundle, preference name, value and
 * caller identifier.
 */
package com.lanrilor.sdk.configuration;

import android.os.Bundle;

public interface SettingsCallback {
	public void onSettingsResult(SettingsStore settings, Bundle extras, String prefName, String prefVal, String callerIdentifier);
}
