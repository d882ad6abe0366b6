package com.jalvidor.calendar;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the operations that {@link AsyncQueryService} queues on a background thread, each once its
 * delay has passed unless it was cancelled before, and reports the result to the operation's
 * handler: msg.what is the token, msg.arg1 the op code and msg.obj the operation with its result.
 */
public final class AsyncQueryServiceHelper {

    private static final String TAG = "AsyncQuery";

    /** Operations queued and not yet run, in the order they were queued. */
    private static final List<OperationInfo> pending = new ArrayList<>();

    private static Handler worker;

    private AsyncQueryServiceHelper() {
    }

    /** One queued operation: what to run, against which resolver, and where to report it. */
    public static class OperationInfo {
        public int token;
        public int op;
        public ContentResolver resolver;
        public Uri uri;
        public String authority;
        public Handler handler;
        public String[] projection;
        public String selection;
        public String[] selectionArgs;
        public String orderBy;
        public Object result;
        public Object cookie;
        public ContentValues values;
        public ArrayList<ContentProviderOperation> cpo;
        public long delayMillis;
        /** SystemClock.elapsedRealtime() at which the operation runs. */
        long scheduledTimeMillis;
    }

    public static void queueOperation(Context context, OperationInfo args) {
        args.scheduledTimeMillis = SystemClock.elapsedRealtime() + args.delayMillis;
        synchronized (pending) {
            pending.add(args);
        }
        getWorker().postDelayed(() -> execute(args), args.delayMillis);
    }

    /** Cancels the queued operations with the token that have not run yet; returns how many. */
    public static int cancelOperation(int token) {
        int canceled = 0;
        synchronized (pending) {
            for (int i = pending.size() - 1; i >= 0; i--) {
                if (pending.get(i).token == token) {
                    pending.remove(i);
                    canceled++;
                }
            }
        }
        return canceled;
    }

    /** The operation queued last that has not run yet, or null if there is none. */
    public static AsyncQueryService.Operation getLastOperation() {
        synchronized (pending) {
            if (pending.isEmpty()) {
                return null;
            }
            final OperationInfo last = pending.get(pending.size() - 1);
            final AsyncQueryService.Operation operation = new AsyncQueryService.Operation();
            operation.op = last.op;
            operation.token = last.token;
            operation.scheduledExecutionTime = last.scheduledTimeMillis;
            return operation;
        }
    }

    private static synchronized Handler getWorker() {
        if (worker == null) {
            final HandlerThread thread = new HandlerThread("AsyncQueryWorker");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }

    private static void execute(OperationInfo args) {
        synchronized (pending) {
            // Cancelled while it waited.
            if (!pending.remove(args)) {
                return;
            }
        }
        final ContentResolver resolver = args.resolver;
        try {
            switch (args.op) {
                case AsyncQueryService.Operation.QUERY_OP:
                    final Cursor cursor = resolver.query(args.uri, args.projection, args.selection,
                            args.selectionArgs, args.orderBy);
                    if (cursor != null) {
                        // Fills the cursor window here, off the handler's thread.
                        cursor.getCount();
                    }
                    args.result = cursor;
                    break;
                case AsyncQueryService.Operation.INSERT_OP:
                    args.result = resolver.insert(args.uri, args.values);
                    break;
                case AsyncQueryService.Operation.UPDATE_OP:
                    args.result = resolver.update(args.uri, args.values, args.selection, args.selectionArgs);
                    break;
                case AsyncQueryService.Operation.DELETE_OP:
                    args.result = resolver.delete(args.uri, args.selection, args.selectionArgs);
                    break;
                case AsyncQueryService.Operation.BATCH_OP:
                    args.result = resolver.applyBatch(args.authority, args.cpo);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.w(TAG, "operation " + AsyncQueryService.Operation.opToChar(args.op) + " failed", e);
            // The handler unboxes the row counts of updates and deletes.
            args.result = (args.op == AsyncQueryService.Operation.UPDATE_OP
                    || args.op == AsyncQueryService.Operation.DELETE_OP) ? Integer.valueOf(0) : null;
        }
        final Message reply = args.handler.obtainMessage(args.token);
        reply.obj = args;
        reply.arg1 = args.op;
        reply.sendToTarget();
    }
}
