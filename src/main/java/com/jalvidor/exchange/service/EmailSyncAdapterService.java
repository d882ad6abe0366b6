/*
 * Serves as the mail sync service: it hands out an IEmailService binder for direct requests and an
 * Android sync adapter for framework syncs. Framework, binder and intent sync requests all meet in
 * performSyncRequest, which checks the request and hands a performSync task to syncManager.
 * performSync then chooses one path: a dormant-state connectivity check, push-only ping setup,
 * upload-only upsync, contacts upgrade, initial sync or ordinary mailbox syncs. Static state is
 * shared across instances: the ping manager syncHandlerMap, the lazily built adapter guarded by
 * SYNC_ADAPTER_LOCK, and the smart-recipient listener. The executor and latch fields link a
 * running initial sync to SyncAdapterImpl.cancelSync, and the important flag raises the priority
 * that getServiceConfig reports.
 */
package com.jalvidor.exchange.service;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.content.SyncStats;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.availability.CategoriesResult;
import app.availability.CommonProtAPIAccount;
import app.availability.ItemCategoryTORTERO;

import com.jalvidor.common.calendar.contract.CalendarUris;

import app.calendar.categories.EventCategoriesRepository;

import com.jalvidor.common.app.v26support.ServiceCompat;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.HostAuthPassword;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.provider.MoveOperation;
import com.jalvidor.emailcommon.provider.ProviderOperation;
import com.jalvidor.emailcommon.provider.SendMailOperation;
import com.jalvidor.emailcommon.service.MeetingResponse;
import com.jalvidor.emailcommon.service.SearchParams;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.adapter.ContactsDefaultFolderNameUpdateParser;
import com.jalvidor.pushnotification.ens.EnsStateManager;

import com.jalvidor.contacts.contract.ContactsUris;

import app.di.ContentResolverFacade;
import app.archive.ProviderQueries;

import app.coroutines.CoroutineHelper;

import dagger.Lazy;

import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;
import app.di4.InjectableTarget;

import email.util.TempDirectory;

import kotlin.jvm.functions.Function0;

import app.healthcheck.HealthChecker;

import app.irm2.IrmPolicy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import app.logging11.Logger2;
import app.logging11.Redactor;

import message.MessageBodyBuilder;

import app.email.util.ConversationNotifier;

import exchange.ops.AttachmentLoader;
import exchange.ops.FolderCreateOperation;
import exchange.ops.EasOperation;
import exchange.ops.FetchMsgBody;
import exchange.ops.MessageFetchTask;
import exchange.ops.FlagDeleteOperation;
import exchange.ops.FolderSyncOperation;
import exchange.ops.HtmlMailSearchSync;
import exchange.ops.MeetingResponseOps;
import exchange.ops.MoveItemsOperation;
import exchange.ops.OofSettingsSync;
import exchange.ops.PingTracker;
import exchange.ops.PushScheduler;
import exchange.ops.ReportMessageOperation;
import com.jalvidor.exchange.eas.EasSearch;
import exchange.ops.ServerConnectionCheckOperation;
import exchange.ops.OofSettingsOperation;
import exchange.ops.SettingsOperation;

import app.prefs.DeviceIdleChecker;

import app.analytics4.AccountSettings;

import exchange.protocol.EasProtocol;
import com.jalvidor.exchange.EasResponse;

import records.RecordList;

import app.tortero.request.GetCategoriesRequest;

import app.routing.ExchangeApiRouter;
import app.routing.TransportApi;

import androidx.core.content.ContextCompat;

import boxer.common.service.SyncManager;

import exchange.sync.MessageSender;
import app.conversation.EmailUtils;

import com.jalvidor.emailcommon.service.EmailServiceStatus;
import email.service.IEmailService;
import email.exchange.sync.DelegatedMailboxServiceKt;
import com.jalvidor.emailcommon.service.IEmailServiceCallback;

import app.mail.store.AccountSettingsResolver;
import app.mail.store.MailOperation;

import exchange.sync.ComplianceProcessor;
import exchange.sync.AutoDiscover;
import exchange.sync.CalendarSync;
import exchange.sync.DormantStateTracker;
import exchange.sync.SyncTrigger;
import exchange.sync.MessageFileSyncer;
import exchange.sync.PingManager;

import app.task.FullCallback;


import util.SyncReporter;
import com.jalvidor.emailcommon.utility.Utility;

import v.j_2;

/**
 * The main service for providing sync functionality around the email app.
 */
@ServiceCompat.ServiceDescriptor(isNetworkDependent = true, serviceImportance = 0)
public class EmailSyncAdapterService extends AbstractSyncAdapterService implements InjectableTarget {
    /**
     * Selection for the Account table query in PingRestartTask.call; it picks accounts whose
     * syncInterval is -2, the same value handleSyncFinished checks before it calls
     * syncPreferences.
     */
    public static final String PUSH_ACCOUNTS_SELECTION = "syncInterval=-2";
    /**
     * Boolean extra on an EXCHANGE_INTENT start command; when true, onStartCommandService restarts
     * one account's ping through restartPingFromIntent instead of restarting the pings of all push
     * accounts.
     */
    public static final String EXTRA_START_PING = "START_PING";
    /**
     * Parcelable AccountManager account read by restartPing; when the intent lacks it and the
     * device is not idle, no ping request is made.
     */
    public static final String EXTRA_PING_ACCOUNT = "PING_ACCOUNT";
    /**
     * Int extra holding the ping error count; performSync copies it from the sync extras into
     * PingTracker on the push-only path and again in its finally block, and restartPing forwards
     * it with 0 as the default.
     */
    public static final String EXTRA_PING_ERROR_COUNT = "PING_ERROR_COUNT";
    /**
     * Long extra naming the provider account id for restartPingFromIntent; -1 is read when it is
     * missing.
     */
    public static final String EXTRA_PING_ACCOUNT_ID = "PING_ACCOUNT_ID";
    public static final long ONE_HOUR_SECONDS = 3600L;
    public static final boolean ENABLED = true;
    @VisibleForTesting
    public static final String TAG = LogTag.getLogTag() + "/ExchangeSync";
    /**
     * Single-column projection so getEmailAddressForAccount reads only the address of one Account
     * row.
     */
    public static final String[] EMAIL_ADDRESS_PROJECTION = {"emailAddress"};
    // An object to synchronize against when creating the sync adapter
    public static final Object SYNC_ADAPTER_LOCK = new Object();
    @Nullable
    public static AbstractThreadedSyncAdapter syncAdapter = null;
    /**
     * Shared listener told after every syncMailbox run that reaches the end, successful or not,
     * with the mailbox and whether it synced.
     */
    public static SmartRecipientSyncHelper mailboxSyncListener = new SmartRecipientSyncHelper();
    @VisibleForTesting
    public static PingManager syncHandlerMap = new PingManager();

    /**
     * Batch mailbox count upper limit.
     */
    private static final int BATCH_COUNT_UPPER_LIMIT = 3;

    /**
     * Queried by handleDormantState (wasDormant) and by shouldSync (isDormant), both keyed by the
     * AccountManager account name.
     */
    @Inject
    public DormantStateTracker dormantStateTracker;
    /**
     * Runs the task built by createSyncTask for an account and authority, and also the immediate
     * push restart in restartPing.
     */
    @Inject
    public SyncManager syncManager;
    /**
     * Resolved only when used, in syncReadReceipts and syncEventCategories, to look up the
     * transport API for a named feature.
     */
    @Inject
    public Lazy<ExchangeApiRouter> commonProtocolProviderLazy;
    /**
     * Destination of the categories fetched by syncEventCategories, written through
     * saveCategories.
     */
    @Inject
    public EventCategoriesRepository categoriesRepo;
    /**
     * Thread pool for the initial sync's mailbox tasks; performInitialSync sets it and clears it
     * in its finally block, and SyncAdapterImpl.cancelSync calls shutdownNow on it if a cancel
     * arrives while it is set.
     */
    @Nullable
    public ExecutorService executor;
    /**
     * Counts the initial sync's outstanding mailbox slots; performInitialSync waits on it, and
     * cancelSync counts it down to zero so that wait ends early.
     */
    @Nullable
    public CountDownLatch latch;
    /**
     * Records sync lifecycle events for an extras bundle; each notify method skips it when
     * performSyncRequest found it null at the start of that request.
     */
    @Inject
    @VisibleForTesting
    public SyncTrigger mailboxCallback;
    /**
     * Flag marking that an important operation is running and the service should be prioritized
     */
    @VisibleForTesting
    public AtomicBoolean important = new AtomicBoolean(false);

    /**
     * Binder returned by onBindService for the EXCHANGE_INTENT action. Each method runs on the
     * caller's binder thread and looks provider rows up by id before acting; a missing account,
     * message or mailbox ends the call with false, null, 0 or a plain return depending on the
     * method's return type, in most cases after a warning.
     */
    @VisibleForTesting
    public final IEmailService.Stub binder = new IEmailService.Stub() {
        @Override
        public boolean reportMessage(long messageId) {
            EmailContent.Message message = EmailContent.Message.findById(EmailSyncAdapterService.this, messageId);
            if (message == null) {
                return false;
            }
            Account account = Account.findById(EmailSyncAdapterService.this, message.accountKey);
            if (account == null) {
                Logger2.warn(TAG, "Unable to report message. No valid account found for message");
                return false;
            }
            RecordList<EmailContent.MessageToMailbox> messageMailboxes =
                    EmailContent.MessageToMailbox.getForMessage(EmailSyncAdapterService.this, messageId);
            if (messageMailboxes.size() == 0) {
                Logger2.warn(TAG, "Unable to report message. No valid mailboxes found for message");
                return false;
            }
            // A message can be linked to several mailboxes; the loop keeps the first non-null link
            // in the record list, and it is null only when every entry is null.
            EmailContent.MessageToMailbox messageMailbox = null;
            for (int i = 0; i < messageMailboxes.size(); i++) {
                messageMailbox = messageMailboxes.valueAt(i);
                if (messageMailbox != null) {
                    break;
                }
            }
            if (messageMailbox == null) {
                Logger2.warn(TAG, "Unable to report message. No valid mailbox found for message");
                return false;
            }
            Mailbox mailbox = Mailbox.findById(EmailSyncAdapterService.this, messageMailbox.mailboxKey);
            if (mailbox == null) {
                Logger2.warn(TAG, "Unable to report message. No valid mailbox found for message");
                return false;
            }
            // Raised only around the blocking send, so getServiceConfig returns the high-priority
            // info while the report is in progress.
            EmailSyncAdapterService.this.setImportant(true);
            // The tree's report operation: it fetches the message (ItemOperations) and sends it on
            // to the report address; success means its result was exactly 0.
            boolean success = ReportMessageOperation.send(EmailSyncAdapterService.this, account,
                    messageMailbox.serverId, mailbox.serverId, null);
            EmailSyncAdapterService.this.setImportant(false);
            return success;
        }

        @Override
        public void deleteAccountPIMData(@Nullable final String emailAddress) {
            Logger2.info(TAG, "IEmailService.deleteAccountPIMData");
            if (emailAddress != null) {
                EmailSyncAdapterService service = EmailSyncAdapterService.this;
                Account account = Account.findByEmailAddress(service, emailAddress);
                if (account == null) {
                    Logger2.error(TAG, "Unable to find account when deleting PIM data: %s",
                            Redactor.redactString(emailAddress));
                    return;
                }
                CalendarSync.wipeAccountData(service, account);
                EasContactsSyncHandler.wipeAccount(service, account);
            }
        }

        @Override
        public int doSync(long accountId, Bundle syncExtras) {
            Logger2.info(TAG, "starting doSync for " + syncExtras);
            Account account = Account.findById(EmailSyncAdapterService.this, accountId);
            EmailSyncAdapterService.this.performSyncRequest(
                    new android.accounts.Account(account.emailAddress, "com.jalvidor.email"),
                    "com.jalvidor.email.provider", syncExtras, new SyncResult());
            return 0;
        }

        @Override
        @Nullable
        public String getOutOfOfficeSettings(long accountId) {
            Context applicationContext = EmailSyncAdapterService.this.getApplicationContext();
            if (applicationContext == null) {
                return null;
            }
            Account account = Account.findById(applicationContext, accountId);
            if (account == null) {
                Logger2.warn(TAG, "Unable to retrieve OOO settings. Account %d no longer exists", accountId);
                return null;
            }
            return new OofSettingsSync(applicationContext, account).getOofState(null);
        }

        @Override
        public Bundle validate(final HostAuth hostAuth, final Account account) {
            Logger2.debug(TAG, "IEmailService.validate");
            return new FolderSyncOperation(EmailSyncAdapterService.this, account, hostAuth, true).validate();
        }

        @Override
        public void startInitialSync(final long accountId) {
            Account account = Account.findById(EmailSyncAdapterService.this, accountId);
            if (account == null) {
                Logger2.warn(TAG, "Unable to start initial sync. No valid account found.");
                return;
            }
            Logger2.info(TAG, "Initial sync requested for account: %s", account);
            EmailSyncAdapterService service = EmailSyncAdapterService.this;
            service.executeAccountTask(service, account);
            android.accounts.Account amAccount = account.getAccountManagerAccount(EmailSyncAdapterService.this);
            Bundle bundle = new Bundle(1);
            bundle.putBoolean("__initial_sync__", true);
            SyncResult result = new SyncResult();
            EmailSyncAdapterService.this.performSyncRequest(amAccount, "com.jalvidor.email.provider", bundle, result);
            SyncReporter.onSyncFinished(amAccount, bundle, result);
        }

        @Override
        public void updateMailbox(Mailbox mailbox) {}

        @Override
        public void sendMail(final long accountId) {
            EmailSyncAdapterService service = EmailSyncAdapterService.this;
            Account account = Account.findById(service, accountId);
            if (account == null) {
                Logger2.warn(TAG, "Unable to send mail. Account not found");
                return;
            }
            long outboxId = Mailbox.findMailboxOfType(service, accountId, 4);
            // -1 is the not-found value of findMailboxOfType checked here; with no such mailbox
            // nothing is queued.
            if (outboxId == -1L) {
                Logger2.warn(TAG, "Unable to send mail. Outbox not found");
                return;
            }
            AccountChecker.AccountCheckResult serviceInfo = AccountChecker.getServiceInfo(service, account.getProtocol(service));
            if (serviceInfo == null) {
                Logger2.warn(TAG, "Unable to send mail. Unable to obtain service info");
                return;
            }
            android.accounts.Account amAccount =
                    new android.accounts.Account(account.getEmailAddressValue(), serviceInfo.accountType);
            Bundle bundle = Mailbox.createSyncBundle(outboxId);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            // DO_NOT_RETRY false leaves the sync framework free to retry this send sync if it
            // fails.
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_DO_NOT_RETRY, false);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            bundle.putBoolean("__userRequest__", true);
            ContentResolverFacade.requestSync(amAccount, "com.jalvidor.email.provider", bundle);
        }

        @Override
        public boolean isPushActive(long accountId) {
            return EmailSyncAdapterService.syncHandlerMap.getPingHandlers().get(accountId) != null;
        }

        @Override
        @Nullable
        public Bundle autoDiscover(@NonNull final String username, final HostAuthPassword password,
                IEmailServiceCallback callback) {
            Logger2.debug(TAG, "IEmailService.autoDiscover");
            return new AutoDiscover(EmailSyncAdapterService.this, username, password).doAutoDiscover(false);
        }

        @Override
        public void updateFolderList(final long accountId) {
            Logger2.debug(TAG, "IEmailService.updateFolderList: %d", accountId);
            String emailAddress = getEmailAddressForAccount(accountId);
            if (emailAddress != null) {
                Bundle bundle = new Bundle(1);
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                ContentResolverFacade.requestSync(new android.accounts.Account(emailAddress, "com.jalvidor.exchange"),
                        "com.jalvidor.email.provider", bundle);
            }
        }

        @Override
        public void sendMeetingResponse(@NonNull MeetingResponse response, long accountId) {
            if (accountId != -1L) {
                Account account = Account.findById(EmailSyncAdapterService.this, accountId);
                if (account != null) {
                    if (!account.sendsMeetingResponseAsEmail()) {
                        Logger2.debug(TAG, "IEmailService.sendMeetingResponse: %s", response);
                        MeetingResponseOps.sendMeetingResponse(EmailSyncAdapterService.this, response, 5);
                        return;
                    }
                    Logger2.debug(TAG, "IEmailService.sendMeetingResponse: %s sendEmail", response);
                    if (response.isSendMail()) {
                        EmailContent.Message message = MessageBodyBuilder.buildMeetingResponse(
                                EmailSyncAdapterService.this.getApplicationContext(),
                                response.getMessageId(), MeetingResponseOps.toMessageFlags(response.getResponse()),
                                MessageBodyBuilder.getEventUid(EmailSyncAdapterService.this.getApplicationContext(),
                                        account, response.getMessageId()),
                                account);
                        if (message != null) {
                            EmailUtils.sendMessageViaOutbox(EmailSyncAdapterService.this.getApplicationContext(), account,
                                    message);
                        }
                    }
                }
            }
        }

        @Override
        public int searchMessages(final long accountId, @NonNull final SearchParams searchParams,
                final long destMailboxId) {
            Logger2.debug(TAG, "IEmailService.searchMessages");
            Account account = Account.findById(EmailSyncAdapterService.this, accountId);
            if (account == null) {
                Logger2.warn(TAG, "Unable to perform message search. No valid account found.");
                return 0;
            }
            // This search becomes the current one: the result parser of an older search stops.
            EmailPreferences.getInstance(EmailSyncAdapterService.this)
                    .setCurrentSearchKey(searchParams.searchMode + searchParams.filter);
            // Accounts that support HTML search use HtmlMailSearchSync; all others use
            // EasSearch.
            return (account.supportsHtmlSearch()
                    ? new HtmlMailSearchSync(EmailSyncAdapterService.this, account, searchParams, destMailboxId)
                    : new EasSearch(EmailSyncAdapterService.this, account, searchParams, destMailboxId))
                    .performSearch();
        }

        // Reads only the emailAddress column of the Account row with this id and returns null,
        // after an error log, when the row or value is missing; updateFolderList relies on that
        // null to skip its request.
        public final String getEmailAddressForAccount(final long accountId) {
            String emailAddress = ProviderQueries.queryString(EmailSyncAdapterService.this, Account.CONTENT_URI,
                    EMAIL_ADDRESS_PROJECTION, "_id =?", new String[]{Long.toString(accountId)}, null, 0);
            if (emailAddress == null) {
                Logger2.error(TAG, "Could not find email address for account %d", accountId);
            }
            return emailAddress;
        }

        @Override
        public void fetchMessageBody(long messageId) {
            EmailContent.Message message = EmailContent.Message.findById(EmailSyncAdapterService.this, messageId);
            if (message == null) {
                return;
            }
            Account account = Account.findById(EmailSyncAdapterService.this, message.accountKey);
            if (account == null) {
                Logger2.warn(TAG, "Unable to report message. No valid account found for message");
                return;
            }
            RecordList<EmailContent.MessageToMailbox> messageMailboxes =
                    EmailContent.MessageToMailbox.getForMessage(EmailSyncAdapterService.this, messageId);
            if (messageMailboxes.size() == 0) {
                Logger2.warn(TAG, "Unable to report message. No valid mailboxes found for message");
                return;
            }
            EmailContent.MessageToMailbox messageMailbox = null;
            for (int i = 0; i < messageMailboxes.size(); i++) {
                messageMailbox = messageMailboxes.valueAt(i);
                if (messageMailbox != null) {
                    break;
                }
            }
            if (messageMailbox == null) {
                Logger2.warn(TAG, "Unable to report message. No valid mailbox found for message");
                return;
            }
            Mailbox mailbox = Mailbox.findById(EmailSyncAdapterService.this, messageMailbox.mailboxKey);
            if (mailbox == null) {
                Logger2.warn(TAG, "Unable to report message. No valid mailbox found for message");
                return;
            }
            // The tree's body fetch: ItemOperations of the message in its mailbox (MIME for S/MIME).
            MessageFetchTask.fetchBodies(EmailSyncAdapterService.this, account, mailbox,
                    Collections.singletonList(new FetchMsgBody(messageId, messageMailbox.serverId,
                            message.isSmime(), false)), mailbox.type == Mailbox.TYPE_SEARCH, 5);
        }

        @Override
        public boolean reportJunkMessage(final long messageId) {
            EmailContent.Message message = EmailContent.Message.findById(EmailSyncAdapterService.this, messageId);
            if (message == null) {
                return false;
            }
            Account account = Account.findById(EmailSyncAdapterService.this, message.accountKey);
            if (account == null) {
                Logger2.warn(TAG, "Unable to report message. No valid account found for message");
                return false;
            }
            RecordList<EmailContent.MessageToMailbox> messageMailboxes =
                    EmailContent.MessageToMailbox.getForMessage(EmailSyncAdapterService.this, messageId);
            if (messageMailboxes.size() == 0) {
                Logger2.warn(TAG, "Unable to report message. No valid mailboxes found for message");
                return false;
            }
            EmailContent.MessageToMailbox messageMailbox = null;
            for (int i = 0; i < messageMailboxes.size(); i++) {
                messageMailbox = messageMailboxes.valueAt(i);
                if (messageMailbox != null) {
                    break;
                }
            }
            if (messageMailbox == null) {
                Logger2.warn(TAG, "Unable to report message. No valid mailbox found for message");
                return false;
            }
            Mailbox mailbox = Mailbox.findById(EmailSyncAdapterService.this, messageMailbox.mailboxKey);
            if (mailbox == null) {
                Logger2.warn(TAG, "Unable to report message. No valid mailbox found for message");
                return false;
            }
            // The junk report goes through the provider's spam operation, as EasSpamOperation and
            // ForwardSpamCallable mark a message as spam (SPAM_URI + message id, its mailbox_key).
            EmailSyncAdapterService.this.setImportant(true);
            // The URI is SPAM_URI's string with the message id appended, plus a mailbox_key query
            // parameter; for message 42 in mailbox 7 that is SPAM_URI followed by
            // "42?mailbox_key=7". No values, selection or arguments are passed to update.
            boolean success = EmailSyncAdapterService.this.getContentResolver().update(
                    Uri.parse(ProviderOperation.SPAM_URI.toString() + messageId).buildUpon()
                            .appendQueryParameter("mailbox_key", Long.toString(messageMailbox.mailboxKey)).build(),
                    null, null, null) > 0;
            EmailSyncAdapterService.this.setImportant(false);
            return success;
        }

        @Override
        public boolean setOutOfOfficeSettings(long accountId, @NonNull final String settings) {
            Context applicationContext = EmailSyncAdapterService.this.getApplicationContext();
            if (applicationContext == null) {
                return false;
            }
            Account account = Account.findById(applicationContext, accountId);
            if (account == null) {
                Logger2.warn(TAG, "Unable to set OOO settings. Account %d no longer exists", accountId);
                return false;
            }
            return new OofSettingsOperation(applicationContext, account, settings).submitSettings(null);
        }

        @Override
        public void restartPingForAccount(long accountId, int previousErrors) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void loadEventAttachment(IEmailServiceCallback callback, long accountId, long attachmentId,
                boolean background) {
            Logger2.debug(TAG, "IEmailService.loadEventAttachment: %d", attachmentId);
            Account account = Account.findById(EmailSyncAdapterService.this, accountId);
            if (account == null) {
                Logger2.warn(TAG, "Unable to load attachment. No valid account found.");
                return;
            }
            Logger2.info(TAG, "Loading event attachment for %s", Redactor.redactString(account.getEmailAddressValue()));
            // An event attachment is an Attachment row too (its eventId set): the tree's loader fetches it.
            AttachmentLoader.loadAttachment(EmailSyncAdapterService.this, attachmentId, DelegatedMailboxServiceKt.asAttachmentCallback(callback));
        }

        @Override
        public void loadAttachment(final IEmailServiceCallback callback, final long accountId,
                final long attachmentId, final boolean background) {
            Logger2.debug(TAG, "IEmailService.loadAttachment: %d", attachmentId);
            Account account = Account.findById(EmailSyncAdapterService.this, accountId);
            if (account == null) {
                Logger2.warn(TAG, "Unable to load attachment. No valid account found.");
                return;
            }
            Logger2.debug(TAG, "Loading attachment for %s", Redactor.redactString(account.getEmailAddressValue()));
            AttachmentLoader.loadAttachment(EmailSyncAdapterService.this, attachmentId, DelegatedMailboxServiceKt.asAttachmentCallback(callback));
        }

        @Override
        public boolean createFolder(@NonNull final Mailbox mailbox) {
            Context applicationContext = EmailSyncAdapterService.this.getApplicationContext();
            if (applicationContext == null) {
                return false;
            }
            Account account = Account.findById(applicationContext, mailbox.accountKey);
            if (account == null) {
                Logger2.warn(TAG, "Unable to create folder. Account %d no longer exists", mailbox.accountKey);
                return false;
            }
            return new FolderCreateOperation(applicationContext, account, mailbox).createFolder(null);
        }
    };

    @VisibleForTesting
    public static void syncMailboxCursor(@NonNull final Cursor c,
                                         @NonNull final SyncConfig syncConfig,
                                         int priority,
                                         Lazy<ExchangeApiRouter> commonProtocolProviderLazy,
                                         EventCategoriesRepository categoriesRepo) {
        boolean hasCategoriesBeenSynced = false;
        while (c.moveToNext()) {
            Mailbox mailbox = Mailbox.findById(syncConfig.context, c.getLong(0));
            if (mailbox == null) {
                Logger2.debug(TAG, "Unable to sync mailbox for account (%s). " +
                        "Mailbox no longer exists", Redactor.redactString(syncConfig.amAccount.name));
                return;
            }
            // The authority set is read again for every row, so a change to automatic-sync
            // settings during the walk affects the mailboxes that follow.
            syncMailbox(mailbox, syncConfig, getSyncAuthorities(syncConfig.account, syncConfig.amAccount), false,
                    priority);
            if (!hasCategoriesBeenSynced && mailbox.type == 65) {
                syncEventCategories(mailbox, syncConfig, commonProtocolProviderLazy, categoriesRepo);
                hasCategoriesBeenSynced = true;
            }
        }
    }

    /**
     * Returns a {@link Set} of content provider authority strings corresponding to sync
     * flags which pertain to the current {@link Account} and {@link android.accounts.Account}.
     *
     * @return {@link Set} of {@link String}'s representing content provider auth strings.
     */
    @NonNull
    public static Set<String> getSyncAuthorities(@NonNull final Account providerAccount,
                                                 @NonNull final android.accounts.Account account) {
        final Set<String> authorities = new HashSet<>();
        // Example: with automatic sync on for mail and contacts but off for calendar, the set
        // holds the email provider authority and the contacts authority, and syncMailbox then
        // passes over calendar mailboxes.
        if (ContentResolver.getSyncAutomatically(account, "com.jalvidor.email.provider")) {
            authorities.add("com.jalvidor.email.provider");
        }

        if (ContentResolver.getSyncAutomatically(account, CalendarUris.getAuthority(providerAccount))) {
            authorities.add(CalendarUris.getAuthority(providerAccount));
        }

        if (ContentResolver.getSyncAutomatically(account, ContactsUris.getAuthority(providerAccount))) {
            authorities.add(ContactsUris.getAuthority(providerAccount));
        }

        return authorities;
    }

    /** The authority a mailbox of this type syncs under, of those getSyncAuthorities names. */
    public static String getSyncAuthority(@NonNull final Account providerAccount, final int mailboxType) {
        // Every type other than calendar and contacts, including the type 4 mailbox that is sent
        // through MessageFileSyncer, maps to the email provider authority.
        if (mailboxType == Mailbox.TYPE_CALENDAR) {
            return CalendarUris.getAuthority(providerAccount);
        } else if (mailboxType == Mailbox.TYPE_CONTACTS) {
            return ContactsUris.getAuthority(providerAccount);
        }
        return "com.jalvidor.email.provider";
    }

    @VisibleForTesting
    public static void markMailboxSyncFlag(@NonNull SyncConfig syncConfig) {
        final int flags = ProviderQueries.queryInt(syncConfig.context,
                ContentUris.withAppendedId(Account.CONTENT_URI, syncConfig.account.id), new String[]{"flags"},
                null, null, null, 0, 0);
        final ContentValues cv = new ContentValues(1);
        cv.put("flags", flags | 0x40);
        syncConfig.context.getContentResolver().update(syncConfig.account.getBaseUri(), cv, "(flags & 64) = 0", null);
    }

    @j_2
    public static boolean syncMailboxById(final long mailboxId, @NonNull final SyncConfig syncConfig,
                                          final Set<String> authsToSync, final boolean isMailboxSync, int priority) {
        final Mailbox mailbox = Mailbox.findById(syncConfig.context, mailboxId);
        if (mailbox == null) {
            Logger2.debug(TAG, "Unable to sync mailbox for account (%s). " +
                    "Mailbox no longer exists", Redactor.redactString(syncConfig.amAccount.name));
            return false;
        }

        return syncMailbox(mailbox, syncConfig, authsToSync, isMailboxSync, priority);
    }

    @VisibleForTesting
    public static boolean syncMailbox(@NonNull final Mailbox mailbox, @NonNull final SyncConfig syncConfig,
                                      @Nullable final Set<String> authsToSync, final boolean isMailboxSync,
                                      int priority) {
        // Checked first so that tasks interrupted by executor.shutdownNow during a cancelled
        // initial sync do not start another mailbox.
        if (Thread.currentThread().isInterrupted()) {
            return false;
        }

        // A mailbox of another account is refused before any status is written.
        if (mailbox.accountKey != syncConfig.account.id) {
            Logger2.error(TAG, "Mailbox does not match account: Account {name=%s, type=%s}, %s",
                    Redactor.redactString(syncConfig.amAccount.name), syncConfig.amAccount.type,
                    Redactor.redactBundle(syncConfig.extras));
            return false;
        }

        boolean didSync = true;
        // A null set allows every authority; processMoveItems and updateMailboxSyncStatus pass
        // null, so their mailboxes are synced whatever the automatic-sync settings are.
        if (authsToSync != null && !authsToSync.contains(
                getSyncAuthority(syncConfig.account, mailbox.type))) {
            return true;
        }

        // A type 3 mailbox with unsupported drafts returns true before markMailboxSyncFlag, so the
        // account's sync flag is not set for it.
        if (mailbox.type == 3 && mailbox.isUnsupportedDrafts()) {
            Logger2.info(TAG, "Skipping syncing DRAFTS folder for unsupported account of type %s-%s",
                    Account.Type.values()[syncConfig.account.accountType].name(), syncConfig.account.protocolVersion);
            return true;
        }

        if (mailbox.isEwsMailbox()) {
            Logger2.logWtf(TAG, "Attempted to sync Ews mailbox with id %s in Eas sync, (extras=%s), (account=%s)!",
                    mailbox.id, Redactor.redactBundle(syncConfig.extras),
                    Redactor.redactString(syncConfig.amAccount.name));
            return false;
        }

        // One ContentValues object is reused for both status writes, and each write replaces
        // uiSyncStatus and syncTime in it.
        final ContentValues cv = new ContentValues(2);
        // Status 1 for mailbox-requested syncs and 4 for others while work runs; status 0 is
        // written afterwards whether or not the sync succeeded.
        setMailboxSyncStatus(syncConfig.context, mailbox, cv, isMailboxSync ? 1 : 4);
        if (mailbox.type == 4) {
            new MessageFileSyncer(syncConfig.context, syncConfig.account, mailbox).sendOutbox(syncConfig.syncResult, priority);
        } else if (Mailbox.isSyncableType(mailbox.type)) {
            didSync = performMailboxSync(mailbox, syncConfig, priority, false);
        } else {
            didSync = false;
        }
        setMailboxSyncStatus(syncConfig.context, mailbox, cv, 0);
        // Only a sync reported as successful sets the account's 0x40 flag bit.
        if (didSync) {
            markMailboxSyncFlag(syncConfig);
        }

        // Notifications for the account are cleared and rebuilt after every run on an event-type
        // mailbox, whatever the outcome.
        if (mailbox.isEventType()) {
            ConversationNotifier.clearNotifications(syncConfig.account.getId());
            ConversationNotifier.refreshNotifications(syncConfig.context, syncConfig.account.getId());
        }

        // Only a successful sync of a type 0 mailbox passes that mailbox's id to EnsStateManager.
        if (didSync && mailbox.type == 0) {
            updateEnsMailboxState(syncConfig.context.getApplicationContext(), syncConfig.account.id, mailbox.type);
        }

        mailboxSyncListener.notifySmartRecipients(syncConfig, didSync, mailbox);
        return didSync;
    }

    public static void processMoveItems(@NonNull final SyncConfig syncConfig, final SyncResult syncResult,
                                        @NonNull MoveItemsOperation easMoveItems) {
        easMoveItems.process(syncResult);
        if (easMoveItems.hasMoves()) {
            if (new FolderSyncOperation(syncConfig.context, syncConfig.account).execute(null) != 1) {
                Logger2.info(TAG, "Folder sync failed while up-syncing move ops");
                return;
            }

            for (MoveOperation moveOp : easMoveItems.getMoves()) {
                final long srcMailboxId = moveOp.srcMailboxKey;
                final Bundle b = Mailbox.createSyncBundle(srcMailboxId);
                b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                b.putBoolean(ContentResolver.SYNC_EXTRAS_DO_NOT_RETRY, true);
                b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                if (!syncMailboxById(srcMailboxId, syncConfig, null, true, easMoveItems.getPriority())) {
                    Logger2.info(TAG, "Sync for mailbox %d failed while up-syncing move ops", srcMailboxId);
                    return;
                }
            }

            easMoveItems.complete();
            easMoveItems.process(syncResult);
            easMoveItems.release();
        }
    }

    @VisibleForTesting
    public static void syncReadReceipts(@NonNull final SyncConfig syncConfig,
                                        @NonNull final Lazy<ExchangeApiRouter> commonProtocolProviderLazy) {
        ExchangeApiRouter router = commonProtocolProviderLazy.get();
        Account account = syncConfig.account;
        TransportApi serverApi = router.resolveApi("mail_suppress_read_receipts", account.accountType, false, account);
        if (serverApi == null) {
            return;
        }
        serverApi.isAvailable(new CommonProtAPIAccount(syncConfig.account.getId(),
                syncConfig.account.getEmailAddressValue()));
    }

    public static void processUpSync(@NonNull final SyncConfig syncConfig, @NonNull final SyncResult syncResult,
                                     @NonNull FlagDeleteOperation easFlagDelete,
                                     @NonNull MoveItemsOperation easMoveItems,
                                     @NonNull Lazy<ExchangeApiRouter> commonProtocolProviderLazy) {
        easFlagDelete.process(syncResult);
        processMoveItems(syncConfig, syncResult, easMoveItems);
        syncReadReceipts(syncConfig, commonProtocolProviderLazy);
    }

    @VisibleForTesting
    public static void saveCategories(EventCategoriesRepository repo, @NonNull final Long accountId,
                                      @NonNull final String accountEmail, @NonNull final List<ItemCategoryTORTERO> categories) {
        CoroutineHelper.runSuspendFunction(continuation ->
                repo.saveLatestCategories(accountId, accountEmail, categories, continuation));
    }

    @VisibleForTesting
    public static void syncEventCategories(Mailbox mailbox, SyncConfig syncConfig,
                                           Lazy<ExchangeApiRouter> commonProtocolProviderLazy,
                                           EventCategoriesRepository categoriesRepo) {
        Logger2.debug(TAG, "Starting Event Categories Synchronisation for Mailbox=%s; accountId=%d", mailbox,
                syncConfig.account.id);
        ExchangeApiRouter router = commonProtocolProviderLazy.get();
        Account account = syncConfig.account;
        TransportApi serverApi = router.resolveApi("CATEGORIES", account.accountType, false, account);

        if (serverApi != null) {
            GetCategoriesRequest req = new GetCategoriesRequest(
                    AccountSettingsResolver.resolveSettings(syncConfig.account),
                    syncConfig.account.getEmailAddressValue(),
                    null
            );
            CategoriesResult result = CoroutineHelper.runSuspendFunctionWithResult(continuation ->
                    serverApi.createSubscription(req, continuation));
            if (result instanceof CategoriesResult.CategoriesSuccess) {
                List<ItemCategoryTORTERO> categoryList = ((CategoriesResult.CategoriesSuccess) result).getCategories();
                long accountId = syncConfig.account.getId();
                String accountEmail = syncConfig.account.getEmailAddressValue();
                saveCategories(categoriesRepo, accountId, accountEmail, categoryList);
            }
        }
    }

    @VisibleForTesting
    public static boolean performMailboxSync(@NonNull final Mailbox mailbox, @NonNull final SyncConfig syncConfig,
                                             int priority, boolean skipPerformSync) {
        if (skipPerformSync) {
            return true;
        }

        final Context context = syncConfig.context;
        final ComplianceProcessor sync = ComplianceProcessor.create(context, context.getContentResolver(), syncConfig.amAccount,
                syncConfig.account, mailbox, priority);
        // A mailbox type for which ComplianceProcessor.create returns null counts as a failed sync.
        if (sync != null) {
            // The per-mailbox processor writes its counters into the shared SyncResult, which
            // updateMailboxSyncStatus reads after each mailbox.
            return sync.runSync(syncConfig.syncResult);
        }
        return false;
    }

    public static void updateMailboxSyncStatus(@NonNull final SyncConfig syncConfig,
                                               @NonNull final SyncResult syncResult, int priority) {
        long errorDueTimeOut = 0L;
        long errorDueAuth = 0L;
        for (long mailboxId : syncConfig.mailboxIds) {
            // The boolean result is not read; the status below comes only from the SyncResult
            // counters.
            syncMailboxById(mailboxId, syncConfig, null, true, priority);
            if (syncConfig.hasCallbackMethod) {
                int mailboxStatus;
                if (syncResult.hasError()) {
                    SyncStats stats = syncResult.stats;
                    if (stats.numIoExceptions > errorDueTimeOut) {
                        mailboxStatus = 1;
                        errorDueTimeOut = stats.numIoExceptions;
                    } else if (stats.numAuthExceptions > errorDueAuth) {
                        mailboxStatus = 2;
                        errorDueAuth = stats.numAuthExceptions;
                    } else {
                        mailboxStatus = 5;
                    }
                } else {
                    mailboxStatus = 0;
                }
                //Check for the sync result and update the UI
                EmailServiceStatus.setMessageCallbackStatus(syncConfig.context.getContentResolver(),
                        syncConfig.extras, mailboxId, 0, 0, mailboxStatus);
            }
        }
    }

    @VisibleForTesting
    public static void reSyncMailbox(@NonNull SyncResult syncResult, @NonNull final Context context,
                                     final long accountId, @NonNull FolderSyncOperation folderSync) {
        // Reload the account since it may have updated 'syncKey'
        Account account = Account.findById(context, accountId);

        EasResponse response = null;
        try {
            // The operation reports failures as result codes: an authentication or I/O failure
            // takes the path its exception took.
            final int result = folderSync.execute(null);
            if (result == EasOperation.ERROR_AUTHENTICATION) {
                throw new MessagingException(MessagingException.AUTHENTICATION_FAILED);
            } else if (result != FolderSyncOperation.RESULT_OK) {
                throw new IOException("FolderSync failed with result " + result);
            }
            response = folderSync.getHttpResponse();
            // Keys are cleared only after a good folder sync, so a failed one leaves all mailbox
            // sync keys as they were.
            Mailbox.clearSyncKeysForAccount(context, accountId);
        } catch (IOException e) {
            Logger2.errorWithThrowable(TAG, e, "An exception occurred on performing reSyncMailbox");
            syncResult.stats.numIoExceptions++;
        } catch (MessagingException e) {
            // Only exception type 5 raises the auth counter and marks the account; other messaging
            // exceptions are logged without touching SyncResult.
            if (e.getExceptionType() == 5) {
                syncResult.stats.numAuthExceptions++;
                Account.setAuthError(context, accountId);
            }
            Logger2.errorWithThrowable(TAG, e,
                    "A messaging exception occurred on performing reSyncMailbox, reason [%s]", e.getMessage());
        }
        // Parsing uses the account loaded before the folder sync, and a response is kept only on
        // the success path, so after any failure this block is passed over.
        if (account != null && response != null && !response.isEmpty()) {
            //Assign the default address and folder ids back to the account.
            try {
                new ContactsDefaultFolderNameUpdateParser(context, response.getInputStream(), account).parse();
            } catch (IOException e) {
                Logger2.errorWithThrowable(TAG, e, "Exception while handling response");
                syncResult.stats.numIoExceptions++;
            } catch (CommandStatusException e) {
                Logger2.errorWithThrowable(TAG, e, "CommandStatusException: reSyncMailbox, %d", e.status);
                syncResult.stats.numIoExceptions++;
            }
        }
    }

    /**
     * Updates the ens sync state when there is a update to the inbox.
     *
     * @param context     is the app or activity context
     * @param accountId   is the id of the account
     * @param mailBoxType is the type of the mailbox
     */
    @VisibleForTesting
    public static void updateEnsMailboxState(@NonNull Context context, long accountId, int mailBoxType) {
        if (AppComponent.getGraph().getEnsStateManager().isEnsConfigValid(accountId)) {
            // -1 from findMailboxIdOfType means no mailbox of that type, and nothing is stored.
            long mailboxId = Mailbox.findMailboxIdOfType(context, accountId, mailBoxType);
            if (mailboxId != -1L) {
                AppComponent.getGraph().getEnsStateManager().setMailboxId(accountId, mailboxId);
            }
        }
    }

    public static void setMailboxSyncStatus(@NonNull final Context context, @NonNull final Mailbox mailbox,
                                            @NonNull final ContentValues cv, final int syncStatus) {
        cv.put("uiSyncStatus", syncStatus);
        cv.put("syncTime", System.currentTimeMillis());
        mailbox.update(context, cv);
    }

    @VisibleForTesting
    public synchronized void setImportant(boolean important) {
        this.important.set(important);
        releaseDelegate(); // SMService: registers this provider again, so its raised priority is read
    }

    /**
     * Creates a task that runs a sync with the appropriate parameters set.
     *
     * @param account the account for which a sync is about to be
     *                requested. We will sync some or all of its mailboxes as allowed.
     * @param extras extra data
     * @param amAccount android AccountManager Account
     * @param syncResult result and stats collector
     * @param isSyncMailboxCallbackNull true if mailbox callback is null when setting up the sync
     * @return sync task for this Account
     */
    @VisibleForTesting
    @NonNull
    public Function0<Object> createSyncTask(
            @NonNull final Account account,
            @Nullable final Bundle extras,
            @NonNull final android.accounts.Account amAccount,
            @NonNull final SyncResult syncResult,
            boolean isSyncMailboxCallbackNull) {
        // The lambda only captures its arguments; performSync runs when syncManager invokes it,
        // and its 0 or 35 becomes the task's result.
        return () -> performSync(account, extras, amAccount, syncResult, isSyncMailboxCallbackNull);
    }

    /**
     * Uses ping to determine if we are having connectivity with the server
     *
     * @param syncResult instance of {@link SyncResult}
     * @param account instance of {@link Account}
     */
    @VisibleForTesting
    public boolean checkConnectivity(@NonNull SyncResult syncResult, @NonNull Account account) {
        return new ServerConnectionCheckOperation(this, account).isConnectionHealthy(syncResult);
    }

    /**
     * Determines if an account has been previously synced. If no syncKey
     * is found in the Mailbox table for this account then it is assumed
     * that this is an initial sync for this account.
     *
     * @param account an instance of {@link Account}.
     * @return true if the account has synced before.
     */
    public final boolean hasInitialSyncKey(@NonNull final Account account) {
        String key = ProviderQueries.queryString(this, Mailbox.CONTENT_URI, new String[]{"syncKey"},
                "type=? and accountKey=?",
                new String[]{String.valueOf(0), String.valueOf(account.getId())}, null, 0);

        // null, an empty key and "0" all mean the account has never synced; for example "0" gives
        // false and "12345" gives true.
        return !TextUtils.isEmpty(key) && !"0".equals(key);
    }

    /**
     * From the account's mailboxes with syncInterval 1 it keeps the last type 0 row read and the
     * first type 65 and first type 66 rows whose address matches the account's, then syncs them in
     * parallel and waits. After the wait ends, whether by completion or by cancelSync draining the
     * latch, finishInitialSync schedules further mailboxes and requests calendar and contacts
     * syncs; an interrupt while waiting skips that step.
     */
    public final void performInitialSync(@NonNull final SyncConfig syncConfig) {
        final Cursor cursor = getContentResolver().query(Mailbox.CONTENT_URI, Mailbox.PROJECTION,
                "accountKey=? AND syncInterval=?",
                new String[]{String.valueOf(syncConfig.account.getId()), String.valueOf(1)}, null);
        if (cursor != null) {
            int index = 0;
            Mailbox inboxMailbox = null;
            Mailbox calendarMailbox = null;
            Mailbox contactMailbox = null;

            try {
                while (cursor.moveToNext()) {
                    Mailbox mailBox = new Mailbox();
                    mailBox.restoreFromCursor(cursor);
                    if (mailBox.type == 0) {
                        // Every type 0 row adds to index and replaces inboxMailbox, so index
                        // counts matched rows, not distinct mailboxes.
                        index++;
                        inboxMailbox = mailBox;
                    } else if (mailBox.type == 65 && calendarMailbox == null
                            && syncConfig.account.getEmailAddressValue().equalsIgnoreCase(mailBox.emailAddress)) {
                        // Only the account owner's calendar is synced here
                        index++;
                        calendarMailbox = mailBox;
                    } else if (mailBox.type == 66 && contactMailbox == null
                            && syncConfig.account.getEmailAddressValue().equalsIgnoreCase(mailBox.emailAddress)) {
                        index++;
                        contactMailbox = mailBox;
                    }
                    if (index == BATCH_COUNT_UPPER_LIMIT) {
                        // We found the mailboxes we need, break out of the loop early.
                        break;
                    }
                }
            } finally {
                cursor.close();
            }

            if (index > 0) {
                final Set<String> authsToSync = getSyncAuthorities(syncConfig.account, syncConfig.amAccount);
                // The pool and latch are sized to index, which can exceed the number of tasks: two
                // type 0 rows and one calendar row give index 3 but only two tasks.
                executor = Executors.newFixedThreadPool(index);
                this.latch = new CountDownLatch(index);

                // count records submitted tasks, so the loop below counts the latch down once for
                // each matched row that got no task.
                int count = 0;
                if (inboxMailbox != null) {
                    executor.submit(new MailboxSyncTask(this.latch, inboxMailbox, syncConfig, authsToSync));
                    count++;
                }

                if (calendarMailbox != null) {
                    executor.submit(new MailboxSyncTask(this.latch, calendarMailbox, syncConfig, authsToSync));
                    count++;
                }

                if (contactMailbox != null) {
                    executor.submit(new MailboxSyncTask(this.latch, contactMailbox, syncConfig, authsToSync));
                    count++;
                }

                //Set the countdown for the task that have not been submitted for execution.
                for (int i = count; i < index; i++) {
                    this.latch.countDown();
                }

                // Wait for all tasks to finish
                try {
                    // Request tasks to shutdown but already submitted tasks will continue the execution.
                    executor.shutdown();
                    // Blocks this sync thread until every submitted MailboxSyncTask has counted
                    // down, or until cancelSync drains the latch.
                    this.latch.await();
                    finishInitialSync(syncConfig);
                    Logger2.info(TAG, "Initial sync completed");
                } catch (final InterruptedException e) {
                    Logger2.info(TAG, "Initial sync latch interrupted");
                } finally {
                    // Cleared in finally so a later cancelSync finds no pool or latch from this
                    // run.
                    this.executor = null;
                    this.latch = null;
                }
            }
        }
    }

    @VisibleForTesting
    public boolean handleDormantState(@NonNull android.accounts.Account amAccount, @NonNull SyncResult syncResult,
                                      @NonNull Account account, @NonNull SyncConfig syncConfig) {
        final boolean securityHold = (account.flags & 0x20) != 0;
        final boolean accountThrottled = account.isThrottled();
        if (!securityHold && !accountThrottled && dormantStateTracker.wasDormant(amAccount.name)) {
            Logger2.info(TAG, "Sync is in dormant state.");
            updateMailboxStatus(syncConfig, 1, 0);
            if (!checkConnectivity(syncResult, account)) {
                Logger2.info(TAG, "Connectivity checker failed to connect to server.");
                updateMailboxStatus(syncConfig, 0, 1);
                return true;
            }
            Logger2.info(TAG, "Connectivity to server has been restored.");
        }
        return false;
    }

    @VisibleForTesting
    public boolean shouldSync(@NonNull android.accounts.Account amAccount, @NonNull SyncConfig syncConfig,
                              boolean securityHold, boolean accountThrottled,
                              @NonNull DormantStateTracker syncDormantStateTracker) {
        return !syncConfig.isFullSync && !securityHold && !accountThrottled &&
                (!syncConfig.isPushOnly || !syncDormantStateTracker.isDormant(amAccount.name));
    }

    @VisibleForTesting
    public boolean isMailboxCallbackNull() {
        return mailboxCallback == null;
    }

    public final Object performSync(Account account,
                                    Bundle extras,
                                    android.accounts.Account amAccount,
                                    SyncResult syncResult,
                                    boolean isSyncMailboxCallbackNull) {
        // Reloaded so the flags, throttle state and sync key reflect the provider row now, not the
        // copy found when the request started.
        account.reload(this);
        ContentResolver resolver = getContentResolver();
        TempDirectory.setTempDirectory(this);
        final SyncConfig syncConfig = new SyncConfig(this, extras, account, amAccount, syncResult);
        // Check if the sync happened with the dormant state active in the system.
        if (handleDormantState(amAccount, syncResult, account, syncConfig)) {
            Logger2.info(TAG, "Dormant state active, skipping sync.");
            notifyFinished(extras, isSyncMailboxCallbackNull);
            return 35;
        }

        Mailbox outbox = null;
        final boolean securityHold = (account.flags & 0x20) != 0;
        final boolean accountThrottled = account.isThrottled();
        boolean shouldSync = shouldSync(amAccount, syncConfig, securityHold, accountThrottled, dormantStateTracker);
        if (shouldSync) {
            // Looked up only when shouldSync holds; its absence turns shouldSync off, which also
            // skips addOutboxToSync below.
            outbox = Mailbox.findByType(syncConfig.context, account.id, 4);
            if (outbox == null) {
                Logger2.warn(TAG, "Unable to sync mailbox. Mailbox no longer exists");
                shouldSync = false;
            }
        }

        if (syncConfig.hasCallbackMethod && syncConfig.mailboxIds != null) {
            for (long mailboxId : syncConfig.mailboxIds) {
                // A pending outbox upsync is already handled below, so a sync request for the outbox is not repeated.
                shouldSync = (shouldSync && outbox != null && outbox.id == mailboxId) ? false : shouldSync;
                // Each requested mailbox is reported with status 1 before any work begins.
                EmailServiceStatus.setMessageCallbackStatus(resolver, extras, mailboxId, 1, 0, 0);
            }
        }
        // outbox is non-null here because shouldSync was cleared when it was missing. Later steps
        // use outBoxSyncConfig, whose mailbox ids may end with the outbox id, while syncResult
        // stays the same object throughout.
        final SyncConfig outBoxSyncConfig = shouldSync
                ? addOutboxToSync(this, amAccount, extras, syncResult, account, outbox.id, syncConfig)
                : syncConfig;

        boolean isContactsUpgrade = extras.getBoolean("__contacts_upgrade__");
        Logger2.verbose(TAG, "perform sync with config %s", outBoxSyncConfig.toString());
        // A push-only request that needs no folder sync only sets the ping error count,
        // reconfigures the ping and returns; the finally block below is not reached on this path.
        if (outBoxSyncConfig.isPushOnly && !outBoxSyncConfig.isFolderSync) {
            PingTracker.setErrorCount(account.id, extras.getInt(EXTRA_PING_ERROR_COUNT));
            syncHandlerMap.modifyPing(account, this);

            Logger2.debug(TAG, "onPerformSync mailbox push only");
            notifySyncSuccess(extras, isSyncMailboxCallbackNull);
            return 0;
        }

        final int priority;
        // Priority 5 for manual syncs and 6 otherwise; the same value goes to every operation and
        // mailbox sync in this run.
        if (extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL)) {
            // User asked the sync; perform this right away
            priority = 5;
        } else {
            priority = 6;
        }

        final FlagDeleteOperation flagDeleteOp =
                new FlagDeleteOperation(outBoxSyncConfig.context, outBoxSyncConfig.account, priority);
        final MoveItemsOperation moveItemsOp =
                new MoveItemsOperation(outBoxSyncConfig.context, outBoxSyncConfig.account, priority);

        // An upload request with no pending flags or deletes, no pending moves and no other
        // pending mail changes ends here, unless it is an initial sync.
        if (!outBoxSyncConfig.isInitialSync
                && extras.getBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD)
                && !flagDeleteOp.hasPendingFlags()
                && !moveItemsOp.hasPendingMoves()
                && !MailOperation.hasPendingChanges(outBoxSyncConfig.context, outBoxSyncConfig.account.getId())) {
            Logger2.debug(TAG, "No items to upsync");
            notifySyncSuccess(extras, isSyncMailboxCallbackNull);
            return 0;
        }

        try {
            // startSync pairs with onSyncComplete in the finally block, which runs for every
            // return inside this try.
            syncHandlerMap.startSync(account, extras, this);

            // Upload-only requests run the upsync and return without any folder or mailbox sync.
            if (!securityHold && !accountThrottled && !outBoxSyncConfig.isInitialSync
                    && extras.getBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD)) {
                processUpSync(outBoxSyncConfig, syncResult, flagDeleteOp, moveItemsOp, commonProtocolProviderLazy);
                notifySyncSuccess(extras, isSyncMailboxCallbackNull);
                return 0;
            }
            // Under security hold the contacts resync is not run, but success is still reported.
            if (isContactsUpgrade) {
                if (!securityHold) {
                    Logger2.debug(TAG, "updating contacts for %s",
                            Redactor.redactString(account.getEmailAddressValue()));
                    reSyncMailbox(syncResult, this, account.id, new FolderSyncOperation(this, account));
                }
                notifySyncSuccess(extras, isSyncMailboxCallbackNull);
                return 0;
            }
            // The folder sync runs before the branch below, so the initial and mailbox syncs see
            // the updated folder list.
            if (!accountThrottled && outBoxSyncConfig.isFolderSync) {
                performFolderSync(new FolderSyncOperation(this, account), syncResult);
            }
            if (securityHold || accountThrottled) {
                Logger2.info(TAG, "Account %s during Exchange email sync: %s",
                        securityHold ? "on security hold" : "throttled", Redactor.redactString(amAccount.name));
            } else if (outBoxSyncConfig.isInitialSync || !hasInitialSyncKey(account)) {
                performInitialSync(outBoxSyncConfig);
                updateAccountRegistration(account);
            } else {
                processUpSync(outBoxSyncConfig, syncResult, flagDeleteOp, moveItemsOp, commonProtocolProviderLazy);
                // Named mailboxes are synced one by one with status reports; with none named, the
                // mailboxes chosen by syncAllMailboxes are synced unless the request is
                // pending-only or push-only.
                if (outBoxSyncConfig.mailboxIds != null) {
                    updateMailboxSyncStatus(outBoxSyncConfig, syncResult, priority);
                } else if (!outBoxSyncConfig.isPendingSync && !outBoxSyncConfig.isPushOnly) {
                    syncAllMailboxes(outBoxSyncConfig, priority);
                }
            }
        } finally {
            // The error count is set again from the extras so it matches the request, whatever the
            // sync did to it.
            PingTracker.setErrorCount(account.id, extras.getInt(EXTRA_PING_ERROR_COUNT));
            syncHandlerMap.onSyncComplete(account, this);
            Logger2.info(TAG, "onPerformSync: finished");
            // Runs the EnsStateManager bookkeeping using the SyncResult counters filled in during
            // this run.
            handleSyncFinished(outBoxSyncConfig);
            releaseSyncLock();
        }
        notifySyncSuccess(extras, isSyncMailboxCallbackNull);
        return 0;
    }

    /**
     * For a throttled account it finds the AccountManager account whose name equals the stored
     * address and lets PushScheduler restart its ping; without GET_ACCOUNTS it only logs, and with
     * no name match it does nothing. An account that is not throttled has its throttle cleared and
     * its ping restarted through restartPing.
     */
    public final void restartPingFromIntent(Intent intent) {
        final long accountId = intent.getLongExtra(EXTRA_PING_ACCOUNT_ID, -1L);
        final Context context = getApplicationContext();
        if (Account.isThrottled(context, accountId)) {
            Logger2.info(TAG, "Rescheduling delayed ping for throttled account [%d]", accountId);
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.GET_ACCOUNTS)
                    == PackageManager.PERMISSION_GRANTED) {
                android.accounts.Account[] accounts = AccountManager.get(context).getAccounts();

                String emailAddress = ProviderQueries.queryString(context,
                        ContentUris.withAppendedId(Account.CONTENT_URI, accountId), new String[]{"emailAddress"},
                        null, null, null, 0);
                for (android.accounts.Account account : accounts) {
                    if (account.name.equals(emailAddress)) {
                        PushScheduler.restartPing(context, accountId, account);
                        return;
                    }
                }
            } else {
                Logger2.error(TAG, "Unable to restart Ping for account [%d] due to missing GetAccounts permission",
                        accountId);
            }
        } else {
            Account.clearThrottle(context, accountId, false);
            restartPing(accountId, intent);
        }
    }

    /**
     * Requests a sync for the given account with the given sync extras.
     *
     * @param accountId of the account to sync
     * @param bundle    sync extras
     */
    public final void syncAccount(long accountId, Bundle bundle) {
        // Like doSync: runs performSyncRequest with a new SyncResult on the calling thread, which
        // for the facade_trigger_sync intent is the task runner.
        Account account = Account.findById(this, accountId);
        performSyncRequest(new android.accounts.Account(account.emailAddress, "com.jalvidor.email"),
                "com.jalvidor.email.provider", bundle, new SyncResult());
    }

    /**
     * Stores the error count in PingTracker before restarting the ping through restartPush, and
     * returns 0 as the task result for syncManager.
     */
    public final Object restartPushNow(long accountId, int errorCount, Account account) {
        Logger2.debug(TAG, "Restarting push immediately");
        PingTracker.setErrorCount(accountId, errorCount);
        restartPush(account, this);
        return 0;
    }

    @Override
    public void inject(@NonNull ApplicationInjectionGraph objectGraph) {
        objectGraph.injectEmailSyncAdapterService(this);
    }

    @VisibleForTesting
    public void requestSyncForAuthorities(@NonNull SyncConfig syncConfig) {
        final Bundle b = new Bundle(2);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolverFacade.requestSync(syncConfig.amAccount, CalendarUris.getAuthority(syncConfig.account), b);
        ContentResolverFacade.requestSync(syncConfig.amAccount, ContactsUris.getAuthority(syncConfig.account), b);
    }

    /**
     * Restarts the ping for a given account.
     *
     * @param account {@link Account} to be used.
     * @param service {@link Service} in which the command was executed.
     */
    @VisibleForTesting
    public void restartPush(@NonNull final Account account, @NonNull final Service service) {
        syncHandlerMap.modifyPing(account, service);
    }

    /**
     * Schedules the remaining mailboxes and requests calendar and contacts syncs after the initial sync.
     *
     * @param syncConfig instance of {@link SyncConfig}
     */
    @VisibleForTesting
    public void finishInitialSync(@NonNull SyncConfig syncConfig) {
        // Runs after the initial mailbox tasks finish: first the extra mailboxes are scheduled,
        // then the calendar and contacts syncs are requested.
        refreshMailboxSchedule(syncConfig);
        requestSyncForAuthorities(syncConfig);
    }

    /**
     * Restart the ping for a given account after a transmission error.
     *
     * @param accountId id of the account
     * @param intent    intent holding the AccountManager account and the error count
     */
    @VisibleForTesting
    public void restartPing(final long accountId, @NonNull final Intent intent) {
        // When the device is idle the push restart runs at once through syncManager for this
        // account; otherwise it is passed to PushScheduler with the error count, but only when the
        // intent carried an AccountManager account. An unknown account id stops before either.
        final android.accounts.Account amAccount = intent.getParcelableExtra(EXTRA_PING_ACCOUNT);
        final int errorCount = intent.getIntExtra(EXTRA_PING_ERROR_COUNT, 0);
        final Account account = Account.findById(this, accountId);

        if (account == null) {
            Logger2.warn(TAG, "Unable to restart ping. Account %d no longer exists", accountId);
            return;
        }

        if (isPingEnabled()) {
            syncManager.syncAccount(account, "com.jalvidor.email.provider",
                    () -> restartPushNow(accountId, errorCount, account));
            return;
        }

        if (amAccount != null) {
            Logger2.debug(TAG, "Restarting push via SyncManager");
            Bundle bundle = new Bundle(1);
            bundle.putInt(EXTRA_PING_ERROR_COUNT, errorCount);
            requestPing(amAccount, bundle);
        }
    }

    /**
     * Requests a sync for a given list of mailboxes.
     *
     * @param amAccount {@link android.accounts.Account} on which to set up the sync.
     * @param mailboxes List of mailbox ids that need update
     */
    @VisibleForTesting
    public void refreshMailboxes(@NonNull android.accounts.Account amAccount, @NonNull List<Long> mailboxes) {
        EasOperation.requestSyncForMailboxes(amAccount, mailboxes);
    }

    /**
     * Pulls the ids of the push drafts and trash mailboxes belonging to a given account and
     * requests a sync for them.
     *
     * @param syncConfig instance of {@link SyncConfig}
     */
    public final void refreshMailboxSchedule(@NonNull SyncConfig syncConfig) {
        // Collects the ids of the account's mailboxes with syncInterval 1 and type 3 or 5, ordered
        // by type, and requests syncs for them; a null cursor skips the request, while an empty
        // list is still passed on.
        List<Long> listOfMailboxesNeedingUpdate = new ArrayList<>();

        String[] selectionArgs = new String[]{String.valueOf(syncConfig.account.getId()), "1",
                String.valueOf(3), String.valueOf(5)};

        Cursor cursor = getContentResolver().query(Mailbox.CONTENT_URI, new String[]{"_id"},
                "accountKey =? AND syncInterval=? AND type IN (?, ?)", selectionArgs, "type ASC");

        if (cursor == null) {
            return;
        }

        try {
            while (cursor.moveToNext()) {
                listOfMailboxesNeedingUpdate.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        refreshMailboxes(syncConfig.amAccount, listOfMailboxesNeedingUpdate);
    }

    /**
     * Returns the priority info of this service; it is raised while an important operation runs.
     */
    @Override
    @NonNull
    public ServiceCompat.ServicePriorityInfo getServiceConfig() {
        // An important operation overrides the ping manager's status with ServicePriorityInfo(1,
        // true); otherwise the ping manager decides.
        if (important.get()) {
            return new ServiceCompat.ServicePriorityInfo(1, true);
        }
        return syncHandlerMap.getSyncStatus();
    }

    /**
     * @param amAccount associated with the account to ping
     * @param extras    extras to be associated with account ping
     */
    @VisibleForTesting
    public void requestPing(@NonNull final android.accounts.Account amAccount, @Nullable final Bundle extras) {
        PushScheduler.scheduleSync(amAccount, extras);
    }

    /**
     * Runs one settings operation and discards its result, so startInitialSync goes on whether it
     * succeeded or not.
     */
    public final void executeAccountTask(@NonNull final Context context, @NonNull final Account account) {
        new SettingsOperation(context, account).isSuccessful(null);
    }

    public final void setLastCheckTime(@NonNull AccountSettings accountPreferences, long timeStamp) {
        accountPreferences.setLastCheck(timeStamp);
    }

    /**
     * Returns the sync adapter binder for EXCHANGE_INTENT and the default binder otherwise.
     *
     * @param intent {@link Intent} used to bind
     */
    @Override
    @Nullable
    public IBinder onBindService(@NonNull final Intent intent) {
        if ("com.jalvidor.email.EXCHANGE_INTENT".equals(intent.getAction())) {
            return binder;
        }
        return super.onBindService(intent);
    }

    /**
     * @return true if ping should immediately be invoked, false otherwise
     */
    @VisibleForTesting
    public boolean isPingEnabled() {
        // Ping is treated as enabled exactly when DeviceIdleChecker reports the device idle, which
        // sends restartPing down its immediate path.
        return DeviceIdleChecker.isDeviceIdle(this);
    }

    @Override
    public void onCreateService() {
        // The dependency graph is initialized before anything in this class reads
        // AppComponent.getGraph(), after which the service starts itself through the graph's
        // launcher.
        super.onCreateService();
        Logger2.debug(TAG, "EmailSyncAdapterService.onCreate running");
        AppComponent.initialize(this);
        AppComponent.getGraph().getServiceLauncher().startService(this, new Intent(this, EmailSyncAdapterService.class));
    }

    public final boolean isCheckDue(@NonNull AccountSettings accountPreferences) {
        // Due once a full day has passed since the stored time: a check 25 hours ago is due, one
        // 23 hours ago is not. A stored time in the future stays not due until a day after it.
        final long lastCheckTime = accountPreferences.getLastCheck();
        return (System.currentTimeMillis() - lastCheckTime) >= DateUtils.DAY_IN_MILLIS;
    }

    @Override
    public int onStartCommandService(@Nullable final Intent intent, int flags, int startId) {
        Logger2.debug(TAG, "EmailSyncAdapterService.onStartCommand running, intent: %s",
                Redactor.redactIntent(intent));

        if (intent != null) {
            if (TextUtils.equals("com.jalvidor.email.EXCHANGE_INTENT", intent.getAction())) {
                if (intent.getBooleanExtra(EXTRA_START_PING, false)) {
                    Logger2.debug(TAG, "Restarting ping from alarm");
                    AppComponent.getGraph().getTaskRunner().submitRunnable(0, () -> restartPingFromIntent(intent));
                } else {
                    // Restart the pings of all push accounts
                    AppComponent.getGraph().getTaskRunner()
                            .submitCallable(1, new PingRestartTask(getContentResolver(), syncHandlerMap))
                            .addCallback(new FullCallback<Integer>() {
                                @Override
                                public void onSuccess(Integer accountsStarted) {
                                    // stopSelf is called only when zero pings were restarted;
                                    // throttled accounts that got a delayed restart do not count
                                    // toward that number.
                                    if (accountsStarted.intValue() == 0) {
                                        Logger2.debug(TAG, "stopping for no accounts");
                                        EmailSyncAdapterService.this.stopSelf();
                                    }
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    Logger2.errorWithThrowable(TAG, e, "Failed to restart push");
                                }
                            });
                }
            } else if ("facade_trigger_sync".equals(intent.getAction())) {
                Logger2.info(TAG, "sync triggered by the facade");
                final long accountId = intent.getLongExtra("key_account_id", -1L);
                final Bundle syncExtras = intent.getBundleExtra("key_sync_extras");
                if (accountId != -1L && syncExtras != null) {
                    AppComponent.getGraph().getTaskRunner().submitRunnable(0, () -> syncAccount(accountId, syncExtras));
                } else {
                    Logger2.error(TAG, "Skipping sync because account id is " + accountId + " sync extras is "
                            + syncExtras);
                }
            }
        }

        return super.onStartCommandService(intent, flags, startId);
    }

    @Override
    @Nullable
    public AbstractThreadedSyncAdapter getSyncAdapter() {
        // The lock makes concurrent first calls build a single SyncAdapterImpl.
        synchronized (SYNC_ADAPTER_LOCK) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapterImpl(this);
            }
            return syncAdapter;
        }
    }

    /**
     * @param account instance of {@link Account}
     */
    public final void updateAccountRegistration(@NonNull final Account account) {
        // Only accounts at protocol 14.1 or later get the IRM policy applied after an initial
        // sync.
        if (EasProtocol.parseProtocolVersion(account.protocolVersion) >= 14.1) {
            IrmPolicy.applyIrmPolicy(this, account.id, account.getEmailAddressValue());
        }
    }

    @VisibleForTesting
    public SyncConfig addOutboxToSync(@NonNull Context context, @NonNull android.accounts.Account amAccount,
                                      @NonNull Bundle extras, @NonNull SyncResult syncResult,
                                      @NonNull Account account, final long outboxId,
                                      @NonNull SyncConfig syncConfig) {
        if (!SendMailOperation.getPendingForAccount(context, account.id).isEmpty()) {
            if (syncConfig.mailboxIds != null) {
                final int length = syncConfig.mailboxIds.length;
                final long[] updatedIds = new long[length + 1];
                System.arraycopy(syncConfig.mailboxIds, 0, updatedIds, 0, syncConfig.mailboxIds.length);
                updatedIds[length] = outboxId;
                extras.putAll(Mailbox.createSyncBundle(updatedIds));
                final SyncConfig outBoxSyncConfig = new SyncConfig(this, extras, account, amAccount, syncResult);
                Logger2.debug(TAG, "SyncConfig with outbox folder extras : %s", syncConfig.extras);
                return outBoxSyncConfig;
            }
            Logger2.debug(TAG, "Requesting the Outbox folder sync");
            ContentResolverFacade.requestSync(amAccount, "com.jalvidor.email.provider",
                    Mailbox.createSyncBundle(outboxId));
        }
        return syncConfig;
    }

    public final void syncAllMailboxes(@NonNull final SyncConfig syncConfig, int priority) {
        // Full syncs walk the mailboxes chosen by getMailboxesForFullSync; other syncs walk
        // mailboxes of the configured type. The cursor is closed even when a mailbox sync throws.
        final Cursor cursor;
        if (syncConfig.isFullSync) {
            cursor = Mailbox.getMailboxesForFullSync(getContentResolver(), syncConfig.account.id);
        } else {
            cursor = Mailbox.getMailboxesOfType(getContentResolver(), syncConfig.account.id, syncConfig.mailboxType);
        }
        if (cursor != null) {
            try {
                syncMailboxCursor(cursor, syncConfig, priority, commonProtocolProviderLazy, categoriesRepo);
            } finally {
                cursor.close();
            }
        }
    }

    @VisibleForTesting
    public void handleSyncFinished(@NonNull SyncConfig syncConfig) {
        if (syncConfig.syncResult.stats.numAuthExceptions <= 0L) {
            Account account = syncConfig.account;
            if (account.syncInterval == -2) {
                syncPreferences(account, syncConfig.context);
                return;
            }
        }
        resetEnsState(syncConfig.account);
    }

    @VisibleForTesting
    public void syncPreferences(@NonNull Account account, @NonNull Context context) {
        if (account.isManaged()) {
            final AccountSettings accountSettings = AccountSettings.forAccount(context, account.getEmailAddressValue());
            if (isCheckDue(accountSettings)) {
                AppComponent.getGraph().getEnsStateManager().register(account.id);
                setLastCheckTime(accountSettings, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug(TAG, "EmailSyncAdapterService.onDestroy running");
        // Every ping held by the static ping manager is stopped, including those started by
        // earlier instances of this service.
        syncHandlerMap.stopAllPings();
    }

    public final void resetEnsState(@NonNull Account account) {
        // Unregisters only when the account is registered, so calling this for an unregistered
        // account does nothing.
        EnsStateManager ensStateManager = AppComponent.getGraph().getEnsStateManager();
        if (ensStateManager.isAccountEnsRegistered(account.id)) {
            ensStateManager.unregister(account.id, 1);
        }
    }

    @VisibleForTesting
    public void releaseSyncLock() {
        final HealthChecker checker = AppComponent.getGraph().getHealthChecks().getChecker(3);
        if (checker != null) {
            checker.refresh();
        }
    }

    @VisibleForTesting
    public void notifyStarted(Bundle extras, boolean isSyncMailboxCallbackNull) {
        if (!isSyncMailboxCallbackNull) {
            mailboxCallback.recordFirstSync(extras);
        }
    }

    @VisibleForTesting
    public void ensureInitialized() {
        ConversationNotifier.getInstance(this);
    }

    public final void updateMailboxStatus(@NonNull SyncConfig syncConfig, int statusCode, int syncResult) {
        // Used by handleDormantState: for each requested mailbox it reports the status code and
        // result through the callback and writes uiSyncStatus 1 when the code is 1, otherwise 0.
        // Nothing happens unless the extras carry both a callback method and mailbox ids.
        if (syncConfig.hasCallbackMethod && syncConfig.mailboxIds != null) {
            for (long mailboxId : syncConfig.mailboxIds) {
                Mailbox mailbox = Mailbox.findById(this, mailboxId);
                EmailServiceStatus.setMessageCallbackStatus(syncConfig.context.getContentResolver(), syncConfig.extras,
                        mailboxId, statusCode, 0, syncResult);
                ContentValues values = new ContentValues(2);
                setMailboxSyncStatus(syncConfig.context, mailbox, values, statusCode == 1 ? 1 : 0);
            }
        }
    }

    @VisibleForTesting
    public void notifyFinished(Bundle extras, boolean isSyncMailboxCallbackNull) {
        if (!isSyncMailboxCallbackNull) {
            // Passes the extras to mailboxCallback.recordSyncStarted; the early exits in
            // performSyncRequest and the dormant exit in performSync use it.
            mailboxCallback.recordSyncStarted(extras);
        }
    }

    @VisibleForTesting
    public void performFolderSync(@NonNull final FolderSyncOperation folderSync, @NonNull final SyncResult syncResult) {
        try {
            folderSync.execute(syncResult);
            folderSync.processResult(syncResult);
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, e, "An exception occurred while performing a folder sync");
            syncResult.stats.numIoExceptions++;
        }
    }

    @VisibleForTesting
    public void performSyncRequest(@NonNull final android.accounts.Account amAccount, @NonNull final String authority,
                                   @Nullable final Bundle extras, @NonNull final SyncResult syncResult) {
        final boolean isSyncMailboxCallbackNull = isMailboxCallbackNull();
        try {
            notifyStarted(extras, isSyncMailboxCallbackNull);
            SyncReporter.onSyncStarted(this, amAccount, authority, extras);
            ensureInitialized();
            if (AppComponent.getGraph().getDatabaseLockState().isLocked()) {
                Logger2.warn(TAG, "App was DB locked during onPerformSync");
                notifyFinished(extras, isSyncMailboxCallbackNull);
                return;
            }
            if (extras == null || extras.isEmpty()) {
                Logger2.info(TAG, "Ignoring sync with empty extras");
                return;
            }
            if (extras.getBoolean("__populate_smart_folder_data__")) {
                Logger2.warn(TAG, "Received a populate smart folder sync request for an Exchange account");
                notifyFinished(extras, isSyncMailboxCallbackNull);
                return;
            }
            Logger2.info(TAG, "Battery level : %s", Utility.getBatteryLevel(this));
            final Account account = Account.findByEmailAddress(this, amAccount.name);
            if (account == null) {
                Logger2.warn(TAG, "Unable to sync. Account %s no longer exists", Redactor.redactString(amAccount.name));
                notifyFinished(extras, isSyncMailboxCallbackNull);
                return;
            }
            syncManager.syncAccount(account, authority,
                    createSyncTask(account, extras, amAccount, syncResult, isSyncMailboxCallbackNull));
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, e, "Exception during an Exchange sync");
            if (e.getCause() instanceof InterruptedException) {
                Logger2.errorWithThrowable(TAG, e, "InterruptedException during an Exchange sync");
            }
            notifySyncFailure(extras, isSyncMailboxCallbackNull);
        }
    }

    @VisibleForTesting
    public void notifySyncSuccess(Bundle extras, boolean isSyncMailboxCallbackNull) {
        if (!isSyncMailboxCallbackNull) {
            mailboxCallback.recordSyncSuccess(extras);
        }
    }

    @VisibleForTesting
    public void notifySyncFailure(Bundle extras, boolean isSyncMailboxCallbackNull) {
        if (!isSyncMailboxCallbackNull) {
            mailboxCallback.recordSyncFailure(extras);
        }
    }

    public class PingRestartTask implements Callable<Integer> {

        public final ContentResolver contentResolver;
        public final PingManager syncHandlers;

        public PingRestartTask(@NonNull final ContentResolver contentResolver,
                               @NonNull final PingManager syncHandlerMap) {
            this.contentResolver = contentResolver;
            this.syncHandlers = syncHandlerMap;
        }

        /**
         * Restarts the ping of every Exchange push account. For a throttled account a delayed
         * ping restart is scheduled instead.
         *
         * @return the number of pings restarted
         */
        @Override
        public Integer call() throws Exception {
            final Context context = EmailSyncAdapterService.this;
            final Cursor currentAccount = contentResolver.query(Account.CONTENT_URI, Account.CONTENT_PROJECTION,
                    PUSH_ACCOUNTS_SELECTION, null, null);
            int restartCount = 0;

            if (currentAccount != null) {
                android.accounts.Account[] accounts = null;
                try {
                    while (currentAccount.moveToNext()) {
                        final Account account = new Account();
                        account.restoreFromCursor(currentAccount);
                        // Only accounts whose protocol is "eas" are handled; others are passed
                        // over without being counted.
                        if (TextUtils.equals(account.getProtocol(context), "eas")) {
                            if (!account.isThrottled()) {
                                syncHandlers.modifyPing(account, EmailSyncAdapterService.this);
                                ++restartCount;
                                continue;
                            }
                            // AccountManager accounts are read at most once per call, and only
                            // when a throttled account needs them and GET_ACCOUNTS is granted.
                            if (accounts == null && ContextCompat.checkSelfPermission(context,
                                    android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                                accounts = AccountManager.get(context).getAccounts();
                            }

                            if (accounts != null) {
                                for (android.accounts.Account amAccount : accounts) {
                                    if (amAccount.name.equals(account.getEmailAddressValue())) {
                                        Logger2.info(TAG, "Account [%s] is throttled until [%s]",
                                                Redactor.redactNullableString(account.displayName),
                                                new Date(account.throttledUntil));
                                        // A throttled account is scheduled for a delayed restart
                                        // and is not added to restartCount.
                                        PushScheduler.restartThrottledPing(EmailSyncAdapterService.this, account.id,
                                                amAccount, -12);
                                        break;
                                    }
                                }
                                continue;
                            }
                            // Reached when the accounts could not be read for lack of permission;
                            // the throttled account is then skipped.
                            Logger2.error(TAG, "Failed to read accounts to restart PING task");
                        }
                    }
                } finally {
                    currentAccount.close();
                }
            }
            return restartCount;
        }
    }

    /**
     * Framework sync adapter; both cancel callbacks call cancelSync before the superclass, so the
     * initial sync's pool and latch are released before the superclass interrupts the sync thread.
     */
    public class SyncAdapterImpl extends AbstractThreadedSyncAdapter {
        @Override
        public void onSyncCanceled() {
            cancelSync();
            super.onSyncCanceled();
        }

        /**
         * @param thread The thread that sync is running in.
         */
        @Override
        public void onSyncCanceled(final Thread thread) {
            cancelSync();
            super.onSyncCanceled(thread);
        }

        public SyncAdapterImpl(Context context) {
            // Passes autoInitialize true and allowParallelSyncs true to
            // AbstractThreadedSyncAdapter.
            super(context, true, true);
        }

        /**
         * Interrupts the initial sync's tasks through shutdownNow and counts the latch down to
         * zero so performInitialSync's wait returns; when no initial sync is running both fields
         * are null and it only logs and leaves a breadcrumb.
         */
        public final void cancelSync() {
            Logger2.info(TAG, "Sync has been cancelled.");
            AppComponent.getGraph().getBreadcrumbs().leaveBreadcrumb("Sync has been cancelled.");
            if (EmailSyncAdapterService.this.executor != null) {
                EmailSyncAdapterService.this.executor.shutdownNow();
                EmailSyncAdapterService.this.executor = null;
            }
            while (EmailSyncAdapterService.this.latch != null
                    && EmailSyncAdapterService.this.latch.getCount() != 0L) {
                EmailSyncAdapterService.this.latch.countDown();
            }
            EmailSyncAdapterService.this.executor = null;
        }

        @Override
        public void onPerformSync(@NonNull final android.accounts.Account amAccount, @Nullable final Bundle extras,
                                  final String authority, final ContentProviderClient provider,
                                  @NonNull final SyncResult syncResult) {
            Logger2.info(TAG, "Email sync for account %s, with extras %s", Redactor.redactString(amAccount.name),
                    Redactor.redactBundle(extras));
            AppComponent.getGraph().stats().recordEvent("Eas.SyncAdapter");
            EmailSyncAdapterService.this.performSyncRequest(amAccount, authority, extras, syncResult);
        }
    }

    /**
     * Holds all the extra's passed in to prevent frequent access to the bundle.
     */
    @VisibleForTesting
    public static class SyncConfig {
        @VisibleForTesting
        public static final String BUNDLE_KEY_PREFIX = " bundle : ";
        @VisibleForTesting
        public static final String INITIAL_SYNC_KEY_PREFIX = " isInitialSync ? ";
        @VisibleForTesting
        public static final String FULL_SYNC_KEY_PREFIX = " isFullSync ?";
        @VisibleForTesting
        public static final String FOLDER_SYNC_KEY_PREFIX = " isFolderSync ? ";
        @VisibleForTesting
        public static final String MAILBOX_TYPE_KEY_PREFIX = "mailboxType : ";
        @NonNull
        public final Context context;
        @VisibleForTesting
        @NonNull
        public final Bundle extras;
        @NonNull
        public final Account account;
        @NonNull
        public final android.accounts.Account amAccount;
        @NonNull
        public final SyncResult syncResult;
        public final boolean isInitialSync;
        /**
         * Null when the extras name no mailboxes; performSync, addOutboxToSync and the status
         * methods all check for that.
         */
        @Nullable
        public final long[] mailboxIds;
        public final int mailboxType;
        /**
         * True when the extras contain the callback_method key; every per-mailbox callback status
         * report depends on it.
         */
        public final boolean hasCallbackMethod;
        public final boolean isPushOnly;
        public final boolean isPendingSync;
        public final boolean isFullSync;
        public final boolean isFolderSync;

        @VisibleForTesting
        public SyncConfig(@NonNull final Context context, @NonNull final Bundle extras,
                          @NonNull final Account account, @NonNull final android.accounts.Account amAccount,
                          @NonNull final SyncResult syncResult) {
            this.context = context;
            this.extras = extras;
            this.account = account;
            this.amAccount = amAccount;
            this.syncResult = syncResult;

            //We calculate these values once instead of re-calculating them through checks everywhere.
            isInitialSync = EmailContent.isInitialSyncKey(account.syncKey) || Mailbox.isInitialSyncRequested(extras);
            mailboxIds = Mailbox.getMailboxIds(extras);
            mailboxType = extras.getInt("__mailboxType__", -1);
            hasCallbackMethod = extras.containsKey("callback_method");

            isPushOnly = Mailbox.isPushOnlyExtras(extras);
            isPendingSync = Mailbox.isPendingSyncRequested(extras);

            // isFullSync holds only when the extras ask for no push, no pending sync, no mailbox
            // ids and no mailbox type. With only "__mailboxType__" set to 0 and no pending or
            // initial request, isFullSync and isFolderSync are both false.
            isFullSync = !(isPushOnly || isPendingSync || (mailboxIds != null) || mailboxType != -1);
            isFolderSync = isFullSync || isInitialSync || isPendingSync;

            Logger2.debug(TAG, "isFullSync=%s, isFolderSync=%s", isFullSync, isFolderSync);
        }

        @NonNull
        @Override
        public String toString() {
            // The labels are concatenated as is; since the folder-sync value runs straight into
            // "mailboxType : ", the text ends like " isFullSync ?true isFolderSync ?
            // truemailboxType : -1".
            return new StringBuilder(BUNDLE_KEY_PREFIX).append(extras).append(INITIAL_SYNC_KEY_PREFIX)
                    .append(isInitialSync).append(FULL_SYNC_KEY_PREFIX).append(isFullSync)
                    .append(FOLDER_SYNC_KEY_PREFIX).append(isFolderSync).append(MAILBOX_TYPE_KEY_PREFIX)
                    .append(mailboxType).toString();
        }
    }

    public static class MailboxSyncTask implements Runnable {

        public final CountDownLatch latch;
        public final Mailbox mailbox;
        public final SyncConfig syncConfig;
        public final Set<String> authsToSync;

        public MailboxSyncTask(final CountDownLatch latch, @NonNull final Mailbox mailbox,
                               @NonNull final SyncConfig syncConfig, @NonNull final Set<String> authsToSync) {
            this.latch = latch;
            this.mailbox = mailbox;
            this.syncConfig = syncConfig;
            this.authsToSync = authsToSync;
        }

        @Override
        public void run() {
            try {
                syncMailbox(mailbox, syncConfig, authsToSync, false, 5);
            } finally {
                // regardless of the success or failure we should indicate that the task has finished execution.
                latch.countDown();
            }
        }
    }
}
