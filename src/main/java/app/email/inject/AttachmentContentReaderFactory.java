/*
 * Supplies an AttachmentContentReader by passing the DelegateFactory<MsgraphDelegate> from its
 * provider to DelegatingModule.INSTANCE.provideMsGraphAttachmentContentReader. Each get() call
 * fetches that DelegateFactory and calls the module method again, with no caching in between.
 */
package app.email.inject;

import app.routing.AttachmentContentReader;

import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AttachmentContentReaderFactory implements Factory<AttachmentContentReader> {
  public final Provider<DelegateFactory<MsgraphDelegate>> delegateProvider;

  public AttachmentContentReaderFactory(
      Provider<DelegateFactory<MsgraphDelegate>> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  @Override
  public AttachmentContentReader get() {
    // The DelegateFactory itself is handed on, not the result of its get(), so when the
    // MsgraphDelegate is read is up to the module method.
    return provideAttachmentContentReader(delegateProvider.get());
  }

  public static AttachmentContentReaderFactory create(
      Provider<DelegateFactory<MsgraphDelegate>> delegateProvider) {
    return new AttachmentContentReaderFactory(delegateProvider);
  }

  public static AttachmentContentReader provideAttachmentContentReader(
      DelegateFactory<MsgraphDelegate> delegate) {
    // A null result from the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DelegatingModule.INSTANCE.provideMsGraphAttachmentContentReader(delegate));
  }
}
