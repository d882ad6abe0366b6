/*
 * Builds FetchMessageBodyUseCase objects from one MailRepository provider; create, the constructor
 * and newInstance mirror the other single-dependency factories.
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
public final class SingleDepFactoryK implements Factory<FetchMessageBodyUseCase> {
  /**
   * The provider is held for the factory's lifetime and read once per get() call. Because the
   * field is final, it cannot be swapped after construction.
   */
  public final Provider<MailRepository> sourceProvider;

  public SingleDepFactoryK(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public FetchMessageBodyUseCase get() {
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryK create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryK(sourceProvider);
  }

  public static FetchMessageBodyUseCase newInstance(MailRepository source) {
    return new FetchMessageBodyUseCase(source);
  }
}
