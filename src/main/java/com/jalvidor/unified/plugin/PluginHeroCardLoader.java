/*
 * Collects hero card definitions for one message URI from every plugin registered with capability
 * 4, each called through its own PluginServiceProxy. The d() override returns loadHeroCards, so
 * all cards are gathered in a single pass and returned together.
 */
package com.jalvidor.unified.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.lanrilor.boxer.plugin.sdk.HeroCardDefinition;
import com.jalvidor.emailcommon.utility.EmailAsyncTaskLoader;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.plugin.PluginInfo;
import com.jalvidor.plugin.PluginServiceProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls the plugin services to get hero card definitions.  All hero cards are loaded
 * at once.
 */
public class PluginHeroCardLoader extends EmailAsyncTaskLoader {

    /**
     * The one URI sent to every plugin.
     */
    private final Uri uri;

    public PluginHeroCardLoader(@NonNull Context context, @NonNull Uri uri) {
        super(context);
        this.uri = uri;
    }

    @Override
    @NonNull
    public List<HeroCardDefinition> d() {
        return loadHeroCards();
    }

    @NonNull
    public List<HeroCardDefinition> loadHeroCards() {
        List<HeroCardDefinition> heroCards = new ArrayList<>();

        // Plugins are called in sequence in the manager's order, which is also the order of the
        // returned cards.
        for (PluginInfo info : ObjectGraphController.getInstance().getPluginManager().getPluginsWithCapability(4)) {
            Intent serviceIntent = info.getServiceIntent();
            HeroCardDefinition heroCard = new PluginServiceProxy(o(), serviceIntent).getHeroCard(uri);
            // Null results are dropped; the list is empty, never null, when no plugin answers.
            if (heroCard != null) {
                heroCards.add(heroCard);
            }
        }

        return heroCards;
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
