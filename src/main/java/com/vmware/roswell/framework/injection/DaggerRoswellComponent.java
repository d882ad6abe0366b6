/*
 * Wires the framework's object graph: build takes a main module and a storage module, initialize
 * turns their provide methods into Providers, and each inject overload copies values from those
 * Providers into the members of an instance created elsewhere. The Context, both storage objects,
 * the network engine, the card view bridge, the action information provider and the auth storage
 * are wrapped in DoubleCheck, so each is made once per component. Every other provider calls its
 * module method on every get. Initialize must create each provider before any factory or injector
 * that takes it.
 */
package com.vmware.roswell.framework.injection;

import android.content.Context;

import com.vmware.roswell.framework.HeroCardFrameworkImpl;
import com.vmware.roswell.framework.HeroCardFrameworkImpl_MembersInjector;
import com.vmware.roswell.framework.HeroCardFrameworkStub;
import com.vmware.roswell.framework.auth.vauth.OAuthRequestBuilder;
import com.vmware.roswell.framework.auth.vauth.OAuthRequestBuilder_MembersInjector;
import com.vmware.roswell.framework.auth.vauth.OAuthResponseParser;
import com.vmware.roswell.framework.auth.vauth.OAuthResponseParser_MembersInjector;
import com.vmware.roswell.framework.auth.vauth.VarAuth;
import com.vmware.roswell.framework.auth.vauth.VarAuthActivity;
import com.vmware.roswell.framework.auth.vauth.VarAuthActivity_MembersInjector;
import com.vmware.roswell.framework.auth.vauth.VarAuthBasicAuthDialogFragment;
import com.vmware.roswell.framework.auth.vauth.VarAuthBasicAuthDialogFragment_MembersInjector;
import com.vmware.roswell.framework.auth.vauth.VarAuthRefreshChain;
import com.vmware.roswell.framework.auth.vauth.VarAuthRefreshChain_MembersInjector;
import com.vmware.roswell.framework.auth.vauth.VarAuthService;
import com.vmware.roswell.framework.auth.vauth.VarAuthServiceController;
import com.vmware.roswell.framework.auth.vauth.VarAuthServiceController_MembersInjector;
import com.vmware.roswell.framework.auth.vauth.VarAuthService_FlowHandler_MembersInjector;
import com.vmware.roswell.framework.auth.vauth.VarAuthStorage;
import com.vmware.roswell.framework.auth.vauth.VarAuth_MembersInjector;
import com.vmware.roswell.framework.etc.ActionInformationProvider;
import com.vmware.roswell.framework.network.DiscoveryHandler;
import com.vmware.roswell.framework.network.DiscoveryHandler_MembersInjector;
import com.vmware.roswell.framework.network.DiscoveryService;
import com.vmware.roswell.framework.network.DiscoveryService_MembersInjector;
import com.vmware.roswell.framework.network.HeroCardRequestBuilder;
import com.vmware.roswell.framework.network.HeroCardRequestBuilder_MembersInjector;
import com.vmware.roswell.framework.network.HeroCardResponseNotificationManager;
import com.vmware.roswell.framework.network.NetworkEngine;
import com.vmware.roswell.framework.network.ResponseInterceptor;
import com.vmware.roswell.framework.network.ResponseInterceptor_MembersInjector;
import com.vmware.roswell.framework.network.impl.volley.VolleyNetworkEngine;
import com.vmware.roswell.framework.network.impl.volley.VolleyNetworkEngine_MembersInjector;
import com.vmware.roswell.framework.rendering.CardActionRequestBuilder;
import com.vmware.roswell.framework.rendering.CardActionRequestBuilder_MembersInjector;
import com.vmware.roswell.framework.rendering.CardViewBridge;
import com.vmware.roswell.framework.rendering.CardViewBridge_MembersInjector;
import com.vmware.roswell.framework.rendering.HeroCardWebViewClient;
import com.vmware.roswell.framework.rendering.HeroCardWebViewClientDelegate;
import com.vmware.roswell.framework.rendering.HeroCardWebViewClientDelegate_MembersInjector;
import com.vmware.roswell.framework.rendering.HeroCardWebViewClient_MembersInjector;
import com.vmware.roswell.framework.rendering.JavascriptBuilder;
import com.vmware.roswell.framework.rendering.JavascriptBuilder_MembersInjector;
import com.vmware.roswell.framework.rendering.RoswellResourceUrlRewriter;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;
import com.vmware.roswell.framework.storage.HeroCardServerStateStorage;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * No provider or injector field is reassigned after initialize, so one component hands out the
 * same scoped objects for its whole life.
 */
public final class DaggerRoswellComponent implements RoswellComponent {
  /**
   * Scoped by DoubleCheck in initialize: the first get calls the main module, and later gets
   * return that same Context.
   */
  private Provider<Context> applicationContextProvider;
  /**
   * Scoped, so every injector that receives it injects the same connector storage object.
   */
  private Provider<HCSConnectorStorage> connectorStorageProvider;
  /**
   * Scoped, so every injector that receives it injects the same server state storage object.
   */
  private Provider<HeroCardServerStateStorage> serverStateStorageProvider;
  /**
   * Scoped and shared by the framework, card view bridge, auth flow handler and refresh chain
   * injectors.
   */
  private Provider<NetworkEngine> networkEngineProvider;
  private Provider<CardViewBridge> cardViewBridgeProvider;
  private Provider<ActionInformationProvider> actionInformationProviderProvider;
  /**
   * Not scoped: each get calls the main module's VarAuth method again, once per injectMembers of
   * each injector that takes it.
   */
  private Provider<VarAuth> varAuthProvider;
  /**
   * Not scoped; it feeds the framework, flow handler, activity and refresh chain injectors.
   */
  private Provider<VarAuthServiceController> varAuthServiceControllerProvider;
  /**
   * Injectors set the injected members of an instance that already exists; they create nothing, so
   * the caller must already hold the object.
   */
  private MembersInjector<HeroCardFrameworkImpl> heroCardFrameworkImplInjector;
  private MembersInjector<HeroCardRequestBuilder> heroCardRequestBuilderInjector;
  /**
   * Unscoped, and used only by discoveryServiceInjector.
   */
  private Provider<DiscoveryHandler> discoveryHandlerProvider;
  private MembersInjector<DiscoveryService> discoveryServiceInjector;
  /**
   * Unscoped, and used only by the web view client injector.
   */
  private Provider<HeroCardWebViewClientDelegate> webViewClientDelegateProvider;
  private MembersInjector<HeroCardWebViewClient> heroCardWebViewClientInjector;
  /**
   * Unscoped, and used only by the web view client delegate injector.
   */
  private Provider<RoswellResourceUrlRewriter> resourceUrlRewriterProvider;
  private MembersInjector<HeroCardWebViewClientDelegate> heroCardWebViewClientDelegateInjector;
  private MembersInjector<VolleyNetworkEngine> volleyNetworkEngineInjector;
  private MembersInjector<CardActionRequestBuilder> cardActionRequestBuilderInjector;
  private MembersInjector<ResponseInterceptor> responseInterceptorInjector;
  private MembersInjector<DiscoveryHandler> discoveryHandlerInjector;
  /**
   * Unscoped, and used only by cardViewBridgeInjector.
   */
  private Provider<HeroCardResponseNotificationManager> responseNotificationManagerProvider;
  /**
   * Unscoped, and used only by cardViewBridgeInjector.
   */
  private Provider<JavascriptBuilder> javascriptBuilderProvider;
  private MembersInjector<CardViewBridge> cardViewBridgeInjector;
  private MembersInjector<JavascriptBuilder> javascriptBuilderInjector;
  /**
   * Scoped and shared by the four auth injectors that take it: OAuth request builder, OAuth
   * response parser, flow handler and VarAuth.
   */
  private Provider<VarAuthStorage> varAuthStorageProvider;
  private MembersInjector<OAuthRequestBuilder> oAuthRequestBuilderInjector;
  private MembersInjector<OAuthResponseParser> oAuthResponseParserInjector;
  private MembersInjector<VarAuthService.FlowHandler> flowHandlerInjector;
  private MembersInjector<VarAuth> varAuthInjector;
  private MembersInjector<VarAuthActivity> varAuthActivityInjector;
  private MembersInjector<VarAuthServiceController> varAuthServiceControllerInjector;
  private MembersInjector<VarAuthBasicAuthDialogFragment> varAuthBasicAuthDialogFragmentInjector;
  private MembersInjector<VarAuthRefreshChain> varAuthRefreshChainInjector;

  /**
   * Reached only through Builder.build, which has already made sure both modules are set; the
   * assert runs only when assertions are enabled.
   */
  private DaggerRoswellComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * A main module must be set before build; the storage module is optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: Java passes each field's current value into a factory or injector, so a
   * provider assigned after its first use would be passed in as null.
   */
  private void initialize(final Builder builder) {

    // Built first because the storage providers, the network engine provider and several injectors
    // take it.
    this.applicationContextProvider =
        DoubleCheck.provider(RoswellMainModule_ProvideApplicationContextFactory.create(builder.mainModule));
    // Both storage providers read the scoped Context and are scoped themselves, so each storage
    // object is created once, on its first get.
    this.serverStateStorageProvider =
        DoubleCheck.provider(
            RoswellStorageModule_ProvideServerStateStorageFactory.create(
                builder.storageModule, applicationContextProvider));
    this.connectorStorageProvider =
        DoubleCheck.provider(
            RoswellStorageModule_ProvideConnectorStorageFactory.create(
                builder.storageModule, applicationContextProvider));
    // The network engine gets the Context through its provider rather than from the module
    // directly, so it shares the same scoped Context.
    this.networkEngineProvider =
        DoubleCheck.provider(
            RoswellMainModule_ProvideNetworkEngineFactory.create(
                builder.mainModule, applicationContextProvider));
    this.cardViewBridgeProvider =
        DoubleCheck.provider(RoswellMainModule_ProvideCardViewBridgeFactory.create(builder.mainModule));
    // Scoped, so the framework injector and the card action request builder injector receive one
    // registry; sources registered through one are found by the other.
    this.actionInformationProviderProvider =
        DoubleCheck.provider(
            RoswellMainModule_ProvideActionInformationProviderFactory.create(builder.mainModule));
    // Unscoped: each get calls the module method again, so whether injections share one VarAuth
    // depends on what that method returns.
    this.varAuthProvider = RoswellMainModule_ProvideVarAuthFactory.create(builder.mainModule);
    this.varAuthServiceControllerProvider =
        RoswellMainModule_ProvideVarAuthServiceControllerFactory.create(builder.mainModule);
    // Arguments are positional and must follow HeroCardFrameworkImpl_MembersInjector.create, which
    // takes server state before connector storage; the request builder below takes them the other
    // way round.
    this.heroCardFrameworkImplInjector =
        HeroCardFrameworkImpl_MembersInjector.create(
            serverStateStorageProvider,
            connectorStorageProvider,
            networkEngineProvider,
            cardViewBridgeProvider,
            actionInformationProviderProvider,
            varAuthProvider,
            varAuthServiceControllerProvider);
    this.heroCardRequestBuilderInjector =
        HeroCardRequestBuilder_MembersInjector.create(
            connectorStorageProvider, serverStateStorageProvider, varAuthProvider);
    this.discoveryHandlerProvider =
        RoswellMainModule_ProvideDiscoveryHandlerFactory.create(builder.mainModule);
    // DiscoveryService receives whatever the unscoped discovery handler provider returns at the
    // time it is injected.
    this.discoveryServiceInjector = DiscoveryService_MembersInjector.create(discoveryHandlerProvider);
    this.webViewClientDelegateProvider =
        RoswellMainModule_ProvideWebViewClientDelegateFactory.create(builder.mainModule);
    this.heroCardWebViewClientInjector =
        HeroCardWebViewClient_MembersInjector.create(webViewClientDelegateProvider);
    this.resourceUrlRewriterProvider =
        RoswellMainModule_ProvideResourceUrlRewriterFactory.create(builder.mainModule);
    // The delegate injector takes the scoped card view bridge, so delegates share the bridge the
    // framework receives.
    this.heroCardWebViewClientDelegateInjector =
        HeroCardWebViewClientDelegate_MembersInjector.create(
            resourceUrlRewriterProvider, cardViewBridgeProvider);
    // Gives VolleyNetworkEngine only VarAuth, and only when inject(VolleyNetworkEngine) is called;
    // the engine from networkEngineProvider is made by the main module.
    this.volleyNetworkEngineInjector = VolleyNetworkEngine_MembersInjector.create(varAuthProvider);
    this.cardActionRequestBuilderInjector =
        CardActionRequestBuilder_MembersInjector.create(
            connectorStorageProvider,
            serverStateStorageProvider,
            actionInformationProviderProvider,
            varAuthProvider);
    this.responseInterceptorInjector =
        ResponseInterceptor_MembersInjector.create(
            connectorStorageProvider, serverStateStorageProvider, varAuthProvider);
    // Same three providers as the request builder, but DiscoveryHandler's create takes server
    // state before connector storage.
    this.discoveryHandlerInjector =
        DiscoveryHandler_MembersInjector.create(
            serverStateStorageProvider, connectorStorageProvider, varAuthProvider);
    this.responseNotificationManagerProvider =
        RoswellMainModule_ProvideResponseNotificationManagerFactory.create(builder.mainModule);
    this.javascriptBuilderProvider =
        RoswellMainModule_ProvideJavascriptBuilderFactory.create(builder.mainModule);
    // Mixes the scoped Context and network engine with the unscoped notification manager and
    // JavaScript builder providers.
    this.cardViewBridgeInjector =
        CardViewBridge_MembersInjector.create(
            applicationContextProvider,
            networkEngineProvider,
            responseNotificationManagerProvider,
            javascriptBuilderProvider);
    this.javascriptBuilderInjector =
        JavascriptBuilder_MembersInjector.create(applicationContextProvider);
    // Assigned here, before the four injectors that take it; it also depends on
    // applicationContextProvider from the top of this method.
    this.varAuthStorageProvider =
        DoubleCheck.provider(
            RoswellStorageModule_ProvideVarAuthStorageFactory.create(
                builder.storageModule, applicationContextProvider));
    this.oAuthRequestBuilderInjector = OAuthRequestBuilder_MembersInjector.create(varAuthStorageProvider);
    this.oAuthResponseParserInjector = OAuthResponseParser_MembersInjector.create(varAuthStorageProvider);
    // The flow handler is a nested VarAuthService type; its injector takes the scoped engine and
    // auth storage plus the unscoped controller.
    this.flowHandlerInjector =
        VarAuthService_FlowHandler_MembersInjector.create(
            networkEngineProvider, varAuthStorageProvider, varAuthServiceControllerProvider);
    this.varAuthInjector =
        VarAuth_MembersInjector.create(varAuthStorageProvider, connectorStorageProvider);
    this.varAuthActivityInjector =
        VarAuthActivity_MembersInjector.create(varAuthServiceControllerProvider);
    this.varAuthServiceControllerInjector =
        VarAuthServiceController_MembersInjector.create(varAuthProvider, applicationContextProvider);
    this.varAuthBasicAuthDialogFragmentInjector =
        VarAuthBasicAuthDialogFragment_MembersInjector.create(connectorStorageProvider);
    this.varAuthRefreshChainInjector =
        VarAuthRefreshChain_MembersInjector.create(
            applicationContextProvider, networkEngineProvider, varAuthServiceControllerProvider);
  }

  /**
   * Each inject overload is picked by the static type of its argument and forwards to the injector
   * built for that type in initialize.
   */
  @Override
  public void inject(HeroCardFrameworkImpl instance) {
    heroCardFrameworkImplInjector.injectMembers(instance);
  }

  @Override
  public void inject(HeroCardFrameworkStub instance) {
    // No injector field is built for this type in initialize; MembersInjectors.noOp() is used as it
    // stands.
    MembersInjectors.noOp().injectMembers(instance);
  }

  @Override
  public void inject(HeroCardRequestBuilder instance) {
    heroCardRequestBuilderInjector.injectMembers(instance);
  }

  @Override
  public void inject(DiscoveryService instance) {
    discoveryServiceInjector.injectMembers(instance);
  }

  @Override
  public void inject(HCSConnectorStorage instance) {
    // noOp leaves the instance unchanged, so injecting HCSConnectorStorage sets nothing; the
    // shared connector storage comes from connectorStorageProvider instead.
    MembersInjectors.noOp().injectMembers(instance);
  }

  @Override
  public void inject(HeroCardWebViewClient instance) {
    heroCardWebViewClientInjector.injectMembers(instance);
  }

  @Override
  public void inject(HeroCardWebViewClientDelegate instance) {
    heroCardWebViewClientDelegateInjector.injectMembers(instance);
  }

  @Override
  public void inject(VolleyNetworkEngine instance) {
    volleyNetworkEngineInjector.injectMembers(instance);
  }

  @Override
  public void inject(CardActionRequestBuilder instance) {
    cardActionRequestBuilderInjector.injectMembers(instance);
  }

  @Override
  public void inject(ResponseInterceptor instance) {
    responseInterceptorInjector.injectMembers(instance);
  }

  @Override
  public void inject(DiscoveryHandler instance) {
    discoveryHandlerInjector.injectMembers(instance);
  }

  @Override
  public void inject(CardViewBridge instance) {
    cardViewBridgeInjector.injectMembers(instance);
  }

  @Override
  public void inject(JavascriptBuilder instance) {
    javascriptBuilderInjector.injectMembers(instance);
  }

  @Override
  public void inject(OAuthRequestBuilder instance) {
    oAuthRequestBuilderInjector.injectMembers(instance);
  }

  @Override
  public void inject(OAuthResponseParser instance) {
    oAuthResponseParserInjector.injectMembers(instance);
  }

  @Override
  public void inject(VarAuthService.FlowHandler instance) {
    flowHandlerInjector.injectMembers(instance);
  }

  @Override
  public void inject(VarAuth instance) {
    varAuthInjector.injectMembers(instance);
  }

  @Override
  public void inject(VarAuthActivity instance) {
    varAuthActivityInjector.injectMembers(instance);
  }

  @Override
  public void inject(VarAuthServiceController instance) {
    varAuthServiceControllerInjector.injectMembers(instance);
  }

  @Override
  public void inject(VarAuthBasicAuthDialogFragment instance) {
    varAuthBasicAuthDialogFragmentInjector.injectMembers(instance);
  }

  @Override
  public void inject(VarAuthRefreshChain instance) {
    varAuthRefreshChainInjector.injectMembers(instance);
  }

  /**
   * Collects the two modules; each setter rejects null through Preconditions.checkNotNull and
   * returns this so calls can be chained.
   */
  public static final class Builder {
    private RoswellMainModule mainModule;
    private RoswellStorageModule storageModule;

    private Builder() {
    }

    /**
     * Each call makes a new component with its own scoped objects, so calling build twice yields
     * two separate graphs.
     */
    public RoswellComponent build() {
      // A missing main module fails at once with an IllegalStateException naming the module class.
      if (mainModule == null) {
        throw new IllegalStateException(RoswellMainModule.class.getCanonicalName() + " must be set");
      }
      // A default storage module is created when none was set; DaggerInjector always sets one, so
      // that path never reaches this default.
      if (storageModule == null) {
        this.storageModule = new RoswellStorageModule();
      }
      return new DaggerRoswellComponent(this);
    }

    public Builder setMainModule(RoswellMainModule mainModule) {
      // A null module throws here, when it is set, rather than later at build.
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    public Builder setStorageModule(RoswellStorageModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }
  }
}
