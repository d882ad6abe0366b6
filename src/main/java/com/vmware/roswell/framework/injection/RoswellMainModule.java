/*
 * Supplies the framework's core objects: the application Context, a network engine built on it,
 * and the rendering, discovery and auth helpers. Providers marked @Singleton yield one instance
 * per component. Unmarked providers build a fresh object for every injection, so two classes that
 * each receive a JavascriptBuilder get separate instances.
 */
package com.vmware.roswell.framework.injection;

import android.content.Context;

import com.vmware.roswell.framework.auth.vauth.VarAuth;
import com.vmware.roswell.framework.auth.vauth.VarAuthServiceController;
import com.vmware.roswell.framework.etc.ActionInformationProvider;
import com.vmware.roswell.framework.network.DiscoveryHandler;
import com.vmware.roswell.framework.network.HeroCardResponseNotificationManager;
import com.vmware.roswell.framework.network.NetworkEngine;
import com.vmware.roswell.framework.network.impl.volley.VolleyNetworkEngine;
import com.vmware.roswell.framework.rendering.CardViewBridge;
import com.vmware.roswell.framework.rendering.HeroCardWebViewClientDelegate;
import com.vmware.roswell.framework.rendering.JavascriptBuilder;
import com.vmware.roswell.framework.rendering.RoswellResourceUrlRewriter;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class RoswellMainModule {

    /**
     * Holds the application context rather than the Context that was passed in, so keeping the
     * module does not keep an Activity alive.
     */
    private Context appContext;

    /**
     * The caller may pass any Context; only its application context is stored and later handed to
     * every Context injection point.
     */
    public RoswellMainModule(Context context) {
        appContext = context.getApplicationContext();
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return appContext;
    }

    /**
     * The Context argument comes from provideContext above, so the Volley engine is built on the
     * application context, and one engine is shared within the component.
     */
    @Provides
    @Singleton
    public NetworkEngine provideNetworkEngine(Context context) {
        return new VolleyNetworkEngine(context);
    }

    @Provides
    @Singleton
    public CardViewBridge provideCardViewBridge() {
        return new CardViewBridge();
    }

    /**
     * Unscoped: each injection point gets a new rewriter.
     */
    @Provides
    public RoswellResourceUrlRewriter provideResourceUrlRewriter() {
        return new RoswellResourceUrlRewriter();
    }

    @Provides
    public HeroCardWebViewClientDelegate provideWebViewClientDelegate() {
        return new HeroCardWebViewClientDelegate();
    }

    @Provides
    @Singleton
    public ActionInformationProvider provideActionInformationProvider() {
        return new ActionInformationProvider();
    }

    @Provides
    public DiscoveryHandler provideDiscoveryHandler() {
        return new DiscoveryHandler();
    }

    @Provides
    public HeroCardResponseNotificationManager provideResponseNotificationManager() {
        return new HeroCardResponseNotificationManager();
    }

    @Provides
    public JavascriptBuilder provideJavascriptBuilder() {
        return new JavascriptBuilder();
    }

    @Provides
    public VarAuth provideVarAuth() {
        return new VarAuth();
    }

    @Provides
    public VarAuthServiceController provideVarAuthServiceController() {
        return new VarAuthServiceController();
    }

}
