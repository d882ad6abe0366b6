/*
 * Builds UpdateDraftWithAttachmentsUseCase objects from three providers: UpdateDraftUseCase, built
 * by SingleDepFactoryN; UploadDraftAttachmentAdditionsUseCase, built by SingleDepFactoryT; and
 * MarkMessageReadUseCase, built by SingleDepFactoryG. The first two types are also dependencies of
 * QuadDepFactory's product. create or the constructor holds the providers, get() draws one object
 * from each in turn, and newInstance passes them on in the same order.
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
public final class TripleDepFactoryB implements Factory<UpdateDraftWithAttachmentsUseCase> {
  public final Provider<UpdateDraftUseCase> updateDraftUseCaseProvider;

  public final Provider<UploadDraftAttachmentAdditionsUseCase> uploadDraftAttachmentAdditionsUseCaseProvider;

  public final Provider<MarkMessageReadUseCase> markMessageReadUseCaseProvider;

  public TripleDepFactoryB(Provider<UpdateDraftUseCase> updateDraftUseCaseProvider,
      Provider<UploadDraftAttachmentAdditionsUseCase> uploadDraftAttachmentAdditionsUseCaseProvider,
      Provider<MarkMessageReadUseCase> markMessageReadUseCaseProvider) {
    this.updateDraftUseCaseProvider = updateDraftUseCaseProvider;
    this.uploadDraftAttachmentAdditionsUseCaseProvider = uploadDraftAttachmentAdditionsUseCaseProvider;
    this.markMessageReadUseCaseProvider = markMessageReadUseCaseProvider;
  }

  @Override
  public UpdateDraftWithAttachmentsUseCase get() {
    // Every call produces a new use case. The three dependencies are fetched at call time, left to
    // right, so each call sees what the providers return at that moment.
    return newInstance(updateDraftUseCaseProvider.get(), uploadDraftAttachmentAdditionsUseCaseProvider.get(), markMessageReadUseCaseProvider.get());
  }

  public static TripleDepFactoryB create(Provider<UpdateDraftUseCase> updateDraftUseCaseProvider,
      Provider<UploadDraftAttachmentAdditionsUseCase> uploadDraftAttachmentAdditionsUseCaseProvider,
      Provider<MarkMessageReadUseCase> markMessageReadUseCaseProvider) {
    return new TripleDepFactoryB(updateDraftUseCaseProvider, uploadDraftAttachmentAdditionsUseCaseProvider, markMessageReadUseCaseProvider);
  }

  /**
   * Static and free of providers, so code already holding the three use cases can build the result
   * directly; get() calls it as well.
   */
  public static UpdateDraftWithAttachmentsUseCase newInstance(UpdateDraftUseCase updateDraftUseCase,
      UploadDraftAttachmentAdditionsUseCase uploadDraftAttachmentAdditionsUseCase,
      MarkMessageReadUseCase markMessageReadUseCase) {
    return new UpdateDraftWithAttachmentsUseCase(updateDraftUseCase, uploadDraftAttachmentAdditionsUseCase, markMessageReadUseCase);
  }
}
