/*
 * Builds CreateDraftUseCase2 objects from a MailRepository provider. This is a separate class from
 * the CreateDraftUseCase that SingleDepFactoryA builds, and only CreateDraftUseCase is taken by
 * QuadDepFactory.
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
public final class SingleDepFactoryL implements Factory<CreateDraftUseCase2> {
  public final Provider<MailRepository> sourceProvider;

  public SingleDepFactoryL(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public CreateDraftUseCase2 get() {
    // Constructs a fresh CreateDraftUseCase2 on every call, around the repository the provider
    // returns at that call.
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryL create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryL(sourceProvider);
  }

  public static CreateDraftUseCase2 newInstance(MailRepository source) {
    return new CreateDraftUseCase2(source);
  }
}
