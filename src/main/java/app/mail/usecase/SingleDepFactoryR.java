/*
 * Supplies ListMailboxesUseCase objects, each built around the MailRepository that sourceProvider
 * returns when get() is called.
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
public final class SingleDepFactoryR implements Factory<ListMailboxesUseCase> {
  public final Provider<MailRepository> sourceProvider;

  public SingleDepFactoryR(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ListMailboxesUseCase get() {
    return newInstance(sourceProvider.get());
  }

  /**
   * Has the same effect as the constructor: it stores the provider and builds nothing yet.
   */
  public static SingleDepFactoryR create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryR(sourceProvider);
  }

  /**
   * get() routes through this method, so changing how the use case is built means changing only
   * this line.
   */
  public static ListMailboxesUseCase newInstance(MailRepository source) {
    return new ListMailboxesUseCase(source);
  }
}
