/*
 * Supplies AttachmentUpsyncDelegateImpl objects through constructor injection. The three providers
 * are kept as given, and each get() call pulls one AppointmentSource, one
 * EwsAttachmentBatchExecutor and one CoroutineDispatcher and passes them to the constructor in
 * that order.
 */
package app.exchange.sync;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppointmentBatchFactory implements Factory<AttachmentUpsyncDelegateImpl> {
  public final Provider<AppointmentSource> appointmentProvider;

  public final Provider<EwsAttachmentBatchExecutor> batchExecutorProvider;

  public final Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

  public AppointmentBatchFactory(Provider<AppointmentSource> appointmentProvider,
      Provider<EwsAttachmentBatchExecutor> batchExecutorProvider,
      Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
    this.appointmentProvider = appointmentProvider;
    this.batchExecutorProvider = batchExecutorProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AttachmentUpsyncDelegateImpl get() {
    // Every call reads all three providers again. Whether the source or executor is shared across
    // calls depends on how those bindings are scoped, not on this factory.
    return newInstance(appointmentProvider.get(), batchExecutorProvider.get(), dispatcherProvider.get());
  }

  public static AppointmentBatchFactory create(
      Provider<AppointmentSource> appointmentProvider,
      Provider<EwsAttachmentBatchExecutor> batchExecutorProvider,
      Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
    return new AppointmentBatchFactory(appointmentProvider, batchExecutorProvider, dispatcherProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build the object directly, with no
   * providers involved.
   */
  public static AttachmentUpsyncDelegateImpl newInstance(AppointmentSource appointment,
      EwsAttachmentBatchExecutor batchExecutor, kotlinx.coroutines.CoroutineDispatcher dispatcher) {
    return new AttachmentUpsyncDelegateImpl(appointment, batchExecutor, dispatcher);
  }
}
