/*
 * Creates SyncMailUseCase objects for Dagger from a single MailRepository provider.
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
public final class SingleDepFactoryP implements Factory<SyncMailUseCase> {
  public final Provider<MailRepository> sourceProvider;

  /**
   * Stores the provider only; no repository is requested and no use case exists until get() or
   * newInstance runs.
   */
  public SingleDepFactoryP(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public SyncMailUseCase get() {
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryP create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryP(sourceProvider);
  }

  /**
   * Takes a ready repository, so a caller that already holds one can skip the provider.
   */
  public static SyncMailUseCase newInstance(MailRepository source) {
    return new SyncMailUseCase(source);
  }
}
