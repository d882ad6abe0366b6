/*
 * Builds CreateDraftWithAttachmentsUseCase objects for Dagger from four providers whose types
 * other factories here build: CreateDraftUseCase by SingleDepFactoryA,
 * UploadDraftAttachmentAdditionsUseCase by SingleDepFactoryT, CreateReplyDraftUseCase by
 * SingleDepFactoryC and UpdateDraftUseCase by SingleDepFactoryN. create or the constructor stores
 * the four providers, get() pulls one object from each, and newInstance passes them to the use
 * case constructor. The parameter order is the same in all three signatures.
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
public final class QuadDepFactory implements Factory<CreateDraftWithAttachmentsUseCase> {
  public final Provider<CreateDraftUseCase> createDraftUseCaseProvider;

  public final Provider<UploadDraftAttachmentAdditionsUseCase> uploadDraftAttachmentAdditionsUseCaseProvider;

  public final Provider<CreateReplyDraftUseCase> createReplyDraftUseCaseProvider;

  public final Provider<UpdateDraftUseCase> updateDraftUseCaseProvider;

  /**
   * Providers are kept unchecked, so a null one surfaces as a NullPointerException on the first
   * get() and not here.
   */
  public QuadDepFactory(Provider<CreateDraftUseCase> createDraftUseCaseProvider,
      Provider<UploadDraftAttachmentAdditionsUseCase> uploadDraftAttachmentAdditionsUseCaseProvider,
      Provider<CreateReplyDraftUseCase> createReplyDraftUseCaseProvider,
      Provider<UpdateDraftUseCase> updateDraftUseCaseProvider) {
    this.createDraftUseCaseProvider = createDraftUseCaseProvider;
    this.uploadDraftAttachmentAdditionsUseCaseProvider = uploadDraftAttachmentAdditionsUseCaseProvider;
    this.createReplyDraftUseCaseProvider = createReplyDraftUseCaseProvider;
    this.updateDraftUseCaseProvider = updateDraftUseCaseProvider;
  }

  @Override
  public CreateDraftWithAttachmentsUseCase get() {
    // On each call the four providers are asked in field order, left to right, and a new use case
    // is built every time. Whether the four dependencies are also fresh depends on what each
    // provider returns.
    return newInstance(createDraftUseCaseProvider.get(), uploadDraftAttachmentAdditionsUseCaseProvider.get(), createReplyDraftUseCaseProvider.get(), updateDraftUseCaseProvider.get());
  }

  public static QuadDepFactory create(Provider<CreateDraftUseCase> createDraftUseCaseProvider,
      Provider<UploadDraftAttachmentAdditionsUseCase> uploadDraftAttachmentAdditionsUseCaseProvider,
      Provider<CreateReplyDraftUseCase> createReplyDraftUseCaseProvider,
      Provider<UpdateDraftUseCase> updateDraftUseCaseProvider) {
    return new QuadDepFactory(createDraftUseCaseProvider, uploadDraftAttachmentAdditionsUseCaseProvider, createReplyDraftUseCaseProvider, updateDraftUseCaseProvider);
  }

  public static CreateDraftWithAttachmentsUseCase newInstance(CreateDraftUseCase createDraftUseCase,
      UploadDraftAttachmentAdditionsUseCase uploadDraftAttachmentAdditionsUseCase,
      CreateReplyDraftUseCase createReplyDraftUseCase, UpdateDraftUseCase updateDraftUseCase) {
    return new CreateDraftWithAttachmentsUseCase(createDraftUseCase, uploadDraftAttachmentAdditionsUseCase, createReplyDraftUseCase, updateDraftUseCase);
  }
}
