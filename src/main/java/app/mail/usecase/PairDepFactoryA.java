/*
 * Builds MailDownSyncUseCase objects for Dagger from a MailRepository provider and a
 * GetWholeMessageUseCase provider; GetWholeMessageUseCase is the type TripleDepFactoryA produces.
 * A graph calls create once to hold the two providers, then calls get() whenever it needs a value,
 * while newInstance builds directly from objects already in hand.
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
public final class PairDepFactoryA implements Factory<MailDownSyncUseCase> {
  public final Provider<MailRepository> mailRepositoryProvider;

  public final Provider<GetWholeMessageUseCase> getWholeMessageUseCaseProvider;

  public PairDepFactoryA(Provider<MailRepository> mailRepositoryProvider,
      Provider<GetWholeMessageUseCase> getWholeMessageUseCaseProvider) {
    this.mailRepositoryProvider = mailRepositoryProvider;
    this.getWholeMessageUseCaseProvider = getWholeMessageUseCaseProvider;
  }

  @Override
  public MailDownSyncUseCase get() {
    // Each call constructs a new use case. Java evaluates arguments left to right, so
    // mailRepositoryProvider is queried before getWholeMessageUseCaseProvider.
    return newInstance(mailRepositoryProvider.get(), getWholeMessageUseCaseProvider.get());
  }

  public static PairDepFactoryA create(Provider<MailRepository> mailRepositoryProvider,
      Provider<GetWholeMessageUseCase> getWholeMessageUseCaseProvider) {
    return new PairDepFactoryA(mailRepositoryProvider, getWholeMessageUseCaseProvider);
  }

  public static MailDownSyncUseCase newInstance(MailRepository mailRepository,
      GetWholeMessageUseCase getWholeMessageUseCase) {
    return new MailDownSyncUseCase(mailRepository, getWholeMessageUseCase);
  }
}
