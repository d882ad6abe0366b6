/*
 * Supplies SearchMailboxesUseCase objects built from a MailRepository provider, using the same
 * create, get and newInstance trio as the other factories in this package.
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
public final class SingleDepFactoryI implements Factory<SearchMailboxesUseCase> {
  public final Provider<MailRepository> sourceProvider;

  public SingleDepFactoryI(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public SearchMailboxesUseCase get() {
    // Asks the provider anew on each call and never caches the resulting use case.
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryI create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryI(sourceProvider);
  }

  public static SearchMailboxesUseCase newInstance(MailRepository source) {
    return new SearchMailboxesUseCase(source);
  }
}
