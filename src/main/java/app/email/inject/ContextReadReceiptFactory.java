/*
 * Supplies a ReadReceiptSuppressor by calling provideSuppressReadReceiptDelegate on a
 * ServiceModule instance with a Context read from the provider. ReadReceiptSuppressorFactory
 * yields the same type from a DelegateFactory<MsgraphDelegate>, so the two are alternative sources
 * of one binding type.
 */
package app.email.inject;

import android.content.Context;

import app.routing.ReadReceiptSuppressor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ContextReadReceiptFactory implements Factory<ReadReceiptSuppressor> {
  /**
   * The instance whose provideSuppressReadReceiptDelegate is called, fixed at construction.
   */
  public final ServiceModule module;

  public final Provider<Context> contextProvider;

  public ContextReadReceiptFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReadReceiptSuppressor get() {
    // The Context is fetched anew and the module method is called on every get().
    return provideReadReceiptSuppressor(module, contextProvider.get());
  }

  public static ContextReadReceiptFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new ContextReadReceiptFactory(module, contextProvider);
  }

  public static ReadReceiptSuppressor provideReadReceiptSuppressor(ServiceModule instance,
      Context context) {
    // A null from the module method becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSuppressReadReceiptDelegate(context));
  }
}
