/*
 * Builds ListMessagesUseCase objects from a MailRepository provider; TripleDepFactoryA takes this
 * type as the first dependency of GetWholeMessageUseCase.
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
public final class SingleDepFactoryQ implements Factory<ListMessagesUseCase> {
  public final Provider<MailRepository> sourceProvider;

  public SingleDepFactoryQ(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ListMessagesUseCase get() {
    // Fetches the repository at call time rather than at construction, and wraps it in a new use
    // case each time.
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryQ create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryQ(sourceProvider);
  }

  public static ListMessagesUseCase newInstance(MailRepository source) {
    return new ListMessagesUseCase(source);
  }
}
