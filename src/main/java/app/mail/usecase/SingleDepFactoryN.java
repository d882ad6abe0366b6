/*
 * Builds UpdateDraftUseCase objects from a MailRepository provider. Two factories here take this
 * type: QuadDepFactory as its fourth dependency and TripleDepFactoryB as its first.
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
public final class SingleDepFactoryN implements Factory<UpdateDraftUseCase> {
  public final Provider<MailRepository> sourceProvider;

  public SingleDepFactoryN(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public UpdateDraftUseCase get() {
    // Each call builds a new instance, so this factory by itself gives those two consumers no
    // shared object.
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryN create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryN(sourceProvider);
  }

  public static UpdateDraftUseCase newInstance(MailRepository source) {
    return new UpdateDraftUseCase(source);
  }
}
