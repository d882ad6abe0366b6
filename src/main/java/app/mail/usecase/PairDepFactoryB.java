/*
 * Builds SearchMessagesUseCase objects from the same two providers as PairDepFactoryA, a
 * MailRepository and a GetWholeMessageUseCase, so the two factories differ only in the class they
 * construct. create stores the providers, and get() pulls one value from each and delegates to
 * newInstance, which callers holding ready objects may also use directly.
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
public final class PairDepFactoryB implements Factory<SearchMessagesUseCase> {
  public final Provider<MailRepository> mailRepositoryProvider;

  public final Provider<GetWholeMessageUseCase> getWholeMessageUseCaseProvider;

  /**
   * Providers are stored as given, with no null check, so a null one fails with a
   * NullPointerException only when get() runs.
   */
  public PairDepFactoryB(Provider<MailRepository> mailRepositoryProvider,
      Provider<GetWholeMessageUseCase> getWholeMessageUseCaseProvider) {
    this.mailRepositoryProvider = mailRepositoryProvider;
    this.getWholeMessageUseCaseProvider = getWholeMessageUseCaseProvider;
  }

  @Override
  public SearchMessagesUseCase get() {
    return newInstance(mailRepositoryProvider.get(), getWholeMessageUseCaseProvider.get());
  }

  public static PairDepFactoryB create(Provider<MailRepository> mailRepositoryProvider,
      Provider<GetWholeMessageUseCase> getWholeMessageUseCaseProvider) {
    return new PairDepFactoryB(mailRepositoryProvider, getWholeMessageUseCaseProvider);
  }

  public static SearchMessagesUseCase newInstance(MailRepository mailRepository,
      GetWholeMessageUseCase getWholeMessageUseCase) {
    return new SearchMessagesUseCase(mailRepository, getWholeMessageUseCase);
  }
}
