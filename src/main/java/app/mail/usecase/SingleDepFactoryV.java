/*
 * Builds UploadAttachmentUseCase objects from a MailRepository provider; SingleDepFactoryT takes
 * this type as the sole dependency of UploadDraftAttachmentAdditionsUseCase.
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
public final class SingleDepFactoryV implements Factory<UploadAttachmentUseCase> {
  public final Provider<MailRepository> sourceProvider;

  public SingleDepFactoryV(Provider<MailRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public UploadAttachmentUseCase get() {
    // Builds a new use case per call. Whether consumers end up sharing one depends on the provider
    // they are given, not on this factory.
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryV create(Provider<MailRepository> sourceProvider) {
    return new SingleDepFactoryV(sourceProvider);
  }

  public static UploadAttachmentUseCase newInstance(MailRepository source) {
    return new UploadAttachmentUseCase(source);
  }
}
