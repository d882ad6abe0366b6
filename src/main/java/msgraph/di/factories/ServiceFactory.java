/*
 * Dagger factory that builds a GraphService from a ChannelRepository, an AppType and an
 * AipLabelViewModel. On every get() call it takes each value fresh from its own provider and
 * passes them to GraphModule.provideGraphService. The module and the three providers are fixed at
 * construction, and this class caches nothing.
 */
package msgraph.di.factories;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import data.AipLabelViewModel;
import data.AppType;
import data.ChannelRepository;

import service.GraphService;

@ScopeMetadata("com.jalvidor.msgraph.common.di.MSGraphScope")
@QualifierMetadata
@DaggerGenerated
public final class ServiceFactory implements Factory<GraphService> {
  public final GraphModule module;
  public final Provider<ChannelRepository> clientProvider;
  public final Provider<AppType> configProvider;
  public final Provider<AipLabelViewModel> sessionProvider;

  public ServiceFactory(GraphModule module, Provider<ChannelRepository> clientProvider,
      Provider<AppType> configProvider,
      Provider<AipLabelViewModel> sessionProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public GraphService get() {
    // The providers are called in argument order: client, then config, then session. A provider
    // that throws stops the build before the module method runs.
    return proxyProvide(module, clientProvider.get(), configProvider.get(), sessionProvider.get());
  }

  public static ServiceFactory create(GraphModule module,
      Provider<ChannelRepository> clientProvider,
      Provider<AppType> configProvider,
      Provider<AipLabelViewModel> sessionProvider) {
    return new ServiceFactory(module, clientProvider, configProvider, sessionProvider);
  }

  /**
   * Calls the module's provider method; the provided value must not be null.
   */
  public static GraphService proxyProvide(GraphModule instance, ChannelRepository client,
      AppType config,
      AipLabelViewModel session) {
    // A null result from provideGraphService makes checkNotNullFromProvides throw rather than
    // return.
    return Preconditions.checkNotNullFromProvides(instance.provideGraphService(client, config, session));
  }
}
