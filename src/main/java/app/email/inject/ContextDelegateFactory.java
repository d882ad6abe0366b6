/*
 * Supplies an AttachmentSaveDelegate by calling provideEventAttachmentSaveDelegate on a
 * ServiceModule instance with a Context read from the provider. Unlike
 * AttachmentSaveDelegateFactory, which builds the same type from a
 * DelegateFactory<MsgraphDelegate>, this one needs only the Context.
 */
package app.email.inject;

import android.content.Context;

import app.routing.AttachmentSaveDelegate;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ContextDelegateFactory implements Factory<AttachmentSaveDelegate> {
  /**
   * The instance whose provideEventAttachmentSaveDelegate is called, fixed at construction.
   */
  public final ServiceModule module;

  public final Provider<Context> contextProvider;

  public ContextDelegateFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AttachmentSaveDelegate get() {
    // The Context provider is read on every call, and a new delegate is built each time.
    return provideAttachmentSaveDelegate(module, contextProvider.get());
  }

  public static ContextDelegateFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new ContextDelegateFactory(module, contextProvider);
  }

  public static AttachmentSaveDelegate provideAttachmentSaveDelegate(ServiceModule instance,
      Context context) {
    // A null from the module method becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideEventAttachmentSaveDelegate(context));
  }
}
