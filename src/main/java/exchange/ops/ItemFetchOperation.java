/*
 * Builds ItemOperations requests that fetch a list of messages, leaving the per-message item
 * content to subclasses through appendItem. runSync loads the account preferences into syncState
 * before the sync handler runs, so subclasses can read them through getSyncState.
 * createRequestBody wraps each message in its own fetch element holding a store name, the ids and
 * an options block, where IrmPolicy adds fetch options for the protocol version before appendItem
 * adds its part.
 */
package exchange.ops;

import android.content.Context;
import android.content.SyncResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.event.WbxmlRequestBuilder;
import app.irm2.IrmPolicy;
import app.prefs.HashUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import exchange.sync.EasConnection;
import api.AccountPreferences;
import com.jalvidor.common.app.SecureApplication;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;

/**
 * An {@link EasOperation} that fetches items from the server with an ItemOperations request.
 */
public abstract class ItemFetchOperation extends EasOperation {

    /**
     * Preferences of the account, loaded before the request is run.
     */
    public AccountPreferences syncState;

    /**
     * The messages whose items are fetched from the server.
     */
    public final List<FetchMsgBody> messagesToFetch;

    /**
     * Chooses how each message is addressed in the request: by its own server id alone when true,
     * or by message and mailbox server ids when false.
     */
    public final boolean fetchFromSearch;
    public final Mailbox mailbox;
    public final Account account;

    /**
     * Takes an explicit connection state and always uses priority 5; the other constructor lets
     * the caller set the priority.
     */
    @VisibleForTesting
    public ItemFetchOperation(@NonNull final Context context,
            @NonNull final Account account,
            @NonNull final Mailbox mailbox,
            @NonNull final List<FetchMsgBody> messagesToFetch,
            final boolean fetchFromSearch,
            @NonNull EasConnection connState) {
        super(context, account.getId(), connState, 5);
        this.mailbox = mailbox;
        this.account = account;
        this.messagesToFetch = messagesToFetch;
        this.fetchFromSearch = fetchFromSearch;
    }

    public ItemFetchOperation(@NonNull final Context context,
            @NonNull final Account account,
            @NonNull final Mailbox mailbox,
            @NonNull final List<FetchMsgBody> messagesToFetch,
            final boolean fetchFromSearch,
            int priority) {
        super(context, account, priority);
        this.mailbox = mailbox;
        this.account = account;
        this.messagesToFetch = messagesToFetch;
        this.fetchFromSearch = fetchFromSearch;
    }

    /**
     * Two operations are equal when account id, mailbox id, message list and search flag all
     * match; hashCode uses the same four fields, so change both together.
     */
    @Override
    public boolean equals(@NonNull Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof ItemFetchOperation)) {
            return false;
        }
        final ItemFetchOperation that = (ItemFetchOperation) other;

        return this.account.id == that.account.id
                && this.mailbox.id == that.mailbox.id
                && HashUtils.equal(this.messagesToFetch, that.messagesToFetch)
                && (this.fetchFromSearch == that.fetchFromSearch);

    }

    @NonNull
    @Override
    public Account getAccount() {
        return account;
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(account.id, mailbox.id, messagesToFetch, fetchFromSearch);
    }

    @Override
    public String getCommandName() {
        return "ItemOperations";
    }

    /**
     * loadSyncState must run before runSyncHandler so that syncState is set while the request is
     * built and handled.
     */
    public final int runSync(final SyncResult syncResult) {
        loadSyncState();
        return runSyncHandler(syncResult);
    }

    /**
     * Null until runSync or loadSyncState has run.
     */
    @Nullable
    public AccountPreferences getSyncState() {
        return syncState;
    }

    @Override
    public HttpEntity createRequestBody() throws IOException {
        final WbxmlRequestBuilder b = new WbxmlRequestBuilder();

        b.start(1285);

        // An empty message list still yields an ItemOperations element, just with no fetch
        // elements inside.
        for (FetchMsgBody msg: getMessagesToFetch()) {

            b.start(1286);

            b.data(1287, "Mailbox");

            // Search results are addressed only by their message server id, so the mailbox server
            // id is not sent for them.
            if (!isFetchFromSearch()) {
                b.data(13, msg.readServerId());
                b.data(18, getMailbox().serverId);
            } else {
                b.data(984, msg.readServerId());
            }

            // Fetch options go first, then the subclass item content, both inside the same options
            // element; the two end calls below close options and then fetch.
            b.start(1288); {
                IrmPolicy.appendFetchOptions(getProtocolVersion(), b);
                appendItem(msg, b);
            }
            b.end(); // end options
            b.end(); // end fetch
        }
        b.end(); // end ItemOperations
        return toHttpEntity(b);
    }

    @NonNull
    public List<FetchMsgBody> getMessagesToFetch() {
        return messagesToFetch;
    }

    @NonNull
    public Mailbox getMailbox() {
        return mailbox;
    }

    public boolean isFetchFromSearch() {
        return fetchFromSearch;
    }

    public final void loadSyncState() {
        // Loads the preferences of this operation's account (as SmimeDecrypter loads them).
        syncState = SecureApplication.instance.findAccount(getAccount().id);
    }

    /**
     * Called once per message inside its options element; implementations add only that message's
     * item data and must leave the builder nesting balanced.
     */
    public abstract void appendItem(@NonNull final FetchMsgBody fetchMsgBody, @NonNull final WbxmlRequestBuilder builder) throws IOException;
}
