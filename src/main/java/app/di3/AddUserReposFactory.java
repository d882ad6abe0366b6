/*
 * Supplies an IAddUserRepos to the dependency graph by passing an HttpClientFactory, a
 * ContentUrlProvider and a Logger2 to UserRepoModule.provideUserAddedRepos. The constructor and
 * create only store the module and the three providers. The dependencies are resolved later, on
 * each get() call, and the module's result is checked so that a null cannot enter the graph.
 */
package app.di3;

import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IAddUserRepos;

import app.logging.Logger2;
import contenturl.ContentUrlProvider;
import http.HttpClientFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AddUserReposFactory implements Factory<IAddUserRepos> {
  public final UserRepoModule module;

  public final Provider<HttpClientFactory> httpClientFactoryProvider;

  public final Provider<ContentUrlProvider> uriGeneratorProvider;

  public final Provider<Logger2> loggerProvider;

  public AddUserReposFactory(
      UserRepoModule module,
      Provider<HttpClientFactory> httpClientFactoryProvider,
      Provider<ContentUrlProvider> uriGeneratorProvider,
      Provider<Logger2> loggerProvider) {
    this.module = module;
    this.httpClientFactoryProvider = httpClientFactoryProvider;
    this.uriGeneratorProvider = uriGeneratorProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public IAddUserRepos get() {
    // Each call pulls fresh values from all three providers and runs the module method again.
    // Nothing is cached in this class, despite the Singleton scope metadata on the class.
    return proxyProvideAddUserRepos(
        module, httpClientFactoryProvider.get(), uriGeneratorProvider.get(), loggerProvider.get());
  }

  /**
   * Works the same as the constructor and does no null checks. A null module or provider only
   * fails later, when get() runs.
   */
  public static AddUserReposFactory create(
      UserRepoModule module,
      Provider<HttpClientFactory> httpClientFactoryProvider,
      Provider<ContentUrlProvider> uriGeneratorProvider,
      Provider<Logger2> loggerProvider) {
    return new AddUserReposFactory(
        module, httpClientFactoryProvider, uriGeneratorProvider, loggerProvider);
  }

  /**
   * Proxies {@link UserRepoModule#provideUserAddedRepos(HttpClientFactory, ContentUrlProvider,
   * Logger2)}.
   */
  public static IAddUserRepos proxyProvideAddUserRepos(
      UserRepoModule instance,
      HttpClientFactory httpClientFactory,
      ContentUrlProvider uriGenerator,
      Logger2 logger) {
    // Throws NullPointerException if the module method returns null, so get() never hands out
    // null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideUserAddedRepos(httpClientFactory, uriGenerator, logger));
  }
}
