/*
 * Finds a conversation list nudge by asking each plugin registered with capability 16, one at a
 * time through its own PluginServiceProxy. The d() override returns loadNudge, which stops at the
 * first plugin giving a non-null nudge and returns null when none does.
 */
package com.jalvidor.unified.plugin;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanrilor.boxer.plugin.sdk.ConversationListNudge;
import com.jalvidor.emailcommon.utility.EmailAsyncTaskLoader;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.plugin.PluginInfo;
import com.jalvidor.plugin.PluginServiceProxy;

/**
 * Loader for retrieving conversation list nudges defined by the plugin framework.
 */
public class PluginConversationListNudgeLoader extends EmailAsyncTaskLoader {

    public PluginConversationListNudgeLoader(@NonNull Context context) {
        super(context);
    }

    @Override
    @Nullable
    public ConversationListNudge d() {
        return loadNudge();
    }

    @Nullable
    public ConversationListNudge loadNudge() {
        // The order of the manager's plugin list decides which nudge wins; later plugins are not
        // called once one answers.
        for (PluginInfo info : ObjectGraphController.getInstance().getPluginManager().getPluginsWithCapability(16)) {
            Intent serviceIntent = info.getServiceIntent();
            ConversationListNudge nudge = new PluginServiceProxy(o(), serviceIntent).getConversationListNudge();
            if (nudge != null) {
                return nudge;
            }
        }
        // Also returned when no plugin has the capability.
        return null;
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
