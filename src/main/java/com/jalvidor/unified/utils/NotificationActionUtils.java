package com.jalvidor.unified.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.app.PendingIntentType;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;

import java.util.Set;

import app.lifecycle.SparseLongArray;

/**
 * The actions a mail notification carries and the actions taken from notifications that still
 * wait (their undo window), by notification id, as EmailNotifications reads them.
 */
public final class NotificationActionUtils {

    /** Extra of a notification action's intent: the name of the action. */
    public static final String EXTRA_NOTIFICATION_ACTION = "notification_action";

    /**
     * The post times of notifications an undo replaced, by notification id: the next post of that
     * notification keeps its old time (read once, then deleted, by EmailNotifications).
     */
    public static final SparseLongArray pendingTimes = new SparseLongArray();

    /** The actions taken from notifications and not yet carried out. */
    public static final NotificationActionStore actions = new NotificationActionStore();

    private NotificationActionUtils() {
    }

    /** An action taken from a conversation notification. */
    public static final class NotificationAction {
        public final String name;
        public final Account account;
        public final Conversation conversation;
        public final ConversationMessage message;
        public final Folder folder;
        public final int notificationId;
        public final long when;

        public NotificationAction(String name, Account account, Conversation conversation,
                ConversationMessage message, Folder folder, int notificationId, long when) {
            this.name = name;
            this.account = account;
            this.conversation = conversation;
            this.message = message;
            this.folder = folder;
            this.notificationId = notificationId;
            this.when = when;
        }
    }

    /** The pending actions by notification id. */
    public static final class NotificationActionStore {
        private final SparseArray<NotificationAction> pending = new SparseArray<>();

        public synchronized NotificationAction getAction(int notificationId) {
            return pending.get(notificationId);
        }

        public synchronized void put(NotificationAction action) {
            pending.put(action.notificationId, action);
        }

        public synchronized void remove(int notificationId) {
            pending.remove(notificationId);
        }
    }

    /**
     * Adds the folder's notification actions ({@code actionNames}, FolderSyncHelper.getLabelsFor) to
     * a conversation notification and its wearable page. No handler of its own stands for any action
     * name in the tree, so each action opens the conversation ({@code notificationIntent}, the
     * notification's own target), where the user takes it; the intent names the action.
     */
    public static void addNotificationActions(Context context, Intent notificationIntent,
            NotificationCompat.Builder builder, NotificationCompat.WearableExtender wearableExtender,
            Account account, Conversation conversation, ConversationMessage message, Folder folder,
            int notificationId, long when, Set<String> actionNames) {
        if (actionNames == null || notificationIntent == null) {
            return;
        }
        int requestCode = notificationId;
        for (String name : actionNames) {
            final Intent intent = new Intent(notificationIntent).putExtra(EXTRA_NOTIFICATION_ACTION, name);
            final PendingIntent pendingIntent = PendingIntentType.ACTIVITY.getPendingIntent(context,
                    ++requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            final NotificationCompat.Action action =
                    new NotificationCompat.Action.Builder(0, name, pendingIntent).build();
            builder.addAction(action);
            if (wearableExtender != null) {
                wearableExtender.addAction(action);
            }
        }
    }

    /**
     * Carries out a pending action: it leaves the pending store and its notification goes (the
     * action was taken on it; the conversation itself is changed only where the user took it).
     */
    public static void execute(Context context, NotificationAction action) {
        actions.remove(action.notificationId);
        NotificationManagerCompat.from(context).cancel(action.notificationId);
    }
}
