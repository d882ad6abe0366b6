/*
 * Builds MSUpSyncDeleteEventDelegate objects by field injection. get() creates the delegate with
 * its no-argument constructor and fills eleven fields in two groups. First come the eight
 * command-base values through EwsCommandInjector2, then the attachment upsync delegate,
 * appointment registry and coroutine dispatcher through UpsyncEventDelegateMembersInjector.
 * EwsSyncBaseMembersInjector.injectMembers makes the same eleven setter calls in the same order,
 * but this factory repeats them rather than calling that injector. A field added to the delegate
 * therefore needs a line in both places.
 */
package app.exchange.sync;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import app.routing.ExchangeApiRouter;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EwsSyncBaseFactory implements Factory<MSUpSyncDeleteEventDelegate> {
  public final Provider<Context> contextProvider;

  public final Provider<Account> accountProvider;

  public final Provider<Mailbox> mailboxProvider;

  public final Provider<android.accounts.Account> androidAccountProvider;

  public final Provider<Integer> priorityProvider;

  public final Provider<BaseSyncHandler> ewsCommandMgrProvider;

  public final Provider<ExchangeApiRouter> commonProtocolProvider;

  public final Provider<SyncParams> syncParamsProvider;

  /**
   * Each get() asks this provider for an AttachmentUpSyncDelegate. If that binding is unscoped,
   * every delete delegate receives its own attachment delegate.
   */
  public final Provider<AttachmentUpSyncDelegate> attachmentUpSyncProvider;

  public final Provider<AppointmentRegistry> appointmentRegistryProvider;

  /**
   * The dispatcher is only handed to the delegate. The factory runs nothing on it, and get()
   * itself runs on the caller's thread.
   */
  public final Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

  public EwsSyncBaseFactory(Provider<Context> contextProvider, Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider,
      Provider<AttachmentUpSyncDelegate> attachmentUpSyncProvider,
      Provider<AppointmentRegistry> appointmentRegistryProvider,
      Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.accountProvider = accountProvider;
    this.mailboxProvider = mailboxProvider;
    this.androidAccountProvider = androidAccountProvider;
    this.priorityProvider = priorityProvider;
    this.ewsCommandMgrProvider = ewsCommandMgrProvider;
    this.commonProtocolProvider = commonProtocolProvider;
    this.syncParamsProvider = syncParamsProvider;
    this.attachmentUpSyncProvider = attachmentUpSyncProvider;
    this.appointmentRegistryProvider = appointmentRegistryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public MSUpSyncDeleteEventDelegate get() {
    // The base command fields are set first, then the three upsync-event fields. Both groups are
    // complete before the instance is returned.
    MSUpSyncDeleteEventDelegate instance = newInstance();
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
    // These three setters belong to UpsyncEventDelegateMembersInjector, not EwsCommandInjector2.
    // The delete delegate's type must therefore be assignable to the parameter types of both sets
    // of setters.
    UpsyncEventDelegateMembersInjector.injectAttachmentUpSync(instance, attachmentUpSyncProvider.get());
    UpsyncEventDelegateMembersInjector.injectAppointmentRegistry(instance, appointmentRegistryProvider.get());
    UpsyncEventDelegateMembersInjector.injectDispatcher(instance, dispatcherProvider.get());
    return instance;
  }

  public static EwsSyncBaseFactory create(Provider<Context> contextProvider,
      Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider,
      Provider<AttachmentUpSyncDelegate> attachmentUpSyncProvider,
      Provider<AppointmentRegistry> appointmentRegistryProvider,
      Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
    // Only forwards the eleven providers to the constructor. No provider is read until get() runs.
    return new EwsSyncBaseFactory(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, attachmentUpSyncProvider, appointmentRegistryProvider, dispatcherProvider);
  }

  /**
   * Returns the delegate with all eleven injected fields unset. Run
   * EwsSyncBaseMembersInjector.injectMembers on it to fill them.
   */
  public static MSUpSyncDeleteEventDelegate newInstance() {
    return new MSUpSyncDeleteEventDelegate();
  }
}
