/*
 * Builds DownloadAttachmentUseCase objects from a MailRepository provider; TripleDepFactoryA takes
 * this type as its second dependency.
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
public final class SingleDepFactoryS implements Factory<DownloadAttachmentUseCase> {
  public final Provider<MailRepository> sourceProvider;

  public SingleDepFactoryS(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public DownloadAttachmentUseCase get() {
    // Performs one repository lookup and builds one new use case per call. A null provider would
    // throw a NullPointerException here, the first place the field is dereferenced.
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryS create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryS(sourceProvider);
  }

  public static DownloadAttachmentUseCase newInstance(MailRepository source) {
    return new DownloadAttachmentUseCase(source);
  }
}
