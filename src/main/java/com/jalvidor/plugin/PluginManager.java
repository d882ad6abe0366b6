/*
 * Finds installed plugin services on a background thread, keeps the ones guarded and granted the
 * plugin permission, and asks each service for its feature flags. The result replaces the stored
 * plugin list under a lock, so feature lookups see either the old list or the new one. The
 * caller's own listener is told first, then every listener registered through addLoadListener.
 */
package com.jalvidor.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.device.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PluginManager {

    /**
     * Starts as an empty read-only list, so getPluginsByFeature returns an empty result until a
     * load finishes.
     */
    private List<PluginInfo> plugins = Collections.unmodifiableList(Collections.<PluginInfo>emptyList());
    private List<PluginLoadListener> loadListeners = new ArrayList<>();
    /**
     * Guards both the plugin list swap and the listener list.
     */
    private final Object lock = new Object();

    PluginManager() {
        // nothing to do
    }

    public void loadPlugins(@NonNull final Context context, @Nullable final PluginLoadListener listener) {
        // Loading is skipped only when the device neither supports nor allows plugins. In that
        // case the listener passed in is never called.
        if(!Device.supportsPlugins() && !Device.allowsPlugins()) {
            return;
        }

        final Thread loaderThread = new Thread(new Runnable() {

            @Override
            public void run() {
                List<PluginInfo> loadedPlugins = new ArrayList<>();
                final PackageManager packageManager = context.getPackageManager();
                final List<ResolveInfo> discoveredservices = packageManager.queryIntentServices(PluginInfo.getDiscoveryIntent(), 0);

                for(ResolveInfo service : discoveredservices) {
                    final String requiredPermission = service.serviceInfo.permission;

                    // A service is kept only if it declares exactly this permission and its own
                    // package has been granted it. Services with no permission or a different one
                    // are skipped.
                    if("com.lanrilor.boxer.permission.PLUGIN".equals(requiredPermission)) {
                        final int permissionResult = packageManager.checkPermission("com.lanrilor.boxer.permission.PLUGIN", service.serviceInfo.packageName);
                        if(permissionResult != PackageManager.PERMISSION_GRANTED) {
                            continue;
                        }
                    } else {
                        continue;
                    }

                    final PluginInfo pluginInfo = new PluginInfo();
                    pluginInfo.setServiceName(service.serviceInfo.name);
                    pluginInfo.setLabel(service.serviceInfo.loadLabel(context.getPackageManager()).toString());
                    pluginInfo.setPackageName(service.serviceInfo.packageName);

                    // Fills in the plugin's feature flags by querying its service. This runs on
                    // the loader thread, once for each kept service.
                    attachPluginService(context, pluginInfo);

                    loadedPlugins.add(pluginInfo);
                }

                List<PluginLoadListener> loadListenersCopy;
                synchronized (lock) {
                    // Swapped in as a whole, so readers never see a half-built list.
                    plugins = Collections.unmodifiableList(loadedPlugins);
                    // notify our plugin observers
                    loadListenersCopy = new ArrayList<>(loadListeners);
                }

                // notify the one callback that loaded this
                if(listener != null) {
                    listener.onPluginsLoaded(plugins);
                }

                for(PluginLoadListener pluginListener : loadListenersCopy) {
                    pluginListener.onPluginsLoaded(plugins);
                }

            }
        }, "PluginManagerThread");

        loaderThread.start();
    }

    @NonNull
    public List<PluginInfo> getPluginsByFeature(int featureConstant) {
        List<PluginInfo> filteredPlugins = new ArrayList<>();

        synchronized (lock) {
            // Tests each plugin's feature flags against featureConstant.
            for(PluginInfo pluginInfo : plugins) {
                if(pluginInfo.hasFeature(featureConstant)) {
                    filteredPlugins.add(pluginInfo);
                }
            }
        }

        // A new read-only list is built on each call, so callers cannot change the stored plugins.
        return Collections.unmodifiableList(filteredPlugins);
    }

    public void addLoadListener(@NonNull PluginLoadListener listener) {
        synchronized (lock) {
            loadListeners.add(listener);
        }
    }

    public void removeLoadListener(@NonNull PluginLoadListener listener) {
        synchronized (lock) {
            loadListeners.remove(listener);
        }
    }
    /*
     * Queries the plugin service for the features it supports.
     */
    private void attachPluginService(Context context, PluginInfo pluginInfo) {
        final PluginServiceProxy serviceProxy = new PluginServiceProxy(context, pluginInfo.getServiceIntent());
        pluginInfo.setFeatures(serviceProxy.getFeatures());
    }


    public interface PluginLoadListener {
        void onPluginsLoaded(List<PluginInfo> plugins);
    }
}
