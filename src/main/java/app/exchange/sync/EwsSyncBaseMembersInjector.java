/*
 * Fills the eleven injected fields of an MSUpSyncDeleteEventDelegate that already exists, for
 * callers that construct the delegate themselves. injectMembers reads each provider once per call
 * and passes the value to the static setter for that field. The eight EwsCommandInjector2 setters
 * run first, then the three on UpsyncEventDelegateMembersInjector. EwsSyncBaseFactory.get() makes
 * the same calls on a fresh instance, so the two lists have to stay identical.
 */
package app.exchange.sync;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.routing.ExchangeApiRouter;
import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;

@QualifierMetadata
@DaggerGenerated
public final class EwsSyncBaseMembersInjector implements MembersInjector<MSUpSyncDeleteEventDelegate> {
  public final Provider<Context> contextProvider;

  public final Provider<Account> accountProvider;

  public final Provider<Mailbox> mailboxProvider;

  public final Provider<android.accounts.Account> androidAccountProvider;

  public final Provider<Integer> priorityProvider;

  public final Provider<BaseSyncHandler> ewsCommandMgrProvider;

  public final Provider<ExchangeApiRouter> commonProtocolProvider;

  public final Provider<SyncParams> syncParamsProvider;

  /**
   * Read on every injectMembers call. Two injected delegates may get the same or different
   * attachment delegates, according to that binding's scope.
   */
  public final Provider<AttachmentUpSyncDelegate> attachmentUpSyncProvider;

  public final Provider<AppointmentRegistry> appointmentRegistryProvider;

  public final Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

  public EwsSyncBaseMembersInjector(Provider<Context> contextProvider,
      Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider,
      Provider<AttachmentUpSyncDelegate> attachmentUpSyncProvider,
      Provider<AppointmentRegistry> appointmentRegistryProvider,
      Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
    // Stores the eleven providers without calling any of them, so building the injector creates no
    // dependency objects.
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

  /**
   * Returned as the MembersInjector interface rather than this class, so callers depend only on
   * injectMembers. The providers are stored here, not read.
   */
  public static MembersInjector<MSUpSyncDeleteEventDelegate> create(
      Provider<Context> contextProvider, Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider, Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider,
      Provider<AttachmentUpSyncDelegate> attachmentUpSyncProvider,
      Provider<AppointmentRegistry> appointmentRegistryProvider,
      Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
    return new EwsSyncBaseMembersInjector(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, attachmentUpSyncProvider, appointmentRegistryProvider, dispatcherProvider);
  }

  @Override
  public void injectMembers(MSUpSyncDeleteEventDelegate instance) {
    // The instance is passed straight to each setter, and this method does no null check of its
    // own.
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
    // If a provider throws partway through, nothing is rolled back. Fields set before it keep
    // their new values, and later ones keep their old ones.
    UpsyncEventDelegateMembersInjector.injectAttachmentUpSync(instance, attachmentUpSyncProvider.get());
    UpsyncEventDelegateMembersInjector.injectAppointmentRegistry(instance, appointmentRegistryProvider.get());
    UpsyncEventDelegateMembersInjector.injectDispatcher(instance, dispatcherProvider.get());
  }
}
