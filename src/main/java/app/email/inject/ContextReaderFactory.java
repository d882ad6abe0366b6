/*
 * Supplies an AttachmentContentReader by calling provideMsGraphAttachmentContentReader on a
 * ServiceModule instance with a Context from the provider. Its scope metadata names
 * javax.inject.Singleton, but get() still builds a new reader on each call. Keeping one instance
 * is left to whatever wraps the factory.
 */
package app.email.inject;

import android.content.Context;

import app.routing.AttachmentContentReader;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ContextReaderFactory implements Factory<AttachmentContentReader> {
  /**
   * The instance whose provideMsGraphAttachmentContentReader is called, fixed at construction.
   */
  public final ServiceModule module;

  public final Provider<Context> contextProvider;

  public ContextReaderFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AttachmentContentReader get() {
    // There is no caching here: each call reads the Context provider and invokes the module method
    // again.
    return provideAttachmentContentReader(module, contextProvider.get());
  }

  public static ContextReaderFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new ContextReaderFactory(module, contextProvider);
  }

  public static AttachmentContentReader provideAttachmentContentReader(ServiceModule instance,
      Context context) {
    // A null from the module method becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMsGraphAttachmentContentReader(context));
  }
}
