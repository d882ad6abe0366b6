package batch;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.provider.CalendarOperations;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.event.LargeEventTransactionHandlerKt;
import app.event.SyncOperation;

/**
 * Applies the queued provider operations of a calendar sync batch (CalendarSyncParser
 * .commitSyncKey): the operations in one provider transaction, each back reference on the index it
 * was queued with; a transaction too large for the binder goes through the tree's
 * {@link LargeEventTransactionHandlerKt#sendLargeEvent}. The attachment operations that the
 * results give ({@link CalendarOperations#processResults}) are applied after it.
 */
public final class BatchOperations {

    private BatchOperations() {
    }

    public static void apply(final ContentResolver resolver, final String authority,
                             final CalendarOperations operations, final Mailbox mailbox) throws IOException {
        try {
            final ContentProviderResult[] results = applyAll(resolver, authority, operations);
            applyAll(resolver, authority, operations.processResults(results));
        } catch (final RemoteException | OperationApplicationException e) {
            throw new IOException("Applying the sync batch of mailbox " + mailbox.id + " failed", e);
        }
    }

    private static ContentProviderResult[] applyAll(final ContentResolver resolver, final String authority,
                                                    final List<SyncOperation> operations)
            throws RemoteException, OperationApplicationException {
        if (operations.isEmpty()) {
            return new ContentProviderResult[0];
        }
        final ArrayList<ContentProviderOperation> batch = new ArrayList<>(operations.size());
        for (final SyncOperation op : operations) {
            batch.add(op.toContentProviderOperation(op.getBackRefIndex()));
        }
        try {
            return resolver.applyBatch(authority, batch);
        } catch (final TransactionTooLargeException e) {
            final ContentProviderResult[] results = new ContentProviderResult[operations.size()];
            LargeEventTransactionHandlerKt.sendLargeEvent(resolver, authority,
                    new ArrayList<>(operations), results, 0);
            return results;
        }
    }
}
