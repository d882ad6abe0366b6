/*
 * Supplies a ReadReceiptSuppressor by passing the DelegateFactory<MsgraphDelegate> from its
 * provider to DelegatingModule.INSTANCE.provideSuppressReadReceiptDelegate.
 * ContextReadReceiptFactory yields the same type from a Context instead. Each get() call builds a
 * new result.
 */
package app.email.inject;

import app.routing.ReadReceiptSuppressor;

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
public final class ReadReceiptSuppressorFactory implements Factory<ReadReceiptSuppressor> {
  public final Provider<DelegateFactory<MsgraphDelegate>> delegateProvider;

  public ReadReceiptSuppressorFactory(
      Provider<DelegateFactory<MsgraphDelegate>> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  @Override
  public ReadReceiptSuppressor get() {
    // The DelegateFactory is passed unresolved, leaving it to the module method to read the
    // MsgraphDelegate.
    return provideReadReceiptSuppressor(delegateProvider.get());
  }

  public static ReadReceiptSuppressorFactory create(
      Provider<DelegateFactory<MsgraphDelegate>> delegateProvider) {
    return new ReadReceiptSuppressorFactory(delegateProvider);
  }

  public static ReadReceiptSuppressor provideReadReceiptSuppressor(
      DelegateFactory<MsgraphDelegate> delegate) {
    // A null result becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(DelegatingModule.INSTANCE.provideSuppressReadReceiptDelegate(delegate));
  }
}
