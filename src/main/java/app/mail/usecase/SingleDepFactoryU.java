/*
 * Produces FetchThreadsUseCase objects from one MailRepository provider, following the create, get
 * and newInstance layout of the other factories here.
 */
package app.mail.usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import app.mail.repository.MailRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SingleDepFactoryU implements Factory<FetchThreadsUseCase> {
  public final Provider<MailRepository> sourceProvider;

  /**
   * Keeps the given provider as it is; nothing is checked or fetched at construction.
   */
  public SingleDepFactoryU(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public FetchThreadsUseCase get() {
    // Retains no instance: each call queries the provider and builds a new FetchThreadsUseCase.
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryU create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryU(sourceProvider);
  }

  public static FetchThreadsUseCase newInstance(MailRepository source) {
    return new FetchThreadsUseCase(source);
  }
}
