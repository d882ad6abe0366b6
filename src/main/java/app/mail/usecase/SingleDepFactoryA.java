/*
 * Builds CreateDraftUseCase objects for Dagger from a single MailRepository provider;
 * QuadDepFactory takes this type as its first dependency.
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
public final class SingleDepFactoryA implements Factory<CreateDraftUseCase> {
  public final Provider<MailRepository> sourceProvider;

  public SingleDepFactoryA(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public CreateDraftUseCase get() {
    // Asks sourceProvider for a repository on every call and wraps it in a new CreateDraftUseCase,
    // so this factory caches no instance.
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryA create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryA(sourceProvider);
  }

  public static CreateDraftUseCase newInstance(MailRepository source) {
    return new CreateDraftUseCase(source);
  }
}
