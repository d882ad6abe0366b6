/*
 * Creates EventAttachmentHandler objects by constructor injection. get() fetches a Context from
 * the single provider, hands it to the constructor and returns a new handler on each call.
 */
package app.exchange.sync;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class ContextRegistryFactory implements Factory<EventAttachmentHandler> {
  public final Provider<Context> contextProvider;

  public ContextRegistryFactory(Provider<Context> contextProvider) {  this.contextProvider = contextProvider;}

  @Override
  public EventAttachmentHandler get() {
    return newInstance(contextProvider.get());
  }

  public static ContextRegistryFactory create(Provider<Context> contextProvider) {
    return new ContextRegistryFactory(contextProvider);
  }

  /**
   * Builds the handler directly from a Context, with no provider involved. get() goes through
   * here.
   */
  public static EventAttachmentHandler newInstance(Context context) {
    return new EventAttachmentHandler(context);
  }
}
