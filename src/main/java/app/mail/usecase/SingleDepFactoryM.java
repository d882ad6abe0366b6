/*
 * Produces FetchMessageDetailsUseCase objects from a MailRepository provider; TripleDepFactoryA
 * takes this type as the third dependency of GetWholeMessageUseCase.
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
public final class SingleDepFactoryM implements Factory<FetchMessageDetailsUseCase> {
  public final Provider<MailRepository> sourceProvider;

  public SingleDepFactoryM(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public FetchMessageDetailsUseCase get() {
    // Every call reads the provider again and returns a new use case, so holders of this factory
    // get a distinct object per request.
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryM create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryM(sourceProvider);
  }

  public static FetchMessageDetailsUseCase newInstance(MailRepository source) {
    return new FetchMessageDetailsUseCase(source);
  }
}
