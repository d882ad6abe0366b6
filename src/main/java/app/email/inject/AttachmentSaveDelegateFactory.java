/*
 * Supplies an AttachmentSaveDelegate by passing the DelegateFactory<MsgraphDelegate> from its
 * provider to DelegatingModule.INSTANCE.provideEventAttachmentSaveDelegate. Each get() call
 * fetches the DelegateFactory again and builds a new result, since nothing is stored.
 */
package app.email.inject;

import app.routing.AttachmentSaveDelegate;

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
public final class AttachmentSaveDelegateFactory implements Factory<AttachmentSaveDelegate> {
  public final Provider<DelegateFactory<MsgraphDelegate>> delegateProvider;

  public AttachmentSaveDelegateFactory(
      Provider<DelegateFactory<MsgraphDelegate>> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  @Override
  public AttachmentSaveDelegate get() {
    // The DelegateFactory is passed on unresolved, so the module method decides when, or whether,
    // to read the MsgraphDelegate from it.
    return provideAttachmentSaveDelegate(delegateProvider.get());
  }

  public static AttachmentSaveDelegateFactory create(
      Provider<DelegateFactory<MsgraphDelegate>> delegateProvider) {
    return new AttachmentSaveDelegateFactory(delegateProvider);
  }

  public static AttachmentSaveDelegate provideAttachmentSaveDelegate(
      DelegateFactory<MsgraphDelegate> delegate) {
    // A null result from the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DelegatingModule.INSTANCE.provideEventAttachmentSaveDelegate(delegate));
  }
}
