/*
 * Injects the fields of any MSUpsyncEventDelegateBase instance, including subclass instances,
 * since injectMembers() takes the base type. It fetches one value from each of eleven providers.
 * It writes eight shared values through EwsCommandInjector2, then an attachment up-sync delegate,
 * an AppointmentRegistry and a coroutine dispatcher through its own static setters.
 */
package app.exchange.sync;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import kotlinx.coroutines.CoroutineDispatcher;
import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;
import app.routing.ExchangeApiRouter;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class UpsyncEventDelegateMembersInjector implements MembersInjector<MSUpsyncEventDelegateBase> {
  public final Provider<Context> contextProvider;

  public final Provider<Account> accountProvider;

  public final Provider<Mailbox> mailboxProvider;

  public final Provider<android.accounts.Account> androidAccountProvider;

  public final Provider<Integer> priorityProvider;

  public final Provider<BaseSyncHandler> ewsCommandMgrProvider;

  public final Provider<ExchangeApiRouter> commonProtocolProvider;

  public final Provider<SyncParams> syncParamsProvider;

  public final Provider<AttachmentUpSyncDelegate> attachmentUpSyncProvider;

  public final Provider<AppointmentRegistry> appointmentRegistryProvider;

  /**
   * Supplies the kotlinx CoroutineDispatcher stored on the delegate. Which dispatcher is used is
   * decided by whatever binds this provider.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Stores the providers without calling any of them.
   */
  public UpsyncEventDelegateMembersInjector(
      Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider,
      Provider<AttachmentUpSyncDelegate> attachmentUpSyncProvider,
      Provider<AppointmentRegistry> appointmentRegistryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {  this.contextProvider = contextProvider;  this.accountProvider = accountProvider;  this.mailboxProvider = mailboxProvider;  this.androidAccountProvider = androidAccountProvider;  this.priorityProvider = priorityProvider;  this.ewsCommandMgrProvider = ewsCommandMgrProvider;  this.commonProtocolProvider = commonProtocolProvider;  this.syncParamsProvider = syncParamsProvider;  this.attachmentUpSyncProvider = attachmentUpSyncProvider;  this.appointmentRegistryProvider = appointmentRegistryProvider;  this.dispatcherProvider = dispatcherProvider;}

  @Override
  public void injectMembers(MSUpsyncEventDelegateBase instance) {
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    // Unboxing happens here. A null priority throws NullPointerException and leaves the attachment
    // delegate, registry and dispatcher unset.
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get().intValue());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
    // The three base-class fields follow the shared values in a fixed order: attachment delegate,
    // appointment registry, dispatcher.
    injectAttachmentUpSync(instance, attachmentUpSyncProvider.get());
    injectAppointmentRegistry(instance, appointmentRegistryProvider.get());
    injectDispatcher(instance, dispatcherProvider.get());
  }

  /**
   * Returns the injector behind the MembersInjector interface, typed on the base class.
   */
  public static MembersInjector<MSUpsyncEventDelegateBase> create(
      Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider,
      Provider<AttachmentUpSyncDelegate> attachmentUpSyncProvider,
      Provider<AppointmentRegistry> appointmentRegistryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new UpsyncEventDelegateMembersInjector(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, attachmentUpSyncProvider, appointmentRegistryProvider, dispatcherProvider);
  }

  /**
   * Writes the attachment delegate field directly with no null check. The annotation names the
   * target field.
   */
  @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.MSUpsyncEventDelegateBase.attachmentUpSync")
  public static void injectAttachmentUpSync(MSUpsyncEventDelegateBase instance,
      AttachmentUpSyncDelegate attachmentUpSync) {
    instance.attachmentUpSync = attachmentUpSync;
  }

  /**
   * Stores the given registry reference. With a singleton-scoped registry binding, every injected
   * delegate would hold the same registry.
   */
  @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.MSUpsyncEventDelegateBase.appointmentRegistry")
  public static void injectAppointmentRegistry(MSUpsyncEventDelegateBase instance,
      AppointmentRegistry appointmentRegistry) {
    instance.appointmentRegistry = appointmentRegistry;
  }

  /**
   * Stores the dispatcher as given. A null argument is kept, not replaced by a default.
   */
  @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.MSUpsyncEventDelegateBase.dispatcher")
  public static void injectDispatcher(MSUpsyncEventDelegateBase instance,
      CoroutineDispatcher dispatcher) {
    instance.dispatcher = dispatcher;
  }
}
