/*
 * Produces ArchiveMessageUseCase objects for Dagger, each wrapping the MailRepository that
 * sourceProvider yields.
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
public final class SingleDepFactoryH implements Factory<ArchiveMessageUseCase> {
  public final Provider<MailRepository> sourceProvider;

  public SingleDepFactoryH(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ArchiveMessageUseCase get() {
    return newInstance(sourceProvider.get());
  }

  /**
   * Has the same effect as the public constructor: both only store the provider, so nothing is
   * built until get() is called.
   */
  public static SingleDepFactoryH create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryH(sourceProvider);
  }

  /**
   * Builds directly from a ready repository without the provider; get() goes through this same
   * method.
   */
  public static ArchiveMessageUseCase newInstance(MailRepository source) {
    return new ArchiveMessageUseCase(source);
  }
}
