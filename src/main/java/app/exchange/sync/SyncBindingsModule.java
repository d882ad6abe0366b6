package app.exchange.sync;

import dagger.Binds;
import dagger.Module;

import javax.inject.Singleton;

import app.routing.AttachmentUpsyncDelegate;

@Module
@h5.x0_2(parameters = 1)
public abstract class SyncBindingsModule {

    public static final int VERSION = 0;

    /**
     * Singleton: one AttachmentUpsyncDelegate per component. bindBatchExecutor below has no scope, so each
     * request may yield a new executor.
     */
    @Binds
    @Singleton
    @ucc.k_2
    public abstract AttachmentUpsyncDelegate bindEwsSyncer(@ucc.k_2 AttachmentUpsyncDelegateImpl attachmentUpsyncDelegateImpl);

    @Binds
    @Singleton
    @ucc.k_2
    public abstract AppointmentSource bindAppointmentService(@ucc.k_2 RegistryAppointmentSource registryAppointmentSource);

    @Binds
    @ucc.k_2
    public abstract EwsAttachmentBatchExecutor bindBatchExecutor(@ucc.k_2 EwsAttachmentBatchExecutorImpl ewsAttachmentBatchExecutorImpl);
}
