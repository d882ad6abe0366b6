/*
 * Creates FetchMessageUseCase objects from a single MailRepository provider held in
 * sourceProvider.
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
public final class SingleDepFactoryJ implements Factory<FetchMessageUseCase> {
  public final Provider<MailRepository> sourceProvider;

  public SingleDepFactoryJ(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public FetchMessageUseCase get() {
    // Constructs a new FetchMessageUseCase per call, so two calls give two distinct objects even
    // if the provider hands back the same repository both times.
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryJ create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryJ(sourceProvider);
  }

  public static FetchMessageUseCase newInstance(MailRepository source) {
    return new FetchMessageUseCase(source);
  }
}
