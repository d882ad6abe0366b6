/*
 * Asks each plugin registered with capability 2 for associations for the given message URIs and
 * collects every non-null AssociationMap into one list. The d() override returns loadAssociations,
 * so the plugin calls happen there, each through its own PluginServiceProxy.
 */
package com.jalvidor.unified.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.lanrilor.boxer.plugin.sdk.AssociationMap;
import com.jalvidor.emailcommon.utility.EmailAsyncTaskLoader;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.plugin.PluginInfo;
import com.jalvidor.plugin.PluginServiceProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls the plugin services to get message-to-activity associations.
 */
public class PluginAssociationLoader extends EmailAsyncTaskLoader {

    /**
     * Sent unchanged to every plugin; the list is kept as given, not copied.
     */
    private final List<Uri> uris;

    public PluginAssociationLoader(@NonNull Context context, @NonNull List<Uri> uris) {
        super(context);
        this.uris = uris;
    }

    @Override
    @NonNull
    public List<AssociationMap> d() {
        return loadAssociations();
    }

    @NonNull
    public List<AssociationMap> loadAssociations() {
        List<AssociationMap> associations = new ArrayList<>();

        // Plugins are queried one after another in the order the plugin manager returns them.
        for (PluginInfo info : ObjectGraphController.getInstance().getPluginManager().getPluginsWithCapability(2)) {
            Intent serviceIntent = info.getServiceIntent();
            AssociationMap heroCard = new PluginServiceProxy(o(), serviceIntent).getAssociations(uris);
            // Plugins that return null add nothing, so an empty list means no plugin answered.
            if (heroCard != null) {
                associations.add(heroCard);
            }
        }

        return associations;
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
