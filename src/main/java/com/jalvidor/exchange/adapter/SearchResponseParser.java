/*
 * Parses a tokenized server response to a search and stores the matching messages as search
 * results. parse() checks the opening tag, then hands each 973 block to parseStoreResults, which
 * hands each 967 store to parseStore; parseStore records the total count and passes each 974
 * result list to parseMessages with one shared SearchMessageParser. parseMessages fills a Message
 * per 975 result through that parser, then either saves it as new or links the already stored copy
 * to this search through its searchQuery column, a message-to-mailbox row and a
 * SearchTypeMessageMapping. The boolean results are combined with &=, so one false result makes
 * the whole parse false while parsing still continues.
 */
package com.jalvidor.exchange.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.smime.SearchMsgSMIMEProcessingService;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;

import app.mail.rfc822.HeaderFolder;

import com.jalvidor.injection.ObjectGraphController;

import logging.Logger;

import mail.MessageUtils;

import smime.MdmPolicyUtils;

import app.archive.ProviderQueries;
import utility.SnippetUtils;

import androidx.collection.ArrayMap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses the server response to a search command.
 */
public class SearchResponseParser extends Parser {

    /**
     * Name used in reporting.
     */
    public static final String SEARCH_PARSER_NAME = "SearchParser";

    public static final String SEARCH_LOG_TAG = LogTag.getLogTag() + "/ExchangeParser";

    /** Context used for the search. */
    public final Context context;
    public final ContentResolver resolver;
    /** Search query */
    public final String query;
    /** How to search. */
    public final int searchMode;
    /** Mailbox being searched. */
    public final Mailbox mailbox;
    public final Account account;
    /**
     * Fixed at construction from the account's MDM state; it picks which S/MIME path newly saved
     * search results take in parseMessages.
     */
    public final boolean smimeEnabled;
    /**
     * Read once from the feature flags; it selects the order and helpers used when a result
     * matches a message that is already stored.
     */
    public final boolean improvedSearchResults;
    public final EmailPreferences prefs;
    /**
     * only get the plain text part for the matched messages.
     **/
    public final boolean onlyPlainTextBodyAllowed;

    /**
     * Search results total count returned by the server.
     */
    public int totalCount;

    /**
     *
     * @param context  Context used for the search.
     * @param resolver Resolver used for the search.
     * @param is Stream containing the response from the server to be parsed.
     * @param query Query being performed.
     * @param searchMode How search is performed.
     * @param mailbox Mailbox being searched.
     * @param account Account being searched.
     * @throws IOException If there is a problem with the stream.
     */
    public SearchResponseParser(@NonNull final Context context, @NonNull final ContentResolver resolver,
                                @NonNull final InputStream is, @NonNull final String query, final int searchMode,
                                @NonNull final Mailbox mailbox, @NonNull final Account account, boolean onlyPlainTextBodyAllowed)
            throws IOException {

        super(is);
        this.context = context;
        this.resolver = resolver;
        this.query = query;
        this.searchMode = searchMode;
        this.mailbox = mailbox;
        this.account = account;
        // parseMessages reads the current search key from these preferences on every loop step, so
        // a newer search stops this parse.
        this.prefs = EmailPreferences.getInstance(context);
        this.smimeEnabled = MdmPolicyUtils.isMdmManagedAccount(account.getEmailAddressValue());
        this.improvedSearchResults = ObjectGraphController.getObjectGraph().getFeatureFlags()
                .isEnabled("improved_search_results");
        this.onlyPlainTextBodyAllowed = onlyPlainTextBodyAllowed;
    }

    // Used by tests.
    @VisibleForTesting
    public SearchResponseParser(@NonNull final Context context, @NonNull final ContentResolver resolver,
            @NonNull final InputStream is, @Nullable String query, int searchMode,
            @NonNull final Mailbox mailbox, @NonNull final Account account)
            throws IOException {

        // Tests get onlyPlainTextBodyAllowed as false, and their query may be null.
        this(context, resolver, is, query, searchMode, mailbox, account, false);

    }

    @Override
    public boolean parse() throws IOException {

        boolean status = true;

        // Check the first tag in the response
        if (readUntilEndTag(0) != 965) {
            // Nothing else is parsed if the first tag is not 965.
            throw new IOException("Invalid start tag for search");
        }

        // After each readUntilEndTag call, tagToken holds the tag just read, and 3 ends the loop.
        while (readUntilEndTag(0) != 3) {
            if (tagToken == 972) {
                final String statusString = readStringValue();
                if (Logger.isLoggable(2)) {
                    Logger.debug(SEARCH_LOG_TAG, "Search status: %s", statusString);
                }
            } else if (tagToken == 973) {
                // A false result from one block makes parse return false, but the remaining blocks
                // are still read.
                status &= parseStoreResults();
            } else {
                skipTag();
            }
        }
        return status;
    }

    @NonNull
    public SearchMessageParser createMessageParser(@NonNull Context context, @NonNull ContentResolver resolver,
                                                   @NonNull Mailbox mailbox, @NonNull Account account,
                                                   boolean onlyPlainTextBodyAllowed)
            throws IOException {
        // parseStore calls this once per store, so a subclass can return its own message parser.
        return new SearchMessageParser(this, context, resolver, mailbox, account, onlyPlainTextBodyAllowed);
    }

    /**
     * Returns the total count of results available.
     * @return the total count of results available.
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Parses a Response tag.
     * @return true if search was successful.
     * @throws IOException if there is a problem with the stream.
     */
    public final boolean parseStoreResults() throws IOException {
        boolean status = true;
        while (readUntilEndTag(973) != 3) {
            if (tagToken == 967) {
                status &= parseStore();
            } else {
                skipTag();
            }
        }
        return status;
    }

    /**
     * Parse the search results. Parsing stops once the current search of the preferences
     * no longer matches this one.
     * @param messageParser Parser of messages.
     * @return Whether the last stored message was saved.
     * @throws IOException if there is a problem reading the stream.
     */
    public final boolean parseMessages(final SearchMessageParser messageParser) throws IOException {
        // One Message object serves the whole result list and is refilled for each 975 result
        // instead of being created again.
        final EmailContent.Message currentMessage = new EmailContent.Message();
        // Mailbox ids already looked up, by the server id of their collection
        final ArrayMap<String, Long> mailboxKeys = new ArrayMap<>();
        // Set only when a new, non-empty message is saved, so the method returns the outcome of
        // the last such save, or false if there was none.
        boolean saved = false;
        String collectionId = null;

        // The key has the form searchMode + query; for example, mode 2 and query "foo" give
        // "2foo". When another search replaces the stored key, the loop stops after the next tag
        // read and leaves the rest of the list unread. A null query makes "2null".
        while (readUntilEndTag(974) != 3 && prefs.getCurrentSearchKey().equals(searchMode + query)) {
            switch (tagToken) {
                case 16:
                    // The value is read only to move the stream past it.
                    readStringValue();
                    break;
                case 18:
                    // Kept across results, so every later result is mapped to this collection
                    // until another 18 tag arrives.
                    collectionId = readStringValue();
                    break;
                case 984:
                    currentMessage.serverId = readStringValue();
                    break;
                case 975:
                    // Results are stored under the searched mailbox; the mailbox of the server
                    // collection is only used for the mapping below.
                    currentMessage.accountKey = account.id;
                    currentMessage.mailboxKey = mailbox.id;
                    currentMessage.flagLoaded = 1;
                    // Let the message parser read the properties of this result
                    messageParser.pushTag(tagToken);
                    messageParser.addData(currentMessage, tagToken);
                    final String snippet = currentMessage.snippet;
                    if (snippet != null) {
                        // The server snippet is reshaped around the query text.
                        currentMessage.snippet = SnippetUtils.fromQuery(snippet, query);
                    }
                    if (TextUtils.isEmpty(currentMessage.messageId)) {
                        // A generated id is needed because the existence check and the lookup of
                        // the stored copy both key on accountKey and messageId.
                        currentMessage.messageId = MessageUtils.generateMessageId(currentMessage,
                                account.getEmailAddressValue());
                    }
                    // Uses the same key format that the loop condition compares against.
                    currentMessage.searchQuery = searchMode + query;

                    final EmailContent.SearchTypeMessageMapping smtm = new EmailContent.SearchTypeMessageMapping();
                    smtm.serverId = currentMessage.serverId;
                    // Only successful lookups are cached. A collection with no local mailbox (-1)
                    // is queried again for each of its results, and smtm.mailboxKey stays unset,
                    // so saveMessageMapping may skip it.
                    if (mailboxKeys.containsKey(collectionId)) {
                        smtm.mailboxKey = mailboxKeys.get(collectionId);
                    } else {
                        final Long mailboxKey = ProviderQueries.getFirstRowLongOrDefault(context, Mailbox.CONTENT_URI,
                                new String[]{"_id"}, "serverId=?", new String[]{collectionId}, null, 0, -1L);
                        if (mailboxKey != -1L) {
                            smtm.mailboxKey = mailboxKey;
                            mailboxKeys.put(collectionId, mailboxKey);
                        }
                    }

                    if (!EmailContent.Message.messageExists(context, currentMessage.accountKey,
                            currentMessage.messageId)) {
                        // A result with no address fields, no subject and a zero timestamp is
                        // logged and not saved.
                        if (currentMessage.from == null && currentMessage.to == null && currentMessage.cc == null
                                && currentMessage.bcc == null && currentMessage.subject == null
                                && currentMessage.replyTo == null && currentMessage.timeStamp == 0L) {
                            Logger.debug(SEARCH_LOG_TAG, "Search discarding empty message");
                        } else {
                            // save returns null on failure; the mapping is written only when the
                            // saved row has a positive id.
                            saved = currentMessage.save(context) != null;
                            if (saved) {
                                final long messageKey = currentMessage.id;
                                if (messageKey > 0L) {
                                    smtm.messageKey = messageKey;
                                    saveMessageMapping(smtm);
                                }
                            }
                        }
                        // Runs for each new message, including one just discarded as empty. Both
                        // branches need an S/MIME message with non-empty smimeContent; MDM-managed
                        // accounts go to the search S/MIME service, and others are stored and
                        // scheduled through HeaderFolder.
                        if (smimeEnabled) {
                            if (currentMessage.isSmime() && !TextUtils.isEmpty(currentMessage.smimeContent)) {
                                SearchMsgSMIMEProcessingService.enqueue(context, currentMessage.id,
                                        currentMessage.timeStamp, 0);
                            }
                        } else if (currentMessage.isSmime() && !TextUtils.isEmpty(currentMessage.smimeContent)) {
                            // (stored and scheduled as the sync's EmailOpExecutor does for such accounts)
                            HeaderFolder.storeSmimeMessage(context, currentMessage);
                            HeaderFolder.scheduleSmimeProcessing(context, currentMessage.id);
                        }
                    } else {
                        // The message is already stored, link it to this search instead
                        final Uri messageUri = EmailContent.Message.CONTENT_URI;
                        // messageExists has just reported a row for this account and messageId, so
                        // this reads its _id.
                        final Long existingKey = ProviderQueries.getFirstRowLong(context, messageUri,
                                EmailContent.ID_PROJECTION, "accountKey=? and messageId=?",
                                new String[]{String.valueOf(currentMessage.accountKey), currentMessage.messageId},
                                null, 0);
                        final long messageKey = existingKey;
                        // Both branches set searchQuery, add a message-to-mailbox row for the
                        // searched mailbox and save the mapping, but in a different order and
                        // through different helpers. A duplicate mailbox row raises
                        // SQLiteConstraintException, which is logged and ignored.
                        if (improvedSearchResults) {
                            final ContentValues values = new ContentValues(1);
                            values.put("searchQuery", searchMode + query);
                            context.getContentResolver().update(ContentUris.withAppendedId(messageUri, messageKey),
                                    values, null, null);
                            try {
                                final ContentValues mtmValues = new ContentValues(3);
                                mtmValues.put("mailboxKey", Long.valueOf(mailbox.id));
                                mtmValues.put("messageKey", existingKey);
                                mtmValues.put("syncServerId", currentMessage.serverId);
                                context.getContentResolver().insert(EmailContent.MessageToMailbox.CONTENT_URI,
                                        mtmValues);
                            } catch (SQLiteConstraintException e) {
                                Logger.debug(SEARCH_LOG_TAG, "MTM already exists for msgKey=%d", existingKey);
                            }
                            // The mapping is saved after the mailbox row, so a duplicate there
                            // does not prevent it.
                            smtm.messageKey = messageKey;
                            saveMessageMapping(smtm);
                        } else {
                            smtm.messageKey = messageKey;
                            // Here the mapping is saved before the mailbox row is added.
                            saveMessageMapping(smtm);
                            try {
                                MessageUtils.addMessageToMailbox(context, messageKey, currentMessage.mailboxKey,
                                        currentMessage.serverId);
                            } catch (SQLiteConstraintException e) {
                                Logger.debug(SEARCH_LOG_TAG, "MTM already exists for msgKey=%d, mailboxKey=%d",
                                        existingKey, currentMessage.mailboxKey);
                            }
                            final ContentValues values = new ContentValues(1);
                            values.put("searchQuery", searchMode + query);
                            context.getContentResolver().update(
                                    ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageKey),
                                    values, null, null);
                        }
                    }
                    // Called once for each 975 result, whether it was saved, discarded or linked.
                    onItemParsed();
                    break;
                default:
                    skipTag();
            }
        }
        return saved;
    }

    /**
     * Parse the store after search.
     * @return If the search was successful.
     * @throws IOException if there is a problem with the stream.
     */
    public final boolean parseStore() throws IOException {
        // A single message parser is shared by all result lists in this store.
        final SearchMessageParser messageParser = createMessageParser(context, resolver, mailbox, account, onlyPlainTextBodyAllowed);
        boolean status = true;
        while (readUntilEndTag(967) != 3) {
            switch (tagToken) {
                case 972:
                    readStringValue();
                    break;
                case 976:
                    // Each store overwrites this, so with several stores the last count read is
                    // the one getTotalCount returns.
                    totalCount = readIntegerValue();
                    break;
                case 974:
                    // A false return means the last new message in that list could not be saved,
                    // or that the list had no new message to save.
                    status &= parseMessages(messageParser);
                    break;
                default:
                    skipTag();
            }
        }
        return status;
    }

    /**
     * Saves the mapping if its mailbox is known.
     * @param smtm The current SearchTypeMessageMapping
     */
    public final void saveMessageMapping(@NonNull final EmailContent.SearchTypeMessageMapping smtm) {
        // A positive key means the collection lookup found a local mailbox. An existing mapping
        // raises SQLiteConstraintException, which is logged rather than passed on.
        if (smtm.mailboxKey > 0L) {
            try {
                smtm.save(context);
            } catch (SQLiteConstraintException e) {
                Logger.debug(SEARCH_LOG_TAG,
                        "SMTM already exists for msgKey=%d, mailboxKey=%d",
                        smtm.messageKey, smtm.mailboxKey);
            }
        }
    }

    @Override
    public String getParserName() {
        return SEARCH_PARSER_NAME;
    }
}
