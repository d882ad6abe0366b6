package com.jalvidor.unified.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.MailTo;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.TextAppearanceSpan;
import android.util.Pair;

import com.android.app.PendingIntentType;
import com.jalvidor.common.app.v26support.NotificationType;
import com.jalvidor.common.html.parser.HTML;
import com.jalvidor.common.html.parser.HtmlFilter;
import com.jalvidor.common.html.parser.HtmlNodeType;
import com.jalvidor.common.html.parser.HtmlNodes;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.EmailIntentService;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.email.prefs.NotificationSettings;
import com.jalvidor.pushnotification.ens.ensmessage.EnsMessage;
import com.jalvidor.unified.browse.ConversationItemView;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.browse.MessageCursor;
import com.jalvidor.unified.photomanager.LetterTileProvider;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.ConversationInfo;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.ui.BitmapLoader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.attachment2.SenderNameFormatter;

import com.jalvidor.unified.utils.FolderUri;
import app.lifecycle.SparseLongArray;
import app.lifecycle.TimeProvider;
import app.lifecycle.UiUtils;

import app.di4.AppComponent;

import app.irm2.IrmPolicy;

import ucc.k_2;

import app.resolve.HashCombiner;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.BidiFormatter;

import v.k1_2;
import v.n0_2;
import v.p0_2;
import v.v_2;

import logging.LogUtils;
import logging.Logger;
import app.logging11.Redactor;

import com.jalvidor.unified.EmailAddress;

import contacts.SyncAuthorities;
import com.jalvidor.contacts.contract.ContactsUrisByAuthority;

import ens.notification.EnsNotificationIdObject;
import ens.notification.EnsNotificationObject;

import fetchers.ContactFetcher;

import app.contacts.MSGraphUserPhotoLoader;

import app.notification.NotificationChannelManager;

import app.prefs.HashUtils;

import app.analytics4.AccountSettings;
import app.analytics4.FolderSyncHelper;
import app.analytics4.MailPreferences;

import restrictions.AccountPreferences;

import userphoto.UserPhotoResult;

/**
 * Builds, updates and clears the new email notifications and the ENS notifications.
 */
public class EmailNotifications {
    public static final String TAG = LogTag.getLogTag() + "/EmailNotification";

    public static final int VIBRATE_ON_MS = 500;
    public static final int VIBRATE_OFF_MS = 2000;

    // Cap the length of the text in a notification payload.
    public static final int MAX_SNIPPET_LENGTH = 5120;

    // Lazily initialized.
    public static ConversationNotificationCounts conversationNotifications = null;
    public static EnsNotificationCounts ensNotifications = null;

    public static final String EMPTY_STRING = "";

    public static final BidiFormatter textFormatter = BidiFormatter.getInstance();

    public static WeakReference<Bitmap> defaultAvatar = new WeakReference<Bitmap>(null);

    /**
     * A cache to store if a conversation was cleared before the notification was built.
     */
    public static final Map<String, Boolean> conversationCleared = new HashMap<>();

    public static String sendersSplitToken = null;
    public static String elidedPaddingToken = null;

    public static CharacterStyle senderReadStyle;

    /**
     * Conversation notification ids posted for each notification key.
     */
    @k1_2
    public static final Map<NotificationKey, Set<Integer>> notificationIdsByKey = new HashMap<>();

    /**
     * ENS notification ids posted for each sender.
     */
    @k1_2
    public static final EnsNotificationIds ensNotificationIds = new EnsNotificationIds();

    /**
     * Gets the values indicating whether a conversation was cleared before the notification was built.
     */
    public static Map<String, Boolean> getConversationCleared() {
        return conversationCleared;
    }

    public static void setConversationCleared(String conversationId) {
        conversationCleared.put(conversationId, Boolean.TRUE);
    }

    public static String getTag() {
        return TAG;
    }

    @k1_2
    public static NotificationType getAppServicesNotificationType() {
        return new NotificationType("APP_SERVICES");
    }

    @k1_2
    @n0_2
    public static Intent getWelcomeIntent(@n0_2 Context context) {
        return WelcomeActivity.createIntent(context, false);
    }

    @k1_2
    public static NotificationSettings getEnsNotificationSettings(@n0_2 EnsMessage ensMessage,
                                                                  long accountId) {
        // get the general notification settings for this account
        NotificationSettings baseSettings = AppComponent.getInstance()
                .getNotificationPreferences()
                .notificationPreferences(accountId);

        // the ENS message may carry its own ringtone
        String ringtone = ensMessage.getSound();
        // A non-empty ENS sound replaces the ringtone on the settings object returned by the
        // provider.
        if (!TextUtils.isEmpty(ringtone)) {
            baseSettings.setRingtone(ringtone);
        }

        return baseSettings;
    }

    /**
     * Builds a clear intent for notifications
     */
    @k_2
    @k1_2
    public static Intent createClearNotificationIntent(@n0_2 final Context context,
                                                       @n0_2 final NotificationKey key) {
        // The folder URI is set as data, so clear intents for different folders differ under
        // Intent.filterEquals. The request code further down also differs per folder.
        final Intent clearIntent = new Intent("com.jalvidor.mail.action.CLEAR_NEW_MAIL_NOTIFICATIONS");
        clearIntent.setPackage(context.getPackageName());
        clearIntent.setData(UiUtils.buildUri(key.folder.folderUri.fullUri.toString()));
        clearIntent.putExtra("account_email", key.account.getEmailAddress());
        clearIntent.putExtra("folder", key.folder);
        return clearIntent;
    }

    /**
     * Builds the notification foreground service notification.
     */
    @n0_2
    public static Notification buildForegroundServiceNotification(@n0_2 Context context,
                                                                  @p0_2 String debugContentText) {
        final Intent intent = getWelcomeIntent(context);
        final NotificationChannelManager notificationManager = AppComponent.getInstance().getNotificationChannelManager();
        final NotificationType type = getAppServicesNotificationType();
        notificationManager.ensureChannelExists(type);
        final NotificationCompat.Builder builder = notificationManager.createNotificationBuilder(context, type)
                .setContentTitle(context.getString(R.string.foreground_service_notification_title))
                .setContentIntent(createNotificationPendingIntent(context, intent))
                .setContentText(context.getString(R.string.foreground_service_notification_content))
                .setColor(ContextCompat.getColor(context, R.color.boxer_blue))
                .setSmallIcon(R.drawable.ic_boxer_notification);
        // Only debug builds override the content text. An empty debug text is replaced by the
        // error string so the notification never shows an empty line.
        if (UiUtils.isDebugBuild()) {
            if (TextUtils.isEmpty(debugContentText)) {
                debugContentText = "ERROR: Foreground service running without a registered service";
            }
            builder.setContentText(debugContentText);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(debugContentText));
        }
        return builder.build();
    }

    @k1_2
    public static SenderImages getSenderImages(final Context context, String notificationAccountEmail,
                                               final String senderName, final String senderEmail,
                                               final ContactFetcher contactFetcher) {
        final Resources res = context.getResources();
        final int iconHeight = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        final int iconWidth = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        final int wBgWidth = res.getDimensionPixelSize(R.dimen.wearable_background_width);
        final int wBgHeight = res.getDimensionPixelSize(R.dimen.wearable_background_height);
        final Bitmap msGraphPhoto = loadMsGraphPhoto(context,
                                                     notificationAccountEmail,
                                                     senderEmail,
                                                     iconWidth,
                                                     iconHeight);
        SenderImages images;

        if (msGraphPhoto != null) {
            images = new SenderImages();
            images.icon = makeCircularBitmap(msGraphPhoto);
            images.wearableBackground = Bitmap.createScaledBitmap(msGraphPhoto,
                                                                  wBgWidth,
                                                                  wBgHeight,
                                                                  true);

            // createScaledBitmap may return its input when the size already matches, so the source
            // is recycled only when it is a distinct bitmap. The circular icon was drawn into a
            // new bitmap first, so it no longer needs the source.
            if (msGraphPhoto != images.wearableBackground && !msGraphPhoto.isRecycled()) {
                msGraphPhoto.recycle();
            }
            return images;
        } else if (TextUtils.isEmpty(senderEmail)) {
            images = new SenderImages();
        } else {
            // A given fetcher replaces the contacts query. Without one, the contacts authority
            // depends on whether the account found for the email is an Exchange account; an
            // unknown email counts as non-Exchange.
            if (contactFetcher != null) {
                images = contactFetcher.fetch(context, notificationAccountEmail, senderEmail, iconWidth, iconHeight,
                        wBgWidth, wBgHeight);
            } else {
                final Account primaryAccount = MailAppProvider.getAccountByEmail(notificationAccountEmail);
                final String authority = SyncAuthorities.getAuthority(primaryAccount != null
                        && primaryAccount.isExchangeAccount());

                images = loadContactPhotos(context, authority, senderEmail, iconWidth,
                        iconHeight, wBgWidth, wBgHeight);
            }

            if (images.icon == null) {
                // fall back to initial drawable
                final BitmapLoader.ImageDimens dimensions =
                        new BitmapLoader.ImageDimens(iconWidth, iconHeight, 1.0f);
                final LetterTileProvider photoManager = new LetterTileProvider(context);
                images.icon = photoManager.getLetterTile(dimensions, senderName, senderEmail);
            }
            images.icon = makeCircularBitmap(images.icon);
        }

        if (images.wearableBackground == null) {
            images.wearableBackground = getDefaultAvatar(context);
        }

        return images;
    }

    /**
     * Attempt to load the contact photos for the given sender's email address.
     *
     * @param context              context.
     * @param authority            the contacts authority to query.
     * @param senderEmail          sender's email address.
     * @param idealIconWidth       the ideal width for the default icon image.
     * @param idealIconHeight      the ideal height for the default icon image.
     * @param idealWearableBgWidth the ideal width for the wearable background image.
     * @param idealWearableBgHeight the ideal height for the wearable background image.
     * @return SenderImages object with the icon and wearable image, either or both could be null.
     */
    public static SenderImages loadContactPhotos(@n0_2 final Context context,
                                                 @n0_2 final String authority,
                                                 @n0_2 final String senderEmail,
                                                 final int idealIconWidth,
                                                 final int idealIconHeight,
                                                 final int idealWearableBgWidth,
                                                 final int idealWearableBgHeight) {
        SenderImages images = new SenderImages();
        final List<Long> contactIds = queryContactIds(context, authority,
                Collections.singletonList(senderEmail));

        if (contactIds == null) {
            return images;
        }

        Bitmap contactIcon;

        // Contacts are tried in query order until one gives a decodable photo. A contact whose
        // stream is missing or fails to decode moves on to the next.
        for (long contactId : contactIds) {
            final Uri contactUri = ContentUris.withAppendedId(ContactsUrisByAuthority.getContactsUri(authority), contactId);
            final InputStream in = android.provider.ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
                    contactUri, true);

            if (in == null) {
                continue;
            }

            try {
                final Bitmap contactPic = BitmapFactory.decodeStream(in);
                if (contactPic != null) {
                    images.icon = Bitmap.createScaledBitmap(contactPic, idealIconWidth, idealIconHeight, true);
                    images.wearableBackground = Bitmap.createScaledBitmap(contactPic, idealWearableBgWidth,
                            idealWearableBgHeight, true);
                }

                contactIcon = images.icon;
            } finally {
                try {
                    // The stream is closed even when decoding throws. A failure to close is logged
                    // and the loop goes on.
                    in.close();
                } catch (IOException e) {
                    LogUtils.errorWithThrowable(LogTags.BASE_TAG, e, "An exception occurred closing an input stream");
                }
            }

            // if the small icon was fetched from this contact, then break out and stop querying
            // other contacts
            if (contactIcon != null) {
                break;
            }
        }

        return images;
    }

    /**
     * Returns the resource ID of the appropriate notification small icon.
     */
    @v_2
    public static int getNotificationIcon() {
        return R.drawable.ic_boxer_notification;
    }

    /**
     * Returns the resource ID of the folder's notification small icon, or the default one.
     */
    @k1_2
    public static int getFolderNotificationIcon(@p0_2 Context context,
                                                @n0_2 final Folder folder) {
        // An id of 0, or any id missing from the resources, throws NotFoundException inside
        // isResourceValid and falls back to the default icon.
        if (isResourceValid(context, folder.notificationIconResId)) {
            return folder.notificationIconResId;
        }
        return getNotificationIcon();
    }

    public static Bitmap getDefaultAvatar(Context context) {
        Bitmap bitmap = defaultAvatar.get();

        // The weak reference lets the avatar be collected. It is decoded again when needed,
        // possibly more than once under concurrent calls.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.bg_email);
            defaultAvatar = new WeakReference<>(bitmap);
        }

        return bitmap;
    }

    /**
     * Returns the name of the sender, or its address when there is no name.
     */
    public static String getSenderName(String sender) {
        // Preference order: the parsed name (unquoted), then the parsed address, then the raw
        // input unchanged.
        final EmailAddress emailAddress = EmailAddress.getEmailAddress(sender);
        final String name = emailAddress.getName();

        if (!TextUtils.isEmpty(name)) {
            return Address.unquoteName(name);
        }

        final String senderAddress = emailAddress.getAddress();

        if (TextUtils.isEmpty(senderAddress)) {
            return sender;
        } else {
            return senderAddress;
        }
    }

    /**
     * Gets sender images without querying the contacts.
     *
     * @param context Context
     * @param accountEmail The email address of the account.
     * @param displayName The display name of the sender.
     * @param senderAddress The email address of the sender.
     * @return sender images.
     */
    @k1_2
    public static SenderImages loadSenderImagesWithoutContact(
            @n0_2 final Context context,
            @p0_2 final String accountEmail,
            @p0_2 final String displayName,
            @p0_2 final String senderAddress) {
        SenderImages images = new SenderImages();

        Resources resources = context.getResources();
        int iconHeight = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        int iconWidth = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        final Bitmap msGraphPhoto = loadMsGraphPhoto(context,
                accountEmail,
                senderAddress,
                iconWidth,
                iconHeight);

        if (msGraphPhoto != null) {
            images.icon = makeCircularBitmap(msGraphPhoto);
            images.wearableBackground = Bitmap.createScaledBitmap(msGraphPhoto,
                    resources.getDimensionPixelSize(R.dimen.wearable_background_width),
                    resources.getDimensionPixelSize(R.dimen.wearable_background_height),
                    true);

            if (msGraphPhoto != images.wearableBackground && !msGraphPhoto.isRecycled()) {
                msGraphPhoto.recycle();
            }
        }

        if (images.icon == null) {
            // fall back to initial drawable
            final BitmapLoader.ImageDimens dimensions =
                    new BitmapLoader.ImageDimens(iconWidth, iconHeight, 1.0f);
            final LetterTileProvider photoManager = new LetterTileProvider(context);
            images.icon = photoManager.getLetterTile(dimensions, displayName, senderAddress);
            images.icon = makeCircularBitmap(images.icon);
        }

        if (images.wearableBackground == null) {
            images.wearableBackground = getDefaultAvatar(context);
        }

        return images;
    }

    public static class SenderImages {
        public Bitmap icon;
        public Bitmap wearableBackground;
    }

    public static class NotificationContent {
        public String text;
        public SenderImages images;
    }

    /**
     * Moves the cursor to the first visible conversation. If there is none, the cursor position is restored.
     *
     * @return true if a visible conversation was found
     */
    public static boolean hasVisibleConversation(final Cursor cursor) {
        // The current row is read before any move, so the cursor must be on a valid row. If no row
        // is visible, the cursor goes back to where it started.
        final int pos = cursor.getPosition();
        do {
            final Conversation conv = new Conversation(cursor);
            if (!conv.hidden) {
                return true;
            }
        } while (cursor.moveToNext());
        cursor.moveToPosition(pos);
        return false;
    }

    /**
     * Updates the counts for the folder and shows, updates or cancels its notification.
     *
     * @param context notification's context
     * @param unreadCount unread message count for this account and folder.
     * @param unseenCount unseen message count for this account and folder.
     * @param account account information
     * @param folder the folder the notification is for.
     * @param destinationAccount account opened from the notification.
     * @param destinationFolder folder opened from the notification.
     * @param getAttention Attempt to notify the user via the sound and vibrator.
     * @param contactFetcher Operation to run to fetch contacts info.
     */
    public static void updateNewEmailIndicator(final Context context,
                                               final int unreadCount,
                                               final int unseenCount,
                                               final Account account,
                                               final Folder folder,
                                               final Account destinationAccount,
                                               final Folder destinationFolder,
                                               final boolean getAttention,
                                               final ContactFetcher contactFetcher) {
        LogUtils.d(TAG, "setNewEmailIndicator unreadCount = %d, unseenCount = %d, " +
                        "account = %s, folder = %s, getAttention = %b",
                unreadCount, unseenCount,
                Redactor.redactNullableString(account.name),
                folder.folderUri, getAttention);

        final int notificationId = getNotificationId(account.getAccountManagerAccount(), folder);

        final ConversationNotificationCounts notifications = getConversationNotificationCounts(context);

        NotificationKey key = new NotificationKey(account, folder, destinationAccount, destinationFolder);
        boolean ignoreUnobtrusiveSetting = false;
        // A zero unread count removes the key, then cancels the summary and every recorded
        // conversation notification for it.
        if (unreadCount == 0) {
            // no unread messages, cancel the notification
            LogUtils.d(TAG, "setNewEmailIndicator - cancelling %s / %s",
                    Redactor.redactNullableString(account.name), folder.persistentId);

            notifications.remove(key);

            final NotificationChannelManager notificationManager = AppComponent.getInstance()
                    .getNotificationChannelManager();
            notificationManager.cancelNotification(notificationId);
            cancelConversationNotifications(key, notificationManager);
        } else {
            LogUtils.d(TAG, "setNewEmailIndicator - update count for: %s / %s to: unread: %d unseen %d",
                    Redactor.redactNullableString(account.name), folder.persistentId,
                    unreadCount, unseenCount);

            // A key seen for the first time skips applyUnobtrusiveSetting. Later updates of the
            // same key get j0(true).
            if (!notifications.containsKey(key)) {
                LogUtils.d(TAG, "setNewEmailIndicator - ignoringUnobtrusiveSetting");
                ignoreUnobtrusiveSetting = true;
            }
            // Equality ignores the destination, so an update with another destination only
            // replaces the counts. The map keeps the key stored first, and that key's destination
            // stays in use.
            notifications.put(key, unreadCount, unseenCount);
        }
        // Both branches save, so the stored counts always follow the map.
        notifications.save(context);

        if (Logger.isLoggable(2)) {
            LogUtils.v(TAG, "New email: %s mapSize: %d getAttention: %b",
                    describeNotifications(notifications),
                    notifications.size(), getAttention);
        }

        // Only do additional tasks if there is no undo action pending for this notification.
        if (NotificationActionUtils.actions.getAction(notificationId) == null) {
            validateNotifications(context, key, getAttention, ignoreUnobtrusiveSetting, contactFetcher);
        }
    }

    /**
     * Builds the public version of a conversation notification.
     *
     * @param context notification's context.
     * @param account account information.
     * @param folder the folder of the notification.
     * @param when the notification time.
     * @param unseenCount unseen message count for this account and folder.
     * @param unreadCount unread message count for this account and folder.
     * @param contentIntent the intent launched from the notification.
     * @return notification
     */
    public static Notification buildConversationNotification(Context context,
                                                              Account account,
                                                              Folder folder,
                                                              long when,
                                                              int unseenCount,
                                                              int unreadCount,
                                                              PendingIntent contentIntent) {
        final boolean isMultipleUnseen = unseenCount > 1;
        final NotificationCompat.Builder publicBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(getNewMessagesText(context, unseenCount))
                .setContentText(account.name)
                .setContentIntent(contentIntent)
                .setSmallIcon(getFolderNotificationIcon(context, folder))
                .setNumber(unreadCount)
                .setVisibility(1)
                .setCategory("email")
                .setWhen(when);
        // Grouping is set only when more than one message is unseen.
        if (isMultipleUnseen) {
            final String groupKey = getGroupKey(account, folder);
            LogUtils.i(TAG, "Public notification with group key: %s", groupKey);
            publicBuilder.setGroup(groupKey);
            publicBuilder.setGroupSummary(true);
        }

        publicBuilder.setColor(ContextCompat.getColor(context, R.color.boxer_blue));

        return publicBuilder.build();
    }

    /**
     * Gets the group key for a conversation.
     * @param account The account.
     * @param folder The folder.
     * @return the group key.
     */
    public static String getGroupKey(Account account, Folder folder) {
        // Joins the account URI and folder URI, so each account and folder pair gets its own
        // group.
        return account.uri.toString() + "/" + folder.folderUri.fullUri;
    }

    /**
     * Notifies for ens messages.
     * @param context The context from which the notification should be sent.
     * @param ensMessage the message from ENS.
     * @param accountId the account to use to query notification preferences.
     * @param isCancel whether the notification is being cancelled.
     */
    public static void notifyEnsMessage(@n0_2 final Context context,
                                        @n0_2 final EnsMessage ensMessage,
                                        @b5c.f_2 final long accountId,
                                        final boolean isCancel) {
        int ensNotificationId = getEnsNotificationId(accountId);

        final EnsNotificationCounts notifications = getEnsNotificationCounts();
        final String notificationKey = ensMessage.getFrom();
        int unReadCount = ensMessage.getUnreadCount();
        boolean ignoreUnobtrusiveSetting = false;

        // A zero unread count or a cancel request takes the removal path. A sender seen for the
        // first time skips the unobtrusive setting.
        if (unReadCount != 0 && !isCancel) {
            if (!notifications.containsKey(notificationKey)) {
                // This notification is being created for the first time.
                ignoreUnobtrusiveSetting = true;
            }
            notifications.put(notificationKey, unReadCount, 0);
        } else {
            // Get and cancel all notifications for this sender.
            notifications.remove(notificationKey);

            final NotificationChannelManager notificationManager = AppComponent.getInstance()
                    .getNotificationChannelManager();
            notificationManager.cancelNotification(ensNotificationId);
            cancelEnsNotifications(notificationKey, notificationManager);
        }
        // Saved before showEnsNotification reads the counts back through getEnsNotificationCounts.
        notifications.save();

        // Only do additional tasks if there is no undo action pending for this notification.
        if (NotificationActionUtils.actions.getAction(ensNotificationId) == null) {
            showEnsNotification(context, ensMessage, accountId, ignoreUnobtrusiveSetting);
        }
    }

    /**
     * Notifies for an ens message.
     * @param context The context from which the notification should be sent.
     * @param ensMessage the message from ENS.
     * @param accountId the account to use to query notification preferences.
     * @param ignoreUnobtrusiveSetting whether should ignore the unobtrusive setting.
     */
    public static void showEnsNotification(@n0_2 Context context,
                                           @n0_2 final EnsMessage ensMessage,
                                           @b5c.f_2 final long accountId,
                                           final boolean ignoreUnobtrusiveSetting) {
        // Policy level 4 returns before cancelling, so anything already posted stays visible.
        if (getNotificationPolicy(ensMessage.getEmailAddress()) == 4) {
            LogUtils.i(TAG, "Notification disabled by policy, no validation needed");
            return;
        }

        final NotificationChannelManager notificationManager = AppComponent.getInstance()
                .getNotificationChannelManager();

        final EnsNotificationCounts notifications = getEnsNotificationCounts();
        final String key = ensMessage.getFrom();
        final Integer unreadMapValue = notifications.getUnreadCount(key);
        final int mapUnreadCount = (unreadMapValue != null) ? unreadMapValue : 0;
        final Integer unseenMapValue = notifications.getUnseenCount(key);
        int mapUnseenCount = (unseenMapValue != null) ? unseenMapValue : 0;
        // If the map's unseen values can't be trusted (< unread), fall back to using the unread count.
        if (mapUnseenCount < mapUnreadCount) {
            mapUnseenCount = mapUnreadCount;
        }
        final int notificationId = getEnsNotificationId(accountId);

        if (mapUnseenCount == 0) {
            // No messages, cancel notification
            notificationManager.cancelNotification(notificationId);
            cancelEnsNotifications(key, notificationManager);
            return;
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        final NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
        final Map<Integer, NotificationBuilders> msgNotifications = new HashMap<>();

        builder.setSmallIcon(getNotificationIcon());
        builder.setColor(ContextCompat.getColor(context, R.color.boxer_blue));
        builder.setTicker(key);
        builder.setVisibility(0);
        builder.setCategory("email");

        // If an undo notification action happened recently, it will have a pending notification timestamp
        // that we can use to maintain visual order of notifications.
        final SparseLongArray pendingTimes = NotificationActionUtils.pendingTimes;
        // A non-zero time comes from a recent undo and is used once: it is deleted right after
        // being read.
        final long oldWhen = pendingTimes.get(notificationId);
        final long when = oldWhen == 0L ? System.currentTimeMillis() : oldWhen;
        builder.setWhen(when);
        pendingTimes.delete(notificationId);

        // Setup a pending intent to clear the counts if the user dismisses this notification.
        final Intent clearIntent = new Intent("com.jalvidor.mail.action.CLEAR_NEW_MAIL_NOTIFICATIONS");
        clearIntent.setPackage(context.getPackageName());
        clearIntent.putExtra("account_email", key);
        // The ENS clear intent has no data, so only the per-account request code keeps it apart
        // from other accounts' clear intents.
        builder.setDeleteIntent(PendingIntentType.SERVICE.getPendingIntent(context,
                notificationId, clearIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // when the user touches the notification in the pulldown, clear the notification
        builder.setAutoCancel(true);

        final boolean noVipSender = TextUtils.isEmpty(ensMessage.getSound());
        final NotificationSettings accountNotificationSettings = getEnsNotificationSettings(ensMessage,
                accountId);

        // Disabled settings return before anything is posted or cancelled, leaving earlier
        // notifications in place.
        if (!accountNotificationSettings.isEnabled()) {
            LogUtils.v(TAG, "ENS Notifications are disabled for this account, not notifying!");
            return;
        }

        PendingIntent ensContentIntent;
        boolean isAnyConversationNotified;
        if (mapUnreadCount > 0) {
            final Intent notificationIntent = getWelcomeIntent(context);

            // Activate this intent, as it is launched from a notification.
            ensContentIntent = createNotificationPendingIntent(context, notificationIntent);

            final ArrayList<EnsMessage> messageList = getPendingEnsMessages();

            isAnyConversationNotified = true;
            configureEnsNotification(
                    context, ensMessage, builder, wearableExtender,
                    msgNotifications, messageList, ensContentIntent, notificationIntent,
                    mapUnreadCount, mapUnseenCount, when);
        } else {
            ensContentIntent = null;
            isAnyConversationNotified = false;
        }

        applyUnobtrusiveSetting(ignoreUnobtrusiveSetting, builder);
        applyNotificationSettings(builder, accountNotificationSettings);

        final Set<Integer> previousNotificationIds = ensNotificationIds.getIds(key);

        if (isAnyConversationNotified) {
            // Don't set ticker text for the undo notification so that talkback
            // doesn't announce the same notification all over again.
            if (oldWhen != 0L) {
                builder.setTicker(null);
            }

            builder.extend(wearableExtender);

            builder.setPublicVersion(buildEnsNotification(
                    context,
                    ensMessage,
                    when,
                    mapUnseenCount,
                    mapUnreadCount,
                    ensContentIntent));

            final String notificationType = !noVipSender ? "VIP" : "ACCOUNT";

            notificationManager.postNotificationWithBuilder(notificationId, builder, new NotificationType(notificationType, accountId));

            // Previous ids not posted again are cancelled before the current ones are posted.
            if (previousNotificationIds != null) {
                final Set<Integer> set = msgNotifications.keySet();

                for (Integer id : previousNotificationIds) {
                    // cancel previous notifications that were not posted again
                    if (!set.contains(id)) {
                        notificationManager.cancelNotification(id);
                        LogUtils.d(TAG, "canceling ens notification %s", id);
                    }
                }
            }

            notifyEnsNotifications(
                    accountId,
                    notificationManager,
                    msgNotifications,
                    accountNotificationSettings.getRingtone(),
                    previousNotificationIds,
                    notificationType
            );

            final Set<Integer> set = new HashSet<>();
            set.addAll(msgNotifications.keySet());
            // A fresh set, so the recorded ids do not change along with the map.
            ensNotificationIds.put(key, set);
            return;
        }
        LogUtils.v(TAG, "event info not configured for ens notification - not notifying");
    }

    /**
     * This method adds wearable actions and extensions to the ENS notification builder.
     *
     * @param context Context
     * @param ensMessage (fields from ENS event)
     * @param notificationBuilder notification
     * @param unreadCount unread message count for this sender.
     * @param unseenCount unseen message count for this sender.
     */
    @k1_2
    public static void configureEnsNotification(@n0_2 final Context context,
                                                @n0_2 final EnsMessage ensMessage,
                                                @n0_2 final NotificationCompat.Builder notificationBuilder,
                                                @n0_2 final NotificationCompat.WearableExtender wearableExtender,
                                                @n0_2 final Map<Integer, NotificationBuilders> msgNotifications,
                                                @p0_2 final ArrayList<EnsMessage> pendingMessages,
                                                @p0_2 final PendingIntent ensContentIntent,
                                                @n0_2 final Intent notificationIntent,
                                                final int unreadCount,
                                                final int unseenCount,
                                                final long when) {
        final int emailNotificationPolicy = getNotificationPolicy(ensMessage.getEmailAddress());
        if (emailNotificationPolicy == 4) {
            LogUtils.i(TAG, "Notifications disabled by policy, not configuring latest Ens Event");
            return;
        }

        final Resources res = context.getResources();

        String senderAddress = ensMessage.getEmailAddress();
        final String groupKey = ensMessage.getEmailAddress();

        // Figure if we have only one or multiple pending messages in order to
        // decide on text display.
        final boolean digest = (pendingMessages != null && pendingMessages.size() > 1);

        // Level 3 shows generic content counted by pending messages; no pending list counts as 0.
        if (emailNotificationPolicy == 3) {
            int pendingMsgCount = (pendingMessages != null) ? pendingMessages.size() : 0;
            configureGenericNotification(context, notificationBuilder, ensContentIntent, pendingMsgCount, pendingMsgCount);
            return;
        }

        String tickerText;
        if (digest) {
            // Generate digest text and icon.
            tickerText = getNewMessagesText(context, unseenCount);

            notificationBuilder.setSmallIcon(getNotificationIcon());
            notificationBuilder.setContentTitle(tickerText);
            notificationBuilder.setSubText(senderAddress);

            final NotificationCompat.InboxStyle digestStyle = new NotificationCompat.InboxStyle(notificationBuilder);

            final HashSet<String> addressesSet = new HashSet<>();
            LogUtils.i(TAG, "ENS event info notification with group key: %s", Redactor.redactString(groupKey));
            notificationBuilder.setGroup(groupKey).setGroupSummary(true);

            final int maxItems = context.getResources()
                    .getInteger(R.integer.max_num_notification_digest_items);

            NotificationContent firstContent = null;
            int index = 0;
            long latestMsgTime = 0L;

            // for each pending message, build a notification as if it could be standalone
            for (final EnsMessage pendingMsg : pendingMessages) {
                final TimeProvider timeProvider = TimeProvider.INSTANCE;
                latestMsgTime = timeProvider.now();

                try {
                    String firstFrom = pendingMsg.getFrom();
                    firstFrom = (firstFrom != null) ? firstFrom : EMPTY_STRING;

                    addSenderAddress(firstFrom, addressesSet);

                    SpannableStringBuilder from = new SpannableStringBuilder(
                            wrapFromString(ensMessage.getDisplayName()));

                    final NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(context);
                    localBuilder.setCategory("email");
                    localBuilder.setSmallIcon(getNotificationIcon());
                    localBuilder.setColor(context.getResources().getColor(R.color.boxer_blue));
                    // Below level 2 a digest line is added and index counted. At higher levels
                    // index stays put, so later messages reuse the same map key.
                    if (emailNotificationPolicy < 2) {
                        final CharSequence digestLine = buildMultipleSendersText(
                                context,
                                from.toString(),
                                ConversationItemView.formatSubject(context, pendingMsg.getSubject()),
                                pendingMsg.getPreview());

                        digestStyle.addLine(digestLine);
                        localBuilder.setContentText(digestLine);

                        index++;
                    }

                    localBuilder.setContentIntent(createNotificationPendingIntent(context, notificationIntent));
                    localBuilder.setAutoCancel(true);
                    LogUtils.i(TAG, "Wear ENS event info notification with group key: %s", Redactor.redactString(groupKey));
                    localBuilder.setGroup(groupKey);
                    localBuilder.setWhen(timeProvider.now());
                    final NotificationCompat.WearableExtender localWearableExtender = new NotificationCompat.WearableExtender();

                    final NotificationContent content = buildEnsNotificationContent(
                            context,
                            pendingMsg,
                            localBuilder,
                            notificationIntent,
                            groupKey,
                            digest);

                    msgNotifications.put(index, NotificationBuilders.create(localBuilder, localWearableExtender));

                    // Capture the first message content item
                    if (firstContent == null) {
                        firstContent = content;
                    }
                } catch (Exception e) {
                    LogUtils.e(LogTags.BASE_TAG, e.getMessage());
                }

                // don't add any more than the max digest count items to
                // aggregated notification
                if (index > maxItems) {
                    break;
                }
            }

            // Set most recent content time
            notificationBuilder.setWhen(latestMsgTime > 0L ? latestMsgTime : when);

            // Add aggregate list of original senders.
            addPeopleFromSenders(notificationBuilder, addressesSet);

            if (firstContent != null && firstContent.images != null) {
                // set top level background if we aggregated messages
                wearableExtender.setBackground(firstContent.images.wearableBackground);
            } else {
                LogUtils.w(TAG, "First contact icon is null!");
                wearableExtender.setBackground(getDefaultAvatar(context));
            }
        } else { // not digesting
            notificationBuilder.setWhen(TimeProvider.INSTANCE.now());
            final NotificationContent content = buildEnsNotificationContent(
                    context,
                    ensMessage,
                    notificationBuilder,
                    notificationIntent,
                    groupKey,
                    digest);
            tickerText = content.text;

            if (content.images != null) {
                wearableExtender.setBackground(content.images.wearableBackground);
            } else {
                wearableExtender.setBackground(getDefaultAvatar(context));
            }
        }

        if (tickerText != null) {
            notificationBuilder.setTicker(tickerText);
        }

        if (unreadCount > 1) {
            notificationBuilder.setNumber(unreadCount);
        }

        notificationBuilder.setContentIntent(ensContentIntent);
    }

    /**
     * Returns an intent that opens the given conversation, or the folder when there is no cursor.
     */
    public static Intent buildConversationIntent(final Context context, final Account account,
                                                 final Uri folderUri, final Cursor cursor) {
        // A null folder or account gives a null intent, which validateNotifications logs and then
        // stops.
        if (folderUri == null || account == null) {
            return null;
        }

        Account newDefaultAccount = null;
        final Uri newDefaultInbox;

        // If the notification is for the default Inbox and another folder has been selected,
        // use the primary account and its default inbox.
        if (folderUri.equals(account.settings.defaultInbox)
                && !MailPreferences.getInstance(context).getSelectedFolderUri().equals(FolderUri.DEFAULT)) {
            newDefaultAccount = MailAppProvider.getInstance().getPrimaryAccount();
            newDefaultInbox = newDefaultAccount != null ? newDefaultAccount.settings.defaultInbox : null;
        } else {
            newDefaultInbox = null;
        }

        // Without a primary account or its default inbox, the notification keeps its own account
        // and folder.
        Account targetAccount = account;
        Uri targetFolderUri = folderUri;
        if (newDefaultAccount != null && newDefaultInbox != null) {
            targetAccount = newDefaultAccount;
            targetFolderUri = newDefaultInbox;
        }

        // open the specific conversation if one was provided, otherwise launch a folder intent
        if (cursor == null) {
            return UiUtils.buildFolderIntent(context, targetFolderUri, targetAccount);
        }
        return UiUtils.buildConversationUiIntent(context, new Conversation(cursor), targetFolderUri, targetAccount);
    }

    /**
     * Visitor that drops the contents of a {@code <div class="elided-text">}.
     */
    public static class ElidedTextFilter extends HtmlFilter.Visitor {
        public static final String TAG_DIV = "div";
        public static final String ATTR_CLASS = "class";
        public static final String CLASS_ELIDED_TEXT = "elided-text";

        public static final HTML.Attribute ELIDED_CLASS_ATTR = new HTML.Attribute(ATTR_CLASS, 0);

        public static final HtmlNodes.HtmlNode elidedFilter = HtmlNodes.filter(
                HtmlNodeType.ANY, null, null, null);

        /**
         * -1 means no range is being skipped, so nothing is dropped before the first match.
         */
        public int elidedNodeNum = -1;

        /**
         * Nodes must be visited in increasing number order. After a match, nodes numbered below
         * the recorded end are skipped, and the end node itself is replaced by elidedFilter.
         */
        @Override
        public void visit(HtmlNodes.HtmlNode node, int nodeNum, int endNum) {
            // Already deleted.
            if (nodeNum < elidedNodeNum) {
                return;
            }

            if (nodeNum == elidedNodeNum) {
                super.visit(elidedFilter, nodeNum, endNum);
                return;
            }

            // Check whether we have found a <div class="elided-text">
            if (node instanceof HtmlNodes.HtmlElement) {
                HtmlNodes.HtmlElement elem = (HtmlNodes.HtmlElement) node;
                if (TAG_DIV.equals(elem.getTag().getName())) {
                    for (HtmlNodes.HtmlAttribute attr : elem.getAttributes(ELIDED_CLASS_ATTR)) {
                        // The whole class value must equal "elided-text". A div with several
                        // classes in one attribute does not match.
                        if (CLASS_ELIDED_TEXT.equals(attr.getValue())) {
                            // The matched div's start node is not forwarded, and nested elided
                            // divs fall inside the skipped range. Only one range is tracked at a
                            // time.
                            elidedNodeNum = endNum;
                            return;
                        }
                    }
                }
            }

            super.visit(node, nodeNum, endNum);
        }
    }

    public static NotificationContent buildEnsNotificationContent(
            @n0_2 final Context context,
            @n0_2 EnsMessage ensMessage,
            @n0_2 NotificationCompat.Builder builder,
            @n0_2 Intent notificationIntent,
            @n0_2 String accountDisplayName,
            final boolean multipleUnseen) {
        final NotificationContent content = new NotificationContent();
        final HashSet<String> addressesSet = new HashSet<>();

        try {
            String fullSenderName = ensMessage.getFrom();

            if (TextUtils.isEmpty(fullSenderName)) {
                LogUtils.w(TAG, "No sender found for message: %d");
                fullSenderName = "";
            }

            final String displayName = ensMessage.getDisplayName();
            content.images = loadSenderImagesWithoutContact(
                    context,
                    accountDisplayName,
                    displayName,
                    getSenderAddress(fullSenderName));

            // Add sender to contacts for Android N aggregate notifications
            addSenderAddress(fullSenderName, addressesSet);

            if (content.images.icon != null) {
                builder.setLargeIcon(content.images.icon);
            }

            // Here the sender name is an empty string, never null, once getFrom gives null or
            // empty.
            if (!multipleUnseen) {
                fullSenderName.equalsIgnoreCase(ensMessage.getFrom());
            }

            final String subject = ConversationItemView.formatSubject(context, ensMessage.getSubject());

            final String senderName = wrapFromString(displayName);
            builder.setContentTitle(senderName);
            content.text = senderName;

            int notifyPolicy = getNotificationPolicy(ensMessage.getEmailAddress());
            // At level 2 or higher only the sender title is set, with no subject or big text.
            if (notifyPolicy <= 1) {
                builder.setContentText(buildSubjectText(context, subject));
                builder.setSubText(accountDisplayName);

                new NotificationCompat.BigTextStyle(builder).bigText(buildEnsNotificationText(
                        context,
                        subject,
                        ensMessage.getPreview(),
                        multipleUnseen,
                        notifyPolicy));
            }

            builder.setContentIntent(createNotificationPendingIntent(context, notificationIntent));

            // when the user touches the notification in the pulldown, clear the notifications
            // for this ENS Event
            builder.setAutoCancel(true);

            addPeopleFromSenders(builder, addressesSet);
            return content;
        } catch (Exception e) {
            // just in case
            LogUtils.e(LogTags.BASE_TAG, e.getMessage());
            return content;
        }
    }

    /**
     * Returns the notification policy level for the address; unknown levels are treated as 1.
     */
    @k1_2
    public static int getNotificationPolicy(@n0_2 String emailAddress) {
        int policy = AppComponent.getInstance()
                .getNotificationStore()
                .getNotificationPolicy(emailAddress);

        // A level of -1 is treated as 1. The callers compare the result against 1, 2, 3 and 4 as
        // policy levels.
        return policy == -1 ? 1 : policy;
    }

    /**
     * Gets ens notif id.
     * @param accountId the account id for this ens notification.
     * @return The unique identifier for the notification for a given account for ENS.
     */
    @k1_2
    public static int getEnsNotificationId(long accountId) {
        // Depends only on the account id, so every ENS summary of one account shares one id and
        // one clear pending intent.
        return HashCombiner.combineHash(1342177280, accountId);
    }

    /**
     * Gets pending ENS messages
     *
     * @return the list of pending messages, or null if there are none.
     */
    @k1_2
    @p0_2
    public static ArrayList<EnsMessage> getPendingEnsMessages() {
        // Returns null, not an empty list, when nothing is queued. Queue entries without the
        // message extra, or with a broken parcel, are skipped.
        List<Intent> ensIntentQueue = AppComponent.getInstance()
                .getEnsMessageQueue()
                .getMessages(4);

        ArrayList<EnsMessage> pendingMessages = null;

        if (ensIntentQueue != null) {
            for (final Intent intent : ensIntentQueue) {
                final Bundle pushMessageBundle = intent.getExtras();

                if (pushMessageBundle != null) {
                    try {
                        final Parcelable object = pushMessageBundle.getParcelable("ens_message");

                        if (object instanceof EnsMessage) {
                            if (pendingMessages == null) {
                                pendingMessages = new ArrayList<>();
                            }

                            pendingMessages.add((EnsMessage) object);
                        }
                    } catch (final BadParcelableException e) {
                        LogUtils.errorWithThrowable(TAG, e,
                                "Unable retrieve ENS message from bundle parcelable!");
                    }
                }
            }
        }

        return pendingMessages;
    }

    /**
     * Gets ens notification counts.
     *
     * @return The ens notification counts.
     */
    @k1_2
    @n0_2
    public static synchronized EnsNotificationCounts getEnsNotificationCounts() {
        // Loaded from the store only on the first call in a process. Later calls return the same
        // in-memory counts.
        if (ensNotifications == null) {
            ensNotifications = new EnsNotificationCounts();
            ensNotifications.load();
        }

        return ensNotifications;
    }

    @k1_2
    public static synchronized ConversationNotificationCounts getConversationNotificationCounts(Context context) {
        // Same single load as the ENS counts; later changes reach the store only through save.
        if (conversationNotifications == null) {
            conversationNotifications = new ConversationNotificationCounts();
            conversationNotifications.load(context);
        }

        return conversationNotifications;
    }

    /**
     * Builds the big text of an ENS notification from the subject and the preview.
     */
    @k1_2
    public static CharSequence buildEnsNotificationText(
            @n0_2 final Context context,
            @n0_2 final String subject,
            @n0_2 final String preview,
            final boolean hasMultipleUnseen,
            final int emailNotificationPolicy) {
        // If blocked by policy, display nothing in notification
        if (emailNotificationPolicy > 1) {
            return "";
        }

        // Policy 0 shows the subject and preview, policy 1 the subject only, and anything higher
        // returns an empty text above.
        final String snippetText = emailNotificationPolicy == 1 ? "" : preview;

        final TextAppearanceSpan titleSpan = new TextAppearanceSpan(context,
                R.style.NotificationPrimaryText);

        final String format = context.getResources()
                .getString(R.string.single_new_message_notification_big_text);

        final boolean isSubjectFirst = format.indexOf("%2$s") > format.indexOf("%1$s");
        final String str = String.format(format, subject, snippetText);

        final SpannableString notificationText = new SpannableString(str);

        // The subject is looked for from the side where its placeholder sits. This keeps the span
        // on the subject when the snippet contains the same text. The subject must appear verbatim
        // in the formatted string, or indexOf returns -1 and setSpan throws.
        final int subjectStart = isSubjectFirst ? str.indexOf(subject) : str.lastIndexOf(subject);

        notificationText.setSpan(titleSpan, subjectStart,
                subjectStart + subject.length(), 0);

        return notificationText;
    }

    /*
     * Builds the public version of the ENS notification.
     */
    public static Notification buildEnsNotification(@n0_2 final Context context,
                                                    @n0_2 final EnsMessage ensMessage,
                                                    final long when,
                                                    final int unseenCount,
                                                    final int unreadCount,
                                                    @p0_2 final PendingIntent contentIntent) {
        final boolean hasMultipleUnseen = unseenCount > 1;

        final NotificationCompat.Builder publicBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(getNewMessagesText(context, unseenCount))
                .setContentText(ensMessage.getEmailAddress())
                .setContentIntent(contentIntent)
                .setSmallIcon(getNotificationIcon())
                .setNumber(unreadCount)
                .setVisibility(1)
                .setCategory("email")
                .setWhen(when);
        if (hasMultipleUnseen) {
            final String groupKey = ensMessage.getEmailAddress();
            LogUtils.i(TAG, "public ENS notification with group id: %s", Redactor.redactString(groupKey));
            publicBuilder.setGroup(groupKey);
            publicBuilder.setGroupSummary(true);
        }

        publicBuilder.setColor(ContextCompat.getColor(context, R.color.boxer_blue));

        return publicBuilder.build();
    }

    /**
     * Applies the LED, vibration and ringtone settings to the notification.
     */
    @k1_2
    public static void applyNotificationSettings(@n0_2 NotificationCompat.Builder builder,
                                                 @n0_2 final NotificationSettings settings) {
        if (settings.isEnabled()) {
            int notificationDefaults = 0;

            // A custom LED colour goes through d0 with 500 ms on and 2000 ms off, without the
            // lights default. Example: default LED plus vibration gives DEFAULT_LIGHTS |
            // DEFAULT_VIBRATE = 4 | 2 = 6.
            if (settings.isLedEnabled()) {
                if (settings.isLedCustomColorEnabled()) {
                    builder.setLights(settings.getLedColor(), VIBRATE_ON_MS, VIBRATE_OFF_MS);
                } else {
                    notificationDefaults = Notification.DEFAULT_LIGHTS;
                }
            }

            if (settings.isVibrationEnabled()) {
                notificationDefaults |= Notification.DEFAULT_VIBRATE;
            }

            if (notificationDefaults != 0) {
                builder.setDefaults(notificationDefaults);
            }

            // set ringtone
            final String ringtonePref = settings.getRingtone();
            // An empty ringtone preference passes null instead of parsing an empty URI.
            builder.setSound(TextUtils.isEmpty(ringtonePref) ? null : Uri.parse(ringtonePref));

            LogUtils.d(TAG, "New email in account,  vibrateWhen: %s, playing" +
                            " notification: %s",
                    settings.isVibrationEnabled(), ringtonePref);
        }
    }

    /**
     * Posts the notifications of the single ENS messages.
     *
     * @param accountId the account the notifications belong to.
     * @param notificationManager the notification manager.
     * @param msgNotifications the notifications to post.
     * @param ringtone the ringtone which should be played.
     * @param oldConversationNotifications the ids of the previously posted notifications.
     * @param notificationType the notification type.
     */
    @k1_2
    public static void notifyEnsNotifications(@b5c.f_2 final long accountId,
                                              @n0_2 final NotificationChannelManager notificationManager,
                                              @n0_2 final Map<Integer, NotificationBuilders> msgNotifications,
                                              @n0_2 final String ringtone,
                                              @n0_2 final Set<Integer> oldConversationNotifications,
                                              @n0_2 String notificationType) {
        // Post in reverse order
        final List<Map.Entry<Integer, NotificationBuilders>>
                list = new ArrayList<>(msgNotifications.entrySet());
        // The entries are copied into a list so they can be walked backwards. The first entry of
        // the map is posted last, and only that one gets the ringtone and Z(0).
        final ListIterator<Map.Entry<Integer, NotificationBuilders>>
                li = list.listIterator(list.size());
        while (li.hasPrevious()) {
            final Map.Entry<Integer, NotificationBuilders> mapEntry = li.previous();
            final NotificationBuilders builders = mapEntry.getValue();
            builders.builder.extend(builders.wearableBuilder);
            builders.builder.setGroupAlertBehavior(1);

            // Only the last posted notification alerts.
            if (!li.hasPrevious()) {
                applyRingtone(ringtone, oldConversationNotifications, builders);
                builders.builder.setGroupAlertBehavior(0);
            }

            notificationManager.postNotificationWithBuilder(mapEntry.getKey(), builders.builder,
                    new NotificationType(notificationType, accountId));
            LogUtils.d(TAG, "notifying ens notification %s", mapEntry.getKey());
        }
    }

    /**
     * Replaces the notification content with a generic text.
     */
    public static void configureGenericNotification(
            @n0_2 final Context context,
            @n0_2 final NotificationCompat.Builder builder,
            @n0_2 final PendingIntent contentIntent,
            final int unreadCount,
            final int unseenCount) {
        // The plural form and the number shown both come from unseenCount.
        builder.setContentTitle(context.getResources().getQuantityString(R.plurals.you_got_mail_notification_text,
                unseenCount, Integer.valueOf(unseenCount)));

        builder.setSubText("")
                .setContentText("");

        builder.setContentIntent(contentIntent);

        LogUtils.i(TAG, "Notification content is generic due to policy!");
    }

    /**
     * Builder container.
     *
     * Keeps a notification builder together with its wearable extender.
     */
    @k1_2
    public static class NotificationBuilders {
        public final NotificationCompat.Builder builder;
        public final NotificationCompat.WearableExtender wearableBuilder;

        public NotificationBuilders(NotificationCompat.Builder builder, NotificationCompat.WearableExtender wearableBuilder) {
            this.builder = builder;
            this.wearableBuilder = wearableBuilder;
        }

        public static NotificationBuilders create(NotificationCompat.Builder builder, NotificationCompat.WearableExtender wearable) {
            return new NotificationBuilders(builder, wearable);
        }
    }

    /**
     * This method processes pending conversations and configures the summary notification.
     * With several unseen conversations a notification is created for each of them.
     *
     * @param context Context
     * @param account the account of the notification
     * @param folderPreferences the preferences of the folder
     * @param builder the summary notification builder
     * @param wearableExtender the summary wearable extender
     * @param msgNotifications receives the conversation notifications
     * @param summaryNotificationId id of the summary notification
     * @param cursor database cursor (points to conversation list)
     * @param contentIntent content intent (launches activity via pending intent)
     * @param notificationIntent the intent behind the content intent
     * @param unreadCount unread message count
     * @param unseenCount unseen message count
     * @param folder the folder the messages were delivered to.
     * @param when the notification time
     * @param contactFetcher Operation to run to fetch contacts info.
     * @param accountRestrictions account restrictions from exchange server
     */
    @k1_2
    public static void configureConversationNotifications(
            final Context context,
            final Account account,
            final FolderSyncHelper folderPreferences,
            final NotificationCompat.Builder builder,
            final NotificationCompat.WearableExtender wearableExtender,
            final Map<Integer, NotificationBuilders> msgNotifications,
            final int summaryNotificationId,
            final Cursor cursor,
            final PendingIntent contentIntent,
            final Intent notificationIntent,
            final int unreadCount,
            final int unseenCount,
            final Folder folder,
            final long when,
            final ContactFetcher contactFetcher,
            @p0_2 final AccountPreferences accountRestrictions) {
        if (isBlockedByPolicy(account, accountRestrictions)) {
            return;
        }

        final Resources res = context.getResources();
        final String notificationAccountName = account.name;
        final String notificationAccountEmail = account.getEmailAddress();
        String tickerText;

        final boolean hasMultipleUnseen = unseenCount > 1;

        final MessageCursor.CreateConversationMessageFactory messageCursorFactory =
                new MessageCursor.CreateConversationMessageFactory(context);

        LogUtils.v(TAG, "Showing notification with unreadCount of %d and unseenCount of %d", unreadCount, unseenCount);
        final boolean isInbox = folder.folderUri.fullUri.equals(account.settings.defaultInbox);
        final String label_name = isInbox ? null : folder.name;

        // For Exchange accounts with null restrictions or level 3, no digest or content is built
        // here. Level 3 then gets generic content below.
        if (account.isExchangeAccount()
                && (accountRestrictions == null || getRestrictionLevel(accountRestrictions) == 3)) {
            tickerText = null;
        } else if (hasMultipleUnseen) {
            tickerText = getNewMessagesText(context, unseenCount);

            builder.setSmallIcon(getFolderNotificationIcon(context, folder));
            builder.setContentTitle(tickerText);

            final int maxItems = context.getResources()
                    .getInteger(R.integer.max_num_notification_digest_items);

            // Add accountName as ticker text (shown in status bar) for new mail in non-inbox folders
            builder.setSubText(isInbox ? notificationAccountName : label_name);

            final NotificationCompat.InboxStyle digestStyle = new NotificationCompat.InboxStyle(builder);

            final String groupKey = getGroupKey(account, folder);
            final HashSet<String> addressesSet = new HashSet<>();

            LogUtils.i(TAG, "Event info notification with group key: %s", groupKey);
            builder.setGroup(groupKey).setGroupSummary(true);

            NotificationContent firstContent = null;
            long latestMsgTime = 0L;
            int index = 0;

            // The do-while reads the current row before moving, so the cursor must already be on
            // the first row, as validateNotifications ensures with moveToFirst. index grows only
            // when a digest line is added. With maxItems 5 the loop stops after the sixth line;
            // without digest lines it runs through every row.
            do {
                final Conversation conversation = new Conversation(cursor);

                // don't notify on a hidden conversation
                if (!conversation.hidden) {
                    final long messageTime = conversation.dateMs;
                    if (messageTime > latestMsgTime) {
                        latestMsgTime = messageTime;
                    }

                    Cursor messages = null;
                    MessageCursor messageCursor = null;
                    try {
                        final Uri.Builder messageListUri = conversation.messageListUri.buildUpon();
                        messageListUri.appendQueryParameter("label", label_name);
                        messages = context.getContentResolver().query(messageListUri.build(),
                                UIProvider.MESSAGE_PROJECTION, null, null, null);

                        // A conversation flagged true by setConversationCleared is skipped in the
                        // digest while the flag stays true.
                        final Boolean cleared = conversationCleared.get(conversation.uri.toString());

                        if (messages != null && (cleared == null || !cleared)) {
                            messageCursor = new MessageCursor(messages, messageCursorFactory);

                            // The last message gives the first sender.
                            String firstFrom;
                            String firstSender;
                            if (messageCursor.moveToPosition(messageCursor.getCount() - 1)) {
                                firstFrom = messageCursor.getMessage().getFrom();
                                if (firstFrom == null) {
                                    firstFrom = EMPTY_STRING;
                                }
                                firstSender = getSenderName(firstFrom);

                                // Add sender to contacts for Android N aggregate notifications
                                addSenderAddress(firstFrom, addressesSet);
                            } else {
                                firstFrom = EMPTY_STRING;
                                firstSender = EMPTY_STRING;
                            }

                            boolean multipleSenders = false;
                            // Walks from the last row towards the first. Only unread messages from
                            // a sender other than the last row's sender set multipleSenders and
                            // add that address.
                            while (messageCursor.moveToPosition(messageCursor.getPosition() - 1)) {
                                final Message localMessage = messageCursor.getMessage();
                                final String from = localMessage.getFrom() != null
                                        ? localMessage.getFrom() : EMPTY_STRING;

                                if (!localMessage.read && !firstFrom.equalsIgnoreCase(from)) {
                                    addSenderAddress(localMessage.getFrom(), addressesSet);
                                    multipleSenders = true;
                                }
                            }

                            // Summarize the senders if there are several.
                            final SpannableStringBuilder name = multipleSenders
                                    ? buildSendersText(context, cursor,
                                            res.getInteger(R.integer.swipe_senders_length), notificationAccountEmail)
                                    : new SpannableStringBuilder(wrapFromString(firstSender));

                            final NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(context);
                            localBuilder.setCategory("email");
                            localBuilder.setSmallIcon(getNotificationIcon());
                            localBuilder.setColor(context.getResources().getColor(R.color.boxer_blue));
                            // The digest line is added, and index counted, only below level 2 or
                            // for non-Exchange accounts. This also decides how far the digest loop
                            // runs.
                            if (!account.isExchangeAccount() || (accountRestrictions != null
                                    && getRestrictionLevel(accountRestrictions) < 2)) {
                                final CharSequence digestLine = buildMultipleSendersText(
                                        context,
                                        name.toString(),
                                        ConversationItemView.formatSubject(context, conversation.subject),
                                        conversation.getSnippet());

                                digestStyle.addLine(digestLine);
                                localBuilder.setContentText(digestLine);

                                index++;
                            }

                            localBuilder.setContentIntent(createNotificationPendingIntent(context,
                                    buildConversationIntent(context, account, folder.folderUri.fullUri, cursor)));
                            localBuilder.setAutoCancel(true);
                            // Subtracting from Long.MAX_VALUE reverses the order, and padding to
                            // 19 digits makes string order match numeric order. Example: dateMs
                            // 1000 gives "9223372036854774807". A newer conversation gets a
                            // smaller string.
                            String groupNotificationSortKey = String.format("%019d", (Long.MAX_VALUE - conversation.dateMs));
                            LogUtils.i(TAG, "Wear event info notification with group key: %s", groupKey);
                            localBuilder.setGroup(groupKey);
                            localBuilder.setSortKey(groupNotificationSortKey);
                            localBuilder.setWhen(conversation.dateMs);

                            // Only conversations actually posted reset the flag to false.
                            conversationCleared.put(conversation.uri.toString(), Boolean.FALSE);

                            // Child ids derive from the summary id and the conversation's hash.
                            // The same conversation under the same summary therefore maps to the
                            // same id across updates, which lets the stale-id comparison in
                            // validateNotifications work.
                            final int conversationNotificationId =
                                    getNotificationId(summaryNotificationId, conversation.hashCode());

                            final Intent clearIntent = new Intent(context, EmailIntentService.class);
                            clearIntent.putExtra("conversationUri", conversation.uri.toString());
                            clearIntent.setAction("com.jalvidor.mail.action.CLEAR_SINGLE_NOTIFICATION");
                            clearIntent.setPackage(context.getPackageName());

                            localBuilder.setDeleteIntent(PendingIntentType.SERVICE.getPendingIntent(context,
                                    conversationNotificationId, clearIntent, PendingIntent.FLAG_UPDATE_CURRENT));

                            final NotificationCompat.WearableExtender localWearableExtender = new NotificationCompat.WearableExtender();

                            final NotificationContent content = buildConversationNotificationContent(
                                    context,
                                    account, folderPreferences, localBuilder,
                                    localWearableExtender,
                                    cursor, notificationIntent, folder, when, res,
                                    notificationAccountName, notificationAccountEmail,
                                    isInbox, label_name, conversationNotificationId,
                                    contactFetcher, accountRestrictions);

                            msgNotifications.put(conversationNotificationId,
                                    NotificationBuilders.create(localBuilder, localWearableExtender));

                            if (firstContent == null) {
                                firstContent = content;
                            }
                        }
                    } catch (Exception e) {
                        // just in case
                        LogUtils.e(LogTags.BASE_TAG, e.getMessage());
                    } finally {
                        if (messageCursor != null) {
                            messageCursor.close();
                        }

                        if (messages != null) {
                            messages.close();
                        }
                    }
                }
                // don't add any more than the max digest count items to aggregated notification
            } while (index <= maxItems && cursor.moveToNext());

            // Set most recent content time
            builder.setWhen(latestMsgTime > 0L ? latestMsgTime : when);

            addPeopleFromSenders(builder, addressesSet);

            if (firstContent != null && firstContent.images != null) {
                wearableExtender.setBackground(firstContent.images.wearableBackground);
            } else {
                LogUtils.w(TAG, "First contact icon is null!");
                wearableExtender.setBackground(getDefaultAvatar(context));
            }
        } else { // not digesting
            // The return value is ignored. When no row is visible, the row read next is the one
            // the cursor started on.
            hasVisibleConversation(cursor);
            builder.setWhen(new Conversation(cursor).dateMs);

            final NotificationContent content = buildConversationNotificationContent(
                    context, account, folderPreferences, builder,
                    wearableExtender, cursor, notificationIntent, folder, when, res,
                    notificationAccountName, notificationAccountEmail, isInbox, label_name,
                    summaryNotificationId, contactFetcher, accountRestrictions);

            tickerText = content.text;
            if (content.images != null) {
                wearableExtender.setBackground(content.images.wearableBackground);
            } else {
                wearableExtender.setBackground(getDefaultAvatar(context));
            }
        }

        // Generic content replaces the text and returns before the ticker and count are set.
        if (account.isExchangeAccount() && accountRestrictions != null
                && getRestrictionLevel(accountRestrictions) == 3) {
            configureGenericNotification(context, builder, contentIntent, unreadCount, unseenCount);
            return;
        }
        // Outside the inbox, the ticker is wrapped in the label format with the folder name.
        if (label_name != null && tickerText != null) {
            tickerText = res.getString(R.string.label_notification_ticker, label_name, tickerText);
        }

        if (tickerText != null) {
            builder.setTicker(tickerText);
        }

        if (unreadCount > 1) {
            builder.setNumber(unreadCount);
        }

        builder.setContentIntent(contentIntent);
    }

    @k1_2
    public static int getRestrictionLevel(@n0_2 AccountPreferences accountRestrictions) {
        int level = accountRestrictions.getLevel();
        // A level of -1 is treated as 0, which passes every "less than" restriction check in this
        // class.
        return level == -1 ? 0 : level;
    }

    public static NotificationContent buildConversationNotificationContent(
            final Context context, Account account, FolderSyncHelper folderPreferences,
            NotificationCompat.Builder builder,
            NotificationCompat.WearableExtender wearableExtender, Cursor cursor,
            Intent notificationIntent, Folder folder, long when, Resources res,
            String notificationAccountDisplayName, String notificationAccountEmail,
            boolean isInbox, String notificationLabelName, int conversationNotificationId,
            final ContactFetcher contactFetcher, @p0_2 final AccountPreferences accountRestrictions) {
        final NotificationContent content = new NotificationContent();
        String senderName = null;
        Cursor messages = null;
        MessageCursor messageCursor = null;
        final Conversation conversation = new Conversation(cursor);
        final MessageCursor.CreateConversationMessageFactory messageCursorFactory =
                new MessageCursor.CreateConversationMessageFactory(context);
        final HashSet<String> addressesSet = new HashSet<>();

        try {
            final Uri.Builder messageListUri = conversation.messageListUri.buildUpon();
            messageListUri.appendQueryParameter("label", folder.persistentId);
            messages = context.getContentResolver().query(messageListUri.build(),
                    UIProvider.MESSAGE_PROJECTION, null, null, null);

            messageCursor = new MessageCursor(messages, messageCursorFactory);

            // Starts as "", never null, so the case-insensitive comparisons below cannot hit a
            // null sender.
            String lastMessageFrom = "";
            if (messageCursor.moveToPosition(messageCursor.getCount() - 1)) {
                final Message message = messageCursor.getMessage();
                final String from = message.getFrom();
                if (!TextUtils.isEmpty(from)) {
                    lastMessageFrom = from;
                } else {
                    LogUtils.w(TAG, "No sender found for message: %d", message.getId());
                }

                senderName = getSenderName(lastMessageFrom);
                content.images = getSenderImages(context, account.getAccountManagerAccount().name, senderName,
                        getSenderAddress(lastMessageFrom), contactFetcher);

                // Add sender to contacts for Android N aggregate notifications
                addSenderAddress(lastMessageFrom, addressesSet);

                if (content.images.icon != null) {
                    builder.setLargeIcon(content.images.icon);
                }
            }

            // Saved before the backward walk so the big text and the actions below use the last
            // row again.
            final int startPos = messageCursor.getPosition();
            boolean multipleSenders = false;
            while (messageCursor.moveToPosition(messageCursor.getPosition() - 1)) {
                final Message localMessage = messageCursor.getMessage();

                // Here unseen messages count, while the digest path in
                // configureConversationNotifications counts unread ones.
                if (!localMessage.seen) {
                    addSenderAddress(localMessage.getFrom(), addressesSet);

                    if (!multipleSenders && !lastMessageFrom.equalsIgnoreCase(localMessage.getFrom())) {
                        multipleSenders = true;
                    }
                }
            }

            final String subject = ConversationItemView.formatSubject(context, conversation.subject);

            if (!multipleSenders) {
                final String title = wrapFromString(senderName);
                builder.setContentTitle(title);
                content.text = title;
            } else {
                final SpannableStringBuilder senders = buildSendersText(context, cursor,
                        res.getInteger(R.integer.swipe_senders_length), notificationAccountEmail);
                builder.setContentTitle(senders);
                content.text = senders.toString();
            }

            if (!account.isExchangeAccount() || (accountRestrictions != null
                    && getRestrictionLevel(accountRestrictions) <= 1)) {
                builder.setContentText(buildSubjectText(context, subject));
                // set ticker text (shown in status bar) for new mail in non-inbox folders
                builder.setSubText(isInbox ? notificationAccountDisplayName : notificationLabelName);
            }

            if (multipleSenders) {
                builder.setSmallIcon(getFolderNotificationIcon(context, folder));
            }

            final NotificationCompat.BigTextStyle snippetStyle = new NotificationCompat.BigTextStyle(builder);

            if (messageCursor.moveToPosition(startPos)) {
                final ConversationMessage msg = messageCursor.getMessage();

                final Set<String> labels = folderPreferences.getLabelsFor(msg);

                // Fewer than three labels turns on the restriction wording in the big text.
                boolean shouldShowActions = labels.size() < 3;

                snippetStyle.bigText(buildConversationText(
                        context, subject, msg, shouldShowActions, accountRestrictions, account));

                NotificationActionUtils.addNotificationActions(context, notificationIntent, builder,
                        wearableExtender, account, conversation, msg, folder,
                        conversationNotificationId, when, labels);
            } else {
                LogUtils.e(TAG, "Failed to load message");
            }

            addPeopleFromSenders(builder, addressesSet);
        } catch (Exception e) {
            // just in case
            LogUtils.e(LogTags.BASE_TAG, e.getMessage());
        } finally {
            if (messageCursor != null) {
                messageCursor.close();
            }

            if (messages != null) {
                messages.close();
            }
        }

        return content;
    }

    /** Return the sender information for this unread conversation. */
    public static SpannableStringBuilder buildSendersText(
            final Context context, final Cursor cursor, final int maxChars, final String accountEmail) {
        final ConversationInfo info = new Conversation(cursor).conversationInfo;
        final ArrayList<SpannableString> unreadSenders = new ArrayList<>();
        // Created once from the first context and reused for every later call.
        if (senderReadStyle == null) {
            senderReadStyle = new TextAppearanceSpan(context, R.style.NotificationSendersReadTextAppearance);
        }
        SenderNameFormatter.buildNotificationSenders(context, info, "", maxChars, unreadSenders, null, null,
                accountEmail, senderReadStyle, false);
        return buildSendersSpannable(context, unreadSenders);
    }

    /** Clears the ENS notifications by cancelling them with the notification manager. */
    public static void cancelEnsNotifications(@n0_2 String emailAddress,
                                              @n0_2 NotificationChannelManager notificationManager) {
        Set<Integer> ensNotificationIds =
                EmailNotifications.ensNotificationIds.getIds(emailAddress);
        // Senders with no recorded ids cancel nothing. Removing the ids also saves the store.
        if (ensNotificationIds != null) {
            for (final Integer notificationId : ensNotificationIds) {
                notificationManager.cancelNotification(notificationId);
            }
            EmailNotifications.ensNotificationIds.remove(emailAddress);
        }
    }

    /**
     * Cancels the notifications of the account's folders that are not among the visited ones (the
     * folder ids NotificationController found with unread messages in its last pass).
     */
    public static void cancelStaleNotifications(@n0_2 final Context context,
                                                @n0_2 final android.accounts.Account account,
                                                @n0_2 final Set<Integer> visitedFolderIds) {
        final NotificationChannelManager notificationManager = AppComponent.getInstance()
                .getNotificationChannelManager();
        for (final NotificationKey key : new ArrayList<>(notificationIdsByKey.keySet())) {
            if (key.account != null && key.folder != null
                    && account.equals(key.account.getAccountManagerAccount())
                    && !visitedFolderIds.contains((int) key.folder.id)) {
                cancelConversationNotifications(key, notificationManager);
            }
        }
    }

    public static void cancelConversationNotifications(NotificationKey notificationKey,
                                                       @n0_2 NotificationChannelManager notificationManager) {
        final Set<Integer> notificationIds = notificationIdsByKey.get(notificationKey);
        // Keys with no recorded ids cancel nothing. Recorded ids are dropped after cancelling.
        if (notificationIds != null) {
            for (final Integer notificationId : notificationIds) {
                notificationManager.cancelNotification(notificationId);
            }
            notificationIdsByKey.remove(notificationKey);
        }
    }

    /**
     * Shows, updates or cancels the email notification of the key in the status bar.
     *
     * @param context notification's context
     * @param key the account and folder of the notification
     * @param getAttention whether to alert the user
     * @param ignoreUnobtrusiveSetting whether should ignore the unobtrusive setting.
     * @param contactFetcher Operation to run to fetch contacts info.
     */
    public static void validateNotifications(Context context,
                                             final NotificationKey key,
                                             final boolean getAttention,
                                             final boolean ignoreUnobtrusiveSetting,
                                             final ContactFetcher contactFetcher) {
        final AccountPreferences accountRestrictions = AppComponent.getInstance()
                .getAccountRestrictionsProvider()
                .get(ContentUris.parseId(key.account.uri));
        if (isBlockedByPolicy(key.account, accountRestrictions)) {
            LogUtils.i(TAG, "Notification disabled by policy, no validation needed");
            return;
        }

        final NotificationChannelManager notificationManager = AppComponent.getInstance()
                .getNotificationChannelManager();

        final ConversationNotificationCounts notifications = getConversationNotificationCounts(context);

        if (Logger.isLoggable(2)) {
            LogUtils.v(TAG, "Validating Notification: %s mapSize: %d folder: %s getAttention: %b ignoreUnobtrusive: %b",
                    describeNotifications(notifications),
                    notifications.size(),
                    key.folder.name,
                    getAttention, ignoreUnobtrusiveSetting);
        }
        final Integer unreadMapValue = notifications.getUnreadCount(key);
        final int mapUnreadCount = (unreadMapValue != null) ? unreadMapValue : 0;
        final Integer unseenMapValue = notifications.getUnseenCount(key);
        int mapUnseenCount = (unseenMapValue != null) ? unseenMapValue : 0;

        // requery the unseen conversations to make sure unseenCount is up-to-date
        final Uri.Builder builder = key.folder.conversationListUri.buildUpon();
        builder.appendQueryParameter("seen", Boolean.FALSE.toString());
        builder.appendQueryParameter("use_network", Boolean.FALSE.toString());

        Cursor cursor = context.getContentResolver().query(
                builder.build(),
                UIProvider.CONVERSATION_PROJECTION, null, null, null);
        // A missing folder clears the stored counts and notifications for the key without marking
        // anything seen.
        if (cursor == null) {
            LogUtils.w(TAG, "The cursor is null, so the specified folder probably does not exist");
            // clear out the notification
            clearFolderNotifications(context, key.account, key.folder, false);
            return;
        }
        try {
            final int cursorCount = cursor.getCount();

            // If the map's unseen count doesn't match the cursor, use the cursor count.
            if (mapUnseenCount != 0 && mapUnseenCount != cursorCount) {
                LogUtils.v(TAG, "Unseen count doesn't match cursor count.  unseen: %d cursor count: %d",
                        mapUnseenCount, cursorCount);
                mapUnseenCount = cursorCount;
            }

            if (mapUnseenCount > mapUnreadCount) {
                mapUnseenCount = mapUnreadCount;
            }

            final int notificationId = getNotificationId(key.account.getAccountManagerAccount(), key.folder);

            if (mapUnseenCount == 0) {
                // No messages, cancel notification
                LogUtils.v(TAG, "validateNotifications - cancelling account %s / folder %s",
                        Redactor.redactNullableString(key.account.name), key.folder.persistentId);
                notificationManager.cancelNotification(notificationId);
                cancelConversationNotifications(key, notificationManager);
                return;
            }

            final NotificationCompat.Builder builder2 = new NotificationCompat.Builder(context);
            final NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
            // Insertion order is kept, so notifyConversationNotifications posts the conversations
            // in the reverse of the order this method added them.
            final Map<Integer, NotificationBuilders> msgNotifications = new LinkedHashMap<>();

            builder2.setSmallIcon(getNotificationIcon());
            builder2.setColor(ContextCompat.getColor(context, R.color.boxer_blue));
            builder2.setTicker(key.account.name);
            builder2.setVisibility(0);
            builder2.setCategory("email");

            // If an undo notification action happened recently, it will have a pending notification timestamp
            // that we can use to maintain visual order of notifications.
            final SparseLongArray pendingTimes = NotificationActionUtils.pendingTimes;
            final long oldWhen = pendingTimes.get(notificationId);
            final long when = oldWhen != 0L ? oldWhen : System.currentTimeMillis();
            builder2.setWhen(when);
            pendingTimes.delete(notificationId);

            // Setup a pending intent to clear the counts if the user dismisses this notification.
            final Intent clearIntent = createClearNotificationIntent(context, key);
            builder2.setDeleteIntent(PendingIntentType.SERVICE.getPendingIntent(context,
                    notificationId, clearIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            // when the user touches the notification in the pulldown, clear the notifications for this account
            builder2.setAutoCancel(true);

            final boolean isInbox = key.folder.folderUri.equals(key.account.settings.defaultInbox);

            // if this isn't the inbox, load the inbox folder
            Folder baseFolder = null;
            // For a folder other than the inbox, the ringtone, vibration and LED come from the
            // inbox folder's preferences. Whether the folder notifies at all still comes from its
            // own preferences (baseFolderPreferences). If the inbox row cannot be read, the
            // folder's own preferences are used.
            if (!isInbox) {
                final Cursor c = context.getContentResolver().query(key.account.settings.defaultInbox,
                        UIProvider.FOLDERS_PROJECTION, null, null, null);
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            baseFolder = new Folder(c);
                        }
                    } finally {
                        c.close();
                    }
                }
            }

            final FolderSyncHelper baseFolderPreferences =
                    new FolderSyncHelper(context, key.account.getEmailAddress(), key.folder, isInbox);

            final FolderSyncHelper prefsThatGotorCombinedWithInboxData;
            if (baseFolder != null) {
                prefsThatGotorCombinedWithInboxData = new FolderSyncHelper(
                        context, key.account.getEmailAddress(), baseFolder, true);
            } else {
                prefsThatGotorCombinedWithInboxData = baseFolderPreferences;
            }

            final AccountSettings acctPreferences = AccountSettings.get(context, key.account.getEmailAddress());

            // one-time migrate from account prefs into folder prefs
            if (isInbox) {
                syncFolderPreferences(acctPreferences, baseFolderPreferences);
            }

            // Disabled folders return before posting, and nothing is cancelled here.
            if (!baseFolderPreferences.isNotificationsEnabled()) {
                LogUtils.v(TAG, "Notifications are disabled for this folder; not notifying");
                return;
            }

            PendingIntent contentIntent;
            boolean anyConversationNotification;
            // moveToFirst also places the cursor where configureConversationNotifications starts
            // reading.
            if (mapUnreadCount > 0 && cursor.moveToFirst()) {
                final Intent notificationIntent;
                // A single unseen conversation opens that conversation; more than one opens the
                // folder.
                if (mapUnseenCount == 1) {
                    notificationIntent = buildConversationIntent(context, key.destinationAccount,
                            key.destinationFolder.folderUri.fullUri, cursor);
                } else {
                    notificationIntent = buildConversationIntent(context, key.destinationAccount,
                            key.destinationFolder.folderUri.fullUri, null);
                }

                if (notificationIntent == null) {
                    LogUtils.e(TAG, "Null intent when building notification");
                    return;
                }

                contentIntent = createNotificationPendingIntent(context, notificationIntent);
                // send conversation notifications
                configureConversationNotifications(
                        context, key.account, baseFolderPreferences, builder2, wearableExtender, msgNotifications,
                        notificationId, cursor, contentIntent, notificationIntent, mapUnreadCount, mapUnseenCount,
                        key.folder, when, contactFetcher, accountRestrictions);
                anyConversationNotification = true;
            } else {
                anyConversationNotification = false;
                contentIntent = null;
            }

            // Enabled starts as true and is replaced by the account setting only on the attention
            // path below. applyNotificationSettings does nothing when it is false.
            final NotificationSettings accountNotificationSettings = new NotificationSettings(
                    true /* enabled */,
                    prefsThatGotorCombinedWithInboxData.getRingtone(),
                    prefsThatGotorCombinedWithInboxData.isVibrationEnabled(),
                    prefsThatGotorCombinedWithInboxData.getLedColor(),
                    prefsThatGotorCombinedWithInboxData.isLedEnabled(),
                    prefsThatGotorCombinedWithInboxData.isLedCustomColorEnabled()
            );

            applyUnobtrusiveSetting(ignoreUnobtrusiveSetting, builder2);
            LogUtils.v(TAG, "Account: %s vibrate: %s",
                    Redactor.redactNullableString(key.account.name),
                    Boolean.toString(prefsThatGotorCombinedWithInboxData.isVibrationEnabled()));

            final Set<Integer> previousNotificationIds = notificationIdsByKey.get(key);
            boolean hasNewConversationNotification = true;

            // With no recorded ids every post counts as new. Otherwise it is new only if some id
            // now being posted was not posted before. msgNotifications has already been filled by
            // configureConversationNotifications at this point.
            if (previousNotificationIds != null) {
                hasNewConversationNotification = false;
                for (final Integer conversationNotificationId : msgNotifications.keySet()) {
                    if (!previousNotificationIds.contains(conversationNotificationId)) {
                        hasNewConversationNotification = true;
                        break;
                    }
                }
            }

            LogUtils.d(TAG, "getAttention=%s,oldWhen=%s,hasNewConversationNotification=%s",
                    getAttention, oldWhen, hasNewConversationNotification);

            // Only signal if this is a user-visible new conversation.
            boolean hasVipSender;
            // All three must hold for the account settings, VIP check and VIP ringtone to be
            // applied. An undo repost (oldWhen set) or a repost of the same conversations leaves
            // those settings off the summary.
            if (getAttention && oldWhen == 0L && hasNewConversationNotification) {
                accountNotificationSettings.setEnabled(acctPreferences.isEnabled());
                applyNotificationSettings(builder2, accountNotificationSettings);
                hasVipSender = hasVipSender(acctPreferences, builder2);
                if (hasVipSender) {
                    builder2.setSound(Uri.parse(acctPreferences.getRingtone()));
                }
            } else {
                hasVipSender = false;
            }

            if (anyConversationNotification) {
                builder2.setLights(accountNotificationSettings.isLedEnabled() ? accountNotificationSettings.getLedColor() : 0,
                        VIBRATE_ON_MS, VIBRATE_OFF_MS);

                // Don't set ticker text for the undo notification so that talkback
                // doesn't announce the same notification all over again.
                if (oldWhen != 0L) {
                    builder2.setTicker(null);
                }

                builder2.extend(wearableExtender);

                builder2.setPublicVersion(buildConversationNotification(
                        context,
                        key.account,
                        key.folder,
                        when,
                        mapUnseenCount,
                        mapUnreadCount,
                        contentIntent));

                final long accountId = ContentUris.parseId(key.account.uri);
                final String notificationType = hasVipSender ? "VIP" : "ACCOUNT";
                notificationManager.postNotificationWithBuilder(notificationId, builder2, new NotificationType(notificationType, accountId));
                // The summary is posted first. Then previous children that are not being posted
                // again are cancelled, and the current ones follow.
                if (previousNotificationIds != null) {
                    final Set<Integer> set = msgNotifications.keySet();
                    for (final Integer conversationNotificationId : previousNotificationIds) {
                        if (!set.contains(conversationNotificationId)) {
                            notificationManager.cancelNotification(conversationNotificationId);
                            LogUtils.d(TAG, "canceling conversation notification %s", conversationNotificationId);
                        }
                    }
                }
                boolean isUserVIP = shouldNotifyAny(msgNotifications, previousNotificationIds, acctPreferences);
                String convRingtone = isUserVIP ? getRingtoneForAccount(acctPreferences, accountNotificationSettings)
                        : getRingtone(accountNotificationSettings);
                notifyConversationNotifications(notificationManager, convRingtone, hasNewConversationNotification,
                        previousNotificationIds, accountId, isUserVIP, msgNotifications);

                // Record the posted conversation notification ids for this key.
                final Set<Integer> set = new HashSet<>(msgNotifications.keySet());
                notificationIdsByKey.put(key, set);
            } else {
                LogUtils.v(TAG, "event info not configured - not notifying");
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns true if one of the VIP senders of the account is a person of the notification.
     */
    @k1_2
    public static boolean hasVipSender(@n0_2 AccountSettings acctPreferences,
                                       @n0_2 NotificationCompat.Builder builder2) {
        for (final String sender : acctPreferences.getSenderEmails()) {
            for (final String recipient : builder2.mPeople) {
                // Every people entry is parsed as a mailto URI, the form addPeopleFromSenders
                // writes. An entry without the mailto scheme makes MailTo.parse throw. The
                // comparison ignores case.
                if (sender.equalsIgnoreCase(MailTo.parse(recipient).getTo())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the ringtone on the builders when there were previous notifications.
     */
    @k1_2
    public static void applyRingtone(@n0_2 String ringtone,
                                     @p0_2 Set<Integer> oldConversationNotifications,
                                     @n0_2 NotificationBuilders notificationBuilders) {
        // No ringtone is set when nothing was posted before for this key or sender, or when the
        // ringtone string is empty.
        if (oldConversationNotifications != null && !TextUtils.isEmpty(ringtone)) {
            notificationBuilders.builder.setSound(Uri.parse(ringtone));
        }
    }

    /**
     * Checks whether any of the conversation notifications should alert for a VIP sender.
     * @param msgNotifications available conversation notifications
     * @param oldConversationNotifications currently visible
     * @param acctPreferences account preferences, may have VIP settings
     * @return true if there are any VIP senders
     */
    @k1_2
    public static boolean shouldNotifyAny(@n0_2 Map<Integer, NotificationBuilders> msgNotifications,
                                          @p0_2 Set<Integer> oldConversationNotifications,
                                          @n0_2 AccountSettings acctPreferences) {
        final Iterator<Map.Entry<Integer, NotificationBuilders>> iterator = msgNotifications.entrySet().iterator();

        while (iterator.hasNext()) {
            final Map.Entry<Integer, NotificationBuilders> entry = iterator.next();

            // The last-entry flag comes from the iterator, so it depends on the map's iteration
            // order.
            boolean isUserVIP = shouldNotifyConversation(acctPreferences,
                    oldConversationNotifications, entry.getValue().builder, entry.getKey(), !iterator.hasNext());
            if (isUserVIP) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether a conversation notification from a VIP sender should alert.
     */
    @k1_2
    public static boolean shouldNotifyConversation(@n0_2 AccountSettings accountPrefs,
                                                   @p0_2 Set<Integer> prevConvNotifIds,
                                                   @n0_2 NotificationCompat.Builder notifBuilder,
                                                   @n0_2 Integer notifId,
                                                   boolean isLastNotif) {
        // With earlier notifications, only a VIP conversation that was not posted before counts.
        // With none, a VIP sender counts unless its entry is the last in iteration order.
        if (prevConvNotifIds != null && !prevConvNotifIds.isEmpty()) {
            if (!prevConvNotifIds.contains(notifId) && hasVipSender(accountPrefs, notifBuilder)) {
                return true;
            }
        } else if (!isLastNotif && hasVipSender(accountPrefs, notifBuilder)) {
            return true;
        }
        return false;
    }

    /**
     * Posts the stored notifications again.
     *
     * @param context Context.
     * @param cancelExisting whether to cancel the existing notifications first
     * @param accountUri only notifications of this account are resent, unless null
     * @param folderUri only notifications of this folder are resent, unless null
     * @param contactFetcher Operation to run to fetch contacts info. This will only be run if
     *                       notifications should be displayed.
     */
    public static void resendNotifications(Context context, final boolean cancelExisting,
                                           final Uri accountUri, final FolderUri folderUri,
                                           final ContactFetcher contactFetcher) {
        LogUtils.d(TAG, "resendNotifications");

        final Set<NotificationKey> notifKeys =
                getConversationNotificationCounts(context).getKeys();

        // When asked, all stored summary ids are cancelled before any key is revalidated.
        if (cancelExisting) {
            LogUtils.d(TAG, "resendNotifications - cancelling all");
            final NotificationChannelManager notificationManager = AppComponent.getInstance()
                    .getNotificationChannelManager();

            for (NotificationKey key : notifKeys) {
                notificationManager.cancelNotification(getNotificationId(key.account.getAccountManagerAccount(), key.folder));
            }
        }

        for (NotificationKey key : notifKeys) {
            if (key == null) {
                continue;
            }

            Folder folder = key.folder;
            Account account = key.account;

            if (folder == null || account == null) {
                continue;
            }

            final int notificationId = getNotificationId(account.getAccountManagerAccount(), folder);

            if (accountUri == null || HashUtils.matches(accountUri, account.uri)
                    || folderUri == null || HashUtils.matches(folderUri, folder.folderUri)) {
                LogUtils.d(TAG, "resendNotifications - resending %s / %s",
                        Redactor.redactUri(account.uri), folder.folderUri);
            } else {
                LogUtils.d(TAG, "resendNotifications - not resending "
                                + "%s / %s because it doesn't match %s / %s",
                        Redactor.redactUri(account.uri), folder.folderUri, Redactor.redactUri(accountUri),
                        folderUri);
                continue;
            }

            final NotificationActionUtils.NotificationAction action =
                    NotificationActionUtils.actions.getAction(notificationId);
            // A key with a pending undo action runs that action instead of being revalidated.
            if (action != null) {
                NotificationActionUtils.execute(context, action);
                continue;
            }

            // Resends always ask for attention and never skip the unobtrusive setting.
            validateNotifications(context, key, true, false, contactFetcher);
        }
    }

    /**
     * Cancels the previous notifications and posts them again.
     */
    public static void cancelAndResendNotifications(Context context,
                                                    final ContactFetcher contactFetcher) {
        LogUtils.d(TAG, "cancelAndResendNotifications");

        resendNotifications(context, true /* cancelExisting */, null, null,
                contactFetcher);
    }

    /**
     * Mark all conversations and messages in a folder as seen.
     */
    public static void markFolderSeen(final Context context, final Folder folder) {
        final Uri folderUri = folder.folderUri.fullUri;
        final ContentValues values = new ContentValues(1);
        // A single seen flag for the whole folder URI.
        values.put("seen", Integer.valueOf(1));
        context.getContentResolver().update(folderUri, values, null, null);
    }

    /**
     * Marks the conversation as read and seen.
     */
    public static void markConversationAsReadAndSeen(final Context context, final Uri conversationUri,
                                                     final long mailboxId) {
        // The mailbox id travels as the mailbox_key query parameter, and the same update sets both
        // read and seen.
        final Uri uri = conversationUri.buildUpon()
                .appendQueryParameter("mailbox_key", String.valueOf(mailboxId))
                .build();
        LogUtils.v(TAG, "markConversationAsReadAndSeen=%s", Redactor.redactUri(uri));
        final ContentValues values = new ContentValues(2);
        values.put("seen", Boolean.TRUE);
        values.put("read", Boolean.TRUE);
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Clears all notifications associated with this account.
     *
     * @param context The notification context for get notifications.
     * @param account The account to be cleared.
     */
    public static void clearAllNotifications(final Context context, final android.accounts.Account account) {
        LogUtils.v(TAG, "Clearing all notifications for %s", Redactor.redactAccount(account));

        final ConversationNotificationCounts notifications =
                getConversationNotificationCounts(context);

        List<NotificationKey> copyKeys = new LinkedList<>();

        // Clear out the purged account keys before proceeding.
        Iterator<NotificationKey> iterator = notifications.getKeys().iterator();

        while (iterator.hasNext()) {
            final NotificationKey key = iterator.next();

            // Keys with a missing account or folder are removed from the counts as they are found.
            // Removal through the iterator also drops their counts.
            if (key.account == null || key.folder == null) {
                iterator.remove();
                continue;
            }

            if (account.equals(key.account.getAccountManagerAccount())) {
                copyKeys.add(key);
            }
        }

        final NotificationChannelManager notificationManager = AppComponent.getInstance()
                .getNotificationChannelManager();

        for (NotificationKey key : copyKeys) {
            notificationManager.cancelNotification(getNotificationId(account, key.folder));
            notifications.remove(key);
            cancelConversationNotifications(key, notificationManager);
        }

        notifications.save(context);
    }

    /**
     * Clears all ENS notifications and the ENS summary notification of this account.
     */
    public static void clearAccountNotifications(final long account) {
        final NotificationChannelManager notificationManager = AppComponent.getInstance()
                .getNotificationChannelManager();

        // Every sender's recorded ENS notifications are cancelled and all ids are cleared,
        // whatever the account. Only the summary id below depends on the account.
        for (Set<Integer> notificationIds : ensNotificationIds.values()) {
            if (notificationIds != null && !notificationIds.isEmpty()) {
                for (final Integer notificationId : notificationIds) {
                    notificationManager.cancelNotification(notificationId);
                }
            }
        }

        notificationManager.cancelNotification(getEnsNotificationId(account));

        ensNotificationIds.clearAll();
    }

    /**
     * Clears notifications for excluded folders.
     *
     * @param context the context
     * @param account the account associated with the folders
     * @param includedFolders a set of folder row IDs. All folders excluded from this list
     * will have their notifications cleared.
     */
    public static void clearExcludedFolderNotifications(final Context context,
                                                        final android.accounts.Account account,
                                                        final Set<Long> includedFolders) {
        final ConversationNotificationCounts notifications =
                getConversationNotificationCounts(context);

        final NotificationChannelManager notificationManager = AppComponent.getInstance()
                .getNotificationChannelManager();

        boolean dirty = false;

        // Removing keys while iterating is allowed here because the counts map is a
        // ConcurrentHashMap, whose key-set iterator never throws ConcurrentModificationException.
        for (NotificationKey key : notifications.getKeys()) {
            final Account notificationAccount = key.account;
            final Folder notificationFolder = key.folder;

            if (notificationAccount == null || notificationFolder == null) {
                notifications.remove(key);
                dirty = true;
                continue;
            }

            // Keys of other accounts, and folders whose id is in includedFolders, are kept.
            if (!notificationAccount.getAccountManagerAccount().equals(account)
                    || includedFolders.contains(key.folder.id)) {
                continue;
            }

            notifications.remove(key);
            notificationManager.cancelNotification(getNotificationId(account, key.folder));
            cancelConversationNotifications(key, notificationManager);
            dirty = true;
        }

        // Saved only when something was removed.
        if (dirty) {
            notifications.save(context);
        }
    }

    /**
     * Clears all notifications for the specified account and folder.
     *
     * @param context the context
     * @param account the account
     * @param folder the folder in which mail has disappeared
     * @param markSeen whether to mark the folder as seen
     */
    public static void clearFolderNotifications(Context context, Account account, Folder folder, final boolean markSeen) {
        LogUtils.v(TAG, "Clearing all notifications for %s/%s", Redactor.redactNullableString(account.name), folder.name);

        ConversationNotificationCounts notifications =
                getConversationNotificationCounts(context);

        // Null destinations are enough because NotificationKey equality ignores them.
        NotificationKey key = new NotificationKey(account, folder, null, null);

        // Clear and save
        notifications.remove(key);
        notifications.save(context);

        final NotificationChannelManager notificationManager = AppComponent.getInstance()
                .getNotificationChannelManager();

        // Cancel this folder notification and its conversation notifications
        notificationManager.cancelNotification(getNotificationId(account.getAccountManagerAccount(), folder));
        cancelConversationNotifications(key, notificationManager);

        if (markSeen) {
            markFolderSeen(context, folder);
        }
    }

    /**
     * Posts the conversation notifications in reverse order.
     */
    @k1_2
    public static void notifyConversationNotifications(@n0_2 final NotificationChannelManager notificationManager,
                                                       @n0_2 final String ringtone,
                                                       final boolean hasNewConversationNotification,
                                                       @n0_2 final Set<Integer> previousNotificationIds,
                                                       @b5c.f_2 final long accountId,
                                                       final boolean isVIPSender,
                                                       @n0_2 final Map<Integer, NotificationBuilders> msgNotifications) {
        // Every child is first given Z(1). Only the final one, and only when a new conversation
        // exists, is switched to Z(0) and given the ringtone. Repeated updates with no new
        // conversation therefore all keep Z(1).
        final List<Map.Entry<Integer, NotificationBuilders>> list = new ArrayList<>(msgNotifications
                .entrySet());
        final ListIterator<Map.Entry<Integer, NotificationBuilders>> li =
                list.listIterator(list.size());
        while (li.hasPrevious()) {
            final Map.Entry<Integer, NotificationBuilders> mapEntry = li.previous();
            final NotificationBuilders builders = mapEntry.getValue();
            builders.builder.extend(builders.wearableBuilder);
            builders.builder.setGroupAlertBehavior(1);

            // Only the last posted notification alerts, and only for a new conversation.
            if (!li.hasPrevious() && hasNewConversationNotification) {
                applyRingtone(ringtone, previousNotificationIds, builders);
                builders.builder.setGroupAlertBehavior(0);
            }

            final String notificationType = isVIPSender ? "VIP" : "ACCOUNT";
            notificationManager.postNotificationWithBuilder(mapEntry.getKey(), builders.builder,
                    new NotificationType(notificationType, accountId));
            LogUtils.d(TAG, "notifying conversation notification %s", mapEntry.getKey());
        }
    }

    /**
     * Tests whether showing notifications of an Exchange account is blocked by policy.
     * @param account The account of user
     * @param accountPreferences the account restrictions
     * @return true if display is blocked by policy
     */
    public static boolean isBlockedByPolicy(@n0_2 final Account account,
                                            @p0_2 final AccountPreferences accountPreferences) {
        // Only Exchange accounts can be blocked. Null restrictions give -1, so they never block.
        if (account.isExchangeAccount()
                && (accountPreferences != null ? getRestrictionLevel(accountPreferences) : -1) == 4) {
            LogUtils.i(TAG, "Showing notification is blocked by policy");
            return true;
        }
        return false;
    }

    /**
     * Migrates the account notification preferences into the folder preferences once.
     */
    public static void syncFolderPreferences(@n0_2 final AccountSettings accountPreferences,
                                             @n0_2 final FolderSyncHelper folderPreferences) {
        // Runs once: the flag is cleared even when the folder already had preferences and nothing
        // was copied.
        if (accountPreferences.needsMigration()) {
            // Only set the folder preferences if they haven't been created yet.
            if (!folderPreferences.isInitialized()) {
                folderPreferences.setSyncState(accountPreferences.getMigrationValue());
            }
            accountPreferences.clearMigration();
        }
    }

    @k1_2
    @n0_2
    public static String getRingtone(@n0_2 NotificationSettings notificationSettings) {
        // Returns "" only when vibration is off and no ringtone is set. With vibration on, an
        // empty or null ringtone passes through unchanged.
        if (!notificationSettings.isVibrationEnabled() && TextUtils.isEmpty(notificationSettings.getRingtone())) {
            return "";
        }
        return notificationSettings.getRingtone();
    }

    @k1_2
    @n0_2
    public static String getRingtoneForAccount(@n0_2 AccountSettings accountPreferences,
                                               @n0_2 NotificationSettings notificationSettings) {
        // Same rule as getRingtone, but the ringtone is taken from the account settings while
        // vibration comes from the notification settings.
        if (!notificationSettings.isVibrationEnabled() && TextUtils.isEmpty(accountPreferences.getRingtone())) {
            return "";
        }
        return accountPreferences.getRingtone();
    }

    public static void applyUnobtrusiveSetting(boolean ignoreUnobtrusiveSetting, @n0_2 NotificationCompat.Builder notification) {
        if (!ignoreUnobtrusiveSetting) {
            // ignoreUnobtrusiveSetting true leaves j0 unset. Callers pass true only for a key or
            // sender that had no stored counts.
            notification.setOnlyAlertOnce(true);
        }
    }

    /**
     * Describes the notifications with a non-zero unread count and drops the others.
     */
    public static String describeNotifications(ConversationNotificationCounts notifications) {
        // This prunes as well as describes: every key with a null or zero unread count is removed
        // from the counts. Callers reach it only when verbose logging is on, so the pruning
        // happens only then.
        final StringBuilder sb = new StringBuilder();
        final Set<NotificationKey> keysToRemove = new HashSet<>();
        int count = 0;
        for (NotificationKey key : notifications.getKeys()) {
            final Integer unread = notifications.getUnreadCount(key);
            final Integer unseen = notifications.getUnseenCount(key);
            if (unread != null && unread.intValue() != 0) {
                if (count > 0) {
                    sb.append(", ");
                }
                sb.append(Redactor.redactNullableString(key.toString()));
                sb.append(" (");
                sb.append(unread);
                sb.append(", ");
                sb.append(unseen);
                sb.append(")");
                count++;
                continue;
            }
            keysToRemove.add(key);
        }
        // Keys are collected first and removed after the loop, so the description loop sees every
        // key.
        for (NotificationKey key : keysToRemove) {
            notifications.remove(key);
        }
        return sb.toString();
    }

    /**
     * Maps ENS senders to the ids of their posted notifications.
     */
    @k1_2
    public static class EnsNotificationIds {

        @k1_2
        public Map<String, Set<Integer>> idsByKey = new HashMap<>();

        /**
         * Loads the notification ids from storage.
         */
        public EnsNotificationIds() {
            // The static instance is built when this class initialises, so the ids are read from
            // the notification store once per process.
            load();
        }

        public void clearAll() {
            idsByKey.clear();
            save();
        }

        @p0_2
        public Set<Integer> getIds(@n0_2 String key) {
            return idsByKey.get(key);
        }

        public boolean isEmpty() {
            return idsByKey.isEmpty();
        }

        @k1_2
        public synchronized void load() {
            final Set<String> stringSet = AppComponent.getInstance()
                    .getNotificationStore()
                    .getNotificationSetIds();

            if (stringSet != null) {
                for (final String event : stringSet) {
                    try {
                        final EnsNotificationIdObject id =
                                new Gson().fromJson(event, EnsNotificationIdObject.class);

                        if (!TextUtils.isEmpty(id.getKey())) {
                            addId(id.getKey(), id.getNotificationId());
                        }
                    } catch (JsonSyntaxException e) {
                        LogUtils.errorWithThrowable(
                                getTag(),
                                e,
                                "ens notification json is invalid (%s)",
                                event
                        );
                    }
                }
            }
        }

        /**
         * Adds to memory only. The ids are written to the store only by put, remove, clearAll or
         * save.
         */
        public final void addId(@n0_2 String key, @n0_2 Integer notificationId) {
            Set<Integer> ids = idsByKey.get(key);

            if (ids == null) {
                ids = new HashSet<>();
            }
            ids.add(notificationId);

            idsByKey.put(key, ids);
        }

        public void put(@n0_2 String key, @n0_2 Set<Integer> notificationIds) {
            // Each put writes the whole id map to the store.
            idsByKey.put(key, notificationIds);
            save();
        }

        @p0_2
        public Set<Integer> remove(@n0_2 String key) {
            Set<Integer> value = idsByKey.remove(key);
            save();
            return value;
        }

        @k1_2
        public synchronized void save() {
            final Set<String> stringSet = new HashSet<>();

            for (String key : idsByKey.keySet()) {
                if (key == null) {
                    continue;
                }

                final Set<Integer> idSet = idsByKey.get(key);

                if (idSet != null) {
                    for (Integer id : idSet) {
                        String json = new Gson()
                                .toJson(new EnsNotificationIdObject(key, id.intValue()));
                        stringSet.add(json);
                    }
                }
            }

            AppComponent.getInstance()
                    .getNotificationStore()
                    .setNotificationSetIds(stringSet);
        }

        public int size() {
            return idsByKey.size();
        }

        public Collection<Set<Integer>> values() {
            return idsByKey.values();
        }
    }

    @k1_2
    public static final class EnsNotificationCounts {
        /**
         * Map from ENS sender to a pair of integers.
         * First is the unread count.
         * Second is the unseen count.
         */
        public final Map<String, Pair<Integer, Integer>> counts = new ConcurrentHashMap<>();

        public void clear() {
            counts.clear();
        }

        public boolean containsKey(String key) {
            return counts.containsKey(key);
        }

        public Integer getUnreadCount(String key) {
            final Pair<Integer, Integer> pair = counts.get(key);
            return (pair != null ? pair.first : null);
        }

        public Integer getUnseenCount(String key) {
            final Pair<Integer, Integer> pair = counts.get(key);
            return (pair != null ? pair.second : null);
        }

        public Set<String> getKeys() {
            return counts.keySet();
        }

        public synchronized void load() {
            final Set<String> stringSet = AppComponent.getInstance()
                    .getNotificationStore()
                    .getNotificationSet();

            if (stringSet != null) {
                for (final String event : stringSet) {
                    try {
                        final EnsNotificationObject ensEvent =
                                new Gson().fromJson(event, EnsNotificationObject.class);

                        if (!TextUtils.isEmpty(ensEvent.getKey())) {
                            final String key = ensEvent.getKey();
                            final Integer unreadCount = Integer.valueOf(ensEvent.getUnreadCount());
                            final Integer unseenCount = Integer.valueOf(ensEvent.getUnseenCount());

                            put(key, unreadCount, unseenCount);
                        }
                    } catch (JsonSyntaxException e) {
                        LogUtils.errorWithThrowable(
                                getTag(),
                                e,
                                "ens notification json is invalid (%s)",
                                event
                        );
                    }
                }
            }
        }

        public void put(String key, int unreadCount, int unseenCount) {
            Pair<Integer, Integer> pair = new Pair<Integer, Integer>(unreadCount, unseenCount);
            // ConcurrentHashMap rejects null keys and values, so a null sender throws
            // NullPointerException here.
            counts.put(key, pair);
        }

        public Pair<Integer, Integer> remove(String key) {
            return counts.remove(key);
        }

        @k1_2(otherwise = 3)
        public synchronized void save() {
            final Set<String> stringSet = new HashSet<>();

            for (String key : counts.keySet()) {
                if (key == null) {
                    continue;
                }

                final Pair<Integer, Integer> pair = counts.get(key);

                if (pair != null) {
                    Integer unreadCount = pair.first;
                    Integer unseenCount = pair.second;

                    // Entries missing either count are left out of the stored set.
                    if ((unreadCount != null) && (unseenCount != null)) {
                        EnsNotificationObject ensEvent =
                                new EnsNotificationObject(
                                        key,
                                        unreadCount.toString(),
                                        unseenCount.toString()
                                );

                        stringSet.add(new Gson().toJson(ensEvent));
                    }
                }
            }

            AppComponent.getInstance()
                    .getNotificationStore()
                    .setNotificationSet(stringSet);
        }

        public int size() {
            return counts.size();
        }
    }

    @k1_2
    public static final class ConversationNotificationCounts {
        public static final String SEPARATOR = " ";
        public static final int FIELD_COUNT = 6;

        /**
         * Map from notification key to a pair of integers.
         * First is the unread count.
         * Second is the unseen count.
         */
        public final Map<NotificationKey, Pair<Integer, Integer>> counts = new ConcurrentHashMap<>();

        public void clear() {
            counts.clear();
        }

        public boolean containsKey(NotificationKey key) {
            return counts.containsKey(key);
        }

        public Integer getUnreadCount(NotificationKey key) {
            Pair<Integer, Integer> pair = counts.get(key);
            return (pair != null ? pair.first : null);
        }

        public Integer getUnseenCount(NotificationKey key) {
            Pair<Integer, Integer> pair = counts.get(key);
            return (pair != null ? pair.second : null);
        }

        public Set<NotificationKey> getKeys() {
            return counts.keySet();
        }

        public synchronized void load(final Context context) {
            final Set<String> cachedNotifications = MailPreferences
                    .getInstance(context)
                    .getCachedActiveNotifications();

            if (cachedNotifications != null) {
                for (final String entry : cachedNotifications) {
                    // Entries containing the separator are read as space-separated fields; all
                    // other entries are read as JSON. A separated entry that does not split into
                    // exactly six fields is dropped.
                    if (entry.contains(SEPARATOR)) {
                        // the notification fields are delimited by the separator
                        final String[] fields = TextUtils.split(entry, SEPARATOR);

                        if (fields.length == FIELD_COUNT) {
                            // Only the source account, source folder and the two counts are read
                            // back. restoreEntry makes the destination equal to the source, so a
                            // stored destination is lost on reload.
                            restoreEntry(context, fields[0], fields[1], fields[4], fields[5]);
                        }
                        continue;
                    }

                    // notifications saved as JSON
                    try {
                        final EnsNotificationObject savedEntry =
                                new Gson().fromJson(entry, EnsNotificationObject.class);

                        if (savedEntry.getKeyAccountUri() != null) {
                            restoreEntry(context, savedEntry.getKeyAccountUri(), savedEntry.getKeyFolderUriFullUri(),
                                    savedEntry.getUnreadCount(), savedEntry.getUnseenCount());
                        }
                    } catch (JsonSyntaxException e) {
                        LogUtils.errorWithThrowable(getTag(), e, "notification json is invalid (%s)",
                                entry);
                    }
                }
            }
        }

        public final void restoreEntry(@n0_2 final Context context, @n0_2 final String
                accountUriString, @n0_2 final String folderUriString, @n0_2 final String
                unreadCountString, @n0_2 final String unseenCountString) {
            final Account account;
            final Uri accountUri = Uri.parse(accountUriString);

            final Cursor accountsCursor = context.getContentResolver().query(accountUri,
                    UIProvider.ACCOUNTS_PROJECTION, null, null, null);

            // If the account or folder row no longer exists, the entry is not restored. The next
            // save then leaves it out of the stored set.
            if (accountsCursor == null) {
                return;
            }
            try {
                if (!accountsCursor.moveToFirst()) {
                    return;
                }
                account = new Account(accountsCursor);
            } finally {
                accountsCursor.close();
            }

            final Folder folder;
            final Uri folderUri = Uri.parse(folderUriString);

            final Cursor foldersCursor = context.getContentResolver().query(folderUri,
                    UIProvider.FOLDERS_PROJECTION, null, null, null);

            if (foldersCursor == null) {
                return;
            }
            try {
                if (!foldersCursor.moveToFirst()) {
                    return;
                }
                folder = new Folder(foldersCursor);
            } finally {
                foldersCursor.close();
            }

            final NotificationKey key =
                    new NotificationKey(account, folder, account, folder);
            put(key, Integer.valueOf(unreadCountString), Integer.valueOf(unseenCountString));
        }

        public void put(NotificationKey key, int unreadCount, int unseenCount) {
            Pair<Integer, Integer> pair = new Pair<Integer, Integer>(unreadCount, unseenCount);
            counts.put(key, pair);
        }

        public Pair<Integer, Integer> remove(NotificationKey key) {
            return counts.remove(key);
        }

        public synchronized void save(Context context) {
            final Set<String> activeNotifications = new HashSet<>();
            for (NotificationKey key : counts.keySet()) {
                // Keys missing any of the four parts cannot fill the six fields, so they are left
                // out of the stored set but stay in memory.
                if (key.account == null || key.folder == null || key.destinationAccount == null
                        || key.destinationFolder == null) {
                    continue;
                }
                final Pair<Integer, Integer> pair = counts.get(key);
                if (pair == null) {
                    continue;
                }
                Integer unreadCount = pair.first;
                Integer unseenCount = pair.second;
                if (unreadCount == null || unseenCount == null) {
                    continue;
                }

                // entries are "account folder destinationAccount destinationFolder unread unseen"
                String[] entry = new String[FIELD_COUNT];
                entry[0] = key.account.uri.toString();
                entry[1] = key.folder.folderUri.fullUri.toString();
                entry[2] = key.destinationAccount.uri.toString();
                entry[3] = key.destinationFolder.folderUri.fullUri.toString();
                entry[4] = unreadCount.toString();
                entry[5] = unseenCount.toString();

                activeNotifications.add(TextUtils.join(SEPARATOR, entry));
            }

            MailPreferences.getInstance(context).setCachedActiveNotifications(activeNotifications);
        }

        public int size() {
            return counts.size();
        }
    }

    /**
     * Key of a folder notification. Two keys are equal when their account and folder are equal;
     * the destination account and folder are the ones opened from the notification.
     */
    @k1_2
    public static class NotificationKey {
        public final Account account;
        public final Folder folder;
        public final Account destinationAccount;
        public final Folder destinationFolder;

        public NotificationKey(Account account, Folder folder, Account destinationAccount, Folder destinationFolder) {
            this.account = account;
            this.folder = folder;
            this.destinationAccount = destinationAccount;
            this.destinationFolder = destinationFolder;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof NotificationKey)) {
                return false;
            }
            NotificationKey that = (NotificationKey) obj;
            // Equality ignores the destination account and folder, so a key built with null
            // destinations still finds the stored entry. A key whose account or folder is null
            // equals no key, not even one with the same fields.
            return this.account != null && that.account != null
                    && this.account.getAccountManagerAccount().equals(that.account.getAccountManagerAccount())
                    && this.folder != null && this.folder.equals(that.folder);
        }

        @Override
        public int hashCode() {
            // The hash uses only the account-manager account and the folder, the same fields
            // equals compares. Adding the destination to one of the two would break map lookups.
            return (account != null ? account.getAccountManagerAccount().hashCode() : 0) ^
                    (folder != null ? folder.hashCode() : 0);
        }

        @Override
        public String toString() {
            return new StringBuilder()
                    .append(account != null ? Redactor.redactNullableString(account.name) : "")
                    .append(" ")
                    .append(folder != null ? folder.name : "")
                    .toString();
        }
    }

    /**
     * Get the notification id for the given account and folder, the combination of both is unique.
     *
     * @param account The account of current message.
     * @param folder The folder of current message.
     * @return The unique identifier for the notification for a given account and folder.
     */
    public static int getNotificationId(final android.accounts.Account account, final Folder folder) {
        // Equal accounts and folders always give the same id, so repeated updates replace the same
        // summary notification.
        return HashCombiner.combineHash(account.hashCode(), folder.hashCode());
    }

    /**
     * Get the notification id for the given conversation and summary notification.
     *
     * @param summaryNotificationId The id of the parent notification.
     * @param conversationHashCode  The hash code of the conversation
     * @return The unique identifier for the conversation notification.
     */
    public static int getNotificationId(int summaryNotificationId, int conversationHashCode) {
        return HashCombiner.combineHash(summaryNotificationId, conversationHashCode);
    }

    /**
     * Queries the contact ids of the given email addresses.
     *
     * @param context context
     * @param authority the contacts authority
     * @param senderEmails list of sender emails
     */
    public static List<Long> queryContactIds(@n0_2 final Context context,
                                             @n0_2 final String authority,
                                             @n0_2 final Collection<String> senderEmails) {
        final List<String> selectionArgs = new ArrayList<>();
        final String[] params = new String[senderEmails.size()];

        selectionArgs.addAll(senderEmails);

        Arrays.fill(params, "?");

        // One "?" placeholder per address keeps the addresses as bound arguments. Example: two
        // addresses give "data1 IN (?,?)".
        final String emailAddressSelection = "data1 IN (" + TextUtils.join(",", params) + ")";
        final Cursor cursor = context.getContentResolver()
                .query(ContactsUrisByAuthority.getDataUri(authority),
                        new String[]{"contact_id"},
                        emailAddressSelection,
                        selectionArgs.toArray(new String[selectionArgs.size()]),
                        null /* sortOrder */);

        if (cursor == null) {
            // A null cursor gives an empty list, never null.
            return new ArrayList<>();
        }

        final List<Long> result = new ArrayList<>(cursor.getCount());

        try {
            while (cursor.moveToNext()) {
                result.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }

        return result;
    }

    /**
     * Updates the passed in set of sender addresses with the email address from {@code sender}.
     *
     * @param sender raw sender that may contain a name and address.
     * @param senderAddressesSet the set containing the list of processed sender addresses.
     */
    public static void addSenderAddress(@p0_2 final String sender,
                                        @n0_2 final Set<String> senderAddressesSet) {
        // Empty senders are ignored. A sender without a parsable address is logged and left out.
        // The set removes duplicate addresses.
        if (!TextUtils.isEmpty(sender)) {
            final String address = EmailAddress.getEmailAddress(sender).getAddress();

            if (!TextUtils.isEmpty(address)) {
                senderAddressesSet.add(address);
                return;
            }
            LogUtils.i(TAG, "Unable to grab email from \"%s\" for notification tagging",
                    Redactor.redactNullableString(sender));
        }
    }

    /**
     * Adds the addresses as people of the notification using the mailto scheme.
     *
     * @param builder the notification builder
     * @param addressesSet a set of email addresses to add
     */
    @k1_2
    public static void addPeopleFromSenders(NotificationCompat.Builder builder, HashSet<String> addressesSet) {
        for (String email : addressesSet) {
            if (!TextUtils.isEmpty(email)) {
                // Empty strings in the set are skipped. Each address gets the "mailto:" prefix
                // that hasVipSender parses back.
                builder.addPerson("mailto:".concat(email));
            }
        }
    }

    /**
     * Crops the image to a circle.
     *
     * @param src the image to crop
     * @return the circular image
     */
    public static Bitmap makeCircularBitmap(final Bitmap src) {
        // The source is assumed to be square. The output is width x width, so a taller source
        // loses the part below the width. Example: 96 x 96 gives a circle centred at (48, 48) with
        // radius 48. Odd sizes round down.
        final int size = src.getWidth();
        // create an empty bitmap of the same size
        final Bitmap dst = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(dst);
        final Paint paint = new Paint();

        final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());

        paint.setAntiAlias(true);

        // set the empty bitmap to entirely transparent
        canvas.drawARGB(0, 0, 0, 0);
        // draw a circle
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
        // Draw the bitmap only inside the circle
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN
        ));
        canvas.drawBitmap(src, rect, rect, paint);

        return dst;
    }

    /**
     * Creates the activity pending intent launched from a notification.
     *
     * @param context notification context
     * @param intent the activity intent
     * @return the pending intent
     */
    public static PendingIntent createNotificationPendingIntent(final Context context, Intent intent) {
        // The extra is present only while the pending intent is created. The same Intent object is
        // reused afterwards for content and notification actions, and those later uses must not
        // see the flag.
        intent.putExtra("notification", true);
        // Every call uses request code -1 with FLAG_UPDATE_CURRENT. Intents that are equal under
        // Intent.filterEquals therefore share one PendingIntent, and the extras of the latest call
        // replace the earlier ones.
        final PendingIntent pendingIntent = PendingIntentType.ACTIVITY.getPendingIntent(
                context, -1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The extra is only needed for the pending intent.
        intent.removeExtra("notification");

        if (pendingIntent == null) {
            LogUtils.w(TAG, "PendingIntent is null");
        }
        return pendingIntent;
    }

    public static SpannableStringBuilder buildSendersSpannable(final Context context, List<SpannableString> senders) {
        // Both tokens are loaded once, from the first context, and then cached statically.
        if (sendersSplitToken == null) {
            sendersSplitToken = context.getString(R.string.senders_split_token);
            elidedPaddingToken = context.getString(R.string.elided_padding_token);
        }

        final SpannableStringBuilder sendersBuilder = new SpannableStringBuilder();
        SpannableString prevSpannable = null;
        for (final SpannableString spannable : senders) {
            if (spannable == null) {
                continue;
            }

            // Copy the CharacterStyles from the span
            final CharacterStyle[] styles = spannable.getSpans(0, spannable.length(), CharacterStyle.class);

            final CharSequence delimitedSender;
            // Delimiter rules: an elided marker is padded on both sides. The first sender, and any
            // sender right after an elided marker, gets no split token. Every other sender is
            // prefixed with the split token. Example: [A, B, elided, C] gives "A" + split + "B" +
            // pad + elided + pad + "C".
            if (SenderNameFormatter.sendersElided.equals(spannable.toString())) {
                delimitedSender = applySpans(styles, elidedPaddingToken + spannable + elidedPaddingToken);
            } else if (!(sendersBuilder.length() > 0 && (prevSpannable == null
                    || !SenderNameFormatter.sendersElided.equals(prevSpannable.toString())))) {
                delimitedSender = spannable;
            } else {
                delimitedSender = applySpans(styles, sendersSplitToken + spannable);
            }

            sendersBuilder.append(delimitedSender);
            prevSpannable = spannable;
        }
        return sendersBuilder;
    }

    public static SpannableString applySpans(final CharacterStyle[] styles, final CharSequence text) {
        final SpannableString spannable = new SpannableString(text);
        if (styles != null && styles.length > 0) {
            // Only the first character style is applied.
            spannable.setSpan(styles[0], 0, spannable.length(), 0);
        }
        return spannable;
    }

    /**
     * Returns the text to be shown as the content title for the message notifications.
     */
    public static String getNewMessagesText(Context context, int unseenCount) {
        final Resources res = context.getResources();
        // The plural form is chosen by unseenCount, and the same count is the format argument.
        return res.getQuantityString(R.plurals.new_messages, unseenCount, Integer.valueOf(unseenCount));
    }

    /**
     * Builds the big text of a conversation notification from the subject and the message snippet.
     */
    public static CharSequence buildConversationText(Context context, String subject,
            final Message message, final boolean addPolicyRestrictionWording,
            @p0_2 final AccountPreferences accountRestrictions, Account account) {

        final TextAppearanceSpan subjectSpan =
                new TextAppearanceSpan(context, R.style.NotificationPrimaryText);
        final String bodySnippet = message.preview;

        final String policyRestrictionText =
                context.getString(R.string.reply_action_restricted);

        final int maxSnippetLength;

        if (AppComponent.getInstance().getSnippetConfig().isLongSnippetsEnabled()) {
            // With long snippets enabled the cap is 200 characters; otherwise it is
            // MAX_SNIPPET_LENGTH (5120).
            maxSnippetLength = 200;
        } else {
            maxSnippetLength = MAX_SNIPPET_LENGTH;
        }

        String snippetText;
        // IRM messages have the snippet replaced with a restricted content message
        if (message.isIrmEncrypted()) {
            snippetText = IrmPolicy.getRestrictedPreview(context, message.getIrmContentExpiryDate());
        } else if (!addPolicyRestrictionWording) {
            snippetText = TextUtils.isEmpty(bodySnippet) ? EMPTY_STRING
                    : Conversation.truncate(message.preview, maxSnippetLength);
        } else if (TextUtils.isEmpty(bodySnippet)) {
            snippetText = policyRestrictionText;
        } else {
            // Two characters are held back on top of the restriction text, one of them for the
            // newline. Example: a cap of 200 and a 30-character restriction text leave 168
            // characters of body snippet.
            final int remainder = maxSnippetLength - (policyRestrictionText.length() + 2);
            snippetText = Conversation.truncate(message.preview, remainder) + "\n" + policyRestrictionText;
        }

        // Use the preview when we can't extract a snippet out of the message.
        final String previewText = message.preview;
        if (TextUtils.isEmpty(snippetText) && !TextUtils.isEmpty(previewText)) {
            snippetText = Conversation.truncate(previewText, maxSnippetLength);
        }

        // For Exchange accounts the policy may hide the snippet or the subject.
        if (account.isExchangeAccount()) {
            // Level 1 removes the snippet. Level 2 removes the snippet and the subject, so the
            // text returned below becomes null.
            if (accountRestrictions != null && getRestrictionLevel(accountRestrictions) == 1) {
                LogUtils.i(TAG, "Notification snippet is cleared out due to policy!");
                snippetText = null;
            }
            if (accountRestrictions != null && getRestrictionLevel(accountRestrictions) == 2) {
                LogUtils.i(TAG, "Notification snippet and subject is cleared out due to policy!");
                snippetText = null;
                subject = "";
            }
        }

        String previewClean = EMPTY_STRING;
        if (!TextUtils.isEmpty(snippetText)) {
            // A newline followed by whitespace collapses to a single newline. Example: "a\n   b"
            // becomes "a\nb", and "a\n\n\nb" becomes "a\nb".
            previewClean = snippetText.replaceAll("\\n\\s+", "\n");
        }

        //no subject
        if (TextUtils.isEmpty(subject)) {
            return snippetText;
        }
        //no preview
        if (TextUtils.isEmpty(previewClean)) {
            SpannableString notificationText = new SpannableString(subject);
            notificationText.setSpan(subjectSpan, 0, subject.length(), 0);
            return notificationText;
        }

        final String format = context.getResources()
                .getString(R.string.single_new_message_notification_big_text);

        final boolean isSubjectFirst = format.indexOf("%2$s") > format.indexOf("%1$s");
        final String str = String.format(format, subject, previewClean);

        final SpannableString notificationText = new SpannableString(str);

        // Same placement rule as the ENS text. If the format places %2$s before %1$s, lastIndexOf
        // is used so a snippet repeating the subject does not take the span.
        final int subjectStart = isSubjectFirst ? str.indexOf(subject) : str.lastIndexOf(subject);

        notificationText.setSpan(subjectSpan, subjectStart,
                subjectStart + subject.length(), 0);

        // Sets a special style for the policy restriction text.
        if (addPolicyRestrictionWording) {
            final int policyRestrictionIndex = str.indexOf(policyRestrictionText);
            if (policyRestrictionIndex > -1) {
                TextAppearanceSpan policySpan =
                        new TextAppearanceSpan(context, R.style.NotificationRestrictionText);
                notificationText.setSpan(policySpan, policyRestrictionIndex,
                        policyRestrictionIndex + policyRestrictionText.length(), 0);
            }
        }

        return notificationText;
    }

    public static String wrapFromString(String sender) {
        // A null sender is logged and formatted as an empty string.
        if (sender == null) {
            LogUtils.e(TAG, "null from string in getWrappedFromString");
            sender = "";
        }
        return textFormatter.unicodeWrap(sender);
    }

    /**
     * Builds a digest line of the senders and the subject.
     */
    public static CharSequence buildMultipleSendersText(Context context, String senders,
                                                        String subject, String text) {
        // An empty subject falls back to the text. With no senders the result is the subject
        // without a span. With no subject either, the senders are styled alone.
        if (TextUtils.isEmpty(subject)) {
            subject = text;
        }

        final TextAppearanceSpan subjectSpan =
                new TextAppearanceSpan(context, R.style.NotificationPrimaryText);

        if (TextUtils.isEmpty(senders)) {
            return subject;
        } else if (TextUtils.isEmpty(subject)) {
            SpannableString notificationText = new SpannableString(senders);
            notificationText.setSpan(subjectSpan, 0, senders.length(), 0);
            return notificationText;
        }

        final String format = context.getResources().getString(R.string.multiple_new_message_notification_item);
        final TextAppearanceSpan sendersSpan =
                new TextAppearanceSpan(context, R.style.NotificationSecondaryText);

        final String str = String.format(format, senders, textFormatter.unicodeWrap(subject));
        final SpannableString notificationText = new SpannableString(str);

        final boolean isSubjectLast = format.indexOf("%2$s") < format.indexOf("%1$s");
        final int sendersStart = isSubjectLast ? str.lastIndexOf(senders) : str.indexOf(senders);
        final int subjectStart = isSubjectLast ? str.lastIndexOf(subject) : str.indexOf(subject);
        notificationText.setSpan(subjectSpan, sendersStart, sendersStart + senders.length(), 0);
        notificationText.setSpan(sendersSpan, subjectStart, subjectStart + subject.length(), 0);

        return notificationText;
    }

    /**
     * Builds the subject text with the primary text appearance.
     */
    public static CharSequence buildSubjectText(Context context, String subjectText) {
        final TextAppearanceSpan subjectSpan =
                new TextAppearanceSpan(context, R.style.NotificationPrimaryText);

        final SpannableString notificationText = new SpannableString(subjectText);

        notificationText.setSpan(subjectSpan, 0, subjectText.length(), 0);
        return notificationText;
    }

    /**
     * Check if a resource ID is a valid resource.
     *
     * @param context Android context
     * @param stringResouceId resource id to check
     * @return true if valid, false otherwise
     */
    @k1_2
    public static boolean isResourceValid(@p0_2 final Context context, final int stringResouceId) {
        // A null context counts as invalid without touching resources.
        if (context == null) {
            return false;
        }

        String value;
        try {
            value = context.getResources().getResourceName(stringResouceId);
        } catch (Resources.NotFoundException e) {
            LogUtils.e(TAG, "Resource with id: %d was not found.", stringResouceId);
            return false;
        }

        return value != null;
    }

    /**
     * Loads the MS Graph photo of the contact, waiting at most two seconds.
     */
    @k1_2
    @p0_2
    public static Bitmap loadMsGraphPhoto(Context context, String accountEmail, String contactEmail,
                                          int width, int height) {
        if (!TextUtils.isEmpty(accountEmail) && !TextUtils.isEmpty(contactEmail)) {
            final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
            final CompletableFuture<UserPhotoResult> future =
                    MSGraphUserPhotoLoader.INSTANCE.loadMSGraphUserPhotoAsync(context, scope, accountEmail, contactEmail);
            try {
                // This blocks the calling thread for up to two seconds. Cancelling the scope runs
                // in finally on every path, including timeouts and failures.
                return loadScaledPhoto(future.get(2L, TimeUnit.SECONDS), width, height);
            } catch (InterruptedException e) {
                Logger.warnWithThrowable(TAG, e, "Interrupted while loading MS Graph Photo: " + e.getMessage());
                // The interrupt flag is set again so callers further up still see the
                // interruption.
                Thread.currentThread().interrupt();
                return null;
            } catch (ExecutionException e) {
                LogUtils.w(TAG, "Failed to load MS Graph Photo: " + e.getMessage());
                return null;
            } catch (TimeoutException e) {
                LogUtils.w(TAG, "Timed out loading MS Graph Photo for: " + Redactor.redactString(contactEmail));
                future.cancel(true);
                return null;
            } finally {
                CoroutineScopeKt.cancel(scope, null);
            }
        }
        return null;
    }

    /**
     * Decodes the photo file of the result and scales it to the given size.
     */
    @p0_2
    public static Bitmap loadScaledPhoto(@p0_2 UserPhotoResult result, int width, int height) {
        // Returns null when the result, its URI, the URI path or the file is missing, or when
        // decoding fails.
        if (result != null && result.getPhotoFileUri() != null) {
            final Uri uri = Uri.parse(result.getPhotoFileUri());
            if (uri.getPath() == null) {
                return null;
            }
            final File file = new File(uri.getPath());
            if (!file.exists()) {
                return null;
            }
            final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                return null;
            }
            final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // The decoded bitmap is recycled only when scaling made a new one.
            if (scaled != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return scaled;
        }
        return null;
    }

    /**
     * Returns the address of the sender, or the sender itself when there is no address.
     */
    public static String getSenderAddress(final String sender) {
        // Falls back to the raw sender when no address can be parsed.
        final String address = EmailAddress.getEmailAddress(sender).getAddress();
        if (TextUtils.isEmpty(address)) {
            return sender;
        } else {
            return address;
        }
    }
}
