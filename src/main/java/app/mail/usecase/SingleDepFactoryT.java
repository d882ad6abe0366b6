/*
 * Builds UploadDraftAttachmentAdditionsUseCase objects from an UploadAttachmentUseCase provider
 * rather than from a repository, which adds a layer: SingleDepFactoryV builds that dependency from
 * a MailRepository. QuadDepFactory and TripleDepFactoryB both take this factory's product as their
 * second dependency.
 */
package app.mail.usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SingleDepFactoryT implements Factory<UploadDraftAttachmentAdditionsUseCase> {
  public final Provider<UploadAttachmentUseCase> sourceProvider;

  public SingleDepFactoryT(Provider<UploadAttachmentUseCase> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public UploadDraftAttachmentAdditionsUseCase get() {
    // Each call builds a new wrapper around whatever UploadAttachmentUseCase the provider returns.
    return newInstance(sourceProvider.get());
  }

  public static SingleDepFactoryT create(Provider<UploadAttachmentUseCase> sourceProvider) {
    return new SingleDepFactoryT(sourceProvider);
  }

  public static UploadDraftAttachmentAdditionsUseCase newInstance(
      UploadAttachmentUseCase uploadAttachmentUseCase) {
    return new UploadDraftAttachmentAdditionsUseCase(uploadAttachmentUseCase);
  }
}
