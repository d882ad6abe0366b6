/*
 * Supplies GetMessagesByIdsUseCase objects built around one MailRepository, following the same
 * create, get and newInstance pattern as the other single-dependency factories here.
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
public final class SingleDepFactoryB implements Factory<GetMessagesByIdsUseCase> {
  public final Provider<MailRepository> sourceProvider;

  public SingleDepFactoryB(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public GetMessagesByIdsUseCase get() {
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryB create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryB(sourceProvider);
  }

  /**
   * Static, so code with a repository already in hand can build the use case without first
   * wrapping the repository in a Provider.
   */
  public static GetMessagesByIdsUseCase newInstance(MailRepository source) {
    return new GetMessagesByIdsUseCase(source);
  }
}
