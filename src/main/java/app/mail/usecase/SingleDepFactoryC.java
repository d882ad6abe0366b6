/*
 * Produces CreateReplyDraftUseCase objects from a MailRepository provider; QuadDepFactory takes
 * this type as its third dependency.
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
public final class SingleDepFactoryC implements Factory<CreateReplyDraftUseCase> {
  public final Provider<MailRepository> sourceProvider;

  public SingleDepFactoryC(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public CreateReplyDraftUseCase get() {
    // Fetches one repository per call and returns a fresh use case. The factory keeps no state
    // besides the provider it was given at construction.
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryC create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryC(sourceProvider);
  }

  public static CreateReplyDraftUseCase newInstance(MailRepository source) {
    return new CreateReplyDraftUseCase(source);
  }
}
