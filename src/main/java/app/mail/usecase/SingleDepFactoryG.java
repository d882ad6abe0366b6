/*
 * Builds MarkMessageReadUseCase objects from one MailRepository provider; TripleDepFactoryB takes
 * this type as its third dependency when it builds UpdateDraftWithAttachmentsUseCase.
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
public final class SingleDepFactoryG implements Factory<MarkMessageReadUseCase> {
  public final Provider<MailRepository> sourceProvider;

  public SingleDepFactoryG(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public MarkMessageReadUseCase get() {
    // Each call yields a new use case around whatever repository the provider returns at that
    // moment; whether that repository is shared is up to the provider.
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryG create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryG(sourceProvider);
  }

  public static MarkMessageReadUseCase newInstance(MailRepository source) {
    return new MarkMessageReadUseCase(source);
  }
}
