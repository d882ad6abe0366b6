/*
 * Builds GetWholeMessageUseCase objects from three providers whose types other factories here
 * build, each from a MailRepository: ListMessagesUseCase by SingleDepFactoryQ,
 * DownloadAttachmentUseCase by SingleDepFactoryS and FetchMessageDetailsUseCase by
 * SingleDepFactoryM. Its own product is the second dependency of PairDepFactoryA and
 * PairDepFactoryB. create stores the providers, get() draws from all three, and newInstance
 * constructs the result.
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
public final class TripleDepFactoryA implements Factory<GetWholeMessageUseCase> {
  public final Provider<ListMessagesUseCase> listMessagesUseCaseProvider;

  public final Provider<DownloadAttachmentUseCase> downloadAttachmentUseCaseProvider;

  public final Provider<FetchMessageDetailsUseCase> fetchMessageDetailsUseCaseProvider;

  /**
   * Providers are stored without checks, so a null one is detected only by a NullPointerException
   * in get().
   */
  public TripleDepFactoryA(Provider<ListMessagesUseCase> listMessagesUseCaseProvider,
      Provider<DownloadAttachmentUseCase> downloadAttachmentUseCaseProvider,
      Provider<FetchMessageDetailsUseCase> fetchMessageDetailsUseCaseProvider) {
    this.listMessagesUseCaseProvider = listMessagesUseCaseProvider;
    this.downloadAttachmentUseCaseProvider = downloadAttachmentUseCaseProvider;
    this.fetchMessageDetailsUseCaseProvider = fetchMessageDetailsUseCaseProvider;
  }

  @Override
  public GetWholeMessageUseCase get() {
    // Asks the providers in parameter order, left to right, and builds a new use case on every
    // call.
    return newInstance(listMessagesUseCaseProvider.get(), downloadAttachmentUseCaseProvider.get(), fetchMessageDetailsUseCaseProvider.get());
  }

  public static TripleDepFactoryA create(
      Provider<ListMessagesUseCase> listMessagesUseCaseProvider,
      Provider<DownloadAttachmentUseCase> downloadAttachmentUseCaseProvider,
      Provider<FetchMessageDetailsUseCase> fetchMessageDetailsUseCaseProvider) {
    return new TripleDepFactoryA(listMessagesUseCaseProvider, downloadAttachmentUseCaseProvider, fetchMessageDetailsUseCaseProvider);
  }

  public static GetWholeMessageUseCase newInstance(ListMessagesUseCase listMessagesUseCase,
      DownloadAttachmentUseCase downloadAttachmentUseCase,
      FetchMessageDetailsUseCase fetchMessageDetailsUseCase) {
    return new GetWholeMessageUseCase(listMessagesUseCase, downloadAttachmentUseCase, fetchMessageDetailsUseCase);
  }
}
