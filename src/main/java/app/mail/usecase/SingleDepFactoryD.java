/*
 * Creates DeleteDraftUseCase objects from a MailRepository provider, in the same shape as the
 * other single-dependency factories in this package.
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
public final class SingleDepFactoryD implements Factory<DeleteDraftUseCase> {
  public final Provider<MailRepository> sourceProvider;

  /**
   * The provider is stored with no null check, so a null argument fails only later, when get()
   * calls it.
   */
  public SingleDepFactoryD(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public DeleteDraftUseCase get() {
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryD create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryD(sourceProvider);
  }

  public static DeleteDraftUseCase newInstance(MailRepository source) {
    return new DeleteDraftUseCase(source);
  }
}
