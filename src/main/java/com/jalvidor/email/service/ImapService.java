package com.jalvidor.email.service;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import app.logging11.Logger2;

import app.ralbenix.SyncWindowKtKt;

import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.sun.mail.pop3.POP3Folder;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.mail.AuthenticationFailedException;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.UIDFolder;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.search.ComparisonTerm;
import javax.mail.search.ReceivedDateTerm;

/**
 * The IMAP worker service (ImapSyncAdapterService binds it) and the IMAP/POP side of the account's
 * server work, on javax.mail (android-mail): the folder list and the message sync. Connection
 * settings are the account's HostAuth (receive for IMAP/POP, send for SMTP).
 */
public class ImapService extends ImapPopWorkerService {

    @Override
    public int performMailboxSync(Context context, Account account, Mailbox mailbox,
            int deltaMessageCount, boolean uiRefresh) throws MessagingException {
        return syncMessages(context, account, mailbox);
    }

    @Override
    public int performAccountSync(Context unused, Account account, boolean incremental)
            throws MessagingException {
        return syncAccountMessages(this, account);
    }

    /** The message sync of each of the account's mailboxes that its protocol syncs; 0 when done. */
    static int syncAccountMessages(final Context context, final Account account)
            throws MessagingException {
        final String protocol = account.getDescription(context);
        for (Long mailboxId : Account.getSyncMailboxIds(context, account.id, false)) {
            final Mailbox mailbox = mailboxId == null ? null
                    : Mailbox.restoreMailboxWithId(context, mailboxId);
            if (mailbox != null && shouldSyncMailbox(context, mailbox, protocol)) {
                syncMessages(context, account, mailbox);
            }
        }
        return 0;
    }

    /**
     * Brings the mailbox's Message rows in line with the server's folder (serverId = the IMAP UID,
     * or the POP3 UIDL): a message the server lists and the mailbox lacks is stored from its
     * envelope (IMAP: within the mailbox's sync window, SyncWindowKt's spans; POP3: the whole
     * list); a stored message the server no longer lists is deleted; IMAP's read and flagged flags
     * follow the server's (POP3 keeps none). Bodies are not fetched (flagLoaded stays unloaded).
     * Local changes are not sent up.
     *
     * @return 0 when done
     */
    static int syncMessages(final Context context, final Account account, final Mailbox mailbox)
            throws MessagingException {
        Store store = null;
        Folder folder = null;
        try {
            store = connectStore(context, account);
            folder = store.getFolder(mailbox.serverId);
            folder.open(Folder.READ_ONLY);
            final boolean pop3 = folder instanceof POP3Folder;

            final Message[] all = folder.getMessages();
            final FetchProfile uids = new FetchProfile();
            uids.add(UIDFolder.FetchProfileItem.UID);
            folder.fetch(all, uids);
            final long window = pop3 ? Long.MAX_VALUE
                    : SyncWindowKtKt.resolveWindowMillis(account, mailbox);
            final Message[] listed = window == Long.MAX_VALUE ? all : folder.search(
                    new ReceivedDateTerm(ComparisonTerm.GE,
                            new Date(System.currentTimeMillis() - window)));
            final FetchProfile envelope = new FetchProfile();
            envelope.add(FetchProfile.Item.ENVELOPE);
            envelope.add(FetchProfile.Item.FLAGS);
            envelope.add(UIDFolder.FetchProfileItem.UID);
            folder.fetch(listed, envelope);

            final Set<String> onServer = new HashSet<>();
            for (Message m : all) {
                onServer.add(uid(folder, m));
            }
            final Map<String, EmailContent.Message> local = new HashMap<>();
            for (EmailContent.Message row : EmailContent.queryAll(context,
                    EmailContent.Message.class, EmailContent.Message.CONTENT_URI,
                    EmailContent.Message.CONTENT_PROJECTION,
                    EmailContent.MessageColumns.ACCOUNT_KEY + "=? AND "
                            + EmailContent.MessageColumns.MAILBOX_KEY + "=?",
                    new String[] {String.valueOf(account.id), String.valueOf(mailbox.id)})) {
                if (row.serverId != null && !onServer.contains(row.serverId)) {
                    row.delete(context);
                } else {
                    local.put(row.serverId, row);
                }
            }

            for (Message m : listed) {
                final String uid = uid(folder, m);
                final boolean read = m.isSet(Flags.Flag.SEEN);
                final boolean flagged = m.isSet(Flags.Flag.FLAGGED);
                final EmailContent.Message stored = local.get(uid);
                if (stored == null) {
                    final EmailContent.Message msg = new EmailContent.Message();
                    msg.accountKey = account.id;
                    msg.mailboxKey = mailbox.id;
                    msg.mainMailboxKey = mailbox.id;
                    msg.serverId = uid;
                    msg.subject = m.getSubject();
                    msg.from = InternetAddress.toString(m.getFrom());
                    msg.to = InternetAddress.toString(m.getRecipients(Message.RecipientType.TO));
                    msg.cc = InternetAddress.toString(m.getRecipients(Message.RecipientType.CC));
                    msg.replyTo = InternetAddress.toString(m.getReplyTo());
                    final Date date = m.getReceivedDate() != null ? m.getReceivedDate()
                            : m.getSentDate();
                    msg.timeStamp = date == null ? 0 : date.getTime();
                    msg.messageId = m instanceof MimeMessage ? ((MimeMessage) m).getMessageID()
                            : null;
                    msg.flagRead = read;
                    msg.flagFavorite = flagged;
                    msg.save(context);
                } else if (!pop3 && (stored.flagRead != read || stored.flagFavorite != flagged)) {
                    final ContentValues values = new ContentValues(2);
                    values.put(EmailContent.MessageColumns.FLAG_READ, read);
                    values.put(EmailContent.MessageColumns.FLAG_FAVORITE, flagged);
                    stored.update(context, values);
                }
            }
            return 0;
        } catch (javax.mail.MessagingException e) {
            throw toMessagingException(e);
        } finally {
            if (folder != null && folder.isOpen()) {
                try {
                    folder.close(false);
                } catch (javax.mail.MessagingException e) {
                    Logger2.debug(getLogTag(), "Closing the folder failed: %s", e.getMessage());
                }
            }
            close(store);
        }
    }

    /** The server's id of a message: the IMAP UID, or the POP3 UIDL. */
    private static String uid(final Folder folder, final Message m)
            throws javax.mail.MessagingException {
        return folder instanceof UIDFolder ? String.valueOf(((UIDFolder) folder).getUID(m))
                : ((POP3Folder) folder).getUID(m);
    }

    /**
     * Lists the server's folders and adds or updates the account's Mailbox rows for them:
     * serverId = the folder's full name, the display name its last name part, the parent the
     * folder above it. INBOX (the name IMAP and POP3 give the inbox, any case) is the inbox type;
     * every other folder is a mail folder. Rows of folders the server no longer lists are kept.
     *
     * @param mailboxId the mailbox the caller reports the sync status on (the whole list is read)
     */
    public static void syncMailboxMetadata(final Context context, final long accountId,
            final long mailboxId) throws MessagingException {
        final Account account = Account.restoreAccountWithId(context, accountId);
        if (account == null) {
            return;
        }
        Store store = null;
        try {
            store = connectStore(context, account);
            for (Folder folder : store.getDefaultFolder().list("*")) {
                final String serverId = folder.getFullName();
                final int type = "INBOX".equalsIgnoreCase(serverId)
                        ? Mailbox.TYPE_INBOX : Mailbox.TYPE_MAIL;
                final Folder parent = folder.getParent();
                final String parentServerId = parent == null
                        || TextUtils.isEmpty(parent.getFullName()) ? null : parent.getFullName();

                Mailbox mailbox = Mailbox.findByServerId(context, accountId, serverId);
                if (mailbox == null && type == Mailbox.TYPE_INBOX) {
                    // the inbox the account was set up with, under its local name
                    mailbox = Mailbox.findByType(context, accountId, Mailbox.TYPE_INBOX);
                }
                if (mailbox == null) {
                    Mailbox.create(context, serverId, folder.getName(), type, parentServerId,
                            account);
                } else if (!TextUtils.equals(mailbox.serverId, serverId)
                        || !TextUtils.equals(mailbox.displayName, folder.getName())) {
                    final ContentValues values = new ContentValues(2);
                    values.put(Mailbox.SERVER_ID, serverId);
                    values.put(Mailbox.DISPLAY_NAME, folder.getName());
                    mailbox.update(context, values);
                }
            }
        } catch (javax.mail.MessagingException e) {
            throw toMessagingException(e);
        } finally {
            close(store);
        }
    }

    /** Opens a connection to the account's receive server (IMAP, or POP3 for a POP3 account). */
    static Store connectStore(final Context context, final Account account)
            throws javax.mail.MessagingException {
        final HostAuth recv = account.getIncomingAuth(context);
        if (recv == null) {
            throw new javax.mail.MessagingException("No receive settings for the account");
        }
        return connectStore(recv);
    }

    /** Opens a connection to the receive server of the HostAuth (IMAP, or POP3 for a POP3 one). */
    static Store connectStore(final HostAuth recv) throws javax.mail.MessagingException {
        final String scheme = HostAuth.LEGACY_SCHEME_POP3.equals(recv.protocol)
                ? HostAuth.LEGACY_SCHEME_POP3 : HostAuth.LEGACY_SCHEME_IMAP;
        final String protocol = protocol(recv, scheme);
        final Store store = newSession(recv, protocol).getStore(protocol);
        store.connect(recv.address, recv.port, recv.login, recv.getPassword());
        return store;
    }

    /** The javax.mail protocol for a HostAuth: the scheme, with "s" when the SSL flag is set. */
    public static String protocol(final HostAuth auth, final String scheme) {
        return (auth.flags & HostAuth.FLAG_SSL) != 0 ? scheme + "s" : scheme;
    }

    /**
     * A mail session for the HostAuth's server: host, port and, with the TLS flag, STARTTLS
     * (required); login and password go to connect().
     */
    public static Session newSession(final HostAuth auth, final String protocol) {
        final Properties props = new Properties();
        final String prefix = "mail." + protocol + ".";
        props.setProperty(prefix + "host", String.valueOf(auth.address));
        if (auth.port != HostAuth.PORT_UNKNOWN) {
            props.setProperty(prefix + "port", String.valueOf(auth.port));
        }
        if ((auth.flags & HostAuth.FLAG_TLS) != 0) {
            props.setProperty(prefix + "starttls.enable", "true");
            props.setProperty(prefix + "starttls.required", "true");
        }
        if (!TextUtils.isEmpty(auth.login)) {
            props.setProperty(prefix + "auth", "true");
        }
        return Session.getInstance(props);
    }

    /**
     * The tree's MessagingException for a javax.mail failure: a refused login is
     * AUTHENTICATION_FAILED, a broken connection IOERROR, anything else unspecified.
     */
    public static MessagingException toMessagingException(final javax.mail.MessagingException e) {
        final int type;
        if (e instanceof AuthenticationFailedException) {
            type = MessagingException.AUTHENTICATION_FAILED;
        } else if (e.getNextException() instanceof IOException) {
            type = MessagingException.IOERROR;
        } else {
            type = MessagingException.UNSPECIFIED_EXCEPTION;
        }
        return new MessagingException(type, e.getMessage(), e);
    }

    static void close(final Store store) {
        if (store == null) {
            return;
        }
        try {
            store.close();
        } catch (javax.mail.MessagingException e) {
            Logger2.debug(ImapPopWorkerService.getLogTag(), "Closing the store failed: %s",
                    e.getMessage());
        }
    }
}
