package com.jalvidor.pushnotification.ens.ensmessage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import annotation2.Keep;
import annotation2.NonNull;
import annotation2.Nullable;

import calendar.CalendarTypeMapper;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.service.AbstractBindableIntentService;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.pushnotification.ens.EnsStateManager;
import com.jalvidor.unified.providers.MailAppProvider;

import app.conversation.EmailUtils;

import enspush.DepTypeE;
import ens.notification.EnsPayload;

import injection.ComponentProvider;

import java.util.Locale;

import lockedsync.LockedSyncRequest;

import app.logging11.Logger2;

import com.jalvidor.unified.providers.Address;

import app.email.util.ConversationNotifier;

import qualifier.AppRestrictions;

import sync.SyncStatusChecker;

/**
 * A service that saves EWS ENS messages pushed to the client.
 */
public class EnsMessageSaveIntentService extends AbstractBindableIntentService {

    /**
     * Magic string that identifies the launch action for a message notification intent.
     */
    public static final String ACTION_SAVE_PUSH_MESSAGE = "com.jalvidor.mail.action.savepushmessage";

    /*
     * Magic string that identifies the the EnsMessage.
     */
    public static final String EXTRA_ENS_MESSAGE = "ens_message";

    /**
     * Magic string that identifies the Ews account 's email.
     */
    public static final String EXTRA_ENS_USER_ID = "ens_user_id";

    /**
     * Magic string that identifies the app lock status for a message notification intent.
     */
    public static final String EXTRA_APP_LOCKED = "app_locked";

    public static final String LOG_TAG = LogTags.prefixTag("ENSIntent");

    public static final String TAG = "EnsMessageSaveIntentService";

    public EnsMessageSaveIntentService() {
        super(TAG);
        // Redelivery is requested so a pushed message whose handling is cut off by a process kill
        // is handed back rather than lost.
        setRedeliverIntent(true);
    }

    /**
     * Choose the key for a EWS message based on the contents of the message.
     * @param fetchesMime true if the message id is to be used as the key
     * @param accountId the id of the associated account
     * @param ensMessage the message to determine the key for
     * @return the server id uniquely identifying this message
     */
    public static String getMessageKey(final boolean fetchesMime, final long accountId, @NonNull EnsMessage ensMessage) {
        // The sender is lowercased with a fixed locale so the key does not change with the device
        // language. An unparseable sender contributes an empty address.
        final Address emailAddressParser = Address.parseFirst(ensMessage.getFrom());
        // the sender may not be parseable
        final String fromAddress = (emailAddressParser == null) ? "" : emailAddressParser.getAddress().toLowerCase(Locale.US);

        // When fetchesMime is true the server message id is the key. Otherwise the key is built
        // from account, sender, subject and received time, so the same message gets the same key
        // however it arrives.
        return fetchesMime ? ensMessage.getMessageId() :
                CalendarTypeMapper.buildMessageKey(accountId, fromAddress,
                        ensMessage.getSubject(), ensMessage.getReceivedMillis());
    }


    /*
     * Handle an intent that represents a new ews email message that was pushed to the client.
     * Save the provided message or show a 'locked' message if the app is locked.
     */
    @Override
    public final void onHandleIntent(@Nullable Intent intent) {
        // Nothing runs while the lock state manager reports locked; such an intent is simply
        // dropped.
        if (!ComponentProvider.getInstance().getLockStateManager().isLocked()) {
            if (intent != null && ACTION_SAVE_PUSH_MESSAGE.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    final Parcelable mesage = extras.getParcelable(EXTRA_ENS_MESSAGE);
                    final String ensUserId = extras.getString(EXTRA_ENS_USER_ID);

                    final EnsStateManager ensStateManager = ComponentProvider.getInstance().getEnsStateManager();
                    // Both a parcelled EnsMessage and a non-empty user id are required; any other
                    // intent is ignored.
                    if (mesage instanceof EnsMessage && !TextUtils.isEmpty(ensUserId)) {
                        final EnsMessage ensMessage = (EnsMessage) mesage;

                        // An id of -1 is passed on as is; processMessage rejects it.
                        final long accountId = ensStateManager.getAccountId(ensUserId);
                        DepTypeE depTypeE = ComponentProvider.getInstance().getDepTypeE();
                        depTypeE.prepare(accountId);
                        boolean bEnsResponseSuccessful = depTypeE.shouldProcess(accountId,
                                getMessageKey(ensStateManager.isEnsEnabled(accountId), accountId, ensMessage), ensMessage.getReceivedMillis());
                        // While the app is locked, a true result from shouldProcess means nothing
                        // is queued or shown.
                        if (ComponentProvider.getInstance().getAppLockChecker().isAppLocked()) {
                            // lets queue sync and process ENS response on unlock request
                            if (!bEnsResponseSuccessful) {
                                // This flag makes the replayed intent reach processMessage with
                                // isENSUnlockAction true, which adds the sync checks.
                                intent.putExtra(EXTRA_APP_LOCKED, true);
                                // The whole intent, carrying the flag, is queued so it can be
                                // handled again after unlock.
                                ComponentProvider.getInstance().getActionQueue().enqueue(new LockedSyncRequest(intent));
                                ConversationNotifier.showEnsNotification(this, ensMessage, accountId, false);
                            }
                        } else {
                            // A first delivery carries no flag and reads false. Only intents
                            // queued while locked carry true.
                            processMessage(accountId, ensMessage, extras.getBoolean(EXTRA_APP_LOCKED));
                        }
                    }
                }
            }
        }
    }

    /**
     * Try to find an email address from the passed in address list this
     * can be the to, cc or bcc. Convert all addresses to lowercase for matching
     * @param addressList - the address list to match against the email address
     * @param email - email address to match against the address list
     * @return true or false depending the email address is found from the addressList, ignoring case
     */
    @Keep
    public boolean containsEmail(@Nullable String addressList, @NonNull String email) {
        // A null or empty list or email gives false. Matching is a case-insensitive substring
        // search using the default locale.
        return !TextUtils.isEmpty(addressList) && !TextUtils.isEmpty(email) &&
                addressList.toLowerCase().contains(email.toLowerCase());
    }

    /**
     * Determine if the ews message belongs to the client. Need to check
     * if email address is found on any of the following address list to, cc
     * or bcc
     * @param ensMessage the Ens message to determine ownership from.
     * @param accountEmail the email address of the account.
     * @return true if the email belongs to the account, false otherwise.
     */
    @Keep
    public boolean matchesAccountEmail(@NonNull EnsMessage ensMessage, @NonNull String accountEmail) {
        // The message belongs to the account if its email appears in To, Cc or Bcc.
        return containsEmail(ensMessage.getTo(), accountEmail) ||
               containsEmail(ensMessage.getCc(), accountEmail) ||
               containsEmail(ensMessage.getBcc(), accountEmail);
    }

    /**
     * Construct a Message object from a Ews EnsMessage.
     * It converts ensMessage to {@link com.jalvidor.emailcommon.provider.EmailContent.Message}.
     * @param context the current context.
     * @param account the Account to save message in, which MUST be an Exchange account.
     * @param ensMessage the EnsMessage message object used to save the email
     * @return {@link com.jalvidor.emailcommon.provider.EmailContent.Message} object.
     */
    @Keep
    public static EmailContent.Message toEmailContent(@NonNull Context context, @NonNull Account account, @NonNull EnsMessage ensMessage) {
        EmailContent.Message message = new EmailContent.Message();
        message.accountKey = account.id;
        message.bcc = ensMessage.getBcc();
        message.cc = ensMessage.getCc();
        message.hasAttachment = (ensMessage.isAttachment());
        message.from = ensMessage.getFrom();
        message.mailboxKey = Mailbox.findMailboxId(context, account.id, 0);
        // Here is some magic to avoid duplicate reports when sync and ENS finds the same message
        message.serverId = getMessageKey(account.needsPolicyUpdate(), account.id, ensMessage);
        message.replyTo = ensMessage.getReplyTo();
        message.subject = ensMessage.getSubject();
        // The subject doubles as the snippet.
        message.snippet = ensMessage.getSubject();
        message.timestamp = ensMessage.getReceivedMillis();
        message.to = ensMessage.getTo();
        message.sourceType = EmailContent.Message.SOURCE_ENS;
        message.messageType = 2;
        message.preview = ensMessage.getPreview();
        // An id of -1 marks the message as unsaved; saveMessage relies on save replacing it.
        message.id = -1L;
        // Normalize runs last, after every field is set.
        message.normalize();
        return message;
    }

    /**
     * Save an the content of a EnsMessage notification to the database.
     *
     * @param account The account to save the message against.
     * @param ensMessage the message to save.
     * @return The ID of the saved message.
     */
    @Keep
    public long saveMessage(@NonNull Account account, @NonNull EnsMessage ensMessage) {
        // Step 1: Ensure we didn't already sync this message.
        // This handles the case where both sync and push notification try to store the same message
        if (EmailContent.Message.findByKey(this, account.id,
                getMessageKey(account.needsPolicyUpdate(), account.id, ensMessage)) != null) {
            // We already have it, skip it.
            Logger2.info(LOG_TAG, "Ignoring ens message, already exists in db!");
            // A return of -1 means nothing was stored, so processMessage shows no notification.
            return -1L;
        }

        // Step 2: Save it to the database.
        EmailContent.Message parsedMessage = toEmailContent(this, account, ensMessage);
        // If save leaves the id at -1, no sync is requested and -1 is returned.
        parsedMessage.save(this);

        // Step 3: Request the sync on our side.
        if (parsedMessage.id != -1L) {
            // sync INBOX.
            AccountChecker.AccountCheckResult accountCheckResult = AccountChecker.getServiceInfo(this, account.id);
            final long mailboxId = Mailbox.findMailboxId(this, account.id, 0);
            // The stored message holds only what the push carried, so an expedited inbox sync
            // follows.
            EmailUtils.requestExpeditedSync(account.getAccountManagerAccount(accountCheckResult.accountType), "com.jalvidor.email.provider", mailboxId);
        }

        return parsedMessage.id;
    }

    /**
     * Get a unified account instance for the specified account ID
     */
    @Keep
    public com.jalvidor.unified.providers.Account getAccount(long accountId) {
        final MailAppProvider provider = MailAppProvider.getInstance();
        // Returns null when the provider instance is not available yet, or when the id is unknown.
        return provider != null ? provider.getAccountById(accountId) : null;
    }


    /*
     * Process the provided ens message that was pushed to the client.
     * Given the provided account id and the ens message content, determine if the message can be saved and generate notification based on the payload.
     * This can occur in either locked or unlocked mode
     */
    @Keep
    public void processMessage(final @AppRestrictions long accountId, @NonNull EnsMessage ensMessage, boolean isENSUnlockAction) {
        // An id of -1 means no account is registered for the ENS user id.
        if (accountId == -1L) {
            Logger2.debug(LOG_TAG, "Ignoring EnsMessage. No registered account found");
            return;
        }

        final com.jalvidor.unified.providers.Account account = getAccount(accountId);
        if (account == null) {
            Logger2.debug(LOG_TAG, "Ignoring EnsMessage. No registered account found");
            return;
        }

        // Sync checks apply only to intents replayed after unlock.
        if (isENSUnlockAction) {
            if (account.isUninitialized() || !SyncStatusChecker.isSyncAllowed(this, account)) {
                Logger2.info(LOG_TAG, "Ignoring EnsMessage. Either account not initialized, or sync not allowed");
                return;
            }

            // check currentSync in progress.
            if (SyncStatusChecker.isSyncInProgress(this, account, 0)) {
                Logger2.info(LOG_TAG, "Ignoring EnsMessage. Current sync in progress for the mailbox.");
                return;
            }
        }

        final String accountEmail = account.getEmailAddress();
        // Messages not addressed to the account in To, Cc or Bcc are dropped without logging.
        if (TextUtils.isEmpty(accountEmail) || !matchesAccountEmail(ensMessage, accountEmail)) {
            return;
        }

        final Account emailAccount = Account.findByEmailAddress(this, accountEmail);
        if (emailAccount == null) {
            Logger2.debug(LOG_TAG, "Account for ENS message no longer exists. Ignoring");
            return;
        }

        // Only Exchange accounts are saved, as toEmailContent requires.
        if (!emailAccount.isExchange()) {
            Logger2.logWtf(LOG_TAG, "ENS message for non-exchange account. Ignoring");
            return;
        }

        final long newMessageId = saveMessage(emailAccount, ensMessage);
        // A notification is shown only for a newly stored message; duplicates stay silent.
        if (newMessageId != -1L) {
            ConversationNotifier.showEnsNotification(this, ensMessage, emailAccount.id, true);
            ConversationNotifier.cancelEnsNotification(this, emailAccount.id);
        }
    }

    /**
     * Enqueue an {@link EnsMessageSaveIntentService} intent.
     *
     * @param context the context
     * @param intent  the ENS payload
     */
    public static void enqueue(@NonNull Context context, @NonNull EnsPayload intent) {
        // Extras written here are the ones onHandleIntent reads back, and the action must match.
        Intent savePushMessageIntent = new Intent(context, EnsMessageSaveIntentService.class);
        savePushMessageIntent.setAction(ACTION_SAVE_PUSH_MESSAGE);
        savePushMessageIntent.putExtra(EXTRA_ENS_USER_ID, intent.getUserId());
        savePushMessageIntent.putExtra(EXTRA_ENS_MESSAGE, intent.getMessage());
        ComponentProvider.getInstance().getServiceStarter().startService(context, savePushMessageIntent);
    }

    @Override
    public ComponentName startService(Intent service) {
        // Starts go through the shared service starter, not the platform call.
        return ComponentProvider.getInstance().getServiceStarter().startService(this, service);
    }

}
