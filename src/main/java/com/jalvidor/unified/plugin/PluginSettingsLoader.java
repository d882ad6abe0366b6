/*
 * Builds one flat list of settings from every plugin registered with capability 8, calling each
 * through its own PluginServiceProxy. The d() override returns loadSettings; each plugin's
 * settings stay together in their own order, with plugins in the manager's order.
 */
package com.jalvidor.unified.plugin;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;

import com.lanrilor.boxer.plugin.sdk.Setting;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.plugin.PluginInfo;
import com.jalvidor.plugin.PluginServiceProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader for retrieving settings defined by the plugin framework.
 */
public class PluginSettingsLoader extends AsyncTaskLoader<List<Setting>> {

    public PluginSettingsLoader(@NonNull Context context) {
        super(context);
    }

    @Override
    @NonNull
    public List<Setting> d() {
        return loadSettings();
    }

    @NonNull
    public List<Setting> loadSettings() {
        List<Setting> settings = new ArrayList<>();
        for (PluginInfo info : ObjectGraphController.getInstance().getPluginManager().getPluginsWithCapability(8)) {
            Intent intent = info.getServiceIntent();
            List<Setting> pluginSettings = new PluginServiceProxy(o(), intent).getSettings();
            // A null list from a plugin is skipped, so the result is empty rather than null when
            // no plugin supplies settings.
            if (pluginSettings != null) {
                settings.addAll(pluginSettings);
            }
        }
        return settings;
    }

    @Override
    protected void j() {
        u();
    }

    @Override
    protected void i() {
        v();
    }
}
