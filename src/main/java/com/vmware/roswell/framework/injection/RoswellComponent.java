/*
 * Builds the single dependency graph for the framework from the bindings of RoswellMainModule and
 * RoswellStorageModule. Its @Singleton scope makes each @Singleton provider return one shared
 * instance for the life of a component instance. Callers build the component with a
 * RoswellMainModule that holds a Context. They then pass objects they have already created to the
 * matching inject() overload, which sets those objects' @Inject fields. Nothing here creates the
 * objects passed in.
 */
package com.vmware.roswell.framework.injection;

import com.vmware.roswell.framework.HeroCardFrameworkImpl;
import com.vmware.roswell.framework.HeroCardFrameworkStub;
import com.vmware.roswell.framework.auth.vauth.OAuthRequestBuilder;
import com.vmware.roswell.framework.auth.vauth.OAuthResponseParser;
import com.vmware.roswell.framework.auth.vauth.VarAuth;
import com.vmware.roswell.framework.auth.vauth.VarAuthActivity;
import com.vmware.roswell.framework.auth.vauth.VarAuthBasicAuthDialogFragment;
import com.vmware.roswell.framework.auth.vauth.VarAuthRefreshChain;
import com.vmware.roswell.framework.auth.vauth.VarAuthService;
import com.vmware.roswell.framework.auth.vauth.VarAuthServiceController;
import com.vmware.roswell.framework.network.DiscoveryHandler;
import com.vmware.roswell.framework.network.DiscoveryService;
import com.vmware.roswell.framework.network.HeroCardRequestBuilder;
import com.vmware.roswell.framework.network.ResponseInterceptor;
import com.vmware.roswell.framework.network.impl.volley.VolleyNetworkEngine;
import com.vmware.roswell.framework.rendering.CardActionRequestBuilder;
import com.vmware.roswell.framework.rendering.CardViewBridge;
import com.vmware.roswell.framework.rendering.HeroCardWebViewClient;
import com.vmware.roswell.framework.rendering.HeroCardWebViewClientDelegate;
import com.vmware.roswell.framework.rendering.JavascriptBuilder;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Dagger component with one inject() method per type whose @Inject fields are filled
 * from the main and storage modules.
 */
@Singleton
@Component(modules = {RoswellMainModule.class, RoswellStorageModule.class})
public interface RoswellComponent {

    // The overload is chosen by the argument's static type, and Dagger fills only the fields
    // declared on that type and its supertypes. A subclass passed here therefore gets none of its
    // own @Inject fields set and needs its own overload.
    void inject(HeroCardFrameworkImpl framework);
    void inject(HeroCardFrameworkStub framework);

    void inject(OAuthRequestBuilder builder);
    void inject(OAuthResponseParser parser);
    void inject(VarAuth varAuth);
    void inject(VarAuthActivity varauthActivity);
    void inject(VarAuthBasicAuthDialogFragment dialogFragment);
    void inject(VarAuthRefreshChain refreshChain);
    // This overload takes the nested VarAuthService.FlowHandler type, not the outer service, so a
    // FlowHandler instance must be passed.
    void inject(VarAuthService.FlowHandler flowHandler);
    void inject(VarAuthServiceController controller);

    void inject(DiscoveryHandler discoveryHandler);
    void inject(DiscoveryService discoveryService);
    void inject(HeroCardRequestBuilder requestBuilder);
    void inject(ResponseInterceptor responseInterceptor);
    void inject(VolleyNetworkEngine volleyNetworkEngine);

    void inject(CardActionRequestBuilder requestBuilder);
    void inject(CardViewBridge cardViewBridge);
    void inject(HeroCardWebViewClient heroCardWebViewClient);
    void inject(HeroCardWebViewClientDelegate delegate);
    void inject(JavascriptBuilder builder);

    // Dagger does not fill @Inject fields on objects returned from @Provides methods, so the store
    // built by RoswellStorageModule gets its fields only when it is passed here.
    void inject(HCSConnectorStorage storage);
}
