/*
 * Fills all thirteen injected fields of an existing MSUpsyncUpdateEventDelegate. injectMembers
 * pulls one value from each provider and hands it to the matching setter: eight on
 * EwsCommandInjector2, three on UpsyncEventDelegateMembersInjector, and the last two on this
 * class. Those two static setters assign the delegate's meetingResponseDelegate and
 * ewsUpSyncDeleteEvent fields directly. EwsSyncFactory.get() also calls them, so changing either
 * setter changes both injection paths.
 */
package app.exchange.sync;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.routing.ExchangeApiRouter;
import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;

@QualifierMetadata
@DaggerGenerated
public final class EwsSyncMembersInjector implements MembersInjector<MSUpsyncUpdateEventDelegate> {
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
   * Read once per injectMembers call. The result becomes the delegate's meetingResponseDelegate
   * field through injectMeetingResponseDelegate.
   */
  public final Provider<MSUpsyncMeetingResponseDelegate> meetingResponseDelegateProvider;

  /**
   * Read once per injectMembers call. The result becomes ewsUpSyncDeleteEvent through
   * injectEwsUpSyncDeleteEvent.
   */
  public final Provider<MSUpSyncDeleteEventDelegate> ewsUpSyncDeleteEventProvider;

  public EwsSyncMembersInjector(Provider<Context> contextProvider, Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider, Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider,
      Provider<AttachmentUpSyncDelegate> attachmentUpSyncProvider,
      Provider<AppointmentRegistry> appointmentRegistryProvider,
      Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider,
      Provider<MSUpsyncMeetingResponseDelegate> meetingResponseDelegateProvider,
      Provider<MSUpSyncDeleteEventDelegate> ewsUpSyncDeleteEventProvider) {
    // Only stores the thirteen providers. No dependency is created until injectMembers runs.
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

  /**
   * Returns the MembersInjector interface, so callers need only injectMembers. Building the
   * injector reads no provider.
   */
  public static MembersInjector<MSUpsyncUpdateEventDelegate> create(Provider<Context> contextProvider,
      Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider,
      Provider<AttachmentUpSyncDelegate> attachmentUpSyncProvider,
      Provider<AppointmentRegistry> appointmentRegistryProvider,
      Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider,
      Provider<MSUpsyncMeetingResponseDelegate> meetingResponseDelegateProvider,
      Provider<MSUpSyncDeleteEventDelegate> ewsUpSyncDeleteEventProvider) {
    return new EwsSyncMembersInjector(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, attachmentUpSyncProvider, appointmentRegistryProvider, dispatcherProvider, meetingResponseDelegateProvider, ewsUpSyncDeleteEventProvider);
  }

  @Override
  public void injectMembers(MSUpsyncUpdateEventDelegate instance) {
    // The instance goes straight to each setter, and this method does no null check of its own.
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
    // If any provider throws here, nothing is undone. The fields set above keep their new values,
    // and the rest keep their previous ones.
    UpsyncEventDelegateMembersInjector.injectAttachmentUpSync(instance, attachmentUpSyncProvider.get());
    UpsyncEventDelegateMembersInjector.injectAppointmentRegistry(instance, appointmentRegistryProvider.get());
    UpsyncEventDelegateMembersInjector.injectDispatcher(instance, dispatcherProvider.get());
    // Calls the static setters below without qualification. EwsSyncFactory reaches the same
    // setters through the class name.
    injectMeetingResponseDelegate(instance, meetingResponseDelegateProvider.get());
    injectEwsUpSyncDeleteEvent(instance, ewsUpSyncDeleteEventProvider.get());
  }

  /**
   * A plain field assignment with no check. A null argument stores null, and a second call
   * replaces the earlier delegate.
   */
  @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.MSUpsyncUpdateEventDelegate.ewsUpSyncDeleteEvent")
  public static void injectEwsUpSyncDeleteEvent(MSUpsyncUpdateEventDelegate instance,
      MSUpSyncDeleteEventDelegate ewsUpSyncDeleteEvent) {
    instance.ewsUpSyncDeleteEvent = ewsUpSyncDeleteEvent;
  }

  /**
   * Same pattern for the meeting-response field: the value is stored as given, null included. The
   * field must be visible from this package for the assignment to compile.
   */
  @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.MSUpsyncUpdateEventDelegate.meetingResponseDelegate")
  public static void injectMeetingResponseDelegate(MSUpsyncUpdateEventDelegate instance,
      MSUpsyncMeetingResponseDelegate meetingResponseDelegate) {
    instance.meetingResponseDelegate = meetingResponseDelegate;
  }
}
