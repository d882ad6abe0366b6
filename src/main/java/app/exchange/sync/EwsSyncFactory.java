/*
 * Builds MSUpsyncUpdateEventDelegate objects by field injection. get() constructs the delegate
 * with its no-argument constructor and fills thirteen fields in three groups. First come the eight
 * command-base values through EwsCommandInjector2, then the attachment upsync delegate,
 * appointment registry and dispatcher through UpsyncEventDelegateMembersInjector. Last come a
 * meeting-response delegate and a delete-event delegate through EwsSyncMembersInjector. These
 * calls match EwsSyncMembersInjector.injectMembers one for one but are written out again here, so
 * both places need the same edit when a field changes.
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
public final class EwsSyncFactory implements Factory<MSUpsyncUpdateEventDelegate> {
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

  public final Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

  /**
   * Supplies the meeting-response collaborator. That object has eight command-base fields of its
   * own, which MeetingResponseDelegateMembersInjector fills.
   */
  public final Provider<MSUpsyncMeetingResponseDelegate> meetingResponseDelegateProvider;

  /**
   * Supplies the delete-event collaborator, an MSUpSyncDeleteEventDelegate of the kind
   * EwsSyncBaseFactory builds with eleven fields of its own. Whether one instance is shared across
   * update delegates depends on that binding's scope.
   */
  public final Provider<MSUpSyncDeleteEventDelegate> ewsUpSyncDeleteEventProvider;

  public EwsSyncFactory(Provider<Context> contextProvider, Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider,
      Provider<AttachmentUpSyncDelegate> attachmentUpSyncProvider,
      Provider<AppointmentRegistry> appointmentRegistryProvider,
      Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider,
      Provider<MSUpsyncMeetingResponseDelegate> meetingResponseDelegateProvider,
      Provider<MSUpSyncDeleteEventDelegate> ewsUpSyncDeleteEventProvider) {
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
    this.meetingResponseDelegateProvider = meetingResponseDelegateProvider;
    this.ewsUpSyncDeleteEventProvider = ewsUpSyncDeleteEventProvider;
  }

  @Override
  public MSUpsyncUpdateEventDelegate get() {
    // Each call makes thirteen provider reads. Any provider that builds new objects builds them
    // here too, for example the two nested delegates under unscoped bindings. So one get() may
    // create a small tree of objects.
    MSUpsyncUpdateEventDelegate instance = newInstance();
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
    // The update delegate is passed to setters from three classes, so its type must be assignable
    // to each setter's parameter type.
    UpsyncEventDelegateMembersInjector.injectAttachmentUpSync(instance, attachmentUpSyncProvider.get());
    UpsyncEventDelegateMembersInjector.injectAppointmentRegistry(instance, appointmentRegistryProvider.get());
    UpsyncEventDelegateMembersInjector.injectDispatcher(instance, dispatcherProvider.get());
    // These last two setters are static methods of EwsSyncMembersInjector. They assign the
    // delegate's meetingResponseDelegate and ewsUpSyncDeleteEvent fields directly.
    EwsSyncMembersInjector.injectMeetingResponseDelegate(instance, meetingResponseDelegateProvider.get());
    EwsSyncMembersInjector.injectEwsUpSyncDeleteEvent(instance, ewsUpSyncDeleteEventProvider.get());
    return instance;
  }

  public static EwsSyncFactory create(Provider<Context> contextProvider,
      Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider,
      Provider<AttachmentUpSyncDelegate> attachmentUpSyncProvider,
      Provider<AppointmentRegistry> appointmentRegistryProvider,
      Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider,
      Provider<MSUpsyncMeetingResponseDelegate> meetingResponseDelegateProvider,
      Provider<MSUpSyncDeleteEventDelegate> ewsUpSyncDeleteEventProvider) {
    // Forwards all thirteen providers unchanged. None is read until get() runs, so a provider
    // whose target cannot be built fails only then.
    return new EwsSyncFactory(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, attachmentUpSyncProvider, appointmentRegistryProvider, dispatcherProvider, meetingResponseDelegateProvider, ewsUpSyncDeleteEventProvider);
  }

  /**
   * Returns an update delegate with all thirteen injected fields unset. A caller using it directly
   * must run EwsSyncMembersInjector.injectMembers on it.
   */
  public static MSUpsyncUpdateEventDelegate newInstance() {
    return new MSUpsyncUpdateEventDelegate();
  }
}
