/*
 * Dagger factory that builds an AuthService on each get() call. It takes a GraphService from its
 * provider and passes it to GraphModule.provideAuthService. The module and provider are fixed at
 * construction, create is equivalent to the constructor, and this class caches nothing.
 */
package msgraph.di.factories;

import auth.AuthService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import service.GraphService;

@ScopeMetadata("com.jalvidor.msgraph.common.di.MSGraphScope")
@QualifierMetadata
@DaggerGenerated
public final class AuthServiceFactory implements Factory<AuthService> {
  public final GraphModule module;
  public final Provider<GraphService> dependencyProvider;

  public AuthServiceFactory(GraphModule module,
      Provider<GraphService> dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public AuthService get() {
    return proxyProvide(module, dependencyProvider.get());
  }

  public static AuthServiceFactory create(GraphModule module,
      Provider<GraphService> dependencyProvider) {
    return new AuthServiceFactory(module, dependencyProvider);
  }

  /**
   * Calls the module's provider method; the provided value must not be null.
   */
  public static AuthService proxyProvide(GraphModule instance,
      GraphService dependency) {
    // checkNotNullFromProvides throws if the module method returns null, so get() never hands out
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthService(dependency));
  }
}
