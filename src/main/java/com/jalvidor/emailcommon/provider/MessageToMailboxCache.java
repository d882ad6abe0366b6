/*
 * Keeps an in-memory index from message id to the set of mapping rows that place that message in
 * mailboxes. Rows are added one at a time, either given directly or read by id or by message and
 * mailbox, or the whole index is rebuilt by a CacheUpdateTask on the background executor. Every
 * access to the map synchronizes on the map itself. updateTask holds the latest submitted rebuild,
 * so a new startUpdate cancels the previous one. A rebuild clears the map first, so readers can
 * see it empty or partly filled until the rebuild ends.
 */
package com.jalvidor.emailcommon.provider;

import android.content.Context;
import android.database.Cursor;

import com.jalvidor.common.logging.LogTags;

import app.archive.ProfilingTimer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.di4.AppComponent;

import annotation.Keep2;
import annotation.Nullable;

import android.util.LongSparseArray;

import app.logging11.Logger2;
import app.task.FullCallback;

/**
 * Keeps track of which mailboxes a message belongs to.
 *
 * Calls such as {@link #addMapping(long, EmailContent.MessageToMailbox)} update the contents of the
 * in-memory data structures, but the class does not update the database.
 */
@Singleton
public class MessageToMailboxCache {
    public static final String TAG = LogTags.prefixTag("MTMCache");

    /**
     * Keyed by message id, and each set holds every mapping row for that message, so one message
     * can be in several mailboxes; lock on this object before reading or writing it.
     */
    @Keep2 public final LongSparseArray<HashSet<EmailContent.MessageToMailbox>> messageToMailboxes;
    public final boolean loaded;

    /**
     * Latest rebuild submitted by startUpdate, or null once it has finished; replaced under
     * synchronized(updateTask).
     */
    public final AtomicReference<CacheUpdateTask> updateTask;

    @Inject
    public MessageToMailboxCache() {
        loaded = false;
        messageToMailboxes = new LongSparseArray<>();
        updateTask = new AtomicReference<>();
    }

    public void addMapping(final long messageId, final EmailContent.MessageToMailbox mtm) {
        if (mtm == null) {
            return;
        }

        // getOrCreateSet takes no lock of its own, so the lock must already be held here.
        synchronized (messageToMailboxes) {
            final HashSet<EmailContent.MessageToMailbox> set = getOrCreateSet(messageId);
            set.add(mtm);
        }
    }

    /**
     * queryMapping returns null when no row matches, and addMapping then does nothing.
     */
    public void addFromDatabase(final Context context, final long messageId, final long mailboxId) {
        addMapping(messageId, queryMapping(context, messageId, mailboxId));
    }

    public void removeMessage(final long messageId) {
        synchronized(messageToMailboxes) {
            // Drops the message's whole set; an unknown id is a no-op.
            messageToMailboxes.remove(messageId);
        }
    }

    public void removeMailboxFromMessage(final long messageId, final long mailboxId) {
        synchronized(messageToMailboxes) {
            final HashSet<EmailContent.MessageToMailbox> set = messageToMailboxes.get(messageId);
            if (set != null) {
                // Removing through the iterator lets the set be filtered while it is being walked;
                // a set emptied this way stays in the map under its message id.
                final Iterator<EmailContent.MessageToMailbox> it = set.iterator();
                while(it.hasNext()) {
                    final EmailContent.MessageToMailbox mtm = it.next();
                    if (mtm.mailboxKey == mailboxId) {
                        it.remove();
                    }
                }
            }
        }
    }

    public void startUpdate(final Context context) {
        synchronized(updateTask) {
            final CacheUpdateTask oldTask = updateTask.get();
            if (oldTask != null) {
                // Cancelling only sets a flag that the old task checks between rows, so it stops
                // at its next check rather than at once.
                oldTask.cancel();
            }
            final CacheUpdateTask task = new CacheUpdateTask(context);
            AppComponent.get().backgroundExecutor().submit(0, task).addCallback(new FullCallback<Boolean>() {
                @Override
                public void onSuccess(final Boolean aBoolean) {
                    // compareAndSet clears the reference only if it still points at this task, so
                    // a finishing older task cannot clear a newer one.
                    updateTask.compareAndSet(task, null);
                }

                @Override
                public void onFailure(final Exception e) {
                    updateTask.compareAndSet(task, null);
                }
            });
            updateTask.set(task);
        }
    }

    public void ensureCacheLoaded(final Context context) {
        synchronized (messageToMailboxes) {
            // An empty map is taken to mean not loaded; this is also true right after a running
            // rebuild clears the map, and then that rebuild is cancelled and replaced. The
            // application context is passed because the task keeps it for its whole background
            // query.
            if (messageToMailboxes.size() == 0) {
                startUpdate(context.getApplicationContext());
            }
        }
    }

    public void removeMailbox(final long mailboxId) {
        synchronized (messageToMailboxes) {
            for (int i = 0; i < messageToMailboxes.size(); ++i) {
                // removeMailboxFromMessage takes the same lock again, which works because Java
                // monitors are reentrant; no keys are removed, so the indexes stay valid during
                // the loop.
                removeMailboxFromMessage(messageToMailboxes.keyAt(i), mailboxId);
            }
        }
    }

    /**
     * Loads a single mapping row from the database and adds it to the cache.
     *
     * @param messageToMailboxId the id of the mapping row.
     */
    public void loadMapping(final Context context, final long messageToMailboxId) {
        EmailContent.MessageToMailbox mtm =
                EmailContent.queryById(
                    context,
                    EmailContent.MessageToMailbox.class,
                    EmailContent.MessageToMailbox.CONTENT_URI,
                    EmailContent.MessageToMailbox.PROJECTION,
                    messageToMailboxId
                );
        if (mtm == null) {
            return;
        }

        addMapping(mtm.messageId, mtm);
    }

    /**
     * Queries the mapping of a message to a mailbox from the database.
     */
    @Keep2
    @Nullable
    public EmailContent.MessageToMailbox queryMapping(final Context context, final long messageId, final long mailboxId) {
        // Both ids are bound as string arguments, and only the first matching row is used.
        final Cursor c = context.getContentResolver().query(
            EmailContent.MessageToMailbox.CONTENT_URI,
            EmailContent.MessageToMailbox.PROJECTION,
            "messageKey=? AND mailboxKey=?",
            new String[] {String.valueOf(messageId), String.valueOf(mailboxId)},
            null
        );

        if (c == null) {
            return null;
        }

        try {
            if (!c.moveToFirst()) {
                return null;
            }

            final EmailContent.MessageToMailbox mtm = new EmailContent.MessageToMailbox();
            mtm.restoreFromCursor(c);
            return mtm;
        } finally {
            // Runs on both the empty and the found paths, so the cursor is always closed once it
            // is obtained.
            c.close();
        }
    }

    @Nullable
    public LongSparseArray<EmailContent.MessageToMailbox> getMailboxesCopy(final long messageId) {
        synchronized (messageToMailboxes) {
            final HashSet<EmailContent.MessageToMailbox> set = messageToMailboxes.get(messageId);
            if (set != null) {
                // A new array keyed by mailboxKey; if two rows share a mailboxKey, the one
                // iterated later wins. The array is separate from the cache, but the
                // MessageToMailbox objects in it are the cached ones. It is null when the message
                // has no set, and empty when its set is empty.
                final LongSparseArray<EmailContent.MessageToMailbox> map = new LongSparseArray<>(set.size());
                for (final EmailContent.MessageToMailbox mtm : set) {
                    map.put(mtm.mailboxKey, mtm);
                }

                return map;
            }
        }

        return null;
    }

    /**
     * The caller must hold the messageToMailboxes lock.
     */
    public final HashSet<EmailContent.MessageToMailbox> getOrCreateSet(final long messageId) {
        HashSet<EmailContent.MessageToMailbox> set = messageToMailboxes.get(messageId);
        if (set == null) {
            set = new HashSet<>();
            messageToMailboxes.put(messageId, set);
        }

        return set;
    }

    /**
     * Populates the entire cache from the database.
     */
    public class CacheUpdateTask implements Runnable {
        public final Context context;
        /**
         * Set by cancel from another thread; being atomic, the flag is seen by run without any
         * lock.
         */
        public final AtomicBoolean cancelled = new AtomicBoolean();

        public CacheUpdateTask(final Context context) {
            this.context = context;
        }

        public void cancel() {
            cancelled.set(true);
        }

        @Override
        public void run() {
            if (cancelled.get()) {
                return;
            }

            final ProfilingTimer timer = new ProfilingTimer("MTMCache.UpdateCache");
            timer.start();

            // Only the clear holds the lock for its whole span; each row is added later under its
            // own short lock, so readers see the map fill up gradually.
            synchronized (messageToMailboxes) {
                messageToMailboxes.clear();
            }

            final Cursor c = context.getContentResolver().query(
                EmailContent.MessageToMailbox.CONTENT_URI,
                EmailContent.MessageToMailbox.PROJECTION,
                null,
                null,
                null
            );

            try {
                if (c == null || !c.moveToFirst()) {
                    return;
                }

                do {
                    if (cancelled.get()) {
                        return;
                    }

                    final EmailContent.MessageToMailbox mtm = new EmailContent.MessageToMailbox();
                    mtm.restoreFromCursor(c);
                    // Checked again after reading the row, so a cancel that arrives mid-row stops
                    // the task before the row is added.
                    if (cancelled.get()) {
                        return;
                    }

                    // Rows with a negative mailboxKey, for example -1, are left out of the cache.
                    if (mtm.mailboxKey >= 0) {
                        addMapping(mtm.messageId, mtm);
                    }
                } while (c.moveToNext());
            } finally {
                if (c != null) {
                    c.close();
                }

                timer.stop();

                // Timing is logged only for uncancelled runs, but the count below is logged on
                // every exit, including the early returns for an empty cursor.
                if (!cancelled.get()) {
                    timer.logResult();
                }

                Logger2.debug(TAG, "%s message(s) mapped in cache",
                        messageToMailboxes.size());
            }
        }
    }
}
